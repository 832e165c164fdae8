/*
 * Fetches advertisements at most once per day and serves them from a local cache. onStartCommand
 * posts a position request only when the stored last call time is missing or older than 24 hours.
 * AdsResponseHandler caches the reply and calls setLastCallDate, which closes that gate for
 * another day. loadCachedAds reads the cache back for display, and sendAdClick reports clicks
 * without using the reply.
 */
package ir.albelor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.cache.CacheManager;
import ir.albelor.c.ads.AdvertiseResponse;
import ir.albelor.c.request.IdRequest;
import ir.albelor.c.request.PositionRequest;
import ir.albelor.font.PreferenceStore;
import ir.albelor.image.ApiClient;

import java.io.UnsupportedEncodingException;

public class AdsServices extends Service {

    final Context context = this;
    private final AsyncHttpResponseHandler responseHandler = new AdsResponseHandler(this);

    public AdsServices() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day. For example, a stored time from 25 hours
        // ago sends the request, and one from 2 hours ago skips it.
        if (getLastCallDate() == 0 || System.currentTimeMillis() - getLastCallDate() > 1000 * 60 * 60 * 24) {
            PositionRequest request = new PositionRequest("AppA");
            try {
                ApiClient.post(context, "https://api.app-backend.example//advertising/get", new Gson().toJson(request), responseHandler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private long getLastCallDate() {

        // The time is stored as a decimal string. The default "0" parses to 0, which the start
        // check treats as never having called.
        return Long.parseLong(new PreferenceStore(context, "AdsService").getString("LastCallDate", "0"));
    }

    void setLastCallDate(long date) {

        new PreferenceStore(context, "AdsService").putString("LastCallDate", String.valueOf(date));
    }

    public static AdvertiseResponse loadCachedAds(Context context) {

        CacheManager cache = CacheManager.getInstance();
        Gson gson = new Gson();
        // Starts with an empty response, so a failed cache read or parse returns that object
        // instead of throwing to the caller.
        AdvertiseResponse response = new AdvertiseResponse();
        try {
            response = gson.fromJson(cache.loadAdsList(context), AdvertiseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void sendAdClick(Context context, int id) {

        IdRequest idRequest = new IdRequest(id);
        try {
            ApiClient.post(context, "https://api.app-backend.example//advertising/clicked", new Gson().toJson(idRequest), new EmptyResponseHandler());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static Intent getStartIntent(Context context) {
        return new Intent(context, AdsServices.class);
    }


}
