/*
 * Gson-annotated reply model that maps the "Advertise" array onto Banner objects beside the
 * inherited header.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.Banner;

import java.util.ArrayList;

public class AdvertiseResponse extends BaseResponse {
    public ArrayList<Banner> getAdvertisements() {
        return advertisements;
    }

    @SerializedName("Advertise")
    private ArrayList<Banner> advertisements;
}
