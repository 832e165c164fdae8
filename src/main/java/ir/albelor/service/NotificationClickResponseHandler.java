/*
 * Receives the reply to the click report that NotificationClickService sends and parses it as a
 * ClinicResponse. It stops the service once the request finishes, whether it succeeded or failed.
 */
package ir.albelor.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.c.ads.ClinicResponse;

import org.apache.http.Header;

class NotificationClickResponseHandler extends AsyncHttpResponseHandler {

    final NotificationClickService service;

    NotificationClickResponseHandler(NotificationClickService service) {
        super();
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Parse errors are only printed. They do not keep onFinish from stopping the service.
        try {
            Gson gson = new Gson();
            String result = new String(responseBody);
            ClinicResponse response = gson.fromJson(result, ClinicResponse.class);
            if (response.getAppResponse() != null) {
                response.getAppResponse().getStatusCode();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onFinish() {
        // The click is reported, so the service has nothing left to do.
        service.stopSelf();
    }
}
