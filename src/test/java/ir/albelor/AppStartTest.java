/*
 * Robolectric tests check what the application's start leaves behind: a repeating alarm for
 * NotificationService, a started AdsServices and an image loader using ImageDownloader. They also
 * run MainActivity against a local ApiServer to check the request header and call onCreate again
 * to check version-based scheduling. One test routes an ACRA report to the server. Another walks
 * the manifest's activities, checking each extends one of the analytics base classes. Every test
 * that starts a server stops it.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ir.albelor.activity.AboutActivity;
import ir.albelor.activity.AnalyticsActivity;
import ir.albelor.activity.AnalyticsAppCompatActivity;
import ir.albelor.activity.MainActivity;
import ir.albelor.activity.WalkthroughActivity;
import ir.albelor.image.ImageDownloader;
import ir.albelor.service.AdsServices;
import ir.albelor.service.NotificationService;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The application's start, crash reports and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getNextScheduledAlarm removes the alarm it returns; peekNextScheduledAlarm leaves it queued.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The start schedules the 30-minute check, starts the ads service and sets up the image loader; the tabs' requests carry the device id. */
    @Test
    public void startSetsUpTheApp() throws Exception {
        // This is the alarm from the application's own start, since this test never calls onCreate
        // itself.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 30 × 60 × 1000 = 1,800,000 ms, the repeat interval.
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(NotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AdsServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // ImageLoader keeps its configuration in a private field, so reflection is the way to
        // reach the downloader set at start.
        Field config = ImageLoader.class.getDeclaredField("configuration");
        Field downloader = ImageLoaderConfiguration.class.getDeclaredField("downloader");
        config.setAccessible(true);
        downloader.setAccessible(true);
        assertTrue(downloader.get(config.get(ImageLoader.getInstance())) instanceof ImageDownloader);

        // This is set before the launch so that Utils.update, run before the tab's requests are
        // built, reads this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        ApiServer server = Host.startServer();
        Host.launch(MainActivity.createIntent(app, 2));
        // Each recorded request is an array of method, path and body; the test polls until tab 2's
        // notes request arrives.
        Host.waitUntil(() -> server.requests().stream().anyMatch(r -> r[1].equals("/note/getnotes")));
        String body = server.requests().stream().filter(r -> r[1].equals("/note/getnotes")).findFirst().get()[2];
        // The request body nests the common header under apprequest.
        JsonObject header = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("apprequest");
        assertEquals("device-7", header.get("DeviceId").getAsString());
        // 1 is the version code the test package reports.
        assertEquals(1, header.get("VersionCode").getAsInt());
        server.stop();
    }

    /** Rule: a second start of the same version schedules nothing, a new version schedules again, and each start fills the version statics. */
    @Test
    public void checkIsScheduledOncePerVersion() {
        // The empty loop drains the queue, because each call removes an alarm; afterwards only
        // alarms from the next onCreate can show up.
        while (alarms.getNextScheduledAlarm() != null) {
        }
        // Clearing the statics proves that the next onCreate fills them again.
        AlbelorApplication.versionName = "";
        AlbelorApplication.versionCode = 0;
        // This start has the same version as the first one, so it schedules nothing.
        app.onCreate();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("1.0", AlbelorApplication.versionName);
        assertEquals(1, AlbelorApplication.versionCode);

        // The shadow's mutable package info lets the test raise the version without reinstalling.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
        info.versionName = "2.0";
        // With version code 2 the start counts as a new version and schedules the check again.
        app.onCreate();
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals("2.0", AlbelorApplication.versionName);
        assertEquals(2, AlbelorApplication.versionCode);
    }

    /** An exception handed to ACRA toasts unCaughtCrashText and sends the JSON report by PUT, over HTTPS. */
    @Test
    public void crashIsToastedAndSent() {
        ApiServer server = Host.startServer();
        ACRAConfiguration config = ACRA.getConfig();
        // The configured address is kept so that finally can restore it and later tests see the
        // HTTPS one.
        String formUri = config.formUri();
        assertTrue(formUri.startsWith("https://"));
        // Reports go to the local server for the rest of this test.
        config.setFormUri(server.base() + "/acra-myapp/_design/acra-storage/_update/report");
        try {
            ACRA.getErrorReporter().handleException(new IllegalStateException("crash-test"));
            // Sending is asynchronous, so the test polls for a PUT whose body holds the exception
            // message.
            Host.waitUntil(() -> server.requests().stream().anyMatch(r -> r[0].equals("PUT") && r[2].contains("crash-test")));
            String report = server.requests().stream().filter(r -> r[2].contains("crash-test")).findFirst().get()[2];
            JsonObject json = JsonParser.parseString(report).getAsJsonObject();
            assertTrue(json.get("STACK_TRACE").getAsString().startsWith("java.lang.IllegalStateException: crash-test"));
            assertEquals("ir.albelor", json.get("PACKAGE_NAME").getAsString());
            // The toast may appear after the send, so it is polled too.
            Host.waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.unCaughtCrashText)));
        } finally {
            config.setFormUri(formUri);
            server.stop();
        }
    }

    /** Every activity is an analytics activity, and both kinds report their start and stop to EasyTracker. */
    @Test
    public void activityStartsAndStopsAreTracked() throws Exception {
        // GET_ACTIVITIES fills info.activities with every activity the manifest declares.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo activity : info.activities) {
            Class<?> type = Class.forName(activity.name);
            // The class name is the assertion message, so a failure names the activity that breaks
            // the rule.
            assertTrue(activity.name, AnalyticsActivity.class.isAssignableFrom(type) || AnalyticsAppCompatActivity.class.isAssignableFrom(type));
        }
        // setup runs create, start and resume, and stop then makes the tracker log the stop.
        Robolectric.buildActivity(AboutActivity.class).setup().stop();
        Robolectric.buildActivity(WalkthroughActivity.class).setup().stop();
        // The log keeps call order, so each start must come before its stop, with AboutActivity
        // first.
        assertEquals(Arrays.asList("activityStart AboutActivity", "activityStop AboutActivity",
                        "activityStart WalkthroughActivity", "activityStop WalkthroughActivity"),
                ShadowLog.getLogsForTag("EasyTracker").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
