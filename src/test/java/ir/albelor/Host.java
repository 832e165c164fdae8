package ir.albelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * On Android /data/data/ir.albelor is the app's data folder, where the splash makes the
     * databases folder it copies into; Robolectric keeps that folder elsewhere, so it is made there.
     */
    public static void install() {
        RuntimeEnvironment.getApplication().getDatabasePath("bankbimary.db").getParentFile().mkdirs();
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
