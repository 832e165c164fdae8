/*
 * Drives the app's launch path under Robolectric. The launcher intent opens WelcomeActivity, which
 * on first start copies the bundled database into the data directory and forwards to
 * FrontPageActivity; a later start forwards at once. The front page then starts SelfUpdateService
 * and the walkthrough, and its seven clinic rows route to MainActivity or AnatomyActivity. A
 * second test blocks the copy by putting a plain file where the databases folder belongs, so the
 * splash must toast and finish without forwarding anything.
 */
package ir.albelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import ir.albelor.activity.AnatomyActivity;
import ir.albelor.activity.FrontPageActivity;
import ir.albelor.activity.MainActivity;
import ir.albelor.activity.WalkthroughActivity;
import ir.albelor.activity.WelcomeActivity;
import ir.albelor.service.SelfUpdateService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The first launch copies the database out of the package and opens the front
     * page; the second opens it at once, with no copy.
     */
    @Test
    public void splashCopiesDatabaseOnceAndOpensFrontPage() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Host.launch(launcher);
        assertTrue(splash instanceof WelcomeActivity);
        // The copy completes after launch returns, so the test waits for the splash to finish
        // before comparing. Comparing every byte with the asset proves the whole file was copied.
        Host.waitUntil(splash::isFinishing);
        File database = new File(app.getApplicationInfo().dataDir, "databases/bankbimary.db");
        try (InputStream asset = app.getAssets().open("db/bankbimary.db")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(database.toPath()));
        }
        // Setting the time to 1000 marks the file: if the second launch copied again, the time
        // would change and the last assertion would fail.
        assertTrue(database.setLastModified(1000));
        Activity second = Host.launch(launcher);
        assertTrue(second.isFinishing());
        // A missing progress view means the second splash never set its copying layout and
        // forwarded straight away.
        assertNull(second.findViewById(R.id.pb_welcome));
        assertEquals(FrontPageActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1000, database.lastModified());

        // Clearing first makes the next started service the one the front page starts.
        shadowOf(app).clearStartedServices();
        // Reusing the first splash's forwarding intent opens the front page exactly as the app
        // does.
        FrontPageActivity front = Host.launch(shadowOf(splash).getNextStartedActivity());
        assertEquals(SelfUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The walkthrough opens from this first front page; the final check shows that a second
        // front page in the same run no longer opens it.
        assertEquals(WalkthroughActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        ViewGroup rows = front.findViewById(R.id.ll_front_page_clinics);
        assertEquals(7, rows.getChildCount());

        // Row 0 must open MainActivity for clinic 2 with animation. The last row (index 6) and the
        // anatomy label must both open AnatomyActivity.
        rows.getChildAt(0).findViewById(R.id.fl_front_page_clinic).performClick();
        Intent clinic = shadowOf(front).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), clinic.getComponent().getClassName());
        assertEquals(2, clinic.getIntExtra("ClinicId", 0));
        assertTrue(clinic.getBooleanExtra("HasAnimation", false));
        rows.getChildAt(6).findViewById(R.id.fl_front_page_clinic).performClick();
        assertEquals(AnatomyActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        front.findViewById(R.id.tv_front_page_anatomy).performClick();
        assertEquals(AnatomyActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());

        FrontPageActivity again = Robolectric.setupActivity(FrontPageActivity.class);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** A copy that fails toasts errorCopingDatabase and closes the splash. */
    @Test
    public void failedCopyToastsAndClosesSplash() throws Exception {
        // A plain file at the databases path makes creating that folder, and so the copy, fail.
        assertTrue(new File(app.getApplicationInfo().dataDir, "databases").createNewFile());
        WelcomeActivity splash = Robolectric.setupActivity(WelcomeActivity.class);
        Host.waitUntil(splash::isFinishing);
        assertEquals(app.getString(R.string.errorCopingDatabase), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
