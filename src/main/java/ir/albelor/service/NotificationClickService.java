/*
 * Reports a tapped notification to the backend. createIntent packs the notification id into an
 * extra, and onStartCommand reads it back, wraps it as a string id and posts it.
 * NotificationClickResponseHandler stops the service when the post completes.
 */
package ir.albelor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.c.request.StringIdRequest;
import ir.albelor.image.ApiClient;

import java.io.UnsupportedEncodingException;

public class NotificationClickService extends Service
{
    private final Context context=this;
    private AsyncHttpResponseHandler responseHandler =new NotificationClickResponseHandler(this);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, and an intent without extras carries no
        // id, so neither case sends a request.
        if(intent!=null && intent.getExtras()!=null)
        {
            Bundle extras=intent.getExtras();
            // A missing id falls back to 0, which is still reported, as "0".
            int notificationId=extras.getInt("NotificationId",0);
            StringIdRequest request=new StringIdRequest(String.valueOf(notificationId));
            try {
                ApiClient.post(context, "https://api.app-backend.example//notification/clicked", new Gson().toJson(request), responseHandler);
            }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Intent createIntent(Context context, Integer notificationId)
    {
        Intent intent=new Intent(context,NotificationClickService.class);
        intent.putExtra("NotificationId",notificationId);
        return intent;
    }

}
