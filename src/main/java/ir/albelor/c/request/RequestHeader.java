package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

import ir.albelor.AlbelorApplication;
import ir.albelor.Utils;
import ir.albelor.model.BaseModel;

import java.util.Date;

/**
 * Serialized under the "apprequest" key of every BaseRequest.
 */
public class RequestHeader extends BaseModel {

    @SerializedName("ApiKey")
    private String apiKey;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("RequestDateTime")
    private String requestDateTime;

    @SerializedName("VersionCode")
    private Integer versionCode;

    public RequestHeader() {
        apiKey = "YOUR_API_KEY";
        // Device id and version code are read once, at construction. Later changes to the
        // AlbelorApplication fields do not reach headers already built.
        deviceId = AlbelorApplication.deviceId;
        requestDateTime = Utils.format(new Date());
        versionCode = AlbelorApplication.versionCode;
    }
}
