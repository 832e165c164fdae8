/*
 * Forwards list item clicks to the adapter's selectPosition, which highlights the clinic and
 * notifies its listener.
 */
package ir.albelor.view.adapter;

import android.view.View;
import android.widget.AdapterView;

class ClinicItemClickListener implements AdapterView.OnItemClickListener {

	final ClinicAdapter adapter;

	ClinicItemClickListener(ClinicAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		adapter.selectPosition(position);
	}
}
