/*
 * Request sending one position string under "Position"; the no-argument form leaves it null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class PositionRequest extends BaseRequest {

    @SerializedName("Position")
    private String position;

    public PositionRequest(String position) {
        this.position = position;
    }

    public PositionRequest() {
        super();
    }
}
