/*
 * Entry screen that decides whether the bundled database must be copied. If the database file
 * exists and the DatabaseVersion preference equals the app's version code, it opens the front page
 * and finishes without a layout. Otherwise it deletes any stale file, shows the splash with a
 * progress bar and starts DatabaseCopyTask. That task posts progress through handler and stores
 * the version when done.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.font.FontCache;
import ir.albelor.font.PreferenceStore;

import java.io.File;

public class WelcomeActivity extends AnalyticsActivity {

    /**
     * Created on the main thread, so the progress runnables the copy task posts through it run
     * where the progress bar may be changed.
     */
    final Handler handler = new Handler();

    final Context context = this;

    ProgressBar progressBar;

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getApplicationInfo().dataDir + "/databases/bankbimary.db";
        File databaseFile = new File(path);
        PreferenceStore pref = new PreferenceStore(this, WelcomeActivity.class.getSimpleName());

        int versionCode = -1;
        try {
            versionCode = Utils.getVersionCode(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (databaseFile.exists()) {
            // A missing preference reads as 0, which forces a recopy unless the version code is
            // also 0.
            int currentDatabaseVersion = pref.getInt("DatabaseVersion", 0);
            if (currentDatabaseVersion == versionCode) {
                // no need to show splash screen
                startActivity(FrontPageActivity.createIntent(context));
                finish();
                return;
            } else {
                // delete the old file
                databaseFile.delete();
            }
        }

        // show splash
        setContentView(R.layout.welcome_activity);
        progressBar = (ProgressBar) findViewById(R.id.pb_welcome);
        statusText = (TextView) findViewById(R.id.tv_welcome);
        statusText.setTypeface(FontCache.getTypeface(context));

        // copy the new database
        new DatabaseCopyTask(this).execute();
    }
}
