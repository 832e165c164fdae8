package ir.albelor.service;

import com.a.a.a.h;

import org.apache.http.Header;

final class EmptyResponseHandler extends h {


    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {

    }
}
