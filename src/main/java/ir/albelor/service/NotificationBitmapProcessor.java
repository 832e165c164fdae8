/*
 * Shrinks images loaded for notification large icons so that their longer side equals 48 dp,
 * converted to pixels by Utils.dpToPx. NotificationService attaches it to its image options as a
 * post-processor.
 */
package ir.albelor.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import ir.albelor.Utils;

class NotificationBitmapProcessor implements BitmapProcessor {

    private final Context context;

    NotificationBitmapProcessor(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int bitmapDimension = Utils.dpToPx(context, 48);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int newWidth = 0;
        int newHeight = 0;

        // Only images larger than the icon size are scaled down, keeping the aspect ratio
        if ((bitmapWidth >= bitmapDimension) || (bitmapHeight >= bitmapDimension))
            if (bitmapWidth > bitmapHeight) {
                // For a landscape image, the width becomes the icon size and the height keeps the
                // ratio. For example, with a 96 px icon, a 400×200 bitmap becomes 96×48.
                newHeight = (int) (((float) bitmapDimension / (float) bitmapWidth) * (float) bitmapHeight);
                newWidth = bitmapDimension;
            } else {
                newHeight = bitmapDimension;
                newWidth = (int) (((float) bitmapDimension / (float) bitmapHeight) * (float) bitmapWidth);
            }

        // Zero sizes mean that both sides were below the icon size, or that a side truncated to 0,
        // so the original bitmap is returned unscaled.
        if ((newWidth > 0) && (newHeight > 0))
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        else
            return bitmap;

    }

}
