/*
 * Sets up process-wide services when the application starts. Crash reporting is initialized first,
 * so failures later in startup can still be reported. Next, a per-version first-run flag decides
 * whether the repeating notification check is scheduled. Then the ads service is started and the
 * shared image loader is configured. The static version fields are filled last, so any code that
 * reads them before onCreate finishes sees the defaults of an empty string and 0.
 */
package ir.albelor;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import ir.albelor.font.PreferenceStore;
import ir.albelor.image.ImageDownloader;
import ir.albelor.service.AdsServices;
import ir.albelor.service.NotificationService;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Crash reports are sent as JSON with an HTTP PUT and contain only the listed fields. The user
 * sees a toast with the unCaughtCrashText string instead of a dialog.
 */
@ReportsCrashes(
      formKey = "",
      formUri = "https://medapp.example:5984//acra-myapp/_design/acra-storage/_update/report",
      reportType = HttpSender.Type.JSON,
      httpMethod = HttpSender.Method.PUT,
      customReportContent = {
              ReportField.APP_VERSION_CODE,
              ReportField.APP_VERSION_NAME,
              ReportField.ANDROID_VERSION,
              ReportField.STACK_TRACE,
              ReportField.AVAILABLE_MEM_SIZE,
              ReportField.BRAND,
              ReportField.BUILD,
              ReportField.CRASH_CONFIGURATION,
              ReportField.DEVICE_FEATURES,
              ReportField.DEVICE_ID,
              ReportField.DISPLAY,
              ReportField.ENVIRONMENT,
              ReportField.INSTALLATION_ID,
              ReportField.PHONE_MODEL,
              ReportField.PACKAGE_NAME,
              ReportField.PRODUCT,
              ReportField.REPORT_ID,
              ReportField.SETTINGS_SYSTEM,
              ReportField.SHARED_PREFERENCES,
              ReportField.TOTAL_MEM_SIZE,
              ReportField.USER_APP_START_DATE,
              ReportField.USER_COMMENT,
              ReportField.USER_CRASH_DATE,
              ReportField.USER_EMAIL,
              ReportField.USER_IP},
        resToastText = R.string.unCaughtCrashText,
        mode = ReportingInteractionMode.TOAST
)
public class AlbelorApplication extends Application {

    // Shared static values that other classes can read. If the version lookup at the end of
    // onCreate throws, versionName stays "" and versionCode stays 0.
    public static String versionName = "";
    public static int versionCode = 0;
    public static String deviceId = "";

    @Override public void onCreate() {
        // ACRA is initialized before super.onCreate and before everything else in this method, so
        // that exceptions thrown later in startup are captured.
        ACRA.init(this);
        super.onCreate();


        PreferenceStore preferenceStore = new PreferenceStore(this);
        // This local variable hides the static versionCode field, which is why the assignment near
        // the end of the method names the field through the class.
        int versionCode;
        try {
            versionCode = Utils.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException ex) {
            versionCode = 0;
            ex.printStackTrace();
        }
        // Runs only on the first start of each installed version
        if (preferenceStore.getBoolean("FirstRun" + String.valueOf(versionCode), true)) {
            NotificationService.scheduleRepeatingCheck(this);
            preferenceStore.putBoolean("FirstRun" + String.valueOf(versionCode), false);
        }

        startService(AdsServices.getStartIntent(this));

        // LIFO ordering loads the most recently requested image first. MD5 file names keep
        // disk-cache names free of URL characters. The custom ImageDownloader is built with this
        // context. The loader must be initialized before any activity calls displayImage.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .imageDownloader(new ImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);

        try {
            versionName = Utils.getVersionName(this);
            // Written through the class name so that the static field is set, not the local
            // variable declared above.
            AlbelorApplication.versionCode = Utils.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
