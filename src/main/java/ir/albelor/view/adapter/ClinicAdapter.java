/*
 * Shows a fixed list of clinic icons and tracks which one is selected. The clinics are built once
 * into a static list shared by every adapter. The constructor registers a click listener on the
 * given list view that calls selectPosition. selectPosition updates the highlighted row and
 * reports the clinic to the listener, and getView draws the highlight as a foreground on the row's
 * frame.
 */
package ir.albelor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import ir.albelor.R;
import ir.albelor.model.MenuClinic;

import java.util.ArrayList;

public class ClinicAdapter extends BaseAdapter {
	/**
	 * Index of the highlighted row; it starts on the first clinic, and -1 highlights none.
	 */
	private int selectedPosition = 0;

	/**
	 * Static, so it outlives any adapter, and its strings come from the context of the first call
	 * to loadClinics.
	 */
	private static ArrayList<MenuClinic> clinics; //Clinics
	private final Context context;
	private final ClinicSelectListener listener; //Interface as a reference to listener that waits for a clinic selection
	private final ListView listView;

	private final DisplayImageOptions imageOptions;

	public ClinicAdapter(Context context, ClinicSelectListener listener, ListView listView) {
		this.context = context;
		this.listener = listener;
		this.listView = listView;
		loadClinics(context);

		imageOptions =  new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();

		listView.setOnItemClickListener(new ClinicItemClickListener(this));
	}

	public void clearSelection() {
		// Does not call notifyDataSetChanged, so rows already drawn keep their highlight until the
		// next redraw.
		selectedPosition = -1;
	}

	/**
	 * Builds the clinic list on first use and returns the cached list
	 * 
	 * */
	
	public static ArrayList<MenuClinic> loadClinics(Context context) {
		if (clinics != null)
			return clinics;

		clinics = new ArrayList<MenuClinic>();
		clinics.add(new MenuClinic(2, context.getString(R.string.clinic1), R.drawable.rb1z, R.drawable.bd1, R.drawable.fp1));
		clinics.add(new MenuClinic(8, context.getString(R.string.clinic4), R.drawable.rb4, R.drawable.bd4, R.drawable.fp4));
		clinics.add(new MenuClinic(1, context.getString(R.string.clinic2), R.drawable.rb2, R.drawable.bd2, R.drawable.fp2));
		clinics.add(new MenuClinic(6, context.getString(R.string.clinic5), R.drawable.rb5, R.drawable.bd5, R.drawable.fp5));
		clinics.add(new MenuClinic(4, context.getString(R.string.clinic6), R.drawable.rb6, R.drawable.bd6, R.drawable.fp6));
		clinics.add(new MenuClinic(5, context.getString(R.string.clinic7), R.drawable.rb8, R.drawable.bd7, R.drawable.fp7));
		clinics.add(new MenuClinic(100, context.getString(R.string.app_name), R.drawable.rb0, R.drawable.bd1, R.drawable.fp0));
		return clinics;
	}

	@Override
	public int getItemViewType(int position){
		// Every row has its own view type, so a row view is only recycled for the same position.
		return position;
	}

	@Override
	public int getViewTypeCount(){
		// Must not be reached before loadClinics has filled the list; the constructor ensures
		// this.
		return clinics.size();
	}

	@Override
	public int getCount() {
		return (clinics != null ? clinics.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return clinics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return clinics.get(position).getId();
	}

	public void selectPosition(int position) {

		// Calling loadClinics ensures the list exists; positions at or past its end are ignored.
		if(position < loadClinics(context).size()){

			MenuClinic clinic = clinics.get(position);

			//the clinic with id 100 is never shown as selected
			if(clinic.getId() != 100) {
				selectedPosition = position;
				notifyDataSetChanged();
			}
			// The listener is told about the clinic with id 100 too, even though its row is not
			// highlighted.
			if(listener != null)
				listener.onClinicSelected(clinic);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClinicViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.clinic_list_row, parent, false);

			holder = new ClinicViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_clinic_list);
			holder.selectionFrame = (FrameLayout) convertView.findViewById(R.id.fl_clinic_list);
			convertView.setTag(holder);
		} else 
			holder = (ClinicViewHolder) convertView.getTag();

		MenuClinic clinic = clinics.get(position);
		holder.icon.setImageResource(clinic.getImageResource());

		// Recycled views keep their old foreground, so both cases are set explicitly.
		if (selectedPosition == position) {
			holder.selectionFrame.setForeground(context.getResources().getDrawable(R.drawable.clinic_list_selected_fg));
		} else {
			holder.selectionFrame.setForeground(context.getResources().getDrawable(R.color.transparent));
		}
		return convertView;
	}

}
