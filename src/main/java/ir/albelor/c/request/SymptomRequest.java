/*
 * Request body for a symptom question: the question and input text, the user's gender and age, a
 * contact channel and a device number, all sent as strings and set one by one.
 */
package ir.albelor.c.request;

import com.google.gson.annotations.SerializedName;

public class SymptomRequest extends BaseRequest {

    @SerializedName("Question")
    private String question;

    @SerializedName("Input")
    private String input;

    @SerializedName("Gender")
    private String gender;

    /**
     * Age is held as text, so whatever format the caller passes is sent unchanged.
     */
    @SerializedName("Age")
    private String age;

    @SerializedName("QRContactType")
    private String qrContactType;

    @SerializedName("DeviceNo")
    private String deviceNo;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Stores the channel's wire text, e.g. ContactType.EMAIL becomes "Email"; null throws a
     * NullPointerException.
     */
    public void setQrContactType(ContactType qrContactType) {
        this.qrContactType = qrContactType.toString();
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
