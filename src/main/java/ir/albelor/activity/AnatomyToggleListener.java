/*
 * Flips the anatomy image between the front and back body drawables on each click, keeping
 * activity.maskVisible in step so the touch listener knows which side is showing.
 */
package ir.albelor.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.R;

class AnatomyToggleListener implements View.OnClickListener {

    final AnatomyActivity activity;

    AnatomyToggleListener(final AnatomyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // maskVisible true means body_back is on screen, so this click returns to the front image.
        if (activity.maskVisible) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.body, activity.image);
            activity.maskVisible = false;
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.body_back, activity.image);
            activity.maskVisible = true;
        }
    }
}
