/*
 * Maps the main screen's tab buttons to tab indexes in MainActivity.selectedTab and asks the
 * activity to show the matching fragment. Each case writes the index and calls
 * showSelectedFragment only when the index differs, so tapping the tab already shown does nothing.
 * Clicks from views with any other id are ignored.
 */
package ir.albelor.activity;

import android.view.View;

import ir.albelor.R;

class MainTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTabClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The ids map to indexes as follows: article 0, question 1, doctor 2, hottest 3,
        // newsletter 4, ask 5. For example, tapping b_main_doctor while on 0 sets 2 and shows that
        // fragment.
        switch (v.getId()) {
            case R.id.b_main_newsletter:
                if (activity.selectedTab != 4) {
                    activity.selectedTab = 4;
                    activity.showSelectedFragment();
                }
                break;
            case R.id.b_main_article:
                if (activity.selectedTab != 0) {
                    activity.selectedTab = 0;
                    activity.showSelectedFragment();
                }
                break;
            case R.id.b_main_question:
                if (activity.selectedTab != 1) {
                    activity.selectedTab = 1;
                    activity.showSelectedFragment();
                }
                break;
            case R.id.b_main_doctor:
                if (activity.selectedTab != 2) {
                    activity.selectedTab = 2;
                    activity.showSelectedFragment();
                }
                break;
            case R.id.b_main_hottest:
                if (activity.selectedTab != 3) {
                    activity.selectedTab = 3;
                    activity.showSelectedFragment();
                }
                break;
            case R.id.b_main_ask:
                if (activity.selectedTab != 5) {
                    activity.selectedTab = 5;
                    activity.showSelectedFragment();
                }
                break;
        }
    }
}
