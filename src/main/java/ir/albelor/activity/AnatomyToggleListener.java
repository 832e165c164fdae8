package ir.albelor.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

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
            ImageLoader.getInstance().displayImage("drawable://2130837564", activity.image);
            activity.maskVisible = false;
        } else {
            ImageLoader.getInstance().displayImage("drawable://2130837566", activity.image);
            activity.maskVisible = true;
        }
    }
}
