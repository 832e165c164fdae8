/*
 * Opens the profile activity for a tapped doctor in the doctor list.
 */
package ir.albelor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import ir.albelor.activity.DoctorProfileActivity;
import ir.albelor.model.DoctorSummary;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {

	final DoctorListFragment fragment;

	DoctorItemClickListener(final DoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The adapter is read from the fragment when the tap happens, so after a reload the tap is
		// checked against the current loader. Null items and items that are not DoctorSummary do
		// nothing.
		if (fragment.adapter.getItem(position) != null && fragment.adapter.getItem(position) instanceof DoctorSummary) {
			fragment.startActivity(DoctorProfileActivity.createIntent(fragment.getActivity(),
					(DoctorSummary) fragment.adapter.getItem(position)));
		}
	}
}
