/*
 * Robolectric tests with native graphics tap AnatomyActivity's body image at fractions of its
 * size. Each reads the AnatomyId extra of the DiseaseListActivity that the tap starts. tap scales
 * the fraction to pixels and sends a down and an up event. opened removes the next started intent
 * and returns null when nothing started. The tests cover the front regions, empty spots, the other
 * button and the back view.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import ir.albelor.activity.AnatomyActivity;
import ir.albelor.activity.DiseaseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The body map: the mask's colour under the finger picks the disease list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyMapTest {

    /** Tap centres (fractions of the image view) of the mask's regions and their categories. */
    private static final float[][] REGIONS = {
            {0.50f, 0.075f, 1}, {0.50f, 0.20f, 7}, {0.50f, 0.35f, 2}, {0.175f, 0.425f, 3},
            {0.825f, 0.425f, 3}, {0.50f, 0.525f, 4}, {0.50f, 0.65f, 5}, {0.375f, 0.85f, 6},
            {0.625f, 0.85f, 6}};

    private AnatomyActivity activity;
    private ImageView image;

    private void open() {
        activity = Host.launch(AnatomyActivity.createIntent(RuntimeEnvironment.getApplication()));
        // Every tap point is scaled by this view's width and height.
        image = activity.findViewById(R.id.iv_anatomy_image);
    }

    /** A tap opens its category, "other" opens 7, the turn button swaps back and forth. */
    @Test
    public void tapsTurnsAndOther() {
        open();
        // On the centre line at 0.35 of the height, the front opens category 2.
        assertEquals(Integer.valueOf(2), tap(0.50f, 0.35f));
        activity.findViewById(R.id.tv_anatomy_another).performClick();
        assertEquals(Integer.valueOf(7), opened());
        activity.findViewById(R.id.ib_anatomy_revert).performClick();
        // The swap is polled until the image shows the back drawable.
        Host.waitUntil(() -> Host.shows(image, R.drawable.body_back));
        // The same point on the back opens 8.
        assertEquals(Integer.valueOf(8), tap(0.50f, 0.35f));
        activity.findViewById(R.id.ib_anatomy_revert).performClick();
        Host.waitUntil(() -> Host.shows(image, R.drawable.body));
        assertEquals(Integer.valueOf(5), tap(0.50f, 0.65f));
    }

    /** Rule: each region's colour opens its category (black: the first, 7); no colour, nothing, also on the far edge. */
    @Test
    public void colourToCategory() {
        open();
        for (float[] region : REGIONS) {
            // The message names the tap point, so a failing region can be found.
            assertEquals("at " + region[0] + "," + region[1], Integer.valueOf((int) region[2]), tap(region[0], region[1]));
        }
        // Corners outside the body hit no mask colour and start nothing.
        assertNull(tap(0.05f, 0.05f));
        assertNull(tap(0.90f, 0.95f));
        // (1,1) maps to exactly the width and height, one past the last pixel, and still starts
        // nothing.
        assertNull(tap(1f, 1f));
    }

    /** Rule: on the back every tap, on any colour or none, opens category 8. */
    @Test
    public void backViewOpensEight() {
        open();
        activity.findViewById(R.id.ib_anatomy_revert).performClick();
        for (float[] region : REGIONS) {
            assertEquals(Integer.valueOf(8), tap(region[0], region[1]));
        }
        // On the back even an empty corner opens 8.
        assertEquals(Integer.valueOf(8), tap(0.05f, 0.05f));
    }

    /** Releases a finger at the fraction (fx, fy) of the image; returns the category opened. */
    private Integer tap(float fx, float fy) {
        // For a 400-pixel-wide view, 0.175 gives x = 70.
        float x = fx * image.getWidth();
        float y = fy * image.getHeight();
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event at time 10, at the same point, completes the tap the down event began.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        return opened();
    }

    private Integer opened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(DiseaseListActivity.class.getName(), next.getComponent().getClassName());
        // -1 comes back if the extra is missing.
        return next.getIntExtra("AnatomyId", -1);
    }
}
