/*
 * AppCompat base activity that reports each start and stop to the analytics tracker and lets
 * subclasses reach a toolbar's title text view through reflection.
 */
package ir.albelor.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;

public abstract class AnalyticsAppCompatActivity extends AppCompatActivity {

	// Reads the toolbar's private title view through reflection; null if unavailable.
	protected TextView findTitleView(final Toolbar toolbar) {
		TextView titleView = null;
		try {
			// getDeclaredField looks only at the toolbar's runtime class, so a Toolbar subclass
			// ends in NoSuchFieldException and the method returns null.
			final Field titleField = toolbar.getClass().getDeclaredField("mTitleTextView");
			titleField.setAccessible(true);
			titleView = (TextView) titleField.get(toolbar);
		}
		catch (final NoSuchFieldException e) {
		}
		catch (final IllegalAccessException e) {
		}
		return titleView;
	}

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
