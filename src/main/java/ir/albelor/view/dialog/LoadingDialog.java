/*
 * A full-screen message dialog that switches between two states once it is showing: a loading
 * state with a spinner and a dismiss button, and a state with up to three text buttons. Its views
 * are found in onCreate, which runs on the first show(), so each state method checks isShowing()
 * first. A static helper builds a no-internet dialog with Settings and OK buttons, at most once
 * per process.
 */
package ir.albelor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.font.FontCache;

public class LoadingDialog extends Dialog {

	/**
	 * Static and never reset in this class, so once set, showNoInternetDialog returns null for the
	 * rest of the process.
	 */
	private static boolean alreadyShown = false;

	private TextView messageView;
	private Button loadingButton;
	private ProgressBar progressBar;
	private LinearLayout buttonsLayout;
	private Button button1;
	private Button button2;
	private Button button3;

	public LoadingDialog(final Context context) {
		super(context, R.style.AppTheme_Transparent_Dialog);
		// Back and outside taps do nothing until showButtons turns cancelling on.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);
		messageView = (TextView) findViewById(R.id.tv_loading);
		loadingButton = (Button) findViewById(R.id.b_loading);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		buttonsLayout = (LinearLayout) findViewById(R.id.ll_loading_btns);
		button1 = (Button) findViewById(R.id.b_loading_1);
		button2 = (Button) findViewById(R.id.b_loading_2);
		button3 = (Button) findViewById(R.id.b_loading_3);
		messageView.setTypeface(FontCache.getTypeface(getContext()));
		loadingButton.setTypeface(FontCache.getTypeface(getContext()));
		button1.setTypeface(FontCache.getTypeface(getContext()));
		button2.setTypeface(FontCache.getTypeface(getContext()));
		button3.setTypeface(FontCache.getTypeface(getContext()));
		// The loading button only closes the dialog; it does not stop whatever work is running
		// behind it.
		loadingButton.setOnClickListener(new DialogDismissListener(this));
	}

	public void setMessage(final String message) {
		messageView.setText(message);
	}

	/**
	 * The view fields are null until onCreate runs, and onCreate runs from show(); calling a state
	 * method earlier throws instead.
	 */
	public void showLoading() {
		if (!this.isShowing()) {
			throw new RuntimeException("First call show!");
		}
		messageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadingButton.setVisibility(View.VISIBLE);
		buttonsLayout.setVisibility(View.GONE);
		// Undoes the cancelable flag that showButtons may have turned on, so the loading state is
		// not dismissed by back.
		setCancelable(false);
		messageView.setText(R.string.loading);
	}

	public void showButtons() {
		if (!this.isShowing()) {
			throw new RuntimeException("First call show!");
		}
		messageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loadingButton.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.VISIBLE);
		// Back can close the button state, and a dismiss listener set earlier is dropped, so
		// nothing set for loading runs on that close.
		this.setCancelable(true);
		this.setOnDismissListener(null);
	}

	public void setVisibleButtons(final int count) {
		if (!this.isShowing()) {
			throw new RuntimeException("First call show!");
		}
		final Button[] buttons = new Button[] { button1, button2, button3 };
		buttons[0].setVisibility(View.GONE);
		buttons[1].setVisibility(View.GONE);
		buttons[2].setVisibility(View.GONE);
		// Buttons are shown from the first one on: a count of 2 shows button1 and button2. A count
		// of 0 or less leaves all three hidden, and a count above 3 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			buttons[i].setVisibility(View.VISIBLE);
		}
	}

	public void setButton(final int index, final String text, final View.OnClickListener onClickListener) {
		if (!this.isShowing()) {
			throw new RuntimeException("First call show!");
		}
		final Button[] buttons = new Button[] { button1, button2, button3 };
		// The index is 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
		buttons[index].setText(text);
		buttons[index].setOnClickListener(onClickListener);
	}

	/**
	 * Show no internet dialog, only once.
	 * 
	 * @param context
	 *            context to get strings resources.
	 * @return the dialog showing, or null if it was already shown.
	 */
	public static LoadingDialog showNoInternetDialog(final Context context) {
		if (LoadingDialog.alreadyShown) {
			return null;
		}
		// Set before the dialog is built, so a second call returns null even while the first
		// dialog is still open.
		LoadingDialog.alreadyShown = true;
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		// show() comes first because it runs onCreate, and the calls after it need the views that
		// onCreate finds and would throw without them.
		loadingDialog.show();
		loadingDialog.showButtons();
		loadingDialog.setVisibleButtons(2);
		loadingDialog.setMessage(context.getString(R.string.noInternetText));
		loadingDialog.setButton(0, context.getString(R.string.settings), new SettingsClickListener(context,
				loadingDialog));
		loadingDialog.setButton(1, context.getString(R.string.ok), new OkClickListener(loadingDialog));
		return loadingDialog;
	}
}
