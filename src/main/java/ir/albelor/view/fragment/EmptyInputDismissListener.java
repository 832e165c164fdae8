/*
 * Hides the newsletter fragment's shared dialog when OK is tapped after submitting an empty email
 * field.
 */
package ir.albelor.view.fragment;

import android.view.View;

class EmptyInputDismissListener implements View.OnClickListener
{
	final NewsletterFragment fragment;
	
	EmptyInputDismissListener(NewsletterFragment newsletterFragment) {
		fragment  = newsletterFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.hide();
	}
}
