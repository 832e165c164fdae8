/*
 * Reply model for one doctor: email, full name, avatar and web-site strings, a speciality name,
 * Clinic entries and related SearchResult questions, beside the inherited header.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.Clinic;
import ir.albelor.model.SearchResult;

import java.util.ArrayList;

public class DoctorProfile  extends BaseResponse {

    @SerializedName("Email")
    private String email;
    @SerializedName("FullName")
    private String fullName;
    @SerializedName("Avatar")
    private String avatar;
    @SerializedName("WebSite")
    private String webSite;
    @SerializedName("SpecialityName")
    private String specialityName;
    /**
     * Null rather than empty when the reply has no "Clinics" key; getClinics returns this same
     * list, so changes made through it alter the model.
     */
    @SerializedName("Clinics")
    private ArrayList<Clinic> clinics;
    /**
     * Also null when "RelatedQuestions" is absent, and its getter hands out the stored list
     * itself.
     */
    @SerializedName("RelatedQuestions")
    private ArrayList<SearchResult> relatedQuestions;

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getSpecialityName() {
        return specialityName;
    }

    public ArrayList<Clinic> getClinics() {
        return clinics;
    }

    public ArrayList<SearchResult> getRelatedQuestions() {
        return relatedQuestions;
    }
}
