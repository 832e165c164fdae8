/*
 * One schedule entry of a clinic: start and end times as text from "PersianStartTime" and
 * "PersianEndTime", plus the list of day strings it covers. Fields are null when the JSON lacks
 * them.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Schedule extends BaseModel {

    @SerializedName("PersianStartTime")
    private String persianStartTime;
    @SerializedName("PersianEndTime")
    private String persianEndTime;
    @SerializedName("DayList")
    private ArrayList<String> dayList;

    public String getPersianStartTime() {
        return persianStartTime;
    }

    public String getPersianEndTime() {
        return persianEndTime;
    }

    public ArrayList<String> getDayList() {
        return dayList;
    }
}
