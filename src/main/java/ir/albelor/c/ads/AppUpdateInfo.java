/*
 * Update-information reply model: version number, version name, a "URL" string and an
 * "appFeatures" text, next to the inherited header.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo extends BaseResponse{

    /**
     * The boxed Integer stays null if "VersionNo" is missing, so unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("VersionNo")
    private Integer versionNo;
    @SerializedName("VersionName")
    private String versionName;
    @SerializedName("URL")
    private String url;
    @SerializedName("appFeatures")
    private String appFeatures;

    public String getUrl() {
        return url;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppFeatures(){
        return appFeatures;
    }
}
