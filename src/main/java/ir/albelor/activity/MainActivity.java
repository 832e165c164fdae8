/*
 * Hosts the main clinic screen. It has a drawer that lists clinics, six tab buttons, and a content
 * frame. showSelectedFragment rebuilds the frame's fragment from selectedTab and selectedClinic.
 * Tab buttons share one MainTabClickListener. Drawer picks return through onClinicSelected: clinic
 * id 100 opens the anatomy screen, and any other clinic becomes current and resets to tab 0. The
 * launching intent may give a clinic id, used to pick a drawer position, and a pixel origin for a
 * scale-and-fade entrance. selectedClinic must be set before showSelectedFragment runs, because
 * the fragment factories read its id.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.font.FontCache;
import ir.albelor.model.MenuClinic;
import ir.albelor.view.adapter.ClinicAdapter;
import ir.albelor.view.adapter.ClinicSelectListener;
import ir.albelor.view.fragment.ArticleListFragment;
import ir.albelor.view.fragment.DoctorListFragment;
import ir.albelor.view.fragment.NewsletterFragment;
import ir.albelor.view.fragment.QuestionListFragment;

import java.util.List;

public class MainActivity extends AnalyticsAppCompatActivity implements ClinicSelectListener {

    private final Context context = this;
    private ListView drawerList;
    private RelativeLayout rootLayout;
    private ImageView headerImage;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private MenuClinic selectedClinic;
    private ClinicAdapter clinicAdapter;
    private Button articleButton;
    private Button questionButton;
    private Button hottestButton;
    private Button newsletterButton;
    private Button askButton;
    private FrameLayout contentLayout;
    private Button doctorButton;
    /**
     * Tab map: 0 articles, 1 questions, 2 doctors, 3 articles refreshed, 4 newsletter, 5 questions
     * reloaded. Any other value leaves the frame as it is, but the transaction is still committed.
     */
    int selectedTab = 0;
    /**
     * These four fields hold the most recent fragment of each kind and are overwritten by every
     * factory call.
     */
    ArticleListFragment articleFragment;
    QuestionListFragment questionFragment;
    DoctorListFragment doctorFragment;
    NewsletterFragment newsletterFragment;
    Fragment currentFragment;

    /**
     * Carries only a clinic id. If no loaded clinic has that id, onCreate selects drawer position
     * 0.
     */
    public static Intent createIntent(Context context, int clinicId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("ClinicId", clinicId);
        return intent;
    }

    /**
     * x and y become the pivot of the entrance scale, in pixels relative to the root layout. For
     * example, (0, 0) grows the screen out of its top-left corner.
     */
    public static Intent createAnimatedIntent(Context context, int clinicId, int x, int y) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("ClinicId", clinicId);
        intent.putExtra("AnimationX", x);
        intent.putExtra("AnimationY", y);
        intent.putExtra("HasAnimation", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        toolbar = (Toolbar) findViewById(R.id.tb_main);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main_root);
        headerImage = (ImageView) findViewById(R.id.iv_main_header);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_main);
        drawerList = (ListView) findViewById(R.id.lv_main_drawer);
        contentLayout = (FrameLayout) findViewById(R.id.fl_main);

        articleButton = (Button) findViewById(R.id.b_main_article);
        questionButton = (Button) findViewById(R.id.b_main_question);
        doctorButton = (Button) findViewById(R.id.b_main_doctor);
        hottestButton = (Button) findViewById(R.id.b_main_hottest);
        newsletterButton = (Button) findViewById(R.id.b_main_newsletter);
        askButton = (Button) findViewById(R.id.b_main_ask);

        articleButton.setTypeface(FontCache.getTypeface(context));
        questionButton.setTypeface(FontCache.getTypeface(context));
        doctorButton.setTypeface(FontCache.getTypeface(context));
        hottestButton.setTypeface(FontCache.getTypeface(context));
        newsletterButton.setTypeface(FontCache.getTypeface(context));
        askButton.setTypeface(FontCache.getTypeface(context));

        // The clinic list must be non-empty, or get(0) throws. This also gives
        // showSelectedFragment at the end of setup a clinic to read.
        selectedClinic = ClinicAdapter.loadClinics(context).get(0);

        MainTabClickListener tabClickListener = new MainTabClickListener(this);
        articleButton.setOnClickListener(tabClickListener);
        questionButton.setOnClickListener(tabClickListener);
        doctorButton.setOnClickListener(tabClickListener);
        hottestButton.setOnClickListener(tabClickListener);
        newsletterButton.setOnClickListener(tabClickListener);
        askButton.setOnClickListener(tabClickListener);

        // The toggle ties the drawer to the toolbar's navigation icon; both accessibility
        // descriptions reuse the app name.
        drawerToggle = new ActionBarDrawerToggle(this, //host Activity
                drawerLayout, //DrawerLayout object
                toolbar,
                R.string.app_name,  //"open drawer" description for accessibility
                R.string.app_name  //"close drawer" description for accessibility
        );

        // Registering the toggle as the drawer listener lets its icon follow the drawer as it
        // slides.
        drawerLayout.setDrawerListener(drawerToggle);

        // The adapter receives this activity as its ClinicSelectListener, which is how drawer taps
        // reach onClinicSelected.
        clinicAdapter = new ClinicAdapter(context, this, drawerList);
        drawerList.setAdapter(clinicAdapter);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar returns the toolbar's bar here.
        getSupportActionBar().setTitle(getString(R.string.albeLor));

        // Shows tab 0 for the first clinic before the intent's clinic id is read below.
        showSelectedFragment();

        // Without extras, these stay as drawer position 0 with no entrance animation.
        int clinicId = 0;
        int x = 0;
        int y = 0;
        boolean isAnimated = false;
        int clinicIndex = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            clinicId = extras.getInt("ClinicId", 0);

            List<MenuClinic> clinics = ClinicAdapter.loadClinics(context);
            // Linear search that stops at the first matching id. If nothing matches, clinicIndex
            // ends equal to the list size.
            for (MenuClinic clinic : clinics) {
                // Example: for ids [100, 3, 7], clinicId 7 stops the loop at index 2, while
                // clinicId 9 leaves the index at 3, which equals the size and is reset below.
                if (clinic.getId().equals(clinicId)) {
                    break;
                }
                clinicIndex++;
            }
            // Fall back to the first clinic when the id is not found
            if (clinicIndex >= clinics.size()) {
                clinicIndex = 0;
            }

            isAnimated = extras.getBoolean("HasAnimation", false);
            x = extras.getInt("AnimationX", 0);
            y = extras.getInt("AnimationY", 0);
        }

        // Marks the drawer position in the adapter; selectedClinic itself is not changed in this
        // method.
        clinicAdapter.selectPosition(clinicIndex);

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the drawer list only for layout params, then attached as a footer
        // below.
        View itemRowLayout = mLayoutInflater.inflate(R.layout.about_text, drawerList, false);
        TextView aboutText = (TextView) itemRowLayout.findViewById(R.id.tv_about_text);
        aboutText.setTypeface(FontCache.getTypeface(context));

        // Stays empty if the version lookup fails, so the footer then shows the version label with
        // nothing after it.
        String version = "";
        try {
            version = Utils.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        aboutText.setText(getString(R.string.albelor_en) + "\n" + getString(R.string.version) + " " + version + "  " + getString(R.string.copyright_2015));

        drawerList.addFooterView(aboutText);

        if (isAnimated) {
            // Scales from 0 to 1 on both axes around the pixel point (x, y).
            Animation scale = new ScaleAnimation(0, 1, 0, 1, x, y);
            scale.setDuration(650);

            Animation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(650);

            // The set shares one interpolator, and its 650 ms duration is pushed down to both
            // child animations, so the fade and the growth run together.
            AnimationSet set = new AnimationSet(true);
            set.setDuration(650);
            set.addAnimation(alpha);
            set.addAnimation(scale);
            rootLayout.startAnimation(set);
        }
    }

    /**
     * Builds a new fragment on every call instead of reusing the stored one, so list state starts
     * over each time. Utils.update runs before the transaction.
     */
    final synchronized void showSelectedFragment() {
        Utils.update(this);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        // Every branch except the newsletter also sets the toolbar title to the clinic's title
        // when one exists; the newsletter uses a fixed string.
        switch (selectedTab) {
            case 1:
                currentFragment = newQuestionFragment(false);
                ft.replace(R.id.fl_main, currentFragment);
                if (selectedClinic != null && selectedClinic.getTitle() != null)
                    toolbar.setTitle(selectedClinic.getTitle());

                break;
            case 2:
                currentFragment = newDoctorFragment();
                ft.replace(R.id.fl_main, currentFragment);
                if (selectedClinic != null && selectedClinic.getTitle() != null)
                    toolbar.setTitle(selectedClinic.getTitle());

                break;
            case 3:
                currentFragment = newArticleFragment(true);
                ft.replace(R.id.fl_main, currentFragment);
                if (selectedClinic != null && selectedClinic.getTitle() != null)
                    toolbar.setTitle(selectedClinic.getTitle());

                break;
            case 4:
                currentFragment = newNewsletterFragment();
                ft.replace(R.id.fl_main, currentFragment);
                toolbar.setTitle(getString(R.string.newsletter));
                break;
            case 5:
                currentFragment = newQuestionFragment(true);
                ft.replace(R.id.fl_main, currentFragment);
                if (selectedClinic != null && selectedClinic.getTitle() != null)
                    toolbar.setTitle(selectedClinic.getTitle());

                break;
            case 0:
                currentFragment = newArticleFragment(false);
                ft.replace(R.id.fl_main, currentFragment);
                if (selectedClinic != null && selectedClinic.getTitle() != null)
                    toolbar.setTitle(selectedClinic.getTitle());

                break;
            default:
                break;
        }

        ft.commit();
    }

    /**
     * With reload true, refreshFromUser runs before setPage. The page is the current clinic's id,
     * so selectedClinic must be non-null.
     */
    public ArticleListFragment newArticleFragment(boolean reload) {
        articleFragment = new ArticleListFragment();
        if (reload)
            articleFragment.refreshFromUser();
        articleFragment.setPage(selectedClinic.getId());
        return articleFragment;
    }

    /**
     * Same pattern as the article factory, using reload() instead. The questions are paged by the
     * selected clinic's id.
     */
    public QuestionListFragment newQuestionFragment(boolean reload) {
        questionFragment = new QuestionListFragment();
        if (reload)
            questionFragment.reload();
        questionFragment.setPage(selectedClinic.getId());
        return questionFragment;
    }

    public DoctorListFragment newDoctorFragment() {
        doctorFragment = new DoctorListFragment();
        doctorFragment.setPage(selectedClinic.getId());
        return doctorFragment;
    }

    /**
     * The only factory that does not depend on selectedClinic.
     */
    public NewsletterFragment newNewsletterFragment() {
        newsletterFragment = new NewsletterFragment();
        return newsletterFragment;
    }

    private void hideFragments(FragmentTransaction ft) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (findTitleView(toolbar) != null) {
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
            // Stretching the title across the toolbar gives the right gravity room to take effect.
            findTitleView(toolbar).setGravity(Gravity.RIGHT);
            findTitleView(toolbar).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; it leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the new configuration lets the toggle refresh its icon state.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the navigation icon before the menu items below are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.m_front:
                // Finishing returns to whatever activity is below this one in the task.
                finish();
                break;
            case R.id.m_help:
                startActivity(WalkthroughActivity.createIntent(context));
                break;
            case R.id.m_about:
                startActivity(AboutActivity.createIntent(context));
                break;
            case R.id.m_ask:
                startActivity(AskActivity.createIntent(context));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Every matched menu item reports the event as handled; only the default branch defers to
        // the superclass.
        return true;
    }

    @Override
    public void onClinicSelected(MenuClinic clinic) {

        // For id 100, the anatomy screen opens and the current tab is rebuilt with the clinic
        // unchanged. Any other clinic becomes selected, updates the header and title, and starts
        // again at tab 0.
        if (clinic.getId().equals(100)) {
            startActivity(AnatomyActivity.createIntent(context));
            showSelectedFragment();
            drawerLayout.closeDrawers();
        } else {
            selectedClinic = clinic;
            drawerLayout.closeDrawers();
            headerImage.setImageResource(clinic.getImageResId());
            toolbar.setTitle(clinic.getTitle());
            selectedTab = 0;
            showSelectedFragment();
        }
    }
}
