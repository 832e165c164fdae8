/*
 * Reply model mapping the "Notifications" array to News entries; the getter hands back the stored
 * list itself.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.News;

import java.util.ArrayList;

public class NotificationsResponse extends BaseResponse {

    @SerializedName("Notifications")
    private ArrayList<News> notifications;

    public ArrayList<News> getNotifications() {
        return notifications;
    }
}
