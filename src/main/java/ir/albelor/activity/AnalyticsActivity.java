package ir.albelor.activity;


import com.google.analytics.tracking.android.EasyTracker;

/**
 * Same start and stop tracking pairing as AnalyticsAppCompatActivity, on another base class.
 */
public abstract class AnalyticsActivity extends android.support.v4.app.FragmentActivity {
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
