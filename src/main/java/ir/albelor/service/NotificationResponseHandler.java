/*
 * Turns the reply to NotificationService's fetch into shown notifications. It saves the server's
 * response time as the next request's last call date. Then, only for status 0, it starts an image
 * task for every item whose id is not yet in the ignore list. Each id is added to that list before
 * its task runs, so a later fetch that returns the same item does not show it twice.
 */
package ir.albelor.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import ir.albelor.model.News;
import ir.albelor.c.ads.NotificationsResponse;

import org.apache.http.Header;

class NotificationResponseHandler extends AsyncHttpResponseHandler {

    final NotificationService service;

    NotificationResponseHandler(NotificationService service) {
        super();
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            Gson gson = new Gson();
            String result = new String(responseBody);
            NotificationsResponse notificationsResponse = gson.fromJson(result, NotificationsResponse.class);
            if ((notificationsResponse.getAppResponse() != null) && (notificationsResponse.getAppResponse().getStatusCode() != null)) {
                // The response time is saved even when the status is non-zero, as long as a status
                // code is present.
                if (notificationsResponse.getAppResponse().getResponseDateTime() != null)
                    service.setLastCallDate(notificationsResponse.getAppResponse().getResponseDateTime());
                if(notificationsResponse.getAppResponse().getStatusCode().equals(0)) {
                    if (notificationsResponse.getNotifications() != null) {
                        for (News notification : notificationsResponse.getNotifications()) {
                            // Items with a null id are skipped; showNotification would ignore them
                            // anyway.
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
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
