/*
 * Shows the walkthrough pages in a ViewPager. Its adapter is built with this activity and the
 * support fragment manager. A circle indicator follows the pager's position, and the skip button
 * gets a finish listener bound to this activity.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.viewpagerindicator.CirclePageIndicator;

import ir.albelor.R;

public class WalkthroughActivity extends AnalyticsActivity {

    private final Context context = this;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private ImageButton skipButton;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WalkthroughActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkthough_activity);

        pager = (ViewPager) findViewById(R.id.vp_walkthrough);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_walkthrough);
        skipButton = (ImageButton) findViewById(R.id.ib_walkthrough_skip);

        // The adapter is set before the indicator is attached, because setViewPager expects the
        // pager to have an adapter already.
        pager.setAdapter(new WalkthroughPagerAdapter(this, getSupportFragmentManager()));
        pageIndicator.setViewPager(pager);

        // The skip listener receives this activity, so it can act on it directly.
        skipButton.setOnClickListener(new WalkthroughFinishListener(this));
    }
}
