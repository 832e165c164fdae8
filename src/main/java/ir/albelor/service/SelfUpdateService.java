/*
 * Checks for a newer app version and offers it through a notification. The check runs in onCreate,
 * so it happens only when the service is created, not on every start. SelfUpdateResponseHandler
 * compares the versions and calls showUpdateNotification when the server has a higher one. Tapping
 * the notification opens SelfUpdateActivity with the update URL.
 */
package ir.albelor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.activity.SelfUpdateActivity;
import ir.albelor.c.ads.AppUpdateInfo;
import ir.albelor.c.request.VersionRequest;
import ir.albelor.image.ApiClient;

import java.io.UnsupportedEncodingException;

public class SelfUpdateService extends Service {

    final Context context = this;
    private AsyncHttpResponseHandler responseHandler = new SelfUpdateResponseHandler(this);
    public static final long[] vibratePattern = {200, 200, 200, 200};

    public SelfUpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("salam", "SelfUpdateService created");
        VersionRequest versionRequest = null;
        try {
            // If the package cannot be looked up, no request is built and the guard below skips
            // the post.
            versionRequest = new VersionRequest(String.valueOf(Utils.getVersionCode(context)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionRequest != null) {
            try {

                ApiClient.post(context, "https://api.app-backend.example//software/get", new Gson().toJson(versionRequest), responseHandler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    final void showUpdateNotification(AppUpdateInfo update) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = SelfUpdateActivity.createIntent(context, update.getUrl());
        // The fixed value 99999 serves as both the PendingIntent request code and the notification
        // id, so a newer update notice replaces the earlier one instead of stacking.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 99999,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        String notificationTitle = context.getString(R.string.updateNotificationTitle);
        // Fallback used when the server sends no version name.
        String versionName="1.0";
        if(update.getVersionName()!=null)
            versionName=update.getVersionName();
        StringBuilder stringBuilder=new StringBuilder();
        // The localized text takes the version name as its format argument. Feature notes, when
        // present, follow on a new line.
        stringBuilder.append(String.format(getString(R.string.updateNotificationText), versionName));
        if(update.getAppFeatures()!=null)
            stringBuilder.append("\n").append(update.getAppFeatures());
        String notificationText = stringBuilder.toString();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(contentIntent)
                        .setVibrate(vibratePattern)
                        .setTicker(notificationTitle + "\n" + notificationText)
                        .setAutoCancel(true);
        // The expanded view shows the whole text, including the feature notes, with the same
        // title.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
        bigStyle.bigText(notificationText);
        bigStyle.setBigContentTitle(notificationTitle);
        Notification notificationToShow = mBuilder.build();
        notificationManager.notify(99999, notificationToShow);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
