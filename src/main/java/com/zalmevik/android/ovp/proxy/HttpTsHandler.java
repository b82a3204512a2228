package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.download.FileSegment;
import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Serves a segment: the bytes are streamed from the segment's pipe while they download.
 */
public class HttpTsHandler implements HttpRequestHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        String uri = request.getRequestLine().getUri();
        Log.i("ts request:" + uri);
        HLSContext hlsContext = (HLSContext) context;
        Session session = hlsContext.getSession();
        FileSegment segment = null;
        if (session != null && UrlMapping.getUrlMapping().getSegment(uri) != null) {
            segment = session.getTsContent(uri, request.getAllHeaders());
        }
        if (segment == null || segment.getInput() == null) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        hlsContext.setFileSegment(segment);
        long length = segment.getFileLength() > 0 ? segment.getFileLength() : -1;
        InputStreamEntity entity = new InputStreamEntity(segment.getInput(), length);
        entity.setContentType("video/mp2t");
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(entity);
    }
}
