package ir.albelor.image;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class ApiClient {

    /**
     * One shared client instance serves every post.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(Context context, String url, String jsonString, AsyncHttpResponseHandler response) throws UnsupportedEncodingException {
        // The albelor.api setting (scheme, host and port) sends every call to that server instead.
        String api = System.getProperty("albelor.api");
        if (api != null) {
            url = api + url.replaceFirst("^[a-z]+://[^/]+", "");
        }
        // UTF-8, so the Persian texts of a request reach the server intact.
        StringEntity entity = new StringEntity(jsonString, "UTF-8");
        entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        // No extra headers are sent; the content type goes on the entity and also as a separate
        // argument.
        client.post(context, url, new Header[0], entity, "application/json", response);
        Log.e("salam",url);
        Log.e("salam",jsonString);

    }
}
