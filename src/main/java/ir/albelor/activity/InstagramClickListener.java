/*
 * Opens a fixed Instagram profile URL with an ACTION_VIEW intent, started from the About activity
 * when the bound view is clicked.
 */
package ir.albelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstagramClickListener implements View.OnClickListener {

    final AboutActivity activity;

    InstagramClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://instagram.com/example.profile");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
