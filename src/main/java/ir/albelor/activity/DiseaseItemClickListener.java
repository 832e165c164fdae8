/*
 * Opens the tapped disease's page in the web view activity, with the disease name as the page
 * title. The disease is taken from the list activity's adapter at the clicked position.
 */
package ir.albelor.activity;

import android.view.View;
import android.widget.AdapterView;

import ir.albelor.model.Disease;

class DiseaseItemClickListener implements AdapterView.OnItemClickListener {
	final DiseaseListActivity activity;

	DiseaseItemClickListener(final DiseaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		// The adapter's items must be Disease objects, or this cast throws.
		final Disease disease = (Disease) this.activity.adapter.getItem(position);
		this.activity.startActivity(WebviewActivity.createTitledIntent(this.activity.context, disease.getUrl(), disease.getName()));
	}
}
