/*
 * Mirrors WebView load progress onto the activity's two progress bars. The value always goes to
 * the main bar; both bars show below 100 and hide at 100 or more. For example, 45 sets the main
 * bar to 45 and keeps both visible.
 */
package ir.albelor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebviewChromeClient extends WebChromeClient {

    final WebviewActivity activity;

    WebviewChromeClient(final WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);

        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
            activity.progressBarSecondary.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBarSecondary.setVisibility(View.VISIBLE);
        }
    }
}
