package ir.albelor.service;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.c.a.b.g_2;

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

            bitmap = g_2.a().a(notification.getImage(), service.imageLoader);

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
