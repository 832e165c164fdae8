package ir.albelor.service;

import com.a.a.a.h;
import com.google.a.j;

import ir.albelor.cache.ResponseCache;
import ir.albelor.c.ads.AdvertiseResponse;

import org.apache.http.Header;

class AdsResponseHandler extends h {

    final AdsServices service;

    AdsResponseHandler(AdsServices service) {
        super();
        this.service = service;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            j gson = new j();
            String result = new String(responseBody);
            AdvertiseResponse advertiseResponse = gson.a(result, AdvertiseResponse.class);
            if ((advertiseResponse.getAppResponse() != null) && (advertiseResponse.getAppResponse().getStatus() != null))
                if ((advertiseResponse.getAppResponse().getStatus() >= 0) && (advertiseResponse.getAdvertisements() != null)) {
                    service.setLastCallDate((int) System.currentTimeMillis());
                    ResponseCache cache = ResponseCache.getInstance();
                    try {
                        cache.save(service.context, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
