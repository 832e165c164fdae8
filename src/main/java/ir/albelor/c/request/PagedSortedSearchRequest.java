/*
 * Holds the same six fields and setters as the paged search request: take and skip for the page
 * window, a clinic filter, a search term, and a sort field plus direction. Unset fields stay null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.SortOrder;

public class PagedSortedSearchRequest extends BaseRequest {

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
     * SortOrder.ASC is stored as "asc" and DESC as "desc"; a null argument throws a
     * NullPointerException.
     */
    public void setSortType(SortOrder sortType) {
        this.sortType = sortType.toString();
    }

    /**
     * Stored as given; this class does not check it against any list of field names.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }
}
