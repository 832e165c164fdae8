/*
 * One contact entry: its value and its type, both plain text as received, not the ContactType
 * enum.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class Contact extends BaseModel {

    @SerializedName("Value")
    private String value;
    @SerializedName("ContactType")
    private String contactType;

    public String getValue() {
        return value;
    }

    public String getContactType() {
        return contactType;
    }
}
