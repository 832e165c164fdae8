/*
 * Adapts a caller-owned list of doctor summaries to list rows that show name, speciality and
 * avatar over alternating backgrounds. getView inflates a row once, caches its views in a holder
 * stored as the tag, and refills them on reuse. Avatars are loaded by the shared ImageLoader with
 * memory and disk caching. addDoctors and clearDoctors change the caller's list in place.
 */
package ir.albelor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.R;
import ir.albelor.model.DoctorSummary;
import ir.albelor.font.FontCache;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private final Context context;

	private final List<DoctorSummary> doctors;

	private final DisplayImageOptions imageOptions;

	public DoctorAdapter(Context context, List<DoctorSummary> doctors) {
		this.context = context;
		this.doctors = doctors;
		
		imageOptions =  new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null here, and id 0 below, instead of throwing.
		return doctors.size() > position ? doctors.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return doctors.size() > position ? doctors.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.doctor_list_row, parent, false);

			holder = new DoctorViewHolder();
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_doctor_row);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_doctor_row_title);
			holder.expertView = (TextView) convertView.findViewById(R.id.tv_doctor_row_expert);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_doctor_row_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_doctor_row_phone);
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_doctor_row);
			
			// The typeface is applied only at inflation; recycled rows keep it.
			holder.titleView.setTypeface(FontCache.getTypeface(context));
			holder.expertView.setTypeface(FontCache.getTypeface(context));
			holder.addressView.setTypeface(FontCache.getTypeface(context));
			holder.phoneView.setTypeface(FontCache.getTypeface(context));
			
			convertView.setTag(holder);
		} else 
			holder = (DoctorViewHolder) convertView.getTag();
		// Cleared before loading so a recycled row never shows the previous doctor's photo,
		// including when the new doctor has no avatar.
		holder.photoView.setImageDrawable(null);
		// Out-of-range positions fall to the else branch and show a blank row.
		if (doctors.size() > position) {
			DoctorSummary doctor = doctors.get(position);
			// Null names become empty text, so the recycled row's old name is not kept.
			if(doctor.getFullName() != null)
				holder.titleView.setText(doctor.getFullName());
			else
				holder.titleView.setText("");
			if(doctor.getSpecialityName() != null)
				holder.expertView.setText(doctor.getSpecialityName());
			else
				holder.expertView.setText("");
			if(doctor != null && doctor.getAvatar()!= null){
				ImageLoader.getInstance().displayImage(doctor.getAvatar(), holder.photoView, imageOptions);
			}
		} else {
			holder.titleView.setText("");
			holder.expertView.setText("");
			holder.addressView.setText("");
			holder.phoneView.setText("");
		}
		// Even positions use the first background and odd ones the second; for example, position 3
		// gets list_row_bg_2.
		if (position % 2 == 0) {
			holder.rowLayout.setBackgroundResource(R.drawable.list_row_bg_1);
		} else {
			holder.rowLayout.setBackgroundResource(R.drawable.list_row_bg_2);
		}
		return convertView;
	}

	public void addDoctors(List<DoctorSummary> doctors) {
		// Adds to the caller's list without notifying the list view; the caller refreshes it.
		this.doctors.addAll(doctors);
	}

	public void clearDoctors() {
		doctors.removeAll(doctors);
	}

}
