package ir.albelor.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.font.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies assets/db/bankbimary.db out of the installed APK into the app's databases folder, posting
 * progress to the splash screen.
 */
class DatabaseCopyTask extends AsyncTask<Void, Void, Boolean> {

    final WelcomeActivity activity;

    DatabaseCopyTask(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i("salam", "New database is being copied to device!");
        byte[] buffer = new byte[1024];
        OutputStream myOutput;
        int length;
        // Open your local db as the input stream
        InputStream myInput;
        try {
            String outFileName = activity.context.getApplicationInfo().dataDir + "/databases/";

            // check if the directory has already been created
            File f = new File(outFileName);
            // The mkdir result is ignored. If the folder is still missing, the FileOutputStream
            // below throws an IOException and the task returns false.
            if (!f.exists()) {
                f.mkdir();
            }

            // get the main apk file
            ApplicationInfo ai = activity.context.getPackageManager().getApplicationInfo(activity.context.getPackageName(), 0);
            // The asset is read straight from the APK zip by its entry path.
            ZipFile zf = new ZipFile(ai.sourceDir);
            ZipEntry ze = zf.getEntry("assets/db/bankbimary.db");
            myInput = zf.getInputStream(ze);

            // for progress bar
            long total = myInput.available();

            // output path of the database
            String dbPath;
            // API 17 and above use dataDir, the folder WelcomeActivity checks. Older versions use
            // the fixed /data/data path, which is their data folder.
            if (Build.VERSION.SDK_INT >= 17) {
                dbPath = activity.context.getApplicationInfo().dataDir + "/databases/bankbimary.db";
            } else {
                dbPath = "/data/data/" + activity.context.getPackageName() + "/databases/bankbimary.db";
            }

            // Open the empty db as the output stream
            myOutput = new FileOutputStream(dbPath);

            // transfer bytes from the input file to the output file
            int count = 0;
            // count counts buffers, so the percentage assumes every read fills all 1024 bytes. For
            // example, after 3 reads of a 10240-byte total, 3 * 1024 * 100 / 10240 = 30.
            while ((length = myInput.read(buffer)) > 0) {
                count++;
                // progress update
                float progressCount = count * 1024 * 100 / total;
                myOutput.write(buffer, 0, length);
                // Progress is posted through the activity's main-thread handler, because the bar
                // must be updated on that thread.
                activity.handler.post(new ProgressUpdateRunnable(this, progressCount));
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
            zf.close();
            Log.i("Database", "New database has been copied to device!");
        } catch (IOException ex) {
            // Either failure type returns false, which shows the error toast and closes the
            // splash.
            ex.printStackTrace();
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    /**
     * On success, the current version code is stored, or -1 if the lookup fails, so the next
     * launch skips the copy when the code matches.
     */
    protected void handleResult(final Boolean result) {
        super.onPostExecute(result);
        // if copied successfully
        if (result) {
            PreferenceStore pref = new PreferenceStore(activity.context, WelcomeActivity.class.getSimpleName());
            int versionCode = -1;
            try {
                versionCode = Utils.getVersionCode(activity.context);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            pref.putInt("DatabaseVersion", versionCode);

            // start the main activity
            activity.startActivity(FrontPageActivity.createIntent(activity.context));
            activity.finish();
        } else {
            Toast.makeText(activity.context, R.string.errorCopingDatabase, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }


}
