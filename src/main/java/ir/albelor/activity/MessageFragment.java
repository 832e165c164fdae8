/*
 * Shows a text message with one action button. The message and the listener can be set before or
 * after the view is created, because each setter and onCreateView call updateView. updateView
 * fills the views only once they exist.
 */
package ir.albelor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.font.FontCache;

public class MessageFragment extends Fragment {
	private Button actionButton;
	private TextView messageView;

	private String message;
	/**
	 * Package-private so the button's click handler reads the current value at click time, which
	 * means a listener set later still takes effect.
	 */
	MessageActionListener listener;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstancesState) {
		final View contentView = inflater.inflate(R.layout.message_fragment,
				container, false);

		this.messageView = (TextView) contentView.findViewById(R.id.tv_message);
		this.actionButton = (Button) contentView.findViewById(R.id.b_message);

		this.messageView.setTypeface(FontCache.getTypeface(this.getActivity()));
		this.actionButton.setTypeface(FontCache.getTypeface(this.getActivity()));

		this.updateView();

		return contentView;
	}

	private void updateView() {
		if (this.messageView != null && this.actionButton != null) {
			// A new click handler is attached on every update; it reads the listener only on
			// click, so a null listener here just makes clicks do nothing.
			this.actionButton.setOnClickListener(new MessageButtonClickListener(this));
			// A null message leaves the layout's default text in place.
			if (this.message != null) {
				this.messageView.setText(this.message);
			}
		}
	}

	public void setListener(final MessageActionListener listener) {
		this.listener = listener;
		this.updateView();
	}

	public void setMessage(final String message) {
		this.message = message;
		this.updateView();
	}

}
