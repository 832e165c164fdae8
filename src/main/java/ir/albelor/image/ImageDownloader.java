package ir.albelor.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * Opens an image stream for a URI, choosing the source from the kind that Scheme.ofUri reports for it.
 */
public class ImageDownloader implements com.nostra13.universalimageloader.core.download.ImageDownloader {

    protected final Context context;
    protected final int connectTimeout;
    protected final int readTimeout;

    public ImageDownloader(Context context) {
        // The application context is kept so that this downloader never holds on to an Activity.
        this.context = context.getApplicationContext();
        // The 5000 ms value bounds both the wait for a pooled connection and the TCP connect.
        this.connectTimeout = 5000;
        this.readTimeout = 20000;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        InputStream imageStream = null;
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                imageStream = getStreamFromNetwork(imageUri, extra);
                break;
            case FILE:
                imageStream = getStreamFromFile(imageUri, extra);
                break;
            case CONTENT:
                imageStream = getStreamFromContent(imageUri, extra);
                break;
            case ASSETS:
                imageStream = getStreamFromAssets(imageUri, extra);
                break;
            case DRAWABLE:
                imageStream = getStreamFromDrawable(imageUri, extra);
                break;
            case UNKNOWN:
            default:
                imageStream = getStreamFromOtherSource(imageUri, extra);
        }

        return imageStream;
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located in the network).
     *
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs during network request or if no InputStream could be created for
     *                     URL.
     */
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpClient client = new DefaultHttpClient();
        // Only spaces become %20 before the request is built. HttpGet throws
        // IllegalArgumentException for any other character that is illegal in a URI.
        HttpGet httpGet = new HttpGet(encodeUrl(true, imageUri, null));

        SyncBasicHttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());

        // A new parameter set, pool and client are built on every call, so the limits of 10
        // connections apply within this call only.
        HttpParams myParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(myParams, connectTimeout);
        ConnManagerParams.setMaxConnectionsPerRoute(myParams, new ConnPerRouteBean(10));
        ConnManagerParams.setMaxTotalConnections(myParams, 10);
        // Socket reads time out after 10000 ms.
        HttpConnectionParams.setSoTimeout(myParams, 10000);
        HttpConnectionParams.setConnectionTimeout(myParams, connectTimeout);
        HttpConnectionParams.setTcpNoDelay(myParams, true);
        HttpConnectionParams.setSocketBufferSize(myParams, 8192);
        HttpProtocolParams.setVersion(myParams, HttpVersion.HTTP_1_1);

        // Passing false selects the platform's default SSLSocketFactory, on the standard ports 80
        // and 443.
        SchemeRegistry schemeRegistry = createSchemeRegistry(false, 80, 443);
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(myParams, schemeRegistry);

        client = new DefaultHttpClient(cm, myParams);

        HttpResponse response = client.execute(httpGet, httpContext);

        // Only a 200 answer's body is an image; any other status fails the load.
        if (response.getStatusLine().getStatusCode() != 200) {
            throw new IOException("Image request failed with status " + response.getStatusLine().getStatusCode());
        }
        return response.getEntity().getContent();
    }

    /**
     * Null input yields null, and with shouldEncodeUrl false the URL comes back unchanged. For
     * example, "a b.jpg" becomes "a%20b.jpg" when shouldEncodeUrl is true.
     */
    public static String encodeUrl(boolean shouldEncodeUrl, String url, RequestParams params) {
        if (url == null) {
            return null;
        }

        // Only spaces are escaped; the params argument is not used
        if (shouldEncodeUrl) {
            url = url.replace(" ", "%20");
        }
        return url;
    }

    /**
     * Registers the http and https schemes; any port below 1 falls back to 80 or 443.
     */
    private static SchemeRegistry createSchemeRegistry(final boolean useInsecureSslHandling,
                                                       int httpPort, int httpsPort) {

        if (useInsecureSslHandling) {
            Log.d("", "Beware! Using the fix is insecure, as it doesn't verify SSL certificates.");
        }

        if (httpPort < 1) {
            httpPort = 80;
            Log.d("", "Invalid HTTP port number specified, defaulting to 80");
        }
        if (httpsPort < 1) {
            httpsPort = 443;
            Log.d("", "Invalid HTTPS port number specified, defaulting to 443");
        }

        // Initialize SSL socket factory based on given policy
        SSLSocketFactory sslSocketFactory = useInsecureSslHandling ?
                MySSLSocketFactory.getFixedSocketFactory() :
                SSLSocketFactory.getSocketFactory();

        // Register the "http" and "https" protocol schemes, they are
        // required by the default operator to look up socket factories.
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        supportedSchemes.register(new org.apache.http.conn.scheme.Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));
        supportedSchemes.register(new org.apache.http.conn.scheme.Scheme("https", sslSocketFactory, httpsPort));

        return supportedSchemes;
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located on the local file system or SD card).
     *
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs reading from file system
     */
    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
        // FileInputStream throws FileNotFoundException when the path does not exist.
        String filePath = Scheme.FILE.crop(imageUri);
        // The file length travels with a 32768-byte buffered stream. It is cast to int, so a file
        // of 2^31 bytes or more overflows.
        return new ContentLengthInputStream(
                new BufferedInputStream(new FileInputStream(filePath), 32768), (int) new File(filePath).length());
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is accessed using {@link ContentResolver}).
     *
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     * @throws FileNotFoundException if the provided URI could not be opened
     */
    protected InputStream getStreamFromContent(String imageUri, Object extra) throws IOException {
        ContentResolver res = context.getContentResolver();

        Uri uri = Uri.parse(imageUri);
        // Video URIs yield a mini thumbnail rather than the video bytes. The last path segment
        // must be a numeric id, or Long.valueOf throws NumberFormatException.
        if (isVideoUri(uri)) { // video thumbnail
            Long origId = Long.valueOf(uri.getLastPathSegment());
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(res, origId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            // When no thumbnail exists, the code falls through and opens the URI itself.
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                return new ByteArrayInputStream(bos.toByteArray());
            }
        } else if (imageUri.startsWith("content://com.android.contacts/")) { // contacts photo
            // This returns null when the contact has no photo.
            return ContactsContract.Contacts.openContactPhotoInputStream(res, uri);
        }

        return res.openInputStream(uri);
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located in assets of application).
     *
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs file reading
     */
    protected InputStream getStreamFromAssets(String imageUri, Object extra) throws IOException {
        String filePath = Scheme.ASSETS.crop(imageUri);
        // The path is opened relative to the assets root.
        return context.getAssets().open(filePath);
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located in drawable resources of application).
     *
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     */
    protected InputStream getStreamFromDrawable(String imageUri, Object extra) {
        String drawableIdString = Scheme.DRAWABLE.crop(imageUri);
        // The string from Scheme.DRAWABLE.crop must be a decimal int, or parseInt throws
        // NumberFormatException.
        int drawableId = Integer.parseInt(drawableIdString);
        return context.getResources().openRawResource(drawableId);
    }

    /**
     * Retrieves {@link InputStream} of image by URI from other source with unsupported scheme. Should be overriden by
     * successors to implement image retrieving from such sources.
     *
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     */
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) {
        throw new UnsupportedOperationException(String.format(
                "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))",
                imageUri));
    }

    private boolean isVideoUri(Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);

        // With no reported MIME type, the URI is treated as ordinary content, not video.
        if (mimeType == null) {
            return false;
        }

        return mimeType.startsWith("video/");
    }
}
