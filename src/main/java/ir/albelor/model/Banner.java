/*
 * Banner read from JSON with an id, an image path and a url; read-only, with null for any absent
 * key.
 */
package ir.albelor.model;

import com.google.gson.annotations.SerializedName;

public class Banner extends BaseModel {

    @SerializedName("Id")
    private Integer id;
    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("Url")
    private String url;

    public Integer getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }
}
