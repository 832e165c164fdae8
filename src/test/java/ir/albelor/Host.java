package ir.albelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * What the tests share: the API stand-in set as the albelor.api setting, waiting for the app's
 * answers on the main looper, and starting the activity an intent names.
 */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in on a free port with its own data and points the app at it. */
    public static ApiServer startServer() {
        ApiServer server = new ApiServer(0, Paths.get("stubs/server/data.json"));
        server.start();
        System.setProperty("albelor.api", server.base());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that answers which would change something arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The bodies the stand-in was sent on a path, in order. */
    public static List<String> bodies(ApiServer server, String path) {
        return server.requests().stream().filter(r -> r[1].equals(path)).map(r -> r[2]).collect(Collectors.toList());
    }

    /** A view of the dialog shown last (the app's LoadingDialog). */
    public static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return ((TextView) dialogView(R.id.tv_loading)).getText().toString();
    }

    /** Whether the image view shows exactly the pixels of the drawable. */
    public static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    /** Starts, resumes and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
