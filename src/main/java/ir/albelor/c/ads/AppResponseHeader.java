/*
 * Header that BaseResponse holds under "AppResponse": the server's reply time, kept as raw text,
 * and a numeric status code.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.BaseModel;

public class AppResponseHeader extends BaseModel {

    @SerializedName("ResponseDateTime")
    private String responseDateTime;

    @SerializedName("StatusCode")
    private Integer statusCode;

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
