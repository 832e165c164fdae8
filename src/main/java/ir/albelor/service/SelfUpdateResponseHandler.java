/*
 * Decides whether to offer an update. It parses the version check reply and asks SelfUpdateService
 * to show the update notification only when the status is 0 and the server's version number is
 * higher than the installed version code.
 */
package ir.albelor.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.Utils;
import ir.albelor.c.ads.AppUpdateInfo;

import org.apache.http.Header;

class SelfUpdateResponseHandler extends AsyncHttpResponseHandler {

    final SelfUpdateService service;

    SelfUpdateResponseHandler(SelfUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            Gson gson = new Gson();
            String result = new String(bytes);
            AppUpdateInfo update = gson.fromJson(result, AppUpdateInfo.class);
            if ((update.getAppResponse() != null) && (update.getAppResponse().getStatusCode() != null)) {
                int versionNo = Utils.getVersionCode(service.context);
                // For example, installed code 12 with server 13 shows the notification; 12 against
                // 12, or a missing version number, shows nothing.
                if ((update.getVersionNo() != null) &&
                        update.getAppResponse().getStatusCode().equals(0) &&
                        (update.getVersionNo() > versionNo))
                    service.showUpdateNotification(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }

}
