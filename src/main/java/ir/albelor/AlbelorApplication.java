package ir.albelor;

import android.app.Application;
import android.content.pm.PackageManager;

import com.c.a.a.a.b.c;
import com.c.a.b.a.h;
import com.c.a.b.ImageLoader;
import com.c.a.b.ImageLoaderConfiguration;
import com.c.a.b.l;

import ir.albelor.font.PreferenceStore;
import ir.albelor.image.ImageDownloader;
import ir.albelor.service.AdsServices;
import ir.albelor.service.NotificationService;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.a.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
      formUri = "http://medapp.example:5984//acra-myapp/_design/acra-storage/_update/report",
      reportType = HttpSender.Type.JSON,
      httpMethod = HttpSender.Method.PUT,
      i = false,
      j = "",
      q = 2,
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

    public static String versionName = "";
    public static int versionCode = 0;

    @Override public void onCreate() {
        ACRA.init(this);
        super.onCreate();


        PreferenceStore preferenceStore = new PreferenceStore(this);
        int versionCode;
        try {
            versionCode = DateFormatter.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException ex) {
            versionCode = 0;
            ex.printStackTrace();
        }
        // Runs only on the first start of each installed version
        if (preferenceStore.getBoolean("FirstRun" + String.valueOf(versionCode), true)) {
            NotificationService.scheduleRepeatingCheck(this);
            preferenceStore.putBoolean2("FirstRun" + String.valueOf(versionCode), false);
        }

        startService(AdsServices.getStartIntent(this));

        ImageLoaderConfiguration config = new l(this)
                .a(3)
                .a()
                .a(new c())
                .a(h.LIFO)
                .b()
                .a(new ImageDownloader(this))
                .c();
        ImageLoader.a().a(config);

        versionName = DateFormatter.getVersionName(this);

        try {
            AlbelorApplication.versionCode = DateFormatter.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
