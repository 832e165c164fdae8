/*
 * Turns the newsletter registration reply into a status code for
 * NewsletterFragment.showResponseDialog.
 */
package ir.albelor.view.fragment;

import org.apache.http.Header;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.c.ads.PlainResponse;

class RegisterResponseHandler extends AsyncHttpResponseHandler
{
	final NewsletterFragment fragment;
	
	 RegisterResponseHandler(NewsletterFragment newsletterFragment) {
		this.fragment = newsletterFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try
		{
			// The body is decoded with the platform default charset. A parse error, a missing app
			// response or a null status code all end in -1000.
			PlainResponse resp = new Gson().fromJson(new String(responseBody),PlainResponse.class);
			// -1000 stands for a generic error
			if(resp.getAppResponse() == null || resp.getAppResponse().getStatusCode() == null)
				fragment.showResponseDialog(-1000);
			else
				fragment.showResponseDialog(resp.getAppResponse().getStatusCode());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			fragment.showResponseDialog(-1000);
		}
	}

	/**
	 * Any HTTP failure, whatever its status, shows the same generic error with a retry option.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		fragment.showResponseDialog(-1000);
	}
}
