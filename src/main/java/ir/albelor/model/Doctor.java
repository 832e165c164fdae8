/*
 * Small doctor record from JSON with an id and full name; SearchResult holds one under "Doctor".
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class Doctor extends BaseModel {

    @SerializedName("FullName")
    private String fullName;
    @SerializedName("Id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }
}
