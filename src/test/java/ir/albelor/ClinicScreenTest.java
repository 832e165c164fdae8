/*
 * Robolectric tests launch MainActivity for a clinic against a local ApiServer and check the
 * drawer, the toolbar menu and the tab lists. The article, question and doctor lists sit behind a
 * com.b.a.c adapter. firstPage waits until that adapter's a() count is positive. scrollToEnd
 * scrolls until the adapter's own count equals that count, then checks that no further API call
 * follows. Banners come from AdsServices' cache, which cacheBanners fills before the launch.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.albelor.activity.AboutActivity;
import ir.albelor.activity.AnatomyActivity;
import ir.albelor.activity.AskActivity;
import ir.albelor.activity.DoctorProfileActivity;
import ir.albelor.activity.MainActivity;
import ir.albelor.activity.WalkthroughActivity;
import ir.albelor.activity.WebviewActivity;
import ir.albelor.model.Article;
import ir.albelor.model.Banner;
import ir.albelor.model.DoctorSummary;
import ir.albelor.model.SearchResult;
import ir.albelor.service.AdsServices;
import ir.albelor.view.dialog.LoadingDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** The clinic screen and its lists, driven against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClinicScreenTest {
    private ApiServer server;
    private Application app;

    @Before
    public void up() {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void down() {
        server.stop();
    }

    /** Drawer pick (header, title, back to tab 0), footer version, menu items. */
    @Test
    public void clinicScreen() {
        // Clinic id 8 shows the clinic4 title and the bd4 header, and its notes call carries
        // ClinicId 8.
        MainActivity main = Host.launch(MainActivity.createAnimatedIntent(app, 8, 10, 20));
        Toolbar bar = main.findViewById(R.id.tb_main);
        ImageView header = main.findViewById(R.id.iv_main_header);
        assertEquals(main.getString(R.string.clinic4), bar.getTitle());
        assertEquals(R.drawable.bd4, shadowOf(header.getDrawable()).getCreatedFromResId());
        waitForCall("/note/getnotes", "\"ClinicId\":8");

        // The doctor tab is opened first so the drawer pick can be seen to return to the article
        // list.
        main.findViewById(R.id.b_main_doctor).performClick();
        Host.waitUntil(() -> main.findViewById(R.id.lv_doctor_list) != null);
        ListView drawer = main.findViewById(R.id.lv_main_drawer);
        // Drawer row 2 picks clinic2, whose notes call carries ClinicId 1.
        Host.tap(Host.row(drawer, 2));
        Host.waitUntil(() -> main.findViewById(R.id.lv_article_list) != null);
        assertEquals(main.getString(R.string.clinic2), bar.getTitle());
        assertEquals(R.drawable.bd2, shadowOf(header.getDrawable()).getCreatedFromResId());
        waitForCall("/note/getnotes", "\"ClinicId\":1");

        // Row 6 starts AnatomyActivity instead of switching clinic, so the title stays clinic2.
        Host.tap(Host.row(drawer, 6));
        assertEquals(AnatomyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(main.getString(R.string.clinic2), bar.getTitle());

        // The footer is the drawer's last row, built afresh with no view to reuse.
        TextView footer = (TextView) drawer.getAdapter().getView(drawer.getCount() - 1, null, drawer);
        // The version text uses 1.0, the version name the test package reports.
        assertTrue(footer.getText().toString().contains(main.getString(R.string.version) + " 1.0"));

        Class<?>[] opened = {WalkthroughActivity.class, AboutActivity.class, AskActivity.class};
        int[] items = {R.id.m_help, R.id.m_about, R.id.m_ask};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true when the item is handled.
            assertTrue(bar.getMenu().performIdentifierAction(items[i], 0));
            assertEquals(opened[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // The front item finishes MainActivity rather than starting another activity.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.m_front, 0));
        assertTrue(main.isFinishing());
    }

    /** Articles page to the end of clinic 2 with banners; a tap opens an article or a banner. */
    @Test
    public void articles() {
        // The cache is filled before the launch so the list has banners to mix in.
        cacheBanners();
        MainActivity main = Host.launch(MainActivity.createAnimatedIntent(app, 2, 10, 20));
        ListView list = firstPage(main, R.id.lv_article_list);
        // Newest first, so the highest id, 23, leads.
        assertEquals(Integer.valueOf(23), ((Article) list.getItemAtPosition(0)).getId());
        scrollToEnd(list);
        // 23 articles plus 2 banners, at positions 7 and 15, make 25 rows, so the last row, 24, is
        // article 1.
        assertEquals(23 + 2, list.getCount());
        assertTrue(list.getItemAtPosition(7) instanceof Banner);
        assertTrue(list.getItemAtPosition(15) instanceof Banner);
        assertEquals(Integer.valueOf(1), ((Article) list.getItemAtPosition(24)).getId());

        Intent article = tap(main, list, 0);
        assertEquals(WebviewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.base() + "/note/23", article.getStringExtra("Url"));
        // Articles open with Type 1; below, answers use 2 and banners 8.
        assertEquals(1, article.getIntExtra("Type", 0));

        Banner banner = (Banner) list.getItemAtPosition(7);
        Intent ad = tap(main, list, 7);
        assertEquals(banner.getUrl(), ad.getStringExtra("Url"));
        assertEquals(8, ad.getIntExtra("Type", 0));
        assertEquals(banner.getId().intValue(), ad.getIntExtra("Id", 0));
        // Launching the banner's page reports its click to the server, which counts exactly one.
        Host.launch(ad);
        Host.waitUntil(() -> server.bannerClicks(banner.getId()) == 1);
    }

    /** The hottest tab lists the most clicked note first; a pull (its refresh listener) asks again so. */
    @Test
    public void hottest() {
        MainActivity main = Host.launch(MainActivity.createAnimatedIntent(app, 2, 10, 20));
        firstPage(main, R.id.lv_article_list);
        main.findViewById(R.id.b_main_hottest).performClick();
        ListView list = firstPage(main, R.id.lv_article_list);
        // Polled until the reload puts note 5 first.
        Host.waitUntil(() -> ((Article) list.getItemAtPosition(0)).getId() == 5);

        Object before = list.getAdapter();
        int calls = noteCalls().size();
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.fl_main)).onRefresh();
        // The refresh swaps in a new adapter at once, before any reply arrives.
        assertTrue(list.getAdapter() != before);
        Host.waitUntil(() -> noteCalls().size() > calls);
        String call = noteCalls().get(calls);
        // The refresh asks again from the start, with Skip 0 and still sorted by click.
        assertTrue(call.contains("\"Sort\":\"click\"") && call.contains("\"Skip\":0"));
        assertEquals(Integer.valueOf(5), ((Article) list.getItemAtPosition(0)).getId());
    }

    /** Questions page to the end; a tap opens the answer, the red doctor name the profile; the ask tab sorts by clicks. */
    @Test
    public void questions() {
        cacheBanners();
        MainActivity main = Host.launch(MainActivity.createAnimatedIntent(app, 2, 10, 20));
        main.findViewById(R.id.b_main_question).performClick();
        ListView list = firstPage(main, R.id.lv_question_list);
        assertTrue(list.getItemAtPosition(7) instanceof Banner);
        scrollToEnd(list);
        // 12 questions plus one banner at position 7 make 13 rows.
        assertEquals(12 + 1, list.getCount());

        SearchResult question = (SearchResult) list.getItemAtPosition(0);
        // The tap goes to the title view because the description has its own click on the doctor's
        // name.
        Host.tap(Host.row(list, 0).findViewById(R.id.tv_question_row_title));
        Intent answer = nextStarted(main);
        assertEquals(server.base() + "/answer/" + question.getId(), answer.getStringExtra("Url"));
        assertEquals(2, answer.getIntExtra("Type", 0));

        TextView desc = Host.row(list, 0).findViewById(R.id.tv_question_row_desc);
        Spanned text = (Spanned) desc.getText();
        String name = question.getDoctor().getFullName();
        // The first colour span over the name must be opaque red, 0xFFFF0000, and end exactly
        // where the name ends.
        ForegroundColorSpan red = text.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, red.getForegroundColor());
        assertEquals(name.length(), text.getSpanEnd(red));
        // Tapping the middle of the name hits the span's click.
        Host.tapText(desc, name.length() / 2);
        Intent profile = nextStarted(main);
        assertEquals(DoctorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(question.getDoctor().getId().intValue(), profile.getIntExtra("DoctorId", 0));
        // Only the profile starts; the row's own click must not fire as well.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.b_main_ask).performClick();
        ListView hottest = firstPage(main, R.id.lv_question_list);
        // The ask tab lists question 9, the most clicked, first.
        Host.waitUntil(() -> ((SearchResult) hottest.getItemAtPosition(0)).getId() == 9);
    }

    /** The doctors of clinic 2 page to their end; a tap opens the profile. */
    @Test
    public void doctors() {
        MainActivity main = Host.launch(MainActivity.createAnimatedIntent(app, 2, 10, 20));
        main.findViewById(R.id.b_main_doctor).performClick();
        ListView list = firstPage(main, R.id.lv_doctor_list);
        scrollToEnd(list);
        // Clinic 2 has three doctors and this list gets no banners, so it ends at 3 rows.
        assertEquals(3, list.getCount());
        DoctorSummary doctor = (DoctorSummary) list.getItemAtPosition(1);
        // getView with a null convertView builds a fresh row for position 1.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_doctor_row_title);
        assertEquals(doctor.getFullName(), name.getText().toString());
        Intent profile = tap(main, list, 1);
        assertEquals(DoctorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(doctor.getId().intValue(), profile.getIntExtra("DoctorId", 0));
    }

    /** With no connection the lists show the no-internet dialog once; Settings opens Wi-Fi settings. */
    @Test
    public void noConnection() throws Exception {
        // alreadyShown is a static flag that lets the no-internet dialog show once; it is reset so
        // an earlier test cannot stop it from showing.
        Field shown = LoadingDialog.class.getDeclaredField("alreadyShown");
        shown.setAccessible(true);
        shown.set(null, false);
        // A null active network makes Utils.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Host.launch(MainActivity.createAnimatedIntent(app, 2, 10, 20));
        main.findViewById(R.id.b_main_question).performClick();
        Host.waitUntil(() -> main.findViewById(R.id.lv_question_list) != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.noInternetText), ((TextView) dialog.findViewById(R.id.tv_loading)).getText().toString());
        ListView list = main.findViewById(R.id.lv_question_list);
        // Without data the list holds one noResult row instead of staying empty.
        assertEquals(1, list.getCount());
        assertEquals(main.getString(R.string.noResult), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // The first button opens Wi-Fi settings and closes the dialog.
        dialog.findViewById(R.id.b_loading_1).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(main).getAction());
        assertFalse(dialog.isShowing());
        // No note or question call was made, though other paths such as images may appear.
        assertTrue(server.requests().stream().noneMatch(r -> r[1].startsWith("/note") || r[1].startsWith("/question")));
    }

    private void cacheBanners() {
        // The ads service is run by hand so its banner cache gets filled.
        Robolectric.buildService(AdsServices.class).create().startCommand(0, 1);
        // loadCachedAds returns null until the cache is written.
        Host.waitUntil(() -> AdsServices.loadCachedAds(app) != null);
    }

    private List<String> noteCalls() {
        return Host.bodies(server, "/note/getnotes");
    }

    private long apiCalls() {
        // Paths under /img/ are left out because scrolling loads row images, which are not API
        // calls.
        return server.requests().stream().filter(r -> !r[1].startsWith("/img/")).count();
    }

    private void waitForCall(String path, String text) {
        Host.waitUntil(() -> server.requests().stream().anyMatch(r -> r[1].equals(path) && r[2].contains(text)));
    }

    /** The list of the tab shown, once its loader holds a first page. */
    private static ListView firstPage(MainActivity main, int id) {
        Host.waitUntil(() -> main.findViewById(id) != null);
        ListView list = main.findViewById(id);
        Host.waitUntil(() -> ((com.b.a.c) list.getAdapter()).a().getCount() > 0);
        return list;
    }

    /** Scrolls down until the list stops appending, then checks that it asks no more. */
    private void scrollToEnd(ListView list) {
        com.b.a.c loader = (com.b.a.c) list.getAdapter();
        // Each poll scrolls one list height further, and the loop ends once the adapter's count
        // equals the count from a().
        Host.waitUntil(() -> {
            list.scrollListBy(list.getHeight());
            return loader.getCount() == loader.a().getCount();
        });
        // A 300 ms pause lets any pending call finish before counting.
        long end = System.currentTimeMillis() + 300;
        Host.waitUntil(() -> System.currentTimeMillis() > end);
        long calls = apiCalls();
        // One more scroll past the end must not cause a call within the next 300 ms.
        list.scrollListBy(list.getHeight());
        Host.waitUntil(() -> System.currentTimeMillis() > end + 300);
        assertEquals(calls, apiCalls());
    }

    private static Intent tap(MainActivity main, ListView list, int position) {
        // Host.row finds the row view shown at that position, which is then tapped.
        Host.tap(Host.row(list, position));
        return nextStarted(main);
    }

    private static Intent nextStarted(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A missing intent fails here rather than as a null pointer later.
        assertNotNull(intent);
        return intent;
    }
}
