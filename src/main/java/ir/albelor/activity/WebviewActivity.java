/*
 * Shows a web page in a WebView, set up according to the intent built by the static factories.
 * onCreate reads the extras, loads the url with the progress bar showing, then acts on the type.
 * Notification intents set the title, cancel the notification and start a click-report service,
 * and ad intents report an ad click. The about, newsletter, notification and ad types get a clinic
 * drawer, while the titled type gets an up arrow. WebviewChromeClient and WebviewClient, created
 * here, drive the progress bars and the WebView through the package-private fields.
 */
package ir.albelor.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.font.FontCache;
import ir.albelor.model.MenuClinic;
import ir.albelor.service.AdsServices;
import ir.albelor.service.NotificationClickService;
import ir.albelor.view.adapter.ClinicAdapter;
import ir.albelor.view.adapter.ClinicSelectListener;

public class WebviewActivity extends AnalyticsAppCompatActivity implements ClinicSelectListener {

    /**
     * The activity itself, passed wherever a Context is needed, including the font cache, services
     * and intents.
     */
    private final Context context = this;

    /**
     * Package-private so WebviewClient can stop loading and show the bundled error page.
     */
    WebView webView;

    /**
     * Made visible by loadPage; WebviewChromeClient then sets its value and hides it once progress
     * reaches 100.
     */
    ProgressBar progressBar;

    /**
     * Shown and hidden by WebviewChromeClient together with progressBar; this class never changes
     * it.
     */
    ProgressBar progressBarSecondary;

    private DrawerLayout drawerLayout;

    private ListView drawerListView;

    private Toolbar toolbar;

    /**
     * Created only by setupDrawer and stays null for other types, which is why onPostCreate and
     * onConfigurationChanged check it first.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Null unless the intent carries a Url extra; only a non-null value is loaded.
     */
    private String url = null;

    private String title = null;

    private ViewGroup rootLayout;

    /**
     * Notification or ad id from the intent; 0 when the extra is absent.
     */
    private int id = 0;

    /**
     * With no extras at all, this initial 1 stays, which is TYPE_ABOUT, so the drawer is set up.
     * When extras exist without a Type, getInt gives 0, which matches no case below.
     */
    private int type = 1;

    /**
     * Reads the extras, wires the views, then handles the type in a fixed order: load,
     * notification handling, ad report, entry animation, and finally drawer or up-arrow setup.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_activity);

        // get extras
        int x = 0;
        int y = 0;
        boolean hasAnim = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(URL);
            title = extras.getString(TITLE);
            type = extras.getInt(TYPE, 0);
            id = extras.getInt(ID, 0);
            x = extras.getInt(ANIMATION_X, 0);
            y = extras.getInt(ANIMATION_Y, 0);
            // Only the animated, animated newsletter and ad factories set this flag, so only those
            // intents animate.
            hasAnim = extras.getBoolean(IS_ANIMATED, false);
        }

        // get layout elements
        rootLayout = (ViewGroup) findViewById(R.id.rl_webview_root);
        toolbar = (Toolbar) findViewById(R.id.tb_webview);
        webView = (WebView) findViewById(R.id.wv_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
        progressBarSecondary = (ProgressBar) findViewById(R.id.pb_webview_2);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_webview);
        drawerListView = (ListView) findViewById(R.id.lv_webview);

        // setup toolbar
        setSupportActionBar(toolbar);
        ActionBar supportActionbar = getSupportActionBar();
        if (supportActionbar != null) {
            supportActionbar.setTitle(R.string.viewContent);
        }

        // setup webview
        webView.setWebChromeClient(new WebviewChromeClient(this));
        // WebviewClient keeps ordinary links in this WebView, hands share schemes to other apps
        // and swaps in the error page on load errors.
        webView.setWebViewClient(new WebviewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // load the url
        if (url != null) {
            // loadPage makes the progress bar visible before loading; the chrome client hides it
            // when progress reaches 100.
            loadPage(url);
            Log.e("salam",url);
        }

        // Notification and titled intents apply the Title extra. For every other type, the toolbar
        // keeps the viewContent title set above.
        if (type == TYPE_NOTIFICATION_URL) {
            if (title != null) {
                toolbar.setTitle(title);
            }

            // cancel the notification
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification posted under the id passed in the intent; a missing id
            // reads as 0.
            manager.cancel(id);

            // report the notification click
            startService(NotificationClickService.createIntent(context, id));
        }

        if (type == WebviewActivity.TYPE_ADVERTISEMENT) {

            // report the ad click
            AdsServices.sendAdClick(context, id);
        }

        // x and y act as absolute pivot pixels, so the page grows out of the tapped point. For
        // x=200 and y=400, the root scales from 0 to full size around (200, 400) while fading in.
        if (hasAnim) {
            // create animation
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    x, y);
            scaleAnimation.setDuration(650);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(650);
            // true makes both animations share one interpolator, and the set's 650 ms duration is
            // applied to every child.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(650);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            rootLayout.startAnimation(animationSet);
        }

        // setup
        switch (type) {
            case TYPE_ABOUT:
                setupDrawer();
                break;
            case TYPE_NEWSLETTER:
                setupDrawer();
                break;
            case TYPE_NOTIFICATION_URL:
                setupDrawer();
                break;
            case TYPE_ADVERTISEMENT:
                setupDrawer();
                break;
            case TYPE_WITH_TITLE:
                if (title != null) {
                    toolbar.setTitle(title);
                }
                enableHomeUp();
                break;
        }
    }

    private void loadPage(final String url) {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the page.
        if (drawerLayout.isDrawerOpen(drawerListView)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle icon in line with the drawer's restored state; skipped when no drawer
        // was set up.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home finishes the page, which is how the titled type's up arrow closes it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // set the custom font
        if (findTitleView(toolbar) != null) {
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Replaces the page with empty HTML once the activity is destroyed; any exception from
            // the WebView is printed and ignored.
            webView.loadData("", "text/html", "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extras' keys, written by the factories and read back in onCreate.
     */
    private static final String URL = "Url";

