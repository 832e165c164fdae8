/*
 * Same shape as the integer id request but with the lowercase JSON key "id"; the no-argument form
 * leaves it null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class IdentifierRequest extends BaseRequest {

    @SerializedName("id")
    private Integer id;

    public IdentifierRequest(Integer id) {
        this.id = id;
    }

    public IdentifierRequest() {
        super();
    }
}
