/*
 * Hides the newsletter fragment's shared dialog when Cancel is tapped under an error response.
 */
package ir.albelor.view.fragment;

import android.view.View;

class CancelDismissListener implements View.OnClickListener
{
	final NewsletterFragment fragment;
	
	CancelDismissListener(NewsletterFragment newsletterFragment) {
		fragment  = newsletterFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.hide();
	}
}
