/*
 * Click handler for the Settings button of the no-internet dialog. It opens the system Wi-Fi
 * settings screen and then dismisses the dialog, using the context it was given to start the
 * activity.
 */
package ir.albelor.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final Context context;
	final LoadingDialog dialog;

	SettingsClickListener(final Context context, final LoadingDialog dialog) {
		super();
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		dialog.dismiss();
	}
}
