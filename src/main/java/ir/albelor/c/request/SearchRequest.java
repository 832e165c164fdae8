/*
 * Search request with take, skip, clinic filter, term and sort direction, but no sort field name;
 * unset fields stay null.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.SortOrder;

public class SearchRequest extends BaseRequest {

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

    public void setTake(Integer take) {
        this.take = take;
    }

    public void setSkip(Integer skip) {
        this.skip = skip;
    }

    /**
     * Only the clinic id has a getter, so callers can read back the filter they set.
     */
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
     * Converts the enum to "asc" or "desc" at set time; null here throws a NullPointerException.
     */
    public void setSortType(SortOrder sortType) {
        this.sortType = sortType.toString();
    }
}
