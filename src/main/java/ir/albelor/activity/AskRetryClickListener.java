/*
 * Click handler that sends the question again through the ask activity's submit routine.
 */
package ir.albelor.activity;

import android.view.View;

class AskRetryClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskRetryClickListener(final AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.submitQuestion();
	}
}
