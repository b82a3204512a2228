package com.zalmevik.android.ovp.download;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The writing end of a segment pipe (see PipedInputStream). exception() hands a failure to the
 * reader instead of data.
 */
public class PipedOutputStream extends OutputStream {

    private PipedInputStream mSink;

    synchronized void connect(PipedInputStream sink) throws IOException {
        if (mSink != null) {
            throw new IOException("Already connected");
        }
        mSink = sink;
    }

    private PipedInputStream sink() throws IOException {
        if (mSink == null) {
            throw new IOException("Pipe not connected");
        }
        return mSink;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        sink().receive(b, off, len);
    }

    public void exception(String message, Throwable cause) throws IOException {
        sink().receiveException(new IOException(message, cause));
    }

    @Override
    public void close() throws IOException {
        if (mSink != null) {
            mSink.receivedLast();
        }
    }
}
