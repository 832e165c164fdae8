/*
 * Starts the newsletter fragment's validate-and-post sequence when the submit button is tapped.
 */
package ir.albelor.view.fragment;

import android.view.View;

class SubmitListener implements View.OnClickListener
{
	final NewsletterFragment fragment;
	
	SubmitListener(NewsletterFragment newsletterFragment) {
		fragment = newsletterFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submit();
	}
}
