package ir.albelor.service;

import com.a.a.a.h;
import com.google.a.j;

import ir.albelor.DateFormatter;
import ir.albelor.c.ads.AppUpdateInfo;

import org.apache.http.Header;

class SelfUpdateResponseHandler extends h {

    final SelfUpdateService service;

    SelfUpdateResponseHandler(SelfUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void a(int i, Header[] headers, byte[] bytes) {
        try {
            j gson = new j();
            String result = new String(bytes);
            AppUpdateInfo update = gson.a(result, AppUpdateInfo.class);
            if ((update.getAppResponse() != null) && (update.getAppResponse().getStatus() != null)) {
                int versionNo = DateFormatter.getVersionCode(service.context);
                if ((update.getVersionNo() != null) &&
                        update.getAppResponse().getStatus().equals(0) &&
                        (update.getVersionNo() > versionNo))
                    service.showUpdateNotification(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }

}
