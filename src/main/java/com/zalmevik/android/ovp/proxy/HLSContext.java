package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.download.FileSegment;

import org.apache.http.protocol.BasicHttpContext;

/**
 * The context of one proxy connection: the session it serves and the segment being streamed,
 * whose pipe the worker closes when the connection ends.
 */
public class HLSContext extends BasicHttpContext {

    private Session mSession;
    private FileSegment mFileSegment;

    public Session getSession() {
        return mSession;
    }

    public void setSession(Session session) {
        mSession = session;
    }

    public FileSegment getFileSegment() {
        return mFileSegment;
    }

    public void setFileSegment(FileSegment fileSegment) {
        mFileSegment = fileSegment;
    }
}
