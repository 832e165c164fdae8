package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.albelor.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = Host.startServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        activity = Host.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        activity.findViewById(R.id.b_main_newsletter).performClick();
        Host.waitUntil(() -> activity.findViewById(R.id.b_newsletter) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 10: topics in two columns, checked ids and the device number posted, 0 then 1 shown. */
    @Test
    public void subscribes() {
        ViewGroup right = activity.findViewById(R.id.ll_newsletter_right);
        ViewGroup left = activity.findViewById(R.id.ll_newsletter_left);
        assertEquals("زیبایی و آرایش", box(right, 0).getText());
        assertEquals("مجله تغذیه", box(left, 0).getText());
        assertEquals("دکتر مورای", box(right, 1).getText());
        assertEquals("کودک و بارداری", box(left, 2).getText());
        box(right, 1).setChecked(true);
        box(left, 2).setChecked(true);
        submit("sara@mail.example");
        Host.waitUntil(() -> message().equals("عضویت شما در خبرنامه انجام شد."));
        JsonObject sent = lastRegister();
        assertEquals("[9,7]", sent.get("NewsletterIds").toString());
        assertEquals("device-7", sent.get("DeviceNo").getAsString());
        assertEquals("sara@mail.example", sent.get("Email").getAsString());
        assertEquals(View.GONE, dialogView(R.id.b_loading_2).getVisibility());
        submit("sara@mail.example");
        Host.waitUntil(() -> message().equals("شما پیش‌تر عضو شده‌اید. موضوع‌ها به‌روز شد."));
    }

    /** An empty and a malformed e-mail are answered on the phone, with no request sent. */
    @Test
    public void checksEmailLocally() {
        submit("");
        assertEquals("ایمیل خود را وارد کنید.", message());
        dialogView(R.id.b_loading_1).performClick();
        submit("sara@mail");
        assertEquals("ایمیل درست نیست.", message());
        settle();
        assertNull(lastRegister());
    }

    /** Code -8 offers cancel and try again; try again submits once more. */
    @Test
    public void busyServerRetries() {
        box(activity.findViewById(R.id.ll_newsletter_left), 0).setChecked(true);
        submit("busy@mail.example");
        Host.waitUntil(() -> message().equals("سرور شلوغ است. دوباره تلاش کنید."));
        assertEquals(View.VISIBLE, dialogView(R.id.b_loading_2).getVisibility());
        assertEquals("تلاش دوباره", ((TextView) dialogView(R.id.b_loading_2)).getText());
        dialogView(R.id.b_loading_2).performClick();
        Host.waitUntil(() -> server.requests().stream().filter(r -> r[1].equals("/newsletter/register")).count() == 2);
    }

    /** A failed call shows the generic error with try again. */
    @Test
    public void failedCallShowsError() {
        System.setProperty("albelor.api", server.base() + "/gone");
        submit("sara@mail.example");
        Host.waitUntil(() -> message().equals("خطایی رخ داد."));
        assertEquals("تلاش دوباره", ((TextView) dialogView(R.id.b_loading_2)).getText());
    }

    private static CheckBox box(ViewGroup column, int row) {
        return column.getChildAt(row).findViewById(R.id.cb_newsletter_item);
    }

    private void submit(String email) {
        ((EditText) activity.findViewById(R.id.et_newsletter)).setText(email);
        activity.findViewById(R.id.b_newsletter).performClick();
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    private static String message() {
        return ((TextView) dialogView(R.id.tv_loading)).getText().toString();
    }

    private JsonObject lastRegister() {
        JsonObject last = null;
        for (String[] r : server.requests()) {
            if (r[1].equals("/newsletter/register")) {
                last = JsonParser.parseString(r[2]).getAsJsonObject();
            }
        }
        return last;
    }

    /** Gives a request that should not have been sent time to arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        Host.waitUntil(() -> System.currentTimeMillis() > end);
    }
}