    private static final String ID = "Id";

    private static final String TITLE = "Title";

    private static final String TYPE = "Type";

    private static final String IS_ANIMATED = "HasAnimation";

    private static final String ANIMATION_X = "AnimationX";

    private static final String ANIMATION_Y = "AnimationY";

    /**
     * The type values are compared with == only, so an intent carries exactly one type.
     */
    private static final int TYPE_ABOUT = 1; // drawer

    private static final int TYPE_NEWSLETTER = 2; // drawer

    private static final int TYPE_NOTIFICATION_URL = 4; // drawer

    private static final int TYPE_ADVERTISEMENT = 8; // drawer

    private static final int TYPE_WITH_TITLE = 256; // up

    /**
     * About-page intent: TYPE_ABOUT plus an entry animation pivoting at (x, y), with no title or
     * id.
     */
    public static Intent createAnimatedIntent(final Context context, final String url, final int x, final int y) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, TYPE_ABOUT);
        intent.putExtra(ANIMATION_X, x);
        intent.putExtra(ANIMATION_Y, y);
        intent.putExtra(IS_ANIMATED, true);
        return intent;
    }

    /**
     * Newsletter page with no animation, since IS_ANIMATED is never set and onCreate reads false.
     */
    public static Intent createIntent(final Context context, final String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, TYPE_NEWSLETTER);

        return intent;
    }

    public static Intent createAnimatedNewsletterIntent(final Context context, final String url, final int x, final int y) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, TYPE_NEWSLETTER);
        intent.putExtra(ANIMATION_X, x);
        intent.putExtra(ANIMATION_Y, y);
        intent.putExtra(IS_ANIMATED, true);
        return intent;
    }

    /**
     * id is the ad id that onCreate reports through AdsServices.sendAdClick before the page
     * animates in.
     */
    public static Intent createAdIntent(final Context context, final String url, final int id, final int x, final int y) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, TYPE_ADVERTISEMENT);
        intent.putExtra(ANIMATION_X, x);
        intent.putExtra(ANIMATION_Y, y);
        intent.putExtra(ID, id);
        intent.putExtra(IS_ANIMATED, true);
        return intent;
    }

    /**
     * A null id is stored as null and reads back as the default 0 in onCreate's getInt.
     */
    public static Intent createNotificationIntent(final Context context, final String url, final String title, final Integer id) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, TYPE_NOTIFICATION_URL);
        intent.putExtra(TITLE, title);
        intent.putExtra(ID, id);
        return intent;
    }

    /**
     * Shows an up arrow that closes the page, and the title on the toolbar.
     */
    public static Intent createTitledIntent(final Context context, final String url, final String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, TYPE_WITH_TITLE);
        intent.putExtra(TITLE, title);
        return intent;
    }

    /**
     * Used only by the titled type; pressing the arrow reaches onOptionsItemSelected, which
     * finishes the page.
     */
    private void enableHomeUp() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds the clinic drawer in four steps: hides the up arrow, adds a version footer, attaches
     * a toggle to the toolbar, and fills the list with clinics.
     */
    private void setupDrawer() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(false);
        }

        // footer
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against drawerListView with attachToRoot false, so the list's layout params
        // apply without adding it yet.
        View footer = inflater.inflate(R.layout.about_text, drawerListView, false);
        TextView textView = (TextView) footer.findViewById(R.id.tv_about_text);
        textView.setTypeface(FontCache.getTypeface(context));
        String versionName = "";
        try {
            versionName = Utils.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView.setText(getString(R.string.albelor_en) + "\n"
                + getString(R.string.version) + " "
                + versionName + "  "
                + getString(R.string.copyright_2015));
        // Only the TextView is added, not its inflated parent. It goes in before setAdapter, which
        // older ListView versions require.
        drawerListView.addFooterView(textView);

        // drawer toggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name);
        // The toggle also listens to the drawer opening and closing, so its icon follows the
        // drawer.
        drawerLayout.setDrawerListener(drawerToggle);

        // adapter
        ClinicAdapter clinicAdapter = new ClinicAdapter(context, this, drawerListView);
        clinicAdapter.clearSelection();
        drawerListView.setAdapter(clinicAdapter);
    }

    @Override
    public void onClinicSelected(MenuClinic clinic) {
        // start
        startActivity(MainActivity.createIntent(context, clinic.getId()));
    }
}
