/*
 * Gives every request body its own header object, serialized under the JSON key "apprequest".
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.BaseModel;

public abstract class BaseRequest extends BaseModel {

    @SerializedName("apprequest")
    private RequestHeader appRequest;

    /**
     * Each subclass constructor runs this, so the header's request time is the moment the request
     * object was built.
     */
    protected BaseRequest() {
        appRequest = new RequestHeader();
    }
}
