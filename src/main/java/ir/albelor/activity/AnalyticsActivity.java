/*
 * Base activity that reports each start and stop to the analytics tracker, always after the
 * superclass lifecycle call.
 */
package ir.albelor.activity;

import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

public abstract class AnalyticsActivity extends FragmentActivity {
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
