/*
 * News item from JSON with id, title, description, image and link; getters only, with null for any
 * missing key.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class News extends BaseModel {

    @SerializedName("Id")
    private Integer id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Image")
    private String image;
    @SerializedName("Link")
    private String link;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
