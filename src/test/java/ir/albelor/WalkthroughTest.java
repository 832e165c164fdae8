/*
 * Opens the walkthrough from MainActivity's help menu item and checks its five-page ViewPager.
 * Each page must show its own int drawable, and the CirclePageIndicator must track the current
 * page. A recreated activity must rebuild page 0 with its image, and the skip button must finish
 * the activity. The ApiServer runs around the whole test and is stopped in finally, so a failed
 * assertion still releases it.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import ir.albelor.activity.MainActivity;
import ir.albelor.activity.WalkthroughActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkthroughTest {

    /** The help item opens five pages of int1-int5, the indicator follows, a recreated page keeps its image, skip closes. */
    @Test
    public void helpOpensPagesAndSkipCloses() throws Exception {
        ApiServer server = Host.startServer();
        try {
            MainActivity main = Host.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
            ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().performIdentifierAction(R.id.m_help, 0);
            // Keeping the controller lets the same walkthrough be recreated later from its saved
            // state.
            ActivityController<WalkthroughActivity> controller =
                    Robolectric.buildActivity(WalkthroughActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            WalkthroughActivity walk = controller.get();
            ViewPager pager = walk.findViewById(R.id.vp_walkthrough);
            // The indicator's current page is read by reflection from its private mCurrentPage
            // field.
            Field current = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
            current.setAccessible(true);
            int[] images = {R.drawable.int1, R.drawable.int2, R.drawable.int3, R.drawable.int4, R.drawable.int5};
            assertEquals(5, pager.getAdapter().getCount());
            // Going from the last page to the first, each setCurrentItem is followed by idling the
            // main looper. This runs the pending page change, so the indicator has caught up
            // before it is read.
            for (int i = 4; i >= 0; i--) {
                pager.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(i, current.getInt(walk.findViewById(R.id.cpi_walkthrough)));
                ImageView page = page(walk, i);
                int image = images[i];
                Host.waitUntil(() -> Host.shows(page, image));
            }
            // After recreate, the fragment for page 0 must be found again under its tag and show
            // int1.
            walk = controller.recreate().get();
            ImageView restored = page(walk, 0);
            Host.waitUntil(() -> Host.shows(restored, R.drawable.int1));
            walk.findViewById(R.id.ib_walkthrough_skip).performClick();
            assertTrue(walk.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>, so
     * page i's ImageView is found without going through the adapter. This throws if that page's
     * fragment is not attached.
     */
    private static ImageView page(WalkthroughActivity walk, int i) {
        return walk.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_walkthrough + ":" + i)
                .getView().findViewById(R.id.iv_walkthorugh_page);
    }
}
