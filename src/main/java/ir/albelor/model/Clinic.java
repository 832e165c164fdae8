/*
 * Clinic read from JSON: name, address, and nested lists of Contact and Schedule entries that Gson
 * builds from the "Contacts" and "Schedules" arrays. A missing key leaves its field null.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Clinic extends BaseModel {

    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;
    @SerializedName("Contacts")
    private ArrayList<Contact> contacts;
    @SerializedName("Schedules")
    private ArrayList<Schedule> schedules;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this clinic's data.
     */
    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public ArrayList<Schedule> getSchedules() {
        return schedules;
    }
}
