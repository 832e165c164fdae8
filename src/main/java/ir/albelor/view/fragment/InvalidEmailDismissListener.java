/*
 * Hides the newsletter fragment's shared dialog when OK is tapped after the email fails the format
 * check.
 */
package ir.albelor.view.fragment;

import android.view.View;

class InvalidEmailDismissListener implements View.OnClickListener
{
	final NewsletterFragment fragment;

	InvalidEmailDismissListener(NewsletterFragment newsletterFragment) {
		fragment  = newsletterFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.hide();
	}
}
