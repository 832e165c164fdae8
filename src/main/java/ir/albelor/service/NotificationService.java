/*
 * Polls the backend for new notifications and shows them. scheduleRepeatingCheck arms an alarm
 * that restarts this service every 30 minutes, and each start posts the last call date.
 * NotificationResponseHandler filters the reply through the persisted ignore list, and
 * NotificationImageTask loads each image before calling showNotification. The last call date and
 * the ignore list live in the "NotificationService" preference store and persist across runs.
 */
package ir.albelor.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.Gson;

import ir.albelor.R;
import ir.albelor.activity.NotificationActivity;
import ir.albelor.activity.WebviewActivity;
import ir.albelor.model.News;
import ir.albelor.c.request.LastCallRequest;
import ir.albelor.font.PreferenceStore;
import ir.albelor.image.ApiClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class NotificationService extends Service {

    private final Context context = this;
    private AsyncHttpResponseHandler responseHandler = new NotificationResponseHandler(this);
    /**
     * Alternating off and on durations in milliseconds: wait 200, vibrate 200, wait 200, vibrate
     * 200.
     */
    public static final long[] vibratePattern = {200, 200, 200, 200};

    /**
     * Images are cached in memory and on disk and pass through NotificationBitmapProcessor, which
     * scales them to icon size before NotificationImageTask receives them.
     */
    final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).postProcessor(new NotificationBitmapProcessor(context)).build();

    public NotificationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start sends a request. Unlike AdsServices there is no time gate here; only the
        // alarm interval limits how often it runs.
        LastCallRequest request = new LastCallRequest(getLastCallDate());
        try {
            ApiClient.post(context, "https://api.app-backend.example//notification/get", new Gson().toJson(request), responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private String getLastCallDate() {

        // Empty until the first reply with a response time arrives; after that it holds whatever
        // string the server returned.
        return new PreferenceStore(context, "NotificationService").getString("LastCallDate", "");
    }

    void setLastCallDate(String date) {

        new PreferenceStore(context, "NotificationService").putString("LastCallDate", date);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static void scheduleRepeatingCheck(Context context) {

        Intent checkIntent = new Intent(context, NotificationService.class);
        Calendar calendar = Calendar.getInstance();
        // Request code 0 with no flags resolves to the same PendingIntent on every call, so
        // calling this again replaces the existing alarm instead of adding another.
        PendingIntent pendingNotificationIntent = PendingIntent.getService(context, 0, checkIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // The first trigger is now, then every 1000 * 60 * 30 = 1,800,000 ms (30 minutes).
        // RTC_WAKEUP wakes the device to fire it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 30, pendingNotificationIntent);
    }

    final void showNotification(News notification, Bitmap largeIcon) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent;
        if (notification.getId() != null) {
            int notificationId = notification.getId();
            // A non-empty link opens the item in WebviewActivity; otherwise NotificationActivity
            // shows the item itself.
            if ((notification.getLink() != null) && (!notification.getLink().equals("")))
                notificationIntent = WebviewActivity.createNotificationIntent(context,
                        notification.getLink(), notification.getTitle(), notification.getId());
            else
                notificationIntent = NotificationActivity.createIntent(context, notification);
            // Using the notification id as the request code keeps each notification's
            // PendingIntent distinct, so tapping one never delivers another's extras.
            // FLAG_ONE_SHOT lets it fire once.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
                    notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            String notificationTitle = "";
            String notificationText = "";
            if (notification.getTitle() != null)
                notificationTitle = notification.getTitle();
            if (notification.getDescription() != null)
                notificationText = notification.getDescription();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(notificationTitle)
                            .setContentText(notificationText)
                            .setContentIntent(contentIntent)
                            .setVibrate(vibratePattern)
                            .setTicker(notificationTitle + "\n" + notificationText)
                            .setAutoCancel(true);
            if (largeIcon != null)
                mBuilder.setLargeIcon(largeIcon);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);

            // The big text style attaches itself to the builder, so the expanded view shows the
            // full description when build runs.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(notificationText);
            bigStyle.setBigContentTitle(notificationTitle);
            bigStyle.setSummaryText(context.getString(R.string.see));

            Notification notificationToShow = mBuilder.build();
            notificationToShow.flags |= Notification.FLAG_SHOW_LIGHTS;
            notificationToShow.ledARGB = Color.GREEN;
            // Posting under the notification id replaces any notification already shown with the
            // same id.
            notificationManager.notify(notificationId, notificationToShow);
        }
    }


    /**
     * Reads the stored array on every call and scans it linearly, so the cost grows with the
     * number of ids ever added.
     */
    boolean isIgnored(int notificationId) {
        boolean ignore = false;
        PreferenceStore preferenceStore = new PreferenceStore(context, "NotificationService");
        int[] ignoreId = preferenceStore.getIntArray("IgnoreList");
        for (int id : ignoreId) {
            if (id == notificationId) {
                ignore = true;
                break;
            }
        }
        return ignore;
    }


    /**
     * Rebuilds the whole array with the new id appended and writes it back. Duplicates are not
     * checked here, because the handler calls this only after isIgnored returns false.
     */
    void addToIgnoreList(int notificationId) {
        PreferenceStore preferenceStore = new PreferenceStore(context, "NotificationService");
        int[] ignoreId = preferenceStore.getIntArray("IgnoreList");
        List<Integer> ignoreList = new ArrayList();
        for (int id : ignoreId)
            ignoreList.add(id);
        ignoreList.add(notificationId);
        int[] ids = new int[ignoreList.size()];
        Iterator<Integer> iterator = ignoreList.iterator();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = iterator.next();
        }
        preferenceStore.putIntArray("IgnoreList", ids);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, NotificationService.class);
    }

}
