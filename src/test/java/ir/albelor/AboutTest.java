/*
 * A Robolectric test launches AboutActivity through Host. It checks the action bar title and six
 * text views against their string resources. It then clicks each social row and checks that the
 * next started activity is a VIEW intent for the expected link.
 */
package ir.albelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import ir.albelor.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** The about texts; the Instagram, Facebook and Google+ rows view their links. */
    @Test
    public void showsTextsAndOpensLinks() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Host.launch(AboutActivity.createIntent(app));
        assertEquals(app.getString(R.string.aboutUs), about.getSupportActionBar().getTitle());
        // Each pair is a view id and the string resource that view's text must equal.
        int[][] texts = {{R.id.tv_about_phone, R.string.aboutPhone}, {R.id.tv_about_address, R.string.aboutAddress},
                {R.id.tv_about_follow, R.string.aboutFollow}, {R.id.tv_about_instagram, R.string.instagram},
                {R.id.tv_about_facebook, R.string.facebook}, {R.id.tv_about_google, R.string.googlePlus}};
        for (int[] text : texts) {
            assertEquals(app.getString(text[1]), ((TextView) about.findViewById(text[0])).getText().toString());
        }
        // rows and links are parallel arrays, matched by index.
        int[] rows = {R.id.ll_about_instagram, R.id.ll_about_facebook, R.id.ll_about_google};
        String[] links = {"http://instagram.com/example.profile", "https://fa-ir.facebook.com/example.page",
                "https://plus.google.com/100000000000000000000/posts"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // once, in order.
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }
}
