/*
 * Keeps ad segments in a disk cache in an "ovp" folder under the app's cache directory, storing
 * each one as a Java-serialized FileSegment in entry 0. The cache is opened lazily by getFile
 * whenever it is absent or closed. It opens only when the folder has more usable space than the
 * configured size, and the app's versionCode is passed as its version. Until some getFile call has
 * opened the cache, addIntoDiskCache writes nothing. Because the pipe fields are transient, a
 * segment read back from disk has none, so getFile attaches a new pipe that a background thread
 * fills from the stored bytes.
 */
package com.zalmevik.android.ovp.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StatFs;

import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class NetFileManager {
    /**
     * Only read when the cache is opened; changing it later does not resize a cache that is
     * already open.
     */
    private long mDiskCacheSize = 0;
    private NetFileCache mNetFileCache = null;

    public void setCacheSize(long size) {
        this.mDiskCacheSize = size;
    }

    public void addIntoDiskCache(FileSegment segment) {
        if (mNetFileCache != null) {

            // Entries are stored under the segment's md5 field but looked up by the md5 parameter
            // of the url, so a stored entry is found only when the two are the same. A null or
            // empty md5 means nothing is stored.
            String key = segment.getMd5();
            Log.i("Key is " + key);
            if (key != null && !"".equals(key)) {
                try {
                    NetFileCache.Editor editor = mNetFileCache.edit(key);
                    // A null editor means nothing is written for this key.
                    if (editor != null) {
                        OutputStream out = editor.newOutputStream(0);
                        try {
                            ObjectOutputStream objOut = new ObjectOutputStream(out);
                            objOut.writeObject(segment);
                            // Closing the object stream flushes the serialized bytes before
                            // commit; if writeObject throws, commit is skipped and the finally
                            // block still closes the entry stream.
                            objOut.close();
                            editor.commit();
                        } finally {
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    Log.e("", e);
                }
            }
        }
    }

    /**
     * Returns null when the cache cannot be opened, the url has no md5 parameter, the key is not
     * in the cache, or reading fails.
     */
    public FileSegment getFile(Context context, String url) {
        FileSegment segment = null;

        // 1. disk cache is initialized
        initDiskCache(context);
        if (mNetFileCache == null) {
            return segment;
        }

        String key = UrlUtil.getMd5FromUrl(url);
        if (key != null && !"".equals(key)) {
            Log.i("Key is " + key);
            FileInputStream fileInputStream = null;
            try {
                NetFileCache.Snapshot s = mNetFileCache.get(key);
                InputStream in = null;
                if (s != null) {
                    Log.i("Disk cache hit!!");
                    in = s.getInputStream(0);
                    // The cast relies on the snapshot's stream being a FileInputStream, which the
                    // finally block closes.
                    fileInputStream = (FileInputStream) in;
                    ObjectInputStream ois = new ObjectInputStream(fileInputStream);
                    segment = (FileSegment) ois.readObject();

                    if (segment != null) {

                        Log.i("=== segment data size:" + segment.getData().length);
                        Log.i("=== segment url:" + segment.getUrl());
                        Log.i("=== segment completeSize:" + segment.getCompleteSize());
                        Log.i("=== segment md5:" + segment.getMd5());
                        // A deserialized segment always has a null input here, because mInput is
                        // transient, so the branch that builds a new pipe is the one taken.
                        if (segment.getInput() != null) {
                            Log.i("=== segment input available:" + segment.getInput().available());
                        } else {
                            Log.i("=== segment input is null, to connect data..");
                            PipedInputStream input = new PipedInputStream();
                            PipedOutputStream output = new PipedOutputStream();
                            Log.i("=== segment1");
                            // The pipe is connected before the writer thread starts and before it
                            // is handed to the segment.
                            input.connect(output);
                            Log.i("=== segment2");
                            writeDataAsync(segment, output);
                            Log.d("PipedInputStream connected");
                            segment.setInput(input);
                            segment.setOutput(output);
                            Log.i("=== segment input available:" + segment.getInput().available());
                        }
                    }

                }
            } catch (IOException e) {
                Log.e("get fileDescripter from NetFileCache - " + e);
            } catch (ClassNotFoundException e) {
                Log.e("ClassNotFoundException. - " + e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        Log.e("IOException!" + e.toString());
                    }
                }
            }
            Log.i("FileSegment is " + segment);
        }

        return segment;
    }

    /**
     * Writes the whole byte array on a new thread, so getFile returns without waiting; a write
     * error is only printed.
     */
    private void writeDataAsync(final FileSegment segment, final PipedOutputStream output) {
        new Thread() {
            public void run() {
                super.run();

                try {
                    output.write(segment.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * From Gingerbread on this uses File.getUsableSpace. Before that it multiplies block size by
     * available blocks as a long, because for example 4096 × 1,000,000 = 4,096,000,000 is larger
     * than the int maximum.
     */
    @SuppressWarnings("deprecation")
    private long getUsableSpace(File path) {
        long spaceSize = 0;
        if (Utils.hasGingerbread()) {
            spaceSize = path.getUsableSpace();
        } else {
            StatFs stats = new StatFs(path.getPath());
            spaceSize = stats.getBlockSize() * (long) stats.getAvailableBlocks();
            Log.i("space is :" + spaceSize);
        }
        return spaceSize;
    }

    /**
     * Runs on every getFile call and does nothing while an open cache exists. With the 3,145,728
     * bytes that FileManager sets, a folder with 3 MB or less free leaves the cache null, so every
     * lookup returns null.
     */
    private void initDiskCache(Context context) {
        if (mNetFileCache == null || mNetFileCache.isClosed()) {
            File diskCacheDir = getDiskCacheDir(context);
            if (mDiskCacheSize >= 0 && diskCacheDir != null) {
                if (!diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
                if (getUsableSpace(diskCacheDir) > mDiskCacheSize) {
                    try {
                        // A size of 0 is opened as 1 byte.
                        if (mDiskCacheSize == 0) {
                            mDiskCacheSize = 1;
                        }
                        // The value count of 1 matches the single entry index 0 used when reading
                        // and writing.
                        mNetFileCache = NetFileCache.open(diskCacheDir, getAppVersion(context), 1, mDiskCacheSize);
                        Log.d("Disk cache initialized");
                    } catch (IOException e) {
                        Log.e("initDiskCache - " + e);
                    }
                }
            }
        }
    }

    private File getDiskCacheDir(Context context) {
        // A folder of its own: the app's OkHttp cache keeps its journal in getCacheDir() itself,
        // and each cache wipes a folder whose journal it can't read.
        File cacheDir = new File(context.getCacheDir(), "ovp");
        Log.i("disk cache dir:" + cacheDir.getPath());
        return cacheDir;
    }

    /**
     * Falls back to 0 if the package lookup fails.
     */
    private int getAppVersion(Context context) {
        int appVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e);
        }
        return appVersion;
    }
}
