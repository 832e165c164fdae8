/*
 * Click handler that opens the stored URL in the web view activity, building the intent from the
 * ask activity's context.
 */
package ir.albelor.activity;

import android.view.View;

class AskWebLinkClickListener implements View.OnClickListener {
	final AskActivity activity;
	final String url;

	AskWebLinkClickListener(final AskActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(final View view) {
		this.activity.startActivity(WebviewActivity.createIntent(this.activity.context, this.url));
	}
}
