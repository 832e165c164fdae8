package ir.albelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ir.albelor.R;

class WebviewClient extends WebViewClient {

    final WebviewActivity activity;

    WebviewClient(final WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // WhatsApp, Viber and Telegram schemes and Google+ share links are handed to an external
        // app. A missing handler is caught and shown as a share-error toast.
        if (url != null && (url.startsWith("whatsapp://")
                || url.startsWith("viber://")
                || url.startsWith("tg://")
                || url.contains("plus.google.com/share"))) {

            try {
                if (url.startsWith("tg://")) {
                    url += "&url=";
                }

                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(view.getContext(), R.string.shareError, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every other URL is left to this WebView's own loading, which keeps redirects out of
            // the history and posted form data in the request.
            return false;
        }
        // returns true if handled and false when not
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("salam",failingUrl);
        // Loading is stopped first, then the bundled error page replaces the failed one.
        try {
            activity.webView.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.webView.loadUrl("file:///android_asset/html/error.html");
    }
}
