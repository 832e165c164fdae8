package ir.albelor.service;

import com.a.a.a.h;
import com.google.a.j;

import ir.albelor.c.ads.ClinicResponse;

import org.apache.http.Header;

class NotificationClickResponseHandler extends h {

    final NotificationClickService service;

    NotificationClickResponseHandler(NotificationClickService service) {
        super();
        this.service = service;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            j gson = new j();
            String result = new String(responseBody);
            ClinicResponse clinics = gson.a(result, ClinicResponse.class);
            if (clinics.getAppResponse() != null) {
                clinics.getAppResponse().getStatus();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
