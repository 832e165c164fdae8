/*
 * Opens a fixed Google+ profile posts URL with an ACTION_VIEW intent, started from the About
 * activity whenever the bound view is clicked.
 */
package ir.albelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GooglePlusClickListener implements View.OnClickListener {

    final AboutActivity activity;

    GooglePlusClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("https://plus.google.com/100000000000000000000/posts");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
