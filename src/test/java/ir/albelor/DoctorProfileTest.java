/*
 * Drives DoctorProfileActivity against an ApiServer that is started before each test and stopped
 * after it. For a known doctor, the details, questions and clinics fill in once the HTTP answer
 * arrives. A refused or failed call puts a MessageFragment in the profile's frame instead, and its
 * button loads the profile again. Tests open the activity through open, read views through text
 * and message, and poll with Host.waitUntil because answers reach the screen only as the main
 * looper is idled.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import ir.albelor.activity.DoctorProfileActivity;
import ir.albelor.activity.MessageFragment;
import ir.albelor.model.DoctorSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {

    /**
     * Set anew in each setUp; Host.startServer also sets the albelor.api property to its base.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        // Only the server is stopped; albelor.api stays set until the next setUp replaces it.
        server.stop();
    }

    /** The profile shows the doctor's details, related questions (tap opens the answer) and clinics; it asks over HTTPS. */
    @Test
    public void showsProfile() {
        DoctorProfileActivity activity = open(1);
        ViewGroup questions = activity.findViewById(R.id.ll_doctor_profile_questions);
        // The question container stays empty until the answer is handled, so this wait covers the
        // whole request.
        Host.waitUntil(() -> questions.getChildCount() > 0);
        // Each recorded request is an array with the path at index 1 and the body at index 2. The
        // first one is the profile call.
        String[] request = server.requests().get(0);
        assertEquals("/doctor/getdoctor", request[1]);
        // The body is JSON that carries the doctor id passed to open.
        assertEquals(1, JsonParser.parseString(request[2]).getAsJsonObject().get("id").getAsInt());
        // The detail is one string of labelled lines, and each line ends in a newline, including
        // the last.
        assertEquals("نام : دکتر مریم احمدی\nتخصص : متخصص پوست و مو\nایمیل : ahmadi@albelor.example\n"
                + "وب‌سایت : https://albelor.example/dr/ahmadi\n", text(activity.findViewById(R.id.tv_doctor_profile_detail)));
        assertEquals(8, questions.getChildCount());
        assertEquals("خارش پوست", text(questions.getChildAt(0).findViewById(R.id.tv_question_row_title)));
        assertEquals("چرا پوستم پس از حمام خارش دارد؟", text(questions.getChildAt(0).findViewById(R.id.tv_question_row_desc)));
        // Tapping the title of row 1 is expected to open the answer page whose address ends in
        // /answer/2.
        Host.tap(questions.getChildAt(1).findViewById(R.id.tv_question_row_title));
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // Compares only the simple class name, with any package prefix stripped off.
        assertEquals("WebviewActivity", answer.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(server.base() + "/answer/2", answer.getStringExtra("Url"));
        ViewGroup clinics = activity.findViewById(R.id.ll_doctor_profile_clinics);
        assertEquals(1, clinics.getChildCount());
        // The clinic text joins the name, address, phones and visit times, with blank lines
        // between the groups.
        assertEquals("نام کلینیک : مطب دکتر احمدی\nنشانی : تهران، خیابان ولیعصر، کوچه نسترن، پلاک ۱۲\n\n"
                + "تلفن : ۰۲۱۸۸۷۷۶۶۵۵\nهمراه : ۰۹۱۲۱۱۱۲۲۳۳\n\nزمان ویزیت : \n\n"
                + "روزهای شنبه و دوشنبه و چهارشنبه\nاز ۹:۰۰ تا ۱۳:۰۰ \n\n", text(clinics.findViewById(R.id.tv_doctor_clinic_row)));
        // ownAddresses opens the profile again with albelor.api cleared and collects the addresses
        // the app logs. The check therefore covers the address the app builds on its own.
        assertTrue(Host.ownAddresses(() -> open(1)).contains("https://api.app.example//doctor/getdoctor"));
    }

    /** A refused profile (unknown doctor, status -1) shows MessageFragment with the error text. */
    @Test
    public void refusedProfileShowsMessage() {
        // The server's data refuses id 99 with status -1.
        DoctorProfileActivity activity = open(99);
        // Both checks are needed because the fragment is found before its view exists, and the
        // text view can only be read after that.
        Host.waitUntil(() -> message(activity) != null && message(activity).getView() != null);
        assertEquals("خطایی رخ داد.", text(activity.findViewById(R.id.tv_message)));
    }

    /** A failed call shows the message too, whose button loads the profile again. */
    @Test
    public void failedCallRetriesToProfile() {
        // A base under /gone makes the call fail. The setting is restored below, before the retry,
        // so the second call reaches the server.
        System.setProperty("albelor.api", server.base() + "/gone");
        DoctorProfileActivity activity = open(3);
        Host.waitUntil(() -> message(activity) != null && message(activity).getView() != null);
        System.setProperty("albelor.api", server.base());
        activity.findViewById(R.id.b_message).performClick();
        // The detail view is tested for null first because it may be absent while the message
        // fills the frame.
        Host.waitUntil(() -> activity.findViewById(R.id.tv_doctor_profile_detail) != null
                && text(activity.findViewById(R.id.tv_doctor_profile_detail)).startsWith("نام : دکتر سارا کریمی"));
    }

    /** Opens the profile with the intent DoctorSpan builds for a question's doctor. */
    private static DoctorProfileActivity open(int id) {
        // The DoctorSummary is built from the id alone.
        return Host.launch(DoctorProfileActivity.createIntent(RuntimeEnvironment.getApplication(), new DoctorSummary(id)));
    }

    private static MessageFragment message(DoctorProfileActivity activity) {
        // The frame holds either the profile or a MessageFragment; anything else is reported as no
        // message.
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_doctor_profile);
        return fragment instanceof MessageFragment ? (MessageFragment) fragment : null;
    }

    private static String text(View view) {
        // The cast is unchecked, so callers pass only text views.
        return ((TextView) view).getText().toString();
    }
}
