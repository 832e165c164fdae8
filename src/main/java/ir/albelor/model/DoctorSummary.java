/*
 * Doctor summary from JSON: id, full name, avatar and speciality name. The id-only constructor
 * builds an object holding just the id, with every other field null.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class DoctorSummary extends BaseModel {

    @SerializedName("FullName")
    private String fullName;
    @SerializedName("Id")
    private Integer id;
    @SerializedName("Avatar")
    private String avatar;
    @SerializedName("SpecialityName")
    private String specialityName;

    /**
     * Declared so a no-argument constructor still exists next to the id constructor.
     */
    public DoctorSummary() {
    }

    public DoctorSummary(Integer doctorId) {
        this.id = doctorId;
    }

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSpecialityName() {
        return specialityName;
    }
}
