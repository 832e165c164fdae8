/*
 * Robolectric tests drive AskActivity's question form against a local ApiServer. They cover the
 * menu and help, the local check messages in order, the mobile and e-mail contact types, a retry
 * after failure, a known answer and the daily limit. fill types the three fields and presses the
 * ask button. submitMessage reads the dialog message that results and closes it with the first
 * button. lastAsk parses the newest /question/ask body.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.albelor.activity.AskActivity;
import ir.albelor.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AskTest {

    private ApiServer server;
    private AskActivity activity;

    @Before
    public void setUp() {
        server = Host.startServer();
        // The posted question's DeviceNo is checked against this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The clinic menu opens the form; help shows; a question is posted and answered by SMS, "view" opens it. */
    @Test
    public void asksFromClinicMenu() {
        MainActivity main = Host.launch(MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        shadowOf(main).clickMenuItem(R.id.m_ask);
        // The menu click only records an intent; launching it gives the activity under test.
        activity = Host.launch(shadowOf(main).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.m_ask_help);
        assertTrue(Host.dialogMessage().startsWith("پرسش خود را بنویسید"));
        // The first dialog button closes the help.
        Host.dialogView(R.id.b_loading_1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        fill("پوست دستم خشک است", "30", "09121234567");
        // The post is asynchronous, so the dialog message is polled until the success text
        // arrives.
        Host.waitUntil(() -> Host.dialogMessage().equals("پرسش شما رسید. پاسخ با پیامک فرستاده می‌شود."));
        JsonObject sent = lastAsk();
        assertEquals("پوست دستم خشک است", sent.get("Question").getAsString());
        assertEquals("30", sent.get("Age").getAsString());
        // Gender is sent as the string true when no gender is picked.
        assertEquals("true", sent.get("Gender").getAsString());
        assertEquals("09121234567", sent.get("Input").getAsString());
        assertEquals("Mobile", sent.get("QRContactType").getAsString());
        assertEquals("device-7", sent.get("DeviceNo").getAsString());
        assertEquals("دیدن", ((TextView) Host.dialogView(R.id.b_loading_2)).getText());
        // The Url extra joins the server base, /answer/ and the answer id returned for this
        // question, here 19.
        Host.dialogView(R.id.b_loading_2).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.base() + "/answer/19", view.getStringExtra("Url"));
    }

    /** The local checks come in submitQuestion's order, for the mobile and the e-mail form, with no request. */
    @Test
    public void checksFormLocallyInOrder() {
        open();
        // An empty question fails first, before the age or contact is looked at.
        assertEquals("متن پرسش را بنویسید.", submitMessage("", "", ""));
        // new char[451] holds NUL characters, and replace turns each into a letter, giving 451
        // characters, one past the 450 limit.
        assertEquals("پرسش نباید بیشتر از ۴۵۰ حرف باشد.", submitMessage(new String(new char[451]).replace('\0', 'س'), "", ""));
        assertEquals("سن خود را وارد کنید.", submitMessage("سردرد دارم", "", ""));
        assertEquals("شماره همراه یا ایمیل خود را وارد کنید.", submitMessage("سردرد دارم", "40", ""));
        // 0912 has four digits, while the check wants eleven starting with 09.
        assertEquals("شماره همراه درست نیست. باید ۱۱ رقم باشد و با ۰۹ شروع شود.", submitMessage("سردرد دارم", "40", "0912"));
        // Switching to e-mail changes which contact check runs.
        activity.findViewById(R.id.rb_ask_email).performClick();
        assertEquals("ایمیل درست نیست.", submitMessage("سردرد دارم", "40", "ali@mail"));
        // The 300 ms wait gives any stray request time to arrive before checking that none did.
        Host.settle(300);
        assertTrue(server.requests().isEmpty());
    }

    /** The e-mail radio sets the hint, keyboard and contact type; the answer by e-mail offers "view". */
    @Test
    public void answersByEmail() {
        open();
        EditText input = activity.findViewById(R.id.et_ask_input);
        // Mobile is the default, so the field starts with a phone keyboard.
        assertEquals(InputType.TYPE_CLASS_PHONE, input.getInputType());
        activity.findViewById(R.id.rb_ask_email).performClick();
        assertEquals("ایمیل خود را وارد کنید", input.getHint());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.getInputType());
        fill("کف پایم می‌سوزد", "52", "ali@mail.example");
        Host.waitUntil(() -> Host.dialogMessage().equals("پرسش شما رسید. پاسخ با ایمیل فرستاده می‌شود."));
        assertEquals("Email", lastAsk().get("QRContactType").getAsString());
        assertEquals("دیدن", ((TextView) Host.dialogView(R.id.b_loading_2)).getText());
    }

    /** A failed call offers try again, which posts the question once more. */
    @Test
    public void failedCallRetries() {
        open();
        // Pointing albelor.api under /gone makes the next post fail.
        System.setProperty("albelor.api", server.base() + "/gone");
        fill("سرفه شبانه دارم", "8", "09351112233");
        Host.waitUntil(() -> Host.dialogMessage().equals("خطایی رخ داد."));
        assertEquals("تلاش دوباره", ((TextView) Host.dialogView(R.id.b_loading_2)).getText());
        // The base is restored before the retry, so the second post succeeds.
        System.setProperty("albelor.api", server.base());
        Host.dialogView(R.id.b_loading_2).performClick();
        Host.waitUntil(() -> Host.dialogMessage().equals("پرسش شما رسید. پاسخ با پیامک فرستاده می‌شود."));
    }

    /** A question already answered (-10) offers "view" of that answer. */
    @Test
    public void knownQuestionOffersItsAnswer() {
        open();
        fill("بوتاکس عوارض دارد؟", "25", "09121234567");
        // The server decides which question counts as already answered.
        Host.waitUntil(() -> Host.dialogMessage().equals("به پرسشی شبیه این پاسخ داده شده است. آن را ببینید."));
        Host.dialogView(R.id.b_loading_2).performClick();
        // The Url carries answer 9, the similar question's answer.
        assertEquals(server.base() + "/answer/9", shadowOf(activity).getNextStartedActivity().getStringExtra("Url"));
    }

    /** A code with OK alone (-12, past the day's limit) hides the "view" button of the last answer. */
    @Test
    public void okOnlyCodeShowsOneButton() {
        open();
        // Three accepted questions fill the day's limit, so the fourth gets the limit code.
        for (int i = 1; i <= 3; i++) {
            fill("پرسش شماره " + i, "30", "09121234567");
            Host.waitUntil(() -> Host.dialogMessage().equals("پرسش شما رسید. پاسخ با پیامک فرستاده می‌شود."));
        }
        fill("پرسش شماره ۴", "30", "09121234567");
        Host.waitUntil(() -> Host.dialogMessage().equals("سقف پرسش‌های امروز پر شده است."));
        // GONE, not INVISIBLE, so the hidden button takes no space.
        assertEquals(View.GONE, Host.dialogView(R.id.b_loading_2).getVisibility());
    }

    private void open() {
        activity = Host.launch(AskActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * All three fields are set before the click, so the checks see the whole form.
     */
    private void fill(String question, String age, String input) {
        ((EditText) activity.findViewById(R.id.et_ask_question)).setText(question);
        ((EditText) activity.findViewById(R.id.et_ask_age)).setText(age);
        ((EditText) activity.findViewById(R.id.et_ask_input)).setText(input);
        activity.findViewById(R.id.b_ask).performClick();
    }

    /**
     * Closing the dialog with its first button leaves the form ready for the next check.
     */
    private String submitMessage(String question, String age, String input) {
        fill(question, age, input);
        String text = Host.dialogMessage();
        Host.dialogView(R.id.b_loading_1).performClick();
        return text;
    }

    private JsonObject lastAsk() {
        List<String> bodies = Host.bodies(server, "/question/ask");
        // The last body is the newest post, which after a retry is the second attempt.
        return JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
    }
}
