/*
 * Runs logcat as a child process on its own thread and keeps its newest output in a fixed-size
 * ring buffer. The start bundle's filter and size extras shape the command and the buffer; upload
 * only records a request bundle and raises a flag, and the read loop, after its next chunk, copies
 * the ring oldest-first and hands it to an Uploader. exit clears the running flag, which ends the
 * loop once the read in progress returns.
 */
package com.zalmevik.logger;

import android.os.Bundle;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LThread extends Thread {
    private static final String TAG = LThread.class.getSimpleName();

    private static final int BUFF_SIZE = 2097152; // 2M
    private static final int BUFF_SIZE2 = 1024 * 8;
    private static final String URL ="http://log-upload.example/admin/api/log/upload"; 
    
    private static final String CMD = "logcat -v threadtime ";

    /**
     * Written by callers of upload and read and cleared by this thread, so both flags are
     * volatile.
     */
    private volatile boolean uploading;
    private volatile boolean running;

    private volatile Bundle bundleStart;
    private volatile Bundle bundleUpload;

    /**
     * Set once the ring has filled at least once; from then on the whole buffer holds data and the
     * oldest byte sits at the write position.
     */
    private boolean wrapped;

    private final Uploader uploader;

    public LThread(UploadListener listener, UploadPolicy policy) {
        super("LOGGER_THREAD");
        this.uploader = new Uploader(listener, policy);
    }

    void start(Bundle bundle) {
        this.running = true;
        this.bundleStart = bundle;

        Log.d(TAG, "@@@@ start: " + (bundle == null ? "" : bundle.getString("url")));
        super.start();
    }

    void exit() {
        running = false;
    }

    void upload(Bundle bundle) {
        // A request made while another is still pending is dropped, not queued.
        if (!running || uploading || !isValidBundle(bundle)) {
            Log.w(TAG, "@@@@ logger is stopped or uploading or bundle is invalid: " + running + " "
                    + uploading + " " + bundle);
            return;
        }
        Log.d(TAG, "@@@@ prepare upload: " + (bundle == null ? "" : bundle.getString("url")));
        bundleUpload = bundle;
        uploading = true;
    }

    // An upload request must name its module.
    private boolean isValidBundle(Bundle bundle) {
        return bundle != null && bundle.getString(Constants.EXT_MODULE) != null;
    }

    // Logcat command followed by the filter specs; option switches are not taken from the filter.
    private String[] buildCommand(String filter) {
        List<String> args = new ArrayList<>();
        for (String token : CMD.trim().split("\\s+")) {
            args.add(token);
        }
        if (filter != null) {
            // Example: filter "-d MyTag:v *:s" gives logcat, -v, threadtime, MyTag:v, *:s, with
            // the "-d" token dropped.
            for (String token : filter.trim().split("\\s+")) {
                if (!token.isEmpty() && !token.startsWith("-")) {
                    args.add(token);
                }
            }
        }
        return args.toArray(new String[0]);
    }

    private int getBufferSize(Bundle bundle) {
        int len = BUFF_SIZE;
        if (bundle != null) {
            try {
                // getInt returns 0 when the key is absent or not an int, which falls into the <= 0
                // branch and keeps the default.
                len = bundle.getInt(Constants.EXT_BUFFER_SIZE);
                if (len > 8) {
                    Log.e(TAG, "@@@@ logger buffer size can not > 8M.");
                    len = BUFF_SIZE;
                } else if (len <= 0) {
                    Log.e(TAG, "@@@@ logger buffer size can not <= 0M.");
                    len = BUFF_SIZE;
                } else {
                    // Example: 4 becomes 4194304 bytes; values up to 8 cannot overflow an int.
                    len *= (1024 * 1024);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return len;
    }

    @Override
    public void run() {
        // A thread started through the inherited Thread.start rather than start(Bundle) finds
        // running false and returns at once.
        if (running == false)
            return;

        Process process = null;
        InputStream is = null;
        String filter = bundleStart == null ? null : bundleStart.getString(Constants.EXT_FILTER);
        String[] command = buildCommand(filter);
        String cmd = android.text.TextUtils.join(" ", command);
        final int size = getBufferSize(bundleStart);

        Log.d(TAG, "@@@@ start logcat process:  cmd=" + cmd + "  size=" + size);

        try {
            ByteBuffer buffer = ByteBuffer.allocate(size);
            byte[] io = new byte[BUFF_SIZE2];
            int pos = 0;

            buffer.position(pos);

            process = Runtime.getRuntime().exec(command);
            is = process.getInputStream();

            int tmp;
            // Keep the latest logcat output in a ring buffer.
            while (running) {
                // read blocks until logcat produces output, so exit and pending uploads are acted
                // on only after the next chunk arrives.
                tmp = is.read(io, 0, io.length);

                if (tmp > 0) {
                    // The chunk fits before the end: append it, and wrap the write position to 0
                    // when it lands exactly on size.
                    if (pos + tmp <= size) {
                        buffer.put(io, 0, tmp);
                        pos += tmp;
                        if (pos >= size) {
                            pos = 0;
                            wrapped = true;
                            buffer.position(pos);
                        }
                    } else {
                        // The chunk straddles the end: with size 10, pos 8 and tmp 5, 2 bytes go
                        // to 8..9 and 3 bytes to 0..2, leaving pos 3.
                        buffer.put(io, 0, size - pos);
                        buffer.position(0);
                        buffer.put(io, size - pos, pos + tmp - size);
                        pos = pos + tmp - size;
                        wrapped = true;
                    }
                    // The flag is cleared after the call whether or not the uploader accepted the
                    // data.
                    if (uploading) {
                        upload(buffer, pos, size);
                        uploading = false;
                    } else {
                        sleep();                        
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeIO(is);
            if (process != null)
                process.destroy();
        }
    }

    private void upload(ByteBuffer buffer, int pos, int size) {
        
        if(uploader.isUploading()){
            Log.w(TAG, "uploader is uploading, so discard the error log.");
            return;
        }
        
        Log.d(TAG, "@@@@ begin upload buffer.");
        // Before the first wrap only bytes 0..pos-1 hold data; after it the full ring does.
        byte[] read = new byte[wrapped ? size : pos];

        // Copy the ring buffer oldest-first.
        if (wrapped) {
            // Example with size 10 and pos 3 after wrapping: bytes 3..9 go into read[0..6], then
            // bytes 0..2 into read[7..9].
            buffer.position(pos);
            buffer.get(read, 0, size - pos);
        }
        buffer.position(0);
        buffer.get(read, wrapped ? size - pos : 0, pos);

        // Fills in a url before handing off: the upload bundle's own, else the start bundle's,
        // else the built-in default.
        fixUrl();

        // The copy is a new array, so the ring keeps filling while the Uploader thread sends it.
        uploader.upload(read, bundleUpload);
    }

    private void fixUrl() {
        if (bundleUpload != null && bundleUpload.containsKey(Constants.EXT_URL) == false) {
            if (bundleStart != null && bundleStart.containsKey(Constants.EXT_URL)) {
                bundleUpload.putString(Constants.EXT_URL, bundleStart.getString(Constants.EXT_URL));
            } else {
                bundleUpload.putString(Constants.EXT_URL, URL);
            }
        }
    }

    private void sleep() {
        try {
            // Short pause after each chunk while no upload is pending; logcat output waits in the
            // pipe meanwhile.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void closeIO(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
