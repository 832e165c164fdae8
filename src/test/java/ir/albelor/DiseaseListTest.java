/*
 * Checks, under Robolectric, the disease list for category 6 and the database query behind it. The
 * list should show its title, icon and rows, and a row tap should start the web page with that
 * disease's extras. The test also checks which ids DiseaseDao.findByCategory returns for
 * categories 1 to 8. Both tests call copyDatabase first, so the activity and the DAO read the
 * database that the splash copies in this test's own data folder.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.albelor.activity.DiseaseListActivity;
import ir.albelor.activity.WebviewActivity;
import ir.albelor.db.DatabaseHelper;
import ir.albelor.db.dao.DiseaseDao;
import ir.albelor.model.Disease;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiseaseListTest {

    /**
     * JUnit makes a new instance for each test, so this is the application of the test that is
     * running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The category's title, icon and diseases; a tap opens the disease page, titled. */
    @Test
    public void listsCategoryAndOpensDisease() throws Exception {
        // The rows are asserted right after launch, so the copy has to finish before the activity
        // is built.
        copyDatabase();
        // The intent comes from the activity's own factory, so its extras match what the app
        // sends.
        DiseaseListActivity list = Host.launch(DiseaseListActivity.createIntent(app, 6));
        assertEquals(app.getString(R.string.Pa), list.getSupportActionBar().getTitle());
        ImageView icon = list.findViewById(R.id.iv_disease_image);
        // This compares the resource the drawable was built from, not its pixels as Host.shows
        // does.
        assertEquals(R.drawable.pa, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ListView rows = list.findViewById(R.id.lv_disease);
        // getCount counts adapter items, while getChildAt(0) below needs laid-out rows, which the
        // setup in Host.launch provides.
        assertEquals(5, rows.getCount());
        assertEquals("آرتروز", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_disease_list_row)).getText().toString());
        // Host.row scrolls position 0 into view first, so the tap lands on a laid-out row.
        Host.tap(Host.row(rows, 0));
        // The tap only records the started intent, so the test launches it itself below.
        Intent page = shadowOf(list).getNextStartedActivity();
        // The extras are read under the keys Url and Title.
        assertEquals("https://albelor.example/disease/9", page.getStringExtra("Url"));
        assertEquals("آرتروز", page.getStringExtra("Title"));
        WebviewActivity web = Host.launch(page);
        // Tests the bit mask: the web page's action bar shows the up arrow.
        assertTrue((web.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    /** Rule: the LIKE query finds a disease under each category its "a,b" text names, and not under a part of a longer id (1 in 11). */
    @Test
    public void likeMatchesEachListedCategory() throws Exception {
        copyDatabase();
        // One entry for each category 1 to 8, with ids in the order findByCategory returns them,
        // joined by spaces. Ids 9, 17, 28 and 31 each appear under two categories.
        String[] expected = {"1 2 3 4", "5 6 7 8 31", "9 10 11 12", "13 14 15 16 17", "17 18 19",
                "9 20 21 22 28", "23 24 25 26", "27 28 29 30 31"};
        // Disease 99 has the category text 11 alone, so it must appear under no category. A plain
        // substring match on 1 would list it under category 1.
        DatabaseHelper.getInstance(app).getWritableDatabase()
                .execSQL("insert into disease (id, name, category_id) values (?, ?, ?)", new Object[] {99, "x", "11"});
        DiseaseDao dao = new DiseaseDao(app);
        for (int category = 1; category <= 8; category++) {
            List<String> ids = new ArrayList<>();
            for (Disease disease : dao.findByCategory(category)) {
                ids.add(String.valueOf(disease.getId()));
            }
            // The message names the category that failed.
            assertEquals("category " + category, expected[category - 1], String.join(" ", ids));
        }
    }

    /**
     * Runs the splash, as the app does, until its copy of the database opens the front page. The
     * helper kept from an earlier test's process (and data folder) is dropped first.
     */
    private void copyDatabase() throws Exception {
        // Clearing the private static field makes getInstance build a new helper for this test's
        // data folder.
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // The launcher intent from the package manager runs the splash as a device start would.
        Activity splash = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // isFinishing turns true once the splash has done its copy and moved on, so this waits for
        // the copy.
        Host.waitUntil(splash::isFinishing);
    }
}
