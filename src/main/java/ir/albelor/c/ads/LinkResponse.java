/*
 * Reply model holding one "Link" string next to the inherited header.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

public class LinkResponse extends BaseResponse {

    @SerializedName("Link")
    private String link;

    public String getLink() {
        return link;
    }

}
