/*
 * Click handler that hides the ask activity's dialog rather than dismissing it.
 */
package ir.albelor.activity;

import android.view.View;

class AskHideClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskHideClickListener(final AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.dialog.hide();
	}
}
