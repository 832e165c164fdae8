/*
 * Re-runs the newsletter fragment's submit, revalidating the email and posting again, when Try
 * Again is tapped.
 */
package ir.albelor.view.fragment;

import android.view.View;

class RetryListener implements View.OnClickListener
{
	final NewsletterFragment fragment;
	
	RetryListener(NewsletterFragment newsletterFragment) {
		fragment = newsletterFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submit();
	}
}
