package ir.albelor.activity;

import ir.albelor.c.ads.LinkResponse;

class AskResponseHandler extends com.a.a.a.h {

    final AskActivity activity;

    AskResponseHandler(final AskActivity activity) {
        this.activity = activity;
    }

    /**
     * The body is parsed as a LinkResponse. The error code and link are forwarded only when a code
     * is present; otherwise the result is -1000 with an empty link.
     */
    @Override
    public void a(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {

        try {
            LinkResponse linkResponse = new com.google.a.j().a(new String(responseBody), LinkResponse.class);
            if (linkResponse.getError() != null
                    && linkResponse.getError().getCode() != null) {
                activity.showResult(linkResponse.getError().getCode(), linkResponse.getLink());
            } else {
                activity.showResult(-1000, "");
            }
        } catch (Exception e) {
            // Parse failures map to the same -1000 result.
            e.printStackTrace();
            activity.showResult(-1000, "");
        }
    }

    /**
     * Any failure with a Throwable reports -1000 with an empty link, matching the parse failure
     * case.
     */
    @Override
    public void a(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
        activity.showResult(-1000, "");
    }
}
