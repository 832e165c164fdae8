/*
 * Loads a notification's image off the main thread. It goes through ImageLoader with the service's
 * image options, so the image is cached and scaled to icon size. The task then passes the bitmap
 * to NotificationService.showNotification on the main thread; the bitmap is null when the item has
 * no image URL.
 */
package ir.albelor.service;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.model.News;

class NotificationImageTask extends AsyncTask<Void, Void, Bitmap> {

    final NotificationService service;
    private final News notification;


    NotificationImageTask(NotificationService service, News notification) {
        super();
        this.service = service;
        this.notification = notification;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        Bitmap bitmap = null;

        if (notification.getImage() != null) {

            bitmap = ImageLoader.getInstance().loadImageSync(notification.getImage(), service.imageOptions);

        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        super.onPostExecute(result);
        showBitmap(result);
    }

    protected void showBitmap(Bitmap bitmap) {

        service.showNotification(notification, bitmap);
    }

}
