/*
 * Reply model mapping the "Notes" array onto a list of Article objects, beside the inherited
 * header.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.Article;

import java.util.List;

public class NotesResponse extends BaseResponse {

    @SerializedName("Notes")
    private List<Article> notes;

    public List<Article> getNotes() {
        return notes;
    }
}
