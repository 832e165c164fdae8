/*
 * Discards both success and failure replies, for requests such as ad click reports whose result
 * the app does not use.
 */
package ir.albelor.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class EmptyResponseHandler extends AsyncHttpResponseHandler {


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }
}
