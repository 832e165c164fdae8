/*
 * Parses the advertising reply to the request AdsServices sends. When the reply is valid, it
 * stores the raw JSON text through CacheManager and stamps the fetch time on the service. Caching
 * the unparsed string lets AdsServices.loadCachedAds parse it again later with the same Gson
 * mapping. Any parse or cache error is only printed.
 */
package ir.albelor.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.cache.CacheManager;
import ir.albelor.c.ads.AdvertiseResponse;

import org.apache.http.Header;

class AdsResponseHandler extends AsyncHttpResponseHandler {

    final AdsServices service;

    AdsResponseHandler(AdsServices service) {
        super();
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            Gson gson = new Gson();
            String result = new String(responseBody);
            AdvertiseResponse advertiseResponse = gson.fromJson(result, AdvertiseResponse.class);
            // A reply counts as valid only with a non-null status code of zero or more and a
            // non-null advertisement list. Otherwise nothing is cached and the last call date does
            // not advance, so the daily gate in AdsServices stays where it was.
            if ((advertiseResponse.getAppResponse() != null) && (advertiseResponse.getAppResponse().getStatusCode() != null))
                if ((advertiseResponse.getAppResponse().getStatusCode() >= 0) && (advertiseResponse.getAdvertisements() != null)) {
                    service.setLastCallDate(System.currentTimeMillis());
                    CacheManager cache = CacheManager.getInstance();
                    try {
                        cache.saveAdsList(service.context, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
