/*
 * Helpers shared by the Robolectric tests. They start ApiServer and set albelor.api to its base,
 * poll the main looper until a condition holds, and send touch events through a view's window.
 * They also bring a list row (and its drawer) into sight, read the last dialog, and launch
 * whichever activity an intent names. Every wait runs on the test thread and idles the main looper
 * itself, so work the app posts to the main thread runs only inside these calls; tap and row
 * depend on waitUntil for this.
 */
package ir.albelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

/**
 * What the tests share: the API stand-in set as the albelor.api setting, waiting for the app's
 * answers on the main looper, and starting the activity an intent names.
 */
public final class Host {

    /**
     * All members are static, so there are no instances.
     */
    private Host() {
    }

    /** Starts the stand-in on a free port with its own data and points the app at it. */
    public static ApiServer startServer() {
        // Port 0 lets the server take a free port, which base() reports. The data path is relative
        // to the directory the tests run in.
        ApiServer server = new ApiServer(0, Paths.get("stubs/server/data.json"));
        server.start();
        // Set after start so that base() already holds the chosen port.
        System.setProperty("albelor.api", server.base());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because answers from other threads arrive in real
        // time, whatever the looper does.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs everything already posted, so a condition that pending work makes
            // true returns without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives server and worker threads time to post their answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that answers which would change something arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Only time satisfies this condition, so the looper keeps being idled for the whole span.
        // For example, settle(300) makes roughly 30 passes with 10 ms sleeps.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The bodies the stand-in was sent on a path, in order. */
    public static List<String> bodies(ApiServer server, String path) {
        // r[1] is the path and r[2] the body. A path that was never called gives an empty list.
        return server.requests().stream().filter(r -> r[1].equals(path)).map(r -> r[2]).collect(Collectors.toList());
    }

    /** The addresses the app itself logs for the calls made in the action, with no albelor.api setting. */
    public static List<String> ownAddresses(Runnable action) {
        String api = System.getProperty("albelor.api");
        // The logs read afterwards are every entry under the tag salam, including any from before
        // the action.
        System.clearProperty("albelor.api");
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action does not leave later steps without the
            // setting.
            System.setProperty("albelor.api", api);
        }
        return ShadowLog.getLogsForTag("salam").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** A view of the dialog shown last (the app's LoadingDialog). */
    public static View dialogView(int id) {
        // Reads the dialog shown last, so a newer dialog hides an older one from these checks.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return ((TextView) dialogView(R.id.tv_loading)).getText().toString();
    }

    /** Whether the image view shows exactly the pixels of the drawable. */
    public static boolean shows(ImageView view, int drawable) {
        // Compares decoded pixels rather than resource ids. Any drawable that is not a
        // BitmapDrawable gives false.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    /** A finger's tap at (x, y) of the view, scrolled into sight: a touch down and up sent through its window. */
    public static void tap(View view, float x, float y) {
        // Asks the parents to scroll the whole view on screen at once. The looper is then idled so
        // the scroll and layout happen before the position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Window coordinates match the root view that the events are sent to.
        view.getLocationInWindow(at);
        // Both events share this down time, as the parts of one gesture do.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
            // Sending from the root lets parents and touch listeners see the touch as they would
            // on a device.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            // Running 200 ms of looper time after each event lets pressed-state and click
            // callbacks that are posted with delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Taps the middle of the view. */
    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** The row the list shows for the position, once it is scrolled into view (a drawer opened). */
    public static View row(ListView list, int position) {
        // Only a list whose direct parent is a DrawerLayout is treated as a drawer.
        if (list.getParent() instanceof DrawerLayout) {
            DrawerLayout drawer = (DrawerLayout) list.getParent();
            // Robolectric draws no frames, so a drawer still closing is stepped to its end as they would.
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
                return !drawer.isDrawerVisible(list);
            });
            // Opened without animation, so the list is visible at once.
            drawer.openDrawer(list, false);
        }
        list.setSelection(position);
        // setSelection takes effect on a later layout, so this idles until the position is on
        // screen.
        waitUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        // Children are indexed from the first visible position; for example, position 12 with
        // first visible 10 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the middle of the character at the offset of the text view's text. */
    public static void tapText(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // Averaging the horizontal positions at the offset and at the next offset gives the middle
        // of the character.
        float x = (layout.getPrimaryHorizontal(offset) + layout.getSecondaryHorizontal(offset + 1)) / 2;
        // Layout coordinates leave out padding, so the total left and top padding is added; y is
        // the middle of the line.
        tap(view, view.getTotalPaddingLeft() + x, view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    /** Starts, resumes and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The class is read from the intent's component, so the intent must name one. The cast
            // to T is unchecked, so a wrong type fails only at the caller.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create, resume and visible in turn.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
