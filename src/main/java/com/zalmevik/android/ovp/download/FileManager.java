/*
 * Serves media segments to the player from a cache or from a fresh download. Ad segments (play
 * source equal to MediaItem.PLAY_SOURCE_AD) are looked up in the disk cache that NetFileManager
 * keeps. Other segments, except m3u8, are looked up in an in-memory FileCache, which exists only
 * once setCacheSize has been given a positive size. When no cached segment is found, the request
 * goes to the shared FileDownloader. The completion listener registered in the constructor checks
 * each downloaded segment, stores it in the matching cache, and then either writes it to the
 * segment's output or reports an error there.
 */
package com.zalmevik.android.ovp.download;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevik.android.ovp.MediaItem;
import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;

import org.apache.http.Header;

public class FileManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FileManager sInstance = null;
    private Context mContext;
    private FileDownloader mFileDownloader = null;
    private FileCache mFileCache = null;
    private NetFileManager mNetFileManager = new NetFileManager();

    public FileManager(Context context) {
        Log.i("FileManager, create FileManager.");
        mContext = context.getApplicationContext();
        // 3 * 1024 * 1024 = 3,145,728 bytes; the disk cache opens only if its folder has more
        // usable space than this.
        mNetFileManager.setCacheSize(3 * 1024 * 1024);// 3M

        mFileDownloader = FileDownloader.getInstance();
        mFileDownloader.setOnDownloadCompleteListener(new FileDownloader.OnDownloadCompleteListener() {
            public void onDownload(FileSegment segment) {
                Log.i("segment.getData:" + (null == segment.getData() ? null : segment.getData().length));
                // A segment is cached and written only when it has data and its MD5 check passes;
                // otherwise the reader gets an error and nothing is cached.
                if (segment.getData() != null && MD5Verifier.verify(mContext, segment)) {
                    // verify MD5 ok
                    putFileToCache(segment);
                    // Caching comes before the write, so an IOException from the output does not
                    // keep the segment out of the cache.
                    try {
                        segment.getOutput().write(segment.getData());
                        segment.getOutput().flush();
                    } catch (IOException e) {
                        Log.e("", e);
                    }
                } else {
                    try {
                        // The error message goes to the reader through the output before the
                        // output is closed.
                        segment.getOutput().exception("No data found, or md5 verify failed.", null);
                        segment.getOutput().close();
                    } catch (IOException e) {
                        Log.e("", e);
                    }
                }
            }
        });
    }

    /**
     * Lazy singleton: only the first call's context is used, and later calls ignore their
     * argument.
     */
    public static FileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileManager(context);
        }
        return sInstance;
    }

    /**
     * The play source decides which cache is checked; the downloader's segment is returned when
     * that cache gives nothing.
     */
    public FileSegment getFile(String originalUrl, String cdnKey, Header[] headers, int playSource) {
        FileSegment segment = null;
        String key = null;
        if (isAdSource(playSource)) {
            // ad file , get from disk cache

            segment = mNetFileManager.getFile(mContext, originalUrl);
            // Null also comes back when the disk cache cannot be opened or the url has no md5
            // parameter.
            if (segment == null) {
                segment = mFileDownloader.getFile(originalUrl, cdnKey, headers, playSource);
            } else {
                Log.i("ad segment exists in disk cache.");
            }
        } else {
            Log.i("FileManager.getFile, mFileCache: " + mFileCache);
            // The check is case-insensitive, so a url ending in "INDEX.M3U8" lowercases to contain
            // ".m3u8" and always goes to the downloader.
            if (mFileCache != null && mFileCache.getMaxSize() > 0 && !TextUtils.isEmpty(originalUrl)
                    && !originalUrl.toLowerCase().contains(".m3u8")) {
                // will cache it
                key = originalUrl;
                Log.i("will to get video from cache, key is:" + key);
                if (!TextUtils.isEmpty(key)) {
                    segment = mFileCache.get(key);
                    if (segment != null)
                        Log.i("segment status is :" + segment.getStatus());
                }
            }
            if (segment == null) {
                segment = mFileDownloader.getFile(originalUrl, cdnKey, headers, playSource);
            } else {
                Log.i("video segment exists in mem cache, key:" + key);
                // Cached segments always have data, because putFileToCache stores only segments
                // whose data is non-null.
                Log.i("=== segment data size:" + segment.getData().length);
                Log.i("=== segment url:" + segment.getUrl());
                Log.i("=== segment completeSize:" + segment.getCompleteSize());
                Log.i("=== segment md5:" + segment.getMd5());

                // just need init input and output, the segment is finished
                // already
                if (segment.getInput() != null) {
                    try {
                        Log.i("=== segment input available:" + segment.getInput().available());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each hit gets its own segment, with the cached url, bytes and length and a
                    // fresh pipe filled from the bytes; the cached object itself is left as it
                    // is. A cached segment with no input is returned without a new stream.
                    segment = segment.copy();
                    PipedInputStream input = new PipedInputStream();
                    PipedOutputStream output = new PipedOutputStream();
                    try {
                        input.connect(output);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    writeDataAsync(segment, output);
                    Log.d("PipedInputStream connected");
                    segment.setInput(input);
                    segment.setOutput(output);
                }
            }
        }
        return segment;
    }

    /**
     * Writes the whole byte array in one call on a new thread, so getFile returns without waiting
     * for the bytes to be written; a write error is only printed.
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
     * Only the first positive size creates the cache; zero or negative sizes are ignored. For
     * example, setCacheSize(0) followed by setCacheSize(10) gives a cache of 10, and a later
     * setCacheSize(20) only logs a warning.
     */
    public void setCacheSize(int size) {
        if (size > 0) {
            if (mFileCache == null) {
                mFileCache = new FileCache(size);
                Log.i("File cache size is: " + size);
            } else {
                Log.w("FileCache cannot be changed in runtime.");
            }
        }
    }

    private void putFileToCache(FileSegment segment) {
        if (segment != null) {

            if (isAdSource(segment.getPlaySource())) {
                // ad file
                mNetFileManager.addIntoDiskCache(segment);
            } else {
                // m3u8 segments are never kept in memory, matching the ".m3u8" check in getFile.
                if (segment.getType() != FileSegment.FILE_TYPE_M3U8) {
                    // video file
                    if (mFileCache != null && segment.getData() != null) {
                        String key = segment.getUrl();
                        // The url is the key, and the first segment stored for a url is kept;
                        // later downloads of the same url do not replace it.
                        if (key != null && !"".equals(key) && mFileCache.get(key) == null) {
                            mFileCache.put(key, segment);
                            Log.i("put video to cache ok. key:" + key + ", status:" + segment.getStatus()
                                    + ", url：" + segment.getUrl());
                        }
                    }
                }
            }
        }
    }

    private boolean isAdSource(int playSource) {

        return playSource == MediaItem.PLAY_SOURCE_AD;

    }

}
