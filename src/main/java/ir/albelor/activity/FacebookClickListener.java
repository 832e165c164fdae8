/*
 * Opens a fixed Facebook page URL with an ACTION_VIEW intent, started from the About activity when
 * the bound view is clicked.
 */
package ir.albelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {

    final AboutActivity activity;

    FacebookClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("https://fa-ir.facebook.com/example.page");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
