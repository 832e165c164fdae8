/*
 * Click handler that dismisses the loading dialog it holds, wired to its loading button.
 */
package ir.albelor.view.dialog;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final LoadingDialog dialog;

	DialogDismissListener(final LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
