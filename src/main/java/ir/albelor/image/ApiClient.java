package ir.albelor.image;

import android.content.Context;
import android.util.Log;

import com.a.a.a.h;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class ApiClient {

    /**
     * One shared client instance serves every post.
     */
    private static com.a.a.a.b client = new com.a.a.a.b();

    public static void post(Context context, String url, String jsonString, h response) throws UnsupportedEncodingException {
        // The one-argument StringEntity encodes jsonString as ISO-8859-1, so characters outside
        // that set become '?'.
        StringEntity entity = new StringEntity(jsonString);
        entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        // No extra headers are sent; the content type goes on the entity and also as a separate
        // argument.
        client.a(context, url, new Header[0], entity, "application/json", response);
        Log.e("salam",url);
        Log.e("salam",jsonString);

    }
}
