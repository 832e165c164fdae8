/*
 * A click listener that hides the dialog the given AskActivity holds at click time, not the one
 * held when the listener was built.
 */
package ir.albelor.activity;

import android.view.View;

/**
 * Hides whatever dialog the activity holds when the click happens.
 */
class AskHideResultClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskHideResultClickListener(final AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.dialog.hide();
	}
}
