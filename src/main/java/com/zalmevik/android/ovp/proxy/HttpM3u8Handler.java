package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Serves "/<i>.m3u8": the playlist of item i with its segments pointed at the proxy.
 */
public class HttpM3u8Handler implements HttpRequestHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        String uri = request.getRequestLine().getUri();
        Log.i("m3u8 request:" + uri);
        Session session = ((HLSContext) context).getSession();
        byte[] content = session == null ? null : session.getM3u8Content(uri, request.getAllHeaders());
        if (content == null) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        ByteArrayEntity entity = new ByteArrayEntity(content);
        entity.setContentType("application/vnd.apple.mpegurl");
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(entity);
    }
}
