/*
 * Hides the newsletter fragment's shared dialog when OK is tapped under a non-error server
 * response.
 */
package ir.albelor.view.fragment;

import android.view.View;

class ResponseDismissListener implements View.OnClickListener
{
	final NewsletterFragment fragment;
	
	ResponseDismissListener(NewsletterFragment newsletterFragment) {
		fragment = newsletterFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.hide();
	}
}
