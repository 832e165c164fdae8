/*
 * Parses the JSON response for a doctor profile and passes either the profile or an error code to
 * the activity. A status code of 0 in the embedded app response means success, and any other code
 * goes to showError. A missing app response or status, a parse error and a failed request all
 * report -1000.
 */
package ir.albelor.activity;

import org.apache.http.Header;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.c.ads.DoctorProfile;

class DoctorProfileResponseHandler extends AsyncHttpResponseHandler {
	final DoctorProfileActivity activity;

	DoctorProfileResponseHandler(final DoctorProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final byte[] value) {
		try {
			// The response bytes are decoded with the platform's default charset.
			final DoctorProfile doctorProfile = new Gson().fromJson(new String(value), DoctorProfile.class);
			if (doctorProfile.getAppResponse() != null && doctorProfile.getAppResponse().getStatusCode() != null) {
				if (doctorProfile.getAppResponse().getStatusCode().equals(0)) {
					this.activity.showDoctor(doctorProfile);
				} else {
					this.activity.showError(doctorProfile.getAppResponse().getStatusCode());
				}
			} else {
				this.activity.showError(-1000);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			this.activity.showError(-1000);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final byte[] value, final Throwable throwable) {
		this.activity.showError(-1000);
	}
}
