/*
 * Reply model that carries the "Doctors" array as a list of DoctorSummary entries beside the
 * inherited header.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.DoctorSummary;

import java.util.List;

public class DoctorsResponse  extends BaseResponse {

    @SerializedName("Doctors")
    private List<DoctorSummary> doctors;


    public List<DoctorSummary> getDoctors() {
        return doctors;
    }
}
