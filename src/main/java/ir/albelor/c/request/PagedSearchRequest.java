/*
 * Search request filled by setters: take and skip for the page window, an optional clinic filter,
 * a search term, a sort field name and a sort direction. Any field the caller does not set stays
 * null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.SortOrder;

public class PagedSearchRequest extends BaseRequest {

    @SerializedName("Take")
    private Integer take;
    @SerializedName("Skip")
    private Integer skip;
    @SerializedName("ClinicId")
    private Integer clinicId;
    @SerializedName("Term")
    private String term;
    @SerializedName("SortType")
    private String sortType;
    @SerializedName("Sort")
    private String sort;

    public void setTake(Integer take) {
        this.take = take;
    }

    public void setSkip(Integer skip) {
        this.skip = skip;
    }

    public Integer getClinicId() {
        return clinicId;
    }

    public void setClinicId(Integer clinicId) {
        this.clinicId = clinicId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    /**
     * Stores the enum's text, "asc" or "desc"; passing null throws a NullPointerException here.
     */
    public void setSortType(SortOrder sortType) {
        this.sortType = sortType.toString();
    }

    /**
     * The sort field name is free text, passed through unchanged.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }
}
