// Stand-in for the endless list adapter com.b.a.c, because its library is not served; written
// from its subclasses in ir.albelor.view.list (NoteLoader, QuestionLoader, DoctorLoader).
package com.b.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class c extends BaseAdapter {
    private final ListAdapter wrapped;
    private boolean appending = true;
    private boolean ready = true;
    private View pendingView;
    private View emptyView;

    public c(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    // The row shown at the end while more data may come
    protected abstract View a(ViewGroup parent);

    // The row shown when appending has stopped and the list is empty
    protected abstract View b(ViewGroup parent);

    // Asks for more data; the result says whether more may come
    protected abstract boolean b() throws Exception;

    // Appends the data fetched by b()
    protected abstract void c();

    // Called when b() throws; false stops appending
    protected boolean a(View pendingView, Exception e) {
        return false;
    }

    public ListAdapter a() {
        return wrapped;
    }

    // Loading runs on the calling thread, as the app asks (false)
    public void a(boolean runInBackground) {
    }

    // Data is ready: the pending row asks again when shown
    public void e() {
        ready = true;
        notifyDataSetChanged();
    }

    // Stops appending
    public void d() {
        appending = false;
        notifyDataSetChanged();
    }

    private boolean isExtra(int position) {
        return position >= wrapped.getCount();
    }

    @Override
    public int getCount() {
        int count = wrapped.getCount();
        if (appending || count == 0)
            return count + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return isExtra(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isExtra(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return isExtra(position) ? Adapter.IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isExtra(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isExtra(position))
            return wrapped.getView(position, convertView, parent);
        if (!appending) {
            if (emptyView == null)
                emptyView = b(parent);
            return emptyView;
        }
        if (pendingView == null)
            pendingView = a(parent);
        if (ready) {
            ready = false;
            load();
        }
        return pendingView;
    }

    private void load() {
        try {
            if (!b())
                appending = false;
            c();
        } catch (Exception e) {
            if (a(pendingView, e))
                return;
            appending = false;
        }
        notifyDataSetChanged();
    }
}
