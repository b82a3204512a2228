package com.zalmevik.android.ovp.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The reading end of a segment pipe. Unlike java.io's pipe it buffers without limit, so a writer
 * never blocks on a segment nobody reads yet (preloads, cache hits), and it does not care which
 * threads write or read. A failure reported by the writer is thrown to the reader.
 */
public class PipedInputStream extends InputStream {

    private byte[] mBuffer = new byte[0];
    private int mPos = 0;
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    private boolean mWriterClosed = false;
    private boolean mClosed = false;
    private IOException mException = null;

    public void connect(PipedOutputStream output) throws IOException {
        output.connect(this);
    }

    synchronized void receive(byte[] b, int off, int len) throws IOException {
        if (mClosed || mWriterClosed) {
            throw new IOException("Pipe closed");
        }
        mPending.write(b, off, len);
        notifyAll();
    }

    synchronized void receivedLast() {
        mWriterClosed = true;
        notifyAll();
    }

    /** A failure after the writer closed the pipe is ignored: the data was complete. */
    synchronized void receiveException(IOException e) {
        if (!mWriterClosed) {
            mException = e;
            notifyAll();
        }
    }

    /** Blocks until data, the end of the stream or a failure arrives. */
    private boolean fill() throws IOException {
        while (mPos >= mBuffer.length) {
            if (mClosed) {
                throw new IOException("Pipe closed");
            }
            if (mException != null) {
                throw mException;
            }
            if (mPending.size() > 0) {
                mBuffer = mPending.toByteArray();
                mPending.reset();
                mPos = 0;
            } else if (mWriterClosed) {
                return false;
            } else {
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
            }
        }
        return true;
    }

    @Override
    public synchronized int read() throws IOException {
        return fill() ? mBuffer[mPos++] & 0xff : -1;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int n = Math.min(len, mBuffer.length - mPos);
        System.arraycopy(mBuffer, mPos, b, off, n);
        mPos += n;
        return n;
    }

    @Override
    public synchronized int available() throws IOException {
        return mBuffer.length - mPos + mPending.size();
    }

    @Override
    public synchronized void close() throws IOException {
        mClosed = true;
        notifyAll();
    }
}
