/*
 * Exercises WebviewActivity through its intent factories. Every variant must load the given URL,
 * and all but the titled one fill the drawer list with clinics; the titled one shows an up arrow
 * instead. Other tests call the WebView's registered chrome and view clients directly with
 * progress values, share links and a load error. They also check that the notification and ad
 * variants report their opens to the ApiServer. All state is read through Robolectric shadows.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import ir.albelor.activity.WebviewActivity;
import ir.albelor.service.NotificationClickService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    private static final String URL = "https://albelor.example/note/5";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Each intent loads its page with a drawer of clinics (a pick opens one) or the up arrow. */
    @Test
    public void drawerTypesAndTitledType() {
        // These are the three drawer variants. The two numbers given to the animated factories are
        // not checked here.
        Intent[] drawerTypes = {WebviewActivity.createAnimatedIntent(app, URL, 10, 20), WebviewActivity.createIntent(app, URL),
                WebviewActivity.createAnimatedNewsletterIntent(app, URL, 10, 20)};
        for (Intent intent : drawerTypes) {
            WebviewActivity page = Host.launch(intent);
            assertEquals(URL, shadowOf(webView(page)).getLastLoadedUrl());
            ListView drawer = page.findViewById(R.id.lv_webview);
            // 7 + 1 counts seven clinics and one further row; picking row 1 must start a clinic
            // with ClinicId 8.
            assertEquals(7 + 1, drawer.getCount());
            Host.tap(Host.row(drawer, 1));
            assertEquals(8, shadowOf(page).getNextStartedActivity().getIntExtra("ClinicId", 0));
        }
        WebviewActivity titled = Host.launch(WebviewActivity.createTitledIntent(app, URL, "آرتروز"));
        assertEquals(URL, shadowOf(webView(titled)).getLastLoadedUrl());
        // A null adapter, rather than an empty one, shows the titled page never fills its drawer.
        assertNull(((ListView) titled.findViewById(R.id.lv_webview)).getAdapter());
        assertTrue((titled.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Tapping home must finish the page.
        shadowOf(titled).clickMenuItem(android.R.id.home);
        assertTrue(titled.isFinishing());
    }

    /** The progress bars show while the page loads and hide at 100. */
    @Test
    public void progressBarsFollowPage() {
        WebviewActivity page = Host.launch(WebviewActivity.createIntent(app, URL));
        View bar = page.findViewById(R.id.pb_webview);
        View spinner = page.findViewById(R.id.pb_webview_2);
        // Progress is fed straight into the registered WebChromeClient, as the WebView would
        // report it. At 40 the bar takes the value and both views show; at 100 both are hidden.
        shadowOf(webView(page)).getWebChromeClient().onProgressChanged(webView(page), 40);
        assertEquals(40, ((ProgressBar) bar).getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(webView(page)).getWebChromeClient().onProgressChanged(webView(page), 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    /** A notification page takes its title, cancels it and reports its click; an ad page its click. */
    @Test
    public void notificationAndAdClicksReported() throws Exception {
        ApiServer server = Host.startServer();
        try {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification 3 is posted first, so the page's cancel shows as its disappearance from
            // the shadow manager.
            manager.notify(3, new Notification.Builder(app, "x").setSmallIcon(R.drawable.ic_launcher).build());
            // Clearing started services makes the next started service the click report this page
            // sends.
            shadowOf(app).clearStartedServices();
            WebviewActivity page = Host.launch(WebviewActivity.createNotificationIntent(app, URL, "خبرنامه", 3));
            assertEquals("خبرنامه", ((Toolbar) page.findViewById(R.id.tb_webview)).getTitle());
            assertNull(shadowOf(manager).getNotification(3));
            assertEquals(7 + 1, ((ListView) page.findViewById(R.id.lv_webview)).getCount());
            Intent report = shadowOf(app).getNextStartedService();
            assertEquals(NotificationClickService.class.getName(), report.getComponent().getClassName());
            // The reporting service runs only when built here. Its click reaches the server later,
            // so the count is awaited rather than read once.
            Robolectric.buildService(NotificationClickService.class, report).create().startCommand(0, 1);
            Host.waitUntil(() -> server.notificationClicks(3) == 1);
            // Just opening the ad page must raise bannerClicks for banner 2; no service has to be
            // run by hand.
            WebviewActivity ad = Host.launch(WebviewActivity.createAdIntent(app, URL, 2, 10, 20));
            assertEquals(7 + 1, ((ListView) ad.findViewById(R.id.lv_webview)).getCount());
            Host.waitUntil(() -> server.bannerClicks(2) == 1);
        } finally {
            server.stop();
        }
    }

    /** Rule: whatsapp, viber, tg and Google+ share links go to an outside app, else toast shareError; other links load in the page. */
    @Test
    public void shareSchemes() {
        // Registers an activity with a VIEW filter for the tg scheme. checkActivities(true) makes
        // startActivity fail for intents that no activity resolves, so only tg links can leave the
        // app.
        ComponentName telegram = new ComponentName("org.telegram", "org.telegram.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tg");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(telegram, filter);
        shadowOf(app).checkActivities(true);
        WebviewActivity page = Host.launch(WebviewActivity.createIntent(app, URL));
        WebView web = webView(page);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tg://msg?text=a"));
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The page appends &url= to the link before sending it out.
        assertEquals("tg://msg?text=a&url=", share.getDataString());
        assertEquals(0, ShadowToast.shownToastCount());
        // No handler exists for these schemes, so each link must add exactly one shareError toast
        // and leave the page on the original URL.
        String[] unhandled = {"whatsapp://send?text=a", "viber://forward?text=a", "https://plus.google.com/share?url=a"};
        for (int i = 0; i < unhandled.length; i++) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, unhandled[i]);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.shareError), ShadowToast.getTextOfLatestToast());
            assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        }
        // An ordinary https link returns false, letting the WebView load it itself, and starts
        // nothing.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://albelor.example/note/2"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Rule: a failed load shows the bundled error page. */
    @Test
    public void failedLoadShowsErrorPage() throws Exception {
        WebviewActivity page = Host.launch(WebviewActivity.createTitledIntent(app, URL, "x"));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, passed with its description and the failing URL.
        shadowOf(webView(page)).getWebViewClient().onReceivedError(webView(page), -2, "host lookup", URL);
        assertEquals("file:///android_asset/html/error.html", shadowOf(webView(page)).getLastLoadedUrl());
        // Opening the asset proves error.html is really bundled, not only named in the URL.
        app.getAssets().open("html/error.html").close();
    }

    private static WebView webView(WebviewActivity page) {
        return page.findViewById(R.id.wv_webview);
    }
}
