/*
 * Click handler that starts the anatomy activity, building its intent from the front page
 * activity's context.
 */
package ir.albelor.activity;

import android.view.View;

class FrontPageAnatomyClickListener implements View.OnClickListener {
	final FrontPageActivity activity;

	FrontPageAnatomyClickListener(final FrontPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.startActivity(AnatomyActivity.createIntent(this.activity.context));
	}
}
