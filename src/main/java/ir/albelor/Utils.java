/*
 * Static helpers read this package's version code and name from the package manager, the device's
 * ANDROID_ID, a US-locale timestamp, a dp size in pixels and whether a connected network is
 * active. update copies the device id into AlbelorApplication.deviceId, where tab requests pick it
 * up for their header.
 */
package ir.albelor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Version, device and network facts, and the request time format.
 */
public class Utils {

    /**
     * Both version lookups ask the package manager for this package's own info with no flags, and
     * throw NameNotFoundException rather than return a default.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getDeviceNo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String format(Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits Latin whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates, so at density 1.5 a size of 5 dp gives 7.5 and returns 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Called before each tab's requests are built, so their headers carry the device id.
     */
    public static void update(Activity activity) {
        AlbelorApplication.deviceId = getDeviceNo(activity);
    }
}
