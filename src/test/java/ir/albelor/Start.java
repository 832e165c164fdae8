/*
 * Runs the app from its launcher intent under Robolectric with native graphics, and prints and
 * saves what each screen shows. The loop launches each activity the current screen started, runs
 * the services started meanwhile, lets answers arrive for 1.5 s, and then dumps the screen. It
 * stops when a screen starts nothing more, then prints the titles of the posted notifications.
 * show writes the visible texts of the view tree and a PNG of the decor view, so the target folder
 * must exist.
 */
package ir.albelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The app's start in its host, Robolectric: with the API stand-in started and set, the
 * Application and the launcher activity that the manifest names run as Android runs them, through
 * the splash's database copy to the front page (and the walkthrough over it on a first use), with
 * the services they start. Prints what each screen shows and saves it as target/start-*.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server starts and albelor.api is set before the app runs, so its first calls go to
        // this server.
        ApiServer server = Host.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The activity the splash started is read only after the splash finishes.
        Host.waitUntil(screen::isFinishing);
        Intent next;
        // Each launched screen becomes the one whose started activities are read next, so the
        // chain follows the app from screen to screen.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Host.launch(next);
            // Services are not run on their own, so each started one is built and run here.
            runStartedServices(app);
            Host.settle(1500);
            show(screen);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the titles are printed; a notification without a title prints null.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws Exception {
        Intent intent;
        // Drains the queue, including services that a service run here starts in turn.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Runs create and then one start command with start id 1.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the setup in Host.launch
        // produced.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity class, so a later screen of the same class
        // overwrites it.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start-" + name + ".png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent grows only under views that have an id, so unnamed wrappers do not
                // deepen the print.
                print(group.getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : "  "));
            }
        }
    }
}
