/*
 * Watches front-page touches without handling them. Returning false leaves every event to the
 * view's normal click and scroll processing.
 */
package ir.albelor.activity;

import android.view.MotionEvent;
import android.view.View;

class FrontPageTouchListener implements View.OnTouchListener {

    final FrontPageActivity activity;

    FrontPageTouchListener(final FrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // let the event pass through
        return false;
    }
}
