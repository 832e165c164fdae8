/*
 * Forwards a click on the message fragment's button to its action listener; with no listener set,
 * the click is ignored.
 */
package ir.albelor.activity;

import android.view.View;

class MessageButtonClickListener implements View.OnClickListener {
	final MessageFragment fragment;

	MessageButtonClickListener(final MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		if (this.fragment.listener != null) {
			this.fragment.listener.onAction();
		}
	}
}
