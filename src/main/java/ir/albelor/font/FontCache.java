package ir.albelor.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * This is a simple cache for Typeface objects.
 */
public class FontCache {
    /**
     * A static cache for the typefaces.
     */
    private static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>(4);

    /**
     * Gets the IRYekan Typeface, consulting this cache first before
     * loading it from the assets.
     *
     * @param ctx      Context.
     * @return Typeface.
     */
    public static Typeface getTypeface(Context ctx)
    {
        // The cache key is the bare font name, and this is the only font ever cached.
        String fileName = "IRYekan";
        Typeface typeface = typefaces.get(fileName);

        // If two threads miss together, both load the font and the later put wins.
        if (typeface == null)
        {
            // Resolves to "fonts/IRYekan.otf" under the app assets.
            String fontFilePath = "fonts/" + fileName + ".otf";

            typeface = Typeface.createFromAsset(ctx.getAssets(), fontFilePath);

            typefaces.put(fileName, typeface);
        }
        return typeface;
    }
}
