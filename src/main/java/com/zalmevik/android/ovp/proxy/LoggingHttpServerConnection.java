package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.DefaultHttpServerConnection;

/**
 * A proxy connection that logs each request line and response status.
 */
@SuppressWarnings("deprecation")
public class LoggingHttpServerConnection extends DefaultHttpServerConnection {

    @Override
    public HttpRequest receiveRequestHeader() throws HttpException, IOException {
        HttpRequest request = super.receiveRequestHeader();
        Log.d(">> " + request.getRequestLine());
        return request;
    }

    @Override
    public void sendResponseHeader(HttpResponse response) throws HttpException, IOException {
        Log.d("<< " + response.getStatusLine());
        super.sendResponseHeader(response);
    }
}
