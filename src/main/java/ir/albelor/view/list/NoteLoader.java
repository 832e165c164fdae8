/*
 * Fills an ArticleWithAdsAdapter with notes page by page, showing a cached list for the clinic
 * before the network answers. offline picks which cache is used: the hottest list or the article
 * list, both for reading here and for NoteResponseHandler's save of the first page. The
 * constructor shows the cache, notifies onStarted and posts the first request through b(). The
 * handler shares the package fields, replacing the cached rows once and then appending pages and
 * advancing offset.
 */
package ir.albelor.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.cache.CacheManager;
import ir.albelor.c.ads.NotesResponse;
import ir.albelor.c.request.PagedSearchRequest;
import ir.albelor.image.ApiClient;
import ir.albelor.font.FontCache;
import ir.albelor.view.adapter.ArticleWithAdsAdapter;
import ir.albelor.view.dialog.LoadingDialog;

import java.util.ArrayList;

public class NoteLoader extends com.b.a.c {

    final Context context;
    final PagedSearchRequest params;
    final NoteLoadListener listener;
    /**
     * Selects the hottest-list cache when true, the article-list cache otherwise.
     */
    final boolean offline;
    /**
     * Cleared by the handler on an empty page; b() returns it.
     */
    boolean hasMore = true;
    /**
     * Non-empty pages received so far, sent as skip with take 10; after one page, skip is 1.
     */
    int offset = 0;
    /**
     * Makes the handler clear the cached rows once, so later pages are appended.
     */
    boolean adapterCleared = false;
    /**
     * True while the constructor's request awaits its first success, keeping b() from posting a
     * duplicate.
     */
    boolean loaded = false;

    public NoteLoader(Context context, PagedSearchRequest params, boolean offline, NoteLoadListener listener) {
        super(new ArticleWithAdsAdapter(context, new ArrayList<>()));

        this.context = context;
        this.params = params;
        this.offline = offline;
        this.listener = listener;
        a(false);
        initialLoad();
    }

    private void initialLoad() {
        // Null clinic id becomes key 0, matching the handler's save.
        int clinicId = 0;
        if (params.getClinicId() != null)
            clinicId = params.getClinicId();

        String json = offline ? CacheManager.getInstance().loadHottestList(context, clinicId) : CacheManager.getInstance().loadArticleList(context, clinicId);
        NotesResponse newRes = new Gson().fromJson(json, NotesResponse.class);
        // When the cache yields no notes the adapter is left as built, empty.
        if (newRes != null && newRes.getNotes() != null && newRes.getNotes().size() > 0) {
            ArticleWithAdsAdapter adapter = (ArticleWithAdsAdapter) a();
            adapter.addArticles(newRes.getNotes());
            adapter.notifyDataSetChanged();
        }

        // A throwing listener is logged, not allowed to block the first request.
        try {
            if (listener != null)
                listener.onStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            b();
            // Set after b() so that very call posts; a throw skips it and goes to the error path.
            loaded = true;
        } catch (Exception e) {
            a(null, e);
        }
    }

    /**
     * Inflates empty_view and sets the typeface; the cast needs a TextView root.
     */
    @Override
    protected View b(ViewGroup parent) {
        TextView empty_view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
        empty_view.setTypeface(FontCache.getTypeface(context));
        return empty_view;
    }

    /**
     * Loading row built the same way from the loading layout.
     */
    @Override
    protected View a(ViewGroup parent) {
        TextView loadingView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false);
        loadingView.setTypeface(FontCache.getTypeface(context));
        return loadingView;
    }

    /**
     * Toasts and calls d() so onFinished fires; unlike the other loaders it returns true itself
     * rather than the superclass result.
     */
    @Override
    protected boolean a(View pendingView, Exception ex) {
        Toast.makeText(context, R.string.anErrorOccurd, Toast.LENGTH_SHORT).show();
        d();
        return true;
    }

    /**
     * Created before the constructor body runs, so initialLoad can post with it; reused for every
     * page.
     */
    private final AsyncHttpResponseHandler responseHandler = new NoteResponseHandler(this);

    @Override
    protected boolean b() throws Exception {
        // The request started from the constructor has not been answered yet
        if (loaded)
            return true;
        params.setSkip(offset);
        params.setTake(10);

        // Without network, shows the dialog, ends paging and calls d().
        if (!Utils.isNetworkAvailable(context)) {
            LoadingDialog.showNoInternetDialog(context);
            hasMore = false;
            d();
        } else {
            ApiClient.post(context, "https://api.medclinic.example//note/getnotes", new Gson().toJson(params), responseHandler);
        }
        // Reflects the last response, not this asynchronous post: false once an empty page has
        // arrived.
        return hasMore;
    }

    @Override
    protected void c() {
    }

    @Override
    public void d() {
        // super.d() first, then onFinished, with listener faults printed and ignored.
        super.d();
        try {
            if (listener != null)
                listener.onFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
