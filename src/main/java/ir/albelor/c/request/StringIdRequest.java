/*
 * Request carrying an id as text under the key "Id", the same key the integer id request uses.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class StringIdRequest extends BaseRequest
{
    @SerializedName("Id")
    private String   id;
    
    public StringIdRequest() {
        super();
    }
    
    public StringIdRequest(String id) {
        this.id = id;
    }
}
