/*
 * Parses the HTTP response body as JSON into a LinkResponse with Gson and passes its status code
 * and link to AskActivity.showResult. Three cases report -1000 with an empty link: a missing app
 * response or status code, a parse exception, and an HTTP failure. showResult is therefore called
 * once on every outcome.
 */
package ir.albelor.activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import ir.albelor.c.ads.LinkResponse;

class AskResponseHandler extends AsyncHttpResponseHandler {

    final AskActivity activity;

    AskResponseHandler(final AskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            LinkResponse linkResponse = new Gson().fromJson(new String(responseBody), LinkResponse.class);
            if (linkResponse.getAppResponse() != null
                    && linkResponse.getAppResponse().getStatusCode() != null) {
                activity.showResult(linkResponse.getAppResponse().getStatusCode(), linkResponse.getLink());
            } else {
                activity.showResult(-1000, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showResult(-1000, "");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.showResult(-1000, "");
    }
}
