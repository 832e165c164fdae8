/*
 * One search hit from JSON: id, title, a separate search title, a link, and a nested Doctor that
 * Gson fills from the "Doctor" key, null when absent.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class SearchResult extends BaseModel {

    @SerializedName("Id")
    private Integer id;
    @SerializedName("Title")
    private String title;
    @SerializedName("SearchTitle")
    private String searchTitle;
    @SerializedName("Link")
    private String link;
    @SerializedName("Doctor")
    private Doctor doctor;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public String getLink() {
        return link;
    }

    public Doctor getDoctor() {
        return doctor;
    }
}
