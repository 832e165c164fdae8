/*
 * Closes the walkthrough screen by finishing its activity when the bound view is clicked.
 */
package ir.albelor.activity;

import android.view.View;

class WalkthroughFinishListener implements View.OnClickListener {

	final WalkthroughActivity activity;

	WalkthroughFinishListener(final WalkthroughActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
