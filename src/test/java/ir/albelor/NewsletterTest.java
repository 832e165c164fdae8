/*
 * Checks the newsletter tab of MainActivity against an ApiServer. It covers the topic columns, the
 * body posted on subscribe, the replies shown in the loading dialog, and e-mail checks made before
 * any request. It also covers the retry offered when the server is busy or the call fails. setUp
 * starts the server, fixes the device's ANDROID_ID, launches MainActivity and opens the tab,
 * waiting until the submit button exists. Tests then act through box and submit, and read what was
 * sent through lastRegister and Host.bodies.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.albelor.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = Host.startServer();
        // Fixed before launch, so the test knows which DeviceNo the tab will send.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        activity = Host.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        // The tab's views are built after the click, hence the wait for its button.
        activity.findViewById(R.id.b_main_newsletter).performClick();
        Host.waitUntil(() -> activity.findViewById(R.id.b_newsletter) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Topics in two columns, checked ids and the device number posted, 0 then 1 shown. */
    @Test
    public void subscribes() {
        ViewGroup right = activity.findViewById(R.id.ll_newsletter_right);
        ViewGroup left = activity.findViewById(R.id.ll_newsletter_left);
        assertEquals("زیبایی و آرایش", box(right, 0).getText());
        assertEquals("مجله تغذیه", box(left, 0).getText());
        assertEquals("دکتر مورای", box(right, 1).getText());
        assertEquals("کودک و بارداری", box(left, 2).getText());
        // Checking right row 1 and left row 2 is expected to post topic ids 9 and 7, in that
        // order.
        box(right, 1).setChecked(true);
        box(left, 2).setChecked(true);
        submit("sara@mail.example");
        // Success shows its message in the loading dialog with the second button hidden.
        Host.waitUntil(() -> Host.dialogMessage().equals("عضویت شما در خبرنامه انجام شد."));
        JsonObject sent = lastRegister();
        // The body carries the checked ids, the device number and the typed e-mail.
        assertEquals("[9,7]", sent.get("NewsletterIds").toString());
        assertEquals("device-7", sent.get("DeviceNo").getAsString());
        assertEquals("sara@mail.example", sent.get("Email").getAsString());
        assertEquals(View.GONE, Host.dialogView(R.id.b_loading_2).getVisibility());
        // Submitting the same e-mail again gets the already-subscribed reply.
        submit("sara@mail.example");
        Host.waitUntil(() -> Host.dialogMessage().equals("شما پیش‌تر عضو شده‌اید. موضوع‌ها به‌روز شد."));
    }

    /** An empty and a malformed e-mail are answered on the phone, with no request sent. */
    @Test
    public void checksEmailLocally() {
        // An empty field is answered at once; the message is asserted without any wait.
        submit("");
        assertEquals("ایمیل خود را وارد کنید.", Host.dialogMessage());
        // The dialog's first button is pressed before the next submit.
        Host.dialogView(R.id.b_loading_1).performClick();
        submit("sara@mail");
        assertEquals("ایمیل درست نیست.", Host.dialogMessage());
        // Leaves time for any request to reach the server before checking that none did.
        Host.settle(300);
        assertTrue(Host.bodies(server, "/newsletter/register").isEmpty());
    }

    /** Code -8 offers cancel and try again; try again submits once more. */
    @Test
    public void busyServerRetries() {
        // The submit for this e-mail is expected to get code -8.
        box(activity.findViewById(R.id.ll_newsletter_left), 0).setChecked(true);
        submit("busy@mail.example");
        Host.waitUntil(() -> Host.dialogMessage().equals("سرور شلوغ است. دوباره تلاش کنید."));
        // Unlike on success, the second button is shown and labelled as a retry.
        assertEquals(View.VISIBLE, Host.dialogView(R.id.b_loading_2).getVisibility());
        assertEquals("تلاش دوباره", ((TextView) Host.dialogView(R.id.b_loading_2)).getText());
        Host.dialogView(R.id.b_loading_2).performClick();
        // The retry shows up as a second register request.
        Host.waitUntil(() -> server.requests().stream().filter(r -> r[1].equals("/newsletter/register")).count() == 2);
    }

    /** A failed call shows the generic error with try again. */
    @Test
    public void failedCallShowsError() {
        // A base under /gone makes the call fail.
        System.setProperty("albelor.api", server.base() + "/gone");
        submit("sara@mail.example");
        Host.waitUntil(() -> Host.dialogMessage().equals("خطایی رخ داد."));
        // The same retry label as in the busy case.
        assertEquals("تلاش دوباره", ((TextView) Host.dialogView(R.id.b_loading_2)).getText());
    }

    private static CheckBox box(ViewGroup column, int row) {
        // The check box is found by id inside the column's row.
        return column.getChildAt(row).findViewById(R.id.cb_newsletter_item);
    }

    /**
     * Only fills the field and clicks; the caller reads or waits for the reply.
     */
    private void submit(String email) {
        ((EditText) activity.findViewById(R.id.et_newsletter)).setText(email);
        activity.findViewById(R.id.b_newsletter).performClick();
    }

    private JsonObject lastRegister() {
        List<String> bodies = Host.bodies(server, "/newsletter/register");
        // Host.bodies keeps request order, so the last body is the newest.
        return JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
    }
}
