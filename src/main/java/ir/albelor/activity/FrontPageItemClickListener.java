package ir.albelor.activity;

import android.view.View;

import ir.albelor.model.Clinic2;

/**
 * Opens the clinic's main screen, animated from the last touch point recorded by the clinics
 * layout rather than from the tapped view.
 */
class FrontPageItemClickListener implements View.OnClickListener {

    final FrontPageActivity activity;

    final Clinic2 item;

    FrontPageItemClickListener(final FrontPageActivity activity, final Clinic2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(
                MainActivity.createAnimatedIntent(
                        activity.context,
                        item.getId(),
                        activity.clinicsLayout.getLastX(),
                        activity.clinicsLayout.getLastY()
                ));
    }
}
