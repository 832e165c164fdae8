package ir.albelor.activity;

import android.view.View;

import com.c.a.b.g_2;

/**
 * Swaps the image between two drawables and flips maskVisible, which AnatomyTouchListener reads to
 * decide how a release is handled.
 */
class AnatomyToggleListener implements View.OnClickListener {

    final AnatomyActivity activity;

    AnatomyToggleListener(final AnatomyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.maskVisible) {
            g_2.a().a("drawable://2130837564", activity.image);
            activity.maskVisible = false;
        } else {
            g_2.a().a("drawable://2130837566", activity.image);
            activity.maskVisible = true;
        }
    }
}
