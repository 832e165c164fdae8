/*
 * Click handler for the OK button of the no-internet dialog; it just dismisses that dialog.
 */
package ir.albelor.view.dialog;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final LoadingDialog dialog;

	OkClickListener(final LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
