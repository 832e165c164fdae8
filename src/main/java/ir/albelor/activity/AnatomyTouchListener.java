/*
 * Turns touches on the anatomy image into disease-list launches. While maskVisible is true, any
 * finger lift opens the category found by id 8. Otherwise the lift point is looked up in the
 * activity's mask bitmap, and the pixel color is compared against each category's color to choose
 * which category to open.
 */
package ir.albelor.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ir.albelor.model.Category;

class AnatomyTouchListener implements View.OnTouchListener {

    final AnatomyActivity activity;

    AnatomyTouchListener(final AnatomyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.maskVisible) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    activity.startActivity(DiseaseListActivity.createIntent(activity.context, Category.findById(activity.context, 8).getId()));
                    break;
            }
        } else {
            int eventaction = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (eventaction) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    ImageView imageView = (ImageView) v;
                    // x and y are the view-relative touch coordinates taken from the event;
                    // getPixelColor reads the mask bitmap's color for that point.
                    int color = activity.getPixelColor(imageView, activity.getMaskBitmap(), x, y);

                    // The first category whose color equals the pixel wins. A color that matches
                    // no category opens nothing.
                    for (Category category : Category.getCategories(activity.context)) {
                        if (category.getColor() == color) {
                            Log.e("salam", String.valueOf(category.getTitle()));
                            activity.startActivity(DiseaseListActivity.createIntent(activity.context, category.getId()));
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Returning true claims the whole gesture, so the view keeps receiving the later ACTION_UP
        // after ACTION_DOWN.
        return true;
    }
}
