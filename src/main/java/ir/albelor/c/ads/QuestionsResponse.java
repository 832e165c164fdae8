/*
 * Reply model mapping the "Questions" array to SearchResult entries, beside the header each reply
 * inherits.
 */
package ir.albelor.c.ads;

import com.google.gson.annotations.SerializedName;

import ir.albelor.model.SearchResult;

import java.util.List;

public class QuestionsResponse extends BaseResponse {

    @SerializedName("Questions")
    private List<SearchResult> questions;

    public List<SearchResult> getQuestions() {
        return questions;
    }
}
