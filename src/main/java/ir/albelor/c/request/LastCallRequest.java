/*
 * Request sending a last-call date under "LastCallDate"; the string goes out exactly as passed,
 * with no formatting or check here.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class LastCallRequest extends BaseRequest {

    @SerializedName("LastCallDate")
    private String lastCallDate;

    public LastCallRequest(String lastCallDate) {
        this.lastCallDate = lastCallDate;
    }

    public LastCallRequest() {
        super();
    }
}
