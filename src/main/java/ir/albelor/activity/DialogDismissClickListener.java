/*
 * Click handler that dismisses the loading dialog it was given; the stored ask activity is not
 * used when handling the click.
 */
package ir.albelor.activity;

import android.view.View;

import ir.albelor.view.dialog.LoadingDialog;

class DialogDismissClickListener implements View.OnClickListener {
	final AskActivity activity;
	final LoadingDialog dialog;

	DialogDismissClickListener(final AskActivity activity, final LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
	}
}
