/*
 * Each instance is bound to one clinic item. It opens MainActivity for that clinic's id with an
 * animated intent, whose origin is the last touch point recorded by the front page's clinics
 * layout.
 */
package ir.albelor.activity;

import android.view.View;

import ir.albelor.model.MenuClinic;

class FrontPageItemClickListener implements View.OnClickListener {

    final FrontPageActivity activity;

    final MenuClinic item;

    FrontPageItemClickListener(final FrontPageActivity activity, final MenuClinic item) {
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
