package ir.albelor.service;

import com.a.a.a.h;
import com.google.a.j;

import ir.albelor.model.News;
import ir.albelor.c.ads.NotificationsResponse;

import org.apache.http.Header;

class NotificationResponseHandler extends h {

    final NotificationService service;

    NotificationResponseHandler(NotificationService service) {
        super();
        this.service = service;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            j gson = new j();
            String result = new String(responseBody);
            NotificationsResponse result_ = gson.a(result, NotificationsResponse.class);
            if ((result_.getAppResponse() != null) && (result_.getAppResponse().getStatus() != null)) {
                if (result_.getAppResponse().getLastCallDate() != null)
                    service.setLastCallDate(result_.getAppResponse().getLastCallDate());
                if(result_.getAppResponse().getStatus().equals(0)) {
                    if (result_.getNotifications() != null) {
                        for (News notification : result_.getNotifications()) {
                            if ((notification.getId() != null) && !service.isIgnored(notification.getId())) {
                                service.addToIgnoreList(notification.getId());
                                NotificationImageTask task = new NotificationImageTask(service, notification);
                                task.execute();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
