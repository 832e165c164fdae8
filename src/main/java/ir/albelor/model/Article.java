/*
 * Article read from server JSON with an id, name, description, image and link, exposed through
 * getters only. A key missing from the JSON leaves its field null.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class Article extends BaseModel {

    @SerializedName("Id")
    private Integer id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("Image")
    private String image;
    @SerializedName("Link")
    private String link;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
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
