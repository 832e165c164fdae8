/*
 * Opens the disease list for the fixed category id 7 whenever the bound view is clicked, using the
 * anatomy activity's context.
 */
package ir.albelor.activity;

import android.view.View;

class AnatomyDiseaseClickListener implements View.OnClickListener {

    final AnatomyActivity activity;

    AnatomyDiseaseClickListener(final AnatomyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(DiseaseListActivity.createIntent(activity.context, 7));
    }
}
