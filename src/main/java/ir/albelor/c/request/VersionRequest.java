/*
 * Request reporting the app's version number, with the app type fixed to "Android" by both
 * constructors.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class VersionRequest extends BaseRequest {

    @SerializedName("AppType")
    private String appType;

    @SerializedName("VersionNo")
    private String versionNo;

    /**
     * The implicit super() call still builds the request header before these fields are set.
     */
    public VersionRequest(String versionNo) {
        this.appType = "Android";
        this.versionNo = versionNo;
    }

    public VersionRequest() {
        super();
        this.appType = "Android";
    }
}
