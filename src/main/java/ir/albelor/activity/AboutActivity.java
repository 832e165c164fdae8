/*
 * Shows the contact details and social-link screen. onCreate binds the views, applies the shared
 * typeface to every text view, and installs the toolbar with an up arrow. It also attaches one
 * click listener per social network, each constructed with this activity. onResume applies the
 * font to the toolbar's title view, and createIntent builds the launch intent.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.font.FontCache;

public class AboutActivity extends AnalyticsAppCompatActivity {

    /**
     * Holds the activity itself; it is passed to FontCache wherever a Context is needed.
     */
    private final Context context = this;

    private Toolbar toolbar;

    private TextView
            phoneText,
            addressText,
            followText,
            instagramText,
            facebookText,
            googleText;

    private ImageView
            instagramIcon,
            facebookIcon,
            googleIcon;

    private LinearLayout
            instagramLayout,
            facebookLayout,
            googleLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        toolbar = (Toolbar) findViewById(R.id.tb_about);

        phoneText = (TextView) findViewById(R.id.tv_about_phone);
        addressText = (TextView) findViewById(R.id.tv_about_address);
        followText = (TextView) findViewById(R.id.tv_about_follow);
        instagramText = (TextView) findViewById(R.id.tv_about_instagram);
        facebookText = (TextView) findViewById(R.id.tv_about_facebook);
        googleText = (TextView) findViewById(R.id.tv_about_google);

        instagramIcon = (ImageView) findViewById(R.id.iv_about_instagram);
        facebookIcon = (ImageView) findViewById(R.id.iv_about_facebook);
        googleIcon = (ImageView) findViewById(R.id.iv_about_google);

        instagramLayout = (LinearLayout) findViewById(R.id.ll_about_instagram);
        facebookLayout = (LinearLayout) findViewById(R.id.ll_about_facebook);
        googleLayout = (LinearLayout) findViewById(R.id.ll_about_google);

        // Each label gets the typeface returned by FontCache for this context, so all texts on the
        // screen share one font.
        phoneText.setTypeface(FontCache.getTypeface(context));
        addressText.setTypeface(FontCache.getTypeface(context));
        followText.setTypeface(FontCache.getTypeface(context));
        instagramText.setTypeface(FontCache.getTypeface(context));
        facebookText.setTypeface(FontCache.getTypeface(context));
        googleText.setTypeface(FontCache.getTypeface(context));

        // The toolbar must be installed with setSupportActionBar before getSupportActionBar can
        // return it. The null check guards the title and up-arrow setup.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.aboutUs));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Each listener receives the activity, so it can start the matching link from this screen.
        instagramLayout.setOnClickListener(new InstagramClickListener(this));
        facebookLayout.setOnClickListener(new FacebookClickListener(this));
        googleLayout.setOnClickListener(new GooglePlusClickListener(this));
    }

    /**
     * The up arrow finishes this activity, returning to whatever screen is below it on the stack.
     * The event is still passed on to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        // The font is applied only when findTitleView returns a view. Doing this on every resume
        // keeps the toolbar title in the custom typeface.
        if (findTitleView(toolbar) != null)
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }
}
