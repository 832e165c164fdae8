/*
 * Builds a newsletter subscription screen: onCreateView inflates the layout, applies the cached
 * typeface, wires the submit button and lays out one checkbox row per topic across two columns.
 * submit checks the typed email and reports empty or malformed input through the shared
 * LoadingDialog. Otherwise it serializes the device number, email and checked topic ids to JSON,
 * posts them and puts the dialog in its loading state. RegisterResponseHandler passes the server's
 * status code back to showResponseDialog, which turns the same dialog into a message with either
 * an OK button or Cancel and Try Again buttons.
 */
package ir.albelor.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.font.FontCache;
import ir.albelor.image.ApiClient;
import ir.albelor.c.request.NewsletterSubscriptionRequest;
import ir.albelor.view.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NewsletterFragment extends Fragment{

	/**
	 * Shared by the validation messages, the loading state and the response message, and
	 * package-visible so the listener classes can hide it. It is created in onCreateView, so
	 * submit and showResponseDialog depend on the view having been created.
	 */
	LoadingDialog dialog;
	private EditText emailInput;
	private TextView titleView;
	private Button submitButton;
	private LinearLayout rightColumn;
	private LinearLayout leftColumn;
	private TextView selectTitle;
	/**
	 * Built lazily by initTopics. populateColumns fills in each item's checkBox and submit reads
	 * it.
	 */
	private List<NewsletterItem> newsletterItems;
	/**
	 * A single handler instance is reused for every post this fragment makes.
	 */
	private AsyncHttpResponseHandler responseHandler = new RegisterResponseHandler(this);

	/**
	 * Only -8 and unlisted codes count as errors and get Cancel and Try Again; every other listed
	 * code gets one OK button. For example, 1 shows newsletter_response_1 with OK, while -1000
	 * from RegisterResponseHandler falls to default and shows anErrorOccurd with a retry option.
	 */
	void showResponseDialog(int respCode){
		int responseText = -1;
		boolean isError = false;
		try {
			switch(respCode){

			case 0:
				responseText = R.string.newsletter_response_0;
				break;
			case 1:
				responseText = R.string.newsletter_response_1;
				break;
			case -3:
				responseText = R.string.newsletter_error_3;
				break;
			case -4:
				responseText = R.string.newsletter_error_3;
				break;
			case -5:
				responseText = R.string.newsletter_error_5;
				break;
			case -6:
				responseText = R.string.newsletter_error_6;
				break;
			case -7:
				responseText = R.string.newsletter_error_7;
				break;
			case -8:
				responseText = R.string.newsletter_error_8;
				isError = true;
				break;
			default:
				responseText = R.string.anErrorOccurd;
				isError = true;
			}
			// getString throws once the fragment is detached from its activity, and the catch
			// below absorbs that, so a reply arriving late does not crash.
			String text = getString(responseText);
			if(isError)
			{
				dialog.show();
				dialog.showButtons();
				dialog.setMessage(text);
				dialog.setVisibleButtons(2);
				dialog.setButton(0,getString(R.string.cancel),new CancelDismissListener(this));
				// Retry calls submit again, which re-reads and revalidates whatever is in the
				// input now.
				dialog.setButton(1,getString(R.string.tryAgain),new RetryListener(this));
			}
			else
			{
				dialog.show();
				dialog.showButtons();
				dialog.setMessage(text);
				dialog.setVisibleButtons(1);
				dialog.setButton(0,getString(R.string.ok),new ResponseDismissListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.newsletter_fragment,container,false);
		dialog = new LoadingDialog(getActivity());
		emailInput = (EditText) v.findViewById(R.id.et_newsletter);
		titleView = (TextView) v.findViewById(R.id.tv_newsletter);
		selectTitle = (TextView) v.findViewById(R.id.tv_newsletter_select);
		submitButton = (Button) v.findViewById(R.id.b_newsletter);
		rightColumn =(LinearLayout) v.findViewById(R.id.ll_newsletter_right);
		leftColumn =(LinearLayout) v.findViewById(R.id.ll_newsletter_left);
		
		titleView.setTypeface(FontCache.getTypeface(getActivity()));
		submitButton.setTypeface(FontCache.getTypeface(getActivity()));
		submitButton.setOnClickListener(new SubmitListener(this));

		emailInput.setTypeface(FontCache.getTypeface(getActivity()));
		selectTitle.setTypeface(FontCache.getTypeface(getActivity()));
		// Builds the topic checkboxes now so submit can read their checked state later.
		populateColumns();
		return v;
	}


	/**
	 * Runs from both the submit and retry buttons. Each failed check shows a one-button message
	 * and returns before any request is built.
	 */
	final void submit(){
		String email = emailInput.getText().toString();
		if(email.length() == 0)
		{
			dialog.show();
			dialog.showButtons();
			dialog.setMessage(getString(R.string.newsletter_error_3));
			dialog.setVisibleButtons(1);
			dialog.setButton(0,getString(R.string.ok),new EmptyInputDismissListener(this));

			return;
		}

		if(!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).find())
		{
			dialog.show();
			dialog.showButtons();
			dialog.setMessage(getString(R.string.newsletter_error_5));
			dialog.setVisibleButtons(1);
			dialog.setButton(0,getString(R.string.ok),new InvalidEmailDismissListener(this));

			return;
		}


		NewsletterSubscriptionRequest req = new NewsletterSubscriptionRequest();
		req.setDeviceNo(Utils.getDeviceNo(getActivity()));
		req.setEmail(emailInput.getText().toString());
		ArrayList<Integer> topics = new ArrayList<Integer>();
		// Ensures the list exists even if populateColumns never ran. Items with a null or
		// unchecked box are skipped, so the ids follow list order, and with nothing checked the
		// request carries an empty list.
		initTopics();
		for(NewsletterItem item : newsletterItems)
			if(item.checkBox != null && item.checkBox.isChecked())
				topics.add(item.id);
		req.setNewsletterIds(topics);
		try {
			// The loading state appears only if post returns normally. If it throws
			// UnsupportedEncodingException, the dialog is left as it was.
			ApiClient.post(getActivity(), "https://api.example//newsletter/register", new Gson().toJson(req), responseHandler);
			dialog.show();
			dialog.showLoading();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing both columns first stops a recreated view from duplicating rows, and each pass
	 * replaces every item's checkBox with the new view's box. Six topics go to the right column
	 * for indices 0, 2 and 4 and the left for 1, 3 and 5.
	 */
	private void populateColumns() {
		rightColumn.removeAllViews();
		leftColumn.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initTopics();
		LinearLayout currentColumn = rightColumn;
		for(NewsletterItem item : newsletterItems)
		{
			// Passing the column as parent with attachToRoot false makes the layout params resolve
			// against that column before addView.
			View v = inflater.inflate(R.layout.newsletter_item, currentColumn,false);
			CheckBox box = (CheckBox) v.findViewById(R.id.cb_newsletter_item);
			ImageView imageView = (ImageView)v.findViewById(R.id.iv_newsletter_item);
			box.setTypeface(FontCache.getTypeface(getActivity()));
			item.checkBox = box;
			box.setText(item.title);
			imageView.setImageResource(item.iconResId);
			currentColumn.addView(v);
			// items alternate between the right and left columns
			currentColumn = currentColumn == rightColumn ? leftColumn : rightColumn;
		}
	}

	/**
	 * Creates the fixed topic list only once, so later calls keep the same items and their bound
	 * checkboxes. Each item carries the server topic id, a title and an icon.
	 */
	private void initTopics() {
		if(newsletterItems == null)
		{
			newsletterItems = new ArrayList<NewsletterItem>();
			newsletterItems.add(new NewsletterItem(3,"زیبایی و آرایش",null,R.drawable.newlettericon1));
			newsletterItems.add(new NewsletterItem(2,"مجله تغذیه",null,R.drawable.newlettericon2));
			newsletterItems.add(new NewsletterItem(9,"دکتر مورای",null,R.drawable.newlettericon3));
			newsletterItems.add(new NewsletterItem(8,"مجله ستاره ها",null,R.drawable.newlettericon4));
			newsletterItems.add(new NewsletterItem(1,"مجله طب سنتی",null,R.drawable.newlettericon5));
			newsletterItems.add(new NewsletterItem(7,"کودک و بارداری",null,R.drawable.newlettericon6));
		}
	}
}
