package ir.albelor.activity;

import android.view.View;

/**
 * Opens the anatomy screen from the front page. The tapped view is ignored.
 */
class FrontPageAnatomyClickListener2 implements View.OnClickListener {

    final FrontPageActivity activity;

    FrontPageAnatomyClickListener2(final FrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(AnatomyActivity.createIntent(activity.context));
    }
}
