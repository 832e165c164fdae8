/*
 * Runs the app's background services directly through Robolectric against a fresh local ApiServer,
 * started in setUp and stopped in tearDown. NotificationService fetches notifications into the
 * shadow tray, and SelfUpdateService compares the served version with the installed one.
 * AdsServices caches banners that later appear inside a clinic's article list. Robolectric only
 * records services that the code under test starts, so runStartedServices executes them by hand.
 * Asynchronous results are awaited on the tray or on the server's counters and request log.
 */
package ir.albelor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import ir.albelor.Host;
import ir.albelor.R;
import ir.albelor.activity.FrontPageActivity;
import ir.albelor.activity.MainActivity;
import ir.albelor.activity.NotificationActivity;
import ir.albelor.activity.SelfUpdateActivity;
import ir.albelor.activity.WebviewActivity;
import ir.albelor.model.Banner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import server.ApiServer;

/** Notifications, self update and ads, run as services against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * tray wraps the notification manager's shadow, so tests read posted notifications by id and
     * count them.
     */
    private final ShadowNotificationManager tray = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private ApiServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        // Clearing here means getNextStartedService later returns only services started during the
        // test.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The check shows each new notification with its fetched image; one without a link opens NotificationActivity, which reports the open. */
    @Test
    public void notificationCheckShowsNewNotifications() {
        run(NotificationService.getStartIntent(app));
        Host.waitUntil(() -> tray.size() == 3);
        // Notification 2 has no link, so its tap intent targets NotificationActivity.
        Notification plain = tray.getNotification(2);
        assertEquals("پرسش از پزشک", plain.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(plain.getLargeIcon());
        // The large icon must come from the server's image, so the request log has to show that
        // image path being fetched.
        assertTrue(server.requests().stream().anyMatch(r -> r[1].equals("/img/notice2.png")));
        NotificationActivity page = Host.launch(shadowOf(plain.contentIntent).getSavedIntent());
        assertEquals("پرسش‌های خود را از پزشکان آلبلور بپرسید.", ((TextView) page.findViewById(R.id.tv_notification)).getText().toString());
        // Opening the page starts the click report as a service, which only runs here.
        runStartedServices();
        Host.waitUntil(() -> server.notificationClicks(2) == 1);
    }

    /** Rule: the notification image is scaled down to 48 dp keeping its shape; a smaller one is kept. */
    @Test
    public void notificationImageIsScaledToIconSize() {
        NotificationBitmapProcessor processor = new NotificationBitmapProcessor(app);
        // 96x64 scales by 48/96 to 48x32, and 64x96 scales to 32x48, so the longer side becomes 48
        // at Robolectric's default mdpi density. A 20x30 image is under the limit and comes back
        // as the same object.
        Bitmap wide = processor.process(Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888));
        Bitmap tall = processor.process(Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888));
        Bitmap small = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        assertEquals(Arrays.asList(48, 32, 32, 48), Arrays.asList(wide.getWidth(), wide.getHeight(), tall.getWidth(), tall.getHeight()));
        assertSame(small, processor.process(small));
    }

    /** The next check asks after the last answer's time; the connection and boot receivers start the check. */
    @Test
    public void nextCheckAsksAfterLastAnswerAndReceiversStartIt() {
        run(NotificationService.getStartIntent(app));
        Host.waitUntil(() -> tray.size() == 3);
        // The first answer stores LastCallDate in the NotificationService preferences. The second
        // check must send that value, while the first sent an empty string.
        String since = app.getSharedPreferences("NotificationService", 0).getString("LastCallDate", "");
        run(NotificationService.getStartIntent(app));
        Host.waitUntil(() -> Host.bodies(server, "/notification/get").size() == 2);
        // The stored time has the shape yyyy-MM-dd HH:mm:ss, the same pattern ApiServer parses.
        assertTrue(since.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", field(Host.bodies(server, "/notification/get").get(0), "LastCallDate"));
        assertEquals(since, field(Host.bodies(server, "/notification/get").get(1), "LastCallDate"));

        // Idling the main looper delivers the broadcast, so the connectivity receiver has started
        // NotificationService before it is read.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The empty loop drains alarms already scheduled, because getNextScheduledAlarm removes
        // the alarm it returns. The next alarm read is then the boot receiver's.
        while (alarms.getNextScheduledAlarm() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // After boot, the next alarm's PendingIntent must target NotificationService.
        assertEquals(NotificationService.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /** Rule: a notification with a link opens the web viewer's notification type, which cancels it and reports the open. */
    @Test
    public void notificationWithLinkOpensWebViewer() {
        run(NotificationService.getStartIntent(app));
        Host.waitUntil(() -> tray.size() == 3);
        Intent tap = shadowOf(tray.getNotification(1).contentIntent).getSavedIntent();
        assertEquals(WebviewActivity.class.getName(), tap.getComponent().getClassName());
        // The data's relative link /note/5 comes back as an address on the server's base.
        assertEquals(server.base() + "/note/5", tap.getStringExtra("Url"));
        Host.launch(tap);
        assertNull(tray.getNotification(1));
        runStartedServices();
        Host.waitUntil(() -> server.notificationClicks(1) == 1);
    }

    /** Rule: a notification already in the ignore list is not shown again. */
    @Test
    public void ignoredNotificationsAreNotShownAgain() {
        // The service is created without a start command so its ignore list can be filled first.
        // Ignoring 1 and 3 leaves only 2 to be shown.
        ServiceController<NotificationService> check = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = check.get();
        service.addToIgnoreList(1);
        service.addToIgnoreList(3);
        check.startCommand(0, 1);
        Host.waitUntil(() -> tray.getNotification(2) != null);
        // execute() uses AsyncTask's serial executor, so this empty task finishes only after tasks
        // queued before it. The count is taken after that.
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute();
        Host.waitUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, tray.size());
        // The shown id must itself be added to the ignore list.
        assertTrue(service.isIgnored(2));
    }

    /** The front page's update check shows the newer version, whose tap opens the address outside; it asks over HTTPS. */
    @Test
    public void newerVersionGivesUpdateNotification() {
        // The front page starts SelfUpdateService, which runs only through runStartedServices. The
        // update notification is looked up under id 99999.
        Robolectric.setupActivity(FrontPageActivity.class);
        runStartedServices();
        Host.waitUntil(() -> tray.getNotification(99999) != null);
        Notification update = tray.getNotification(99999);
        assertEquals(app.getString(R.string.updateNotificationTitle), update.extras.getString(Notification.EXTRA_TITLE));
        String text = update.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text must name the served version name and its features.
        assertTrue(text.contains("2.0") && text.contains("نقشه بدن تازه"));
        SelfUpdateActivity opener = Host.launch(shadowOf(update.contentIntent).getSavedIntent());
        Intent outside = shadowOf(opener).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://albelor.example/app.apk", outside.getDataString());
        assertTrue(opener.isFinishing());
        // The addresses Host.ownAddresses gathers while the service is created must include the
        // HTTPS software/get address.
        assertTrue(Host.ownAddresses(() -> Robolectric.buildService(SelfUpdateService.class).create())
                .contains("https://api.app-backend.example//software/get"));
    }

    /** Rule: a version equal to or older than the installed one gives no notification. */
    @Test
    public void equalOrOlderVersionGivesNoNotification() {
        for (int installed : new int[] {100, 101}) {
            // The installed versionCode is set to 100, then 101. Under the rule, the served
            // version is not newer than either, so neither run may notify.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = installed;
            // Counting requests first lets the wait detect this run's own request rather than an
            // earlier one.
            int asked = Host.bodies(server, "/software/get").size();
            Robolectric.buildService(SelfUpdateService.class).create();
            Host.waitUntil(() -> Host.bodies(server, "/software/get").size() > asked);
            // Absence cannot be awaited, so a pause after the answer gives a late notification a
            // chance to appear before the check.
            Host.settle(500);
            assertNull(tray.getNotification(99999));
        }
    }

    /** The banners are fetched and cached for the lists, and a banner tap reports its click. */
    @Test
    public void adsAreCachedAndTheirTapsReported() {
        run(AdsServices.getStartIntent(app));
        // A null result from loadCachedAds means nothing is cached yet.
        Host.waitUntil(() -> AdsServices.loadCachedAds(app) != null);
        assertEquals(3, AdsServices.loadCachedAds(app).getAdvertisements().size());
        MainActivity clinic = Host.launch(MainActivity.createIntent(app, 2));
        ListView list = clinic.findViewById(R.id.lv_article_list);
        // More than eight rows means banners were mixed into the articles, and row 7 holds a
        // Banner.
        Host.waitUntil(() -> list.getAdapter().getCount() > 8);
        Banner banner = (Banner) list.getAdapter().getItem(7);
        Host.tap(Host.row(list, 7));
        // Launching the activity started by the banner tap is what must send the banner click to
        // the server.
        Host.launch(shadowOf(clinic).getNextStartedActivity());
        Host.waitUntil(() -> server.bannerClicks(banner.getId()) == 1);
    }

    /** Rule: the banners are fetched at most once a day. */
    @Test
    public void adsAreFetchedOncePerDay() {
        // A second run within the day must not ask again. The saved time is then moved back 25
        // hours, past one day, so the third run must ask.
        AdsServices ads = run(AdsServices.getStartIntent(app));
        Host.waitUntil(() -> AdsServices.loadCachedAds(app) != null);
        run(AdsServices.getStartIntent(app));
        Host.settle(500);
        assertEquals(1, Host.bodies(server, "/advertising/get").size());
        ads.setLastCallDate(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        run(AdsServices.getStartIntent(app));
        Host.waitUntil(() -> Host.bodies(server, "/advertising/get").size() == 2);
    }

    /**
     * Builds the service class named in the intent, runs create and one start command with start
     * id 1, and returns the instance. An unknown class fails the test.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Service> T run(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pops each recorded service and runs it until none is left, so services started by those runs
     * are run as well.
     */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            run(intent);
        }
    }

    /**
     * Reads one string field from a recorded JSON request body.
     */
    private static String field(String body, String name) {
        return JsonParser.parseString(body).getAsJsonObject().get(name).getAsString();
    }
}
