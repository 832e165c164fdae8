/*
 * Adapts a caller-owned list of diseases to list rows, each showing one name in the shared
 * typeface. getView inflates a row once, keeps its title view in a holder stored as the tag, and
 * refills the title when the row is reused.
 */
package ir.albelor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.model.Disease;
import ir.albelor.font.FontCache;

import java.util.ArrayList;

/**
 * List adapter that shows the name of each disease
 * 
 * */

public class DiseaseAdapter extends BaseAdapter {

	private final Context context;

	private final ArrayList<Disease> diseases;

	public DiseaseAdapter(Context context, ArrayList<Disease> diseases) {
		this.context = context;
		this.diseases = diseases;
	}

	@Override
	public int getCount() {
		return diseases.size();
	}

	@Override
	public Object getItem(int position) {
		return diseases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A null entry at this position makes this call throw.
		return diseases.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiseaseViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.disease_list_row, parent, false);

			holder = new DiseaseViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_disease_list_row);
			// The typeface is set once, when the row is inflated; recycled rows keep it.
			holder.title.setTypeface(FontCache.getTypeface(context));
			
			convertView.setTag(holder);
		} else 
			holder = (DiseaseViewHolder) convertView.getTag();
		
		Disease disease = diseases.get(position); 
			if(disease != null){
				// A missing name shows as empty text, so a recycled row does not keep the previous
				// name.
				if(disease.getName() != null)
					holder.title.setText(disease.getName());
				else
					holder.title.setText("");
			}
		return convertView;
	}

}
