/*
 * Request body filled through setters with an email, a device number and the newsletter ids to
 * subscribe to; any field not set stays null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsletterSubscriptionRequest extends BaseRequest {

    @SerializedName("Email")
    private String email;
    @SerializedName("DeviceNo")
    private String deviceNo;
    @SerializedName("NewsletterIds")
    private ArrayList<Integer> newsletterIds;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * The caller's list is stored as is, so changes made to it before serialization show up in the
     * request.
     */
    public void setNewsletterIds(ArrayList<Integer> newsletterIds) {
        this.newsletterIds = newsletterIds;
    }
}
