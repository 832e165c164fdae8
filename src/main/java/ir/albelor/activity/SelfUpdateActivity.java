/*
 * Opens the URL passed as the "Url" extra with ACTION_VIEW, then finishes at once without setting
 * any layout.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class SelfUpdateActivity extends AnalyticsActivity {

    private String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved state is restored, which fits a screen that finishes right
        // away.
        super.onCreate(null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            updateUrl = extras.getString("Url");
        }

        if (updateUrl != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateUrl));
                startActivity(intent);
            } catch (Exception e) {
                // If the view intent cannot be started, for example when no app handles the URL,
                // the error is only printed.
                e.printStackTrace();
            }
        }

        // Reached on every path, so this activity never stays on screen.
        finish();
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, SelfUpdateActivity.class);
        intent.putExtra("Url", url);
        return intent;
    }
}
