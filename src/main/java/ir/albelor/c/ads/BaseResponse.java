/*
 * Abstract parent of these reply models; it supplies the "AppResponse" header, so each subclass
 * declares only its own payload fields.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.BaseModel;

public abstract class BaseResponse extends BaseModel {

    protected BaseResponse() {}

    @SerializedName("AppResponse")
    private AppResponseHeader appResponse;

    public AppResponseHeader getAppResponse() {
        return appResponse;
    }
}
