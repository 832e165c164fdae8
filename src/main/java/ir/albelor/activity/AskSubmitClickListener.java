/*
 * Click handler that submits the question through the ask activity's submit routine, the same call
 * the retry handler makes.
 */
package ir.albelor.activity;

import android.view.View;

class AskSubmitClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskSubmitClickListener(final AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.submitQuestion();
	}
}
