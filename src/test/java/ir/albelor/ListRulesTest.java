/*
 * Tests the rules that the list screens depend on. ArticleWithAdsAdapter and QuestionAdapter must
 * interleave cached banners with items. MainActivity must show a cached article page before the
 * server's answer replaces it and is saved. A failed call must leave each list tab with a single
 * no-result row and an error toast. up gives each test a fresh ApiServer with albelor.api set, and
 * down stops it and clears the setting. Test data is built as JSON text and goes in through
 * CacheManager or Gson.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.management.UnixOperatingSystemMXBean;

import ir.albelor.activity.MainActivity;
import ir.albelor.cache.CacheManager;
import ir.albelor.model.Article;
import ir.albelor.model.Banner;
import ir.albelor.model.SearchResult;
import ir.albelor.view.adapter.ArticleWithAdsAdapter;
import ir.albelor.view.adapter.QuestionAdapter;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The rules the list tabs rest on: banner places, the cache first, failed calls. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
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
        // Cleared so that later tests do not point at a stopped server.
        System.clearProperty("albelor.api");
    }

    /** Both adapters: a banner on rows 7, 15, ... while banners last, every item once and in order. */
    @Test
    public void bannerPlaces() {
        // With three banners saved and 23 items, only rows 7 and 15 are expected to carry banners.
        saveBanners(3);
        check(new ArticleWithAdsAdapter(app, items(Article[].class, 23)), 23, 7, 15);
        check(new QuestionAdapter(app, items(SearchResult[].class, 23)), 23, 7, 15);
        // A single saved banner appears once, at row 7.
        saveBanners(1);
        check(new ArticleWithAdsAdapter(app, items(Article[].class, 24)), 24, 7);
        check(new QuestionAdapter(app, items(SearchResult[].class, 24)), 24, 7);
    }

    /** A saved first page shows before the stand-in answers; the answer then replaces and is saved. A load closes its file. */
    @Test
    public void cacheShownFirst() throws Exception {
        // The page is saved before the activity exists, so a first list titled from it can only
        // have come from the cache.
        CacheManager.getInstance().saveArticleList(app, 2, "{\"Notes\":[{\"Id\":99,\"Name\":\"از حافظه\"}]}");
        // Counts the process's open file descriptors, which needs the Unix management bean.
        long open = openFiles();
        for (int i = 0; i < 50; i++)
            CacheManager.getInstance().loadArticleList(app, 2);
        // Fifty loads must not add 25 or more descriptors, so each load has to release its file.
        assertTrue("files left open", openFiles() < open + 25);
        // Built only up to start, unlike Host.launch, which also resumes the activity and shows
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, 2)).create().start().get();
        ListView list = main.findViewById(R.id.lv_article_list);
        // The real sleep gives the server time to receive the call. The main looper is not idled
        // meanwhile, so the answer cannot reach the list yet and the cached title is still shown.
        Thread.sleep(500);
        assertTrue(server.requests().stream().anyMatch(r -> r[1].equals("/note/getnotes")));
        assertEquals("از حافظه", title(list));
        // waitUntil idles the looper so the answer is applied; its first article has id 23.
        Host.waitUntil(() -> ((Article) list.getItemAtPosition(0)).getId() == 23);
        assertEquals(((Article) list.getItemAtPosition(0)).getName(), title(list));
        // The cache now holds the server's page instead of the saved one.
        assertTrue(CacheManager.getInstance().loadArticleList(app, 2).contains("\"Id\":23"));
    }

    /** A failed call toasts anErrorOccurd and the list stops appending, in each list tab. */
    @Test
    public void failedCall() {
        // A base under /missing makes every list call fail.
        System.setProperty("albelor.api", server.base() + "/missing");
        MainActivity main = Host.launch(MainActivity.createIntent(app, 2));
        int[][] tabs = {{R.id.b_main_question, R.id.lv_question_list}, {R.id.b_main_doctor, R.id.lv_doctor_list},
                {R.id.b_main_article, R.id.lv_article_list}};
        for (int[] tab : tabs) {
            // Reset for each tab, so the toast read below comes from this tab's call.
            ShadowToast.reset();
            main.findViewById(tab[0]).performClick();
            // The tab's list is inflated only after the click is handled.
            Host.waitUntil(() -> main.findViewById(tab[1]) != null);
            ListView list = main.findViewById(tab[1]);
            // Row 0 is built fresh through the adapter, and its view is a bare TextView holding
            // the no-result text.
            Host.waitUntil(() -> ((TextView) list.getAdapter().getView(0, null, list)).getText().toString()
                    .equals(main.getString(R.string.noResult)));
            // Exactly one row, the no-result row, with nothing appended after the failure.
            assertEquals(1, list.getCount());
            assertEquals(main.getString(R.string.anErrorOccurd), ShadowToast.getTextOfLatestToast());
        }
    }

    private void saveBanners(int count) {
        List<String> banners = new ArrayList<>();
        // Banner ids start at 101. The list's toString supplies the brackets and commas of a JSON
        // array.
        for (int i = 1; i <= count; i++)
            banners.add("{\"Id\":" + (100 + i) + ",\"Url\":\"https://albelor.example/ads/" + i + "\"}");
        CacheManager.getInstance().saveAdsList(app, "{\"AppResponse\":{\"StatusCode\":0},\"Advertise\":" + banners + "}");
    }

    private static <T> List<T> items(Class<T[]> type, int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++)
            items.add("{\"Id\":" + i + "}");
        // items.toString gives a JSON array such as [{"Id":0}, {"Id":1}], which is parsed into
        // objects with ids 0 to count - 1. Copying into an ArrayList makes the list resizable.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(items.toString(), type)));
    }

    private static void check(BaseAdapter adapter, int count, Integer... bannerRows) {
        List<Integer> banners = Arrays.asList(bannerRows);
        // Each banner adds a row, so 23 items with banners at rows 7 and 15 give 25 rows.
        assertEquals(count + banners.size(), adapter.getCount());
        int next = 0;
        for (int row = 0; row < adapter.getCount(); row++) {
            boolean banner = banners.contains(row);
            assertEquals("row " + row, banner, adapter.getItem(row) instanceof Banner);
            // View type 1 marks a banner row and 0 an item row.
            assertEquals(banner ? 1 : 0, adapter.getItemViewType(row));
            // Item ids must run 0, 1, 2 and so on over the non-banner rows, so no item is skipped
            // or repeated; for example, row 8 has id 7.
            if (!banner)
                assertEquals("row " + row, next++, adapter.getItemId(row));
        }
    }

    private static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    private static String title(ListView list) {
        // Reads the title from a fresh view of row 0, so it reflects the adapter's current first
        // item even when no layout has run.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_row_title)).getText().toString();
    }
}
