/*
 * Request carrying one integer id under the JSON key "Id"; the no-argument form leaves the id
 * null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class IdRequest extends BaseRequest {

    @SerializedName("Id")
    private Integer id;

    public IdRequest(Integer id) {
        this.id = id;
    }

    public IdRequest() {
        super();
    }
}
