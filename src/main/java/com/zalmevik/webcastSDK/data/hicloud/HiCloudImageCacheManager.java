/*
 * Keeps downloaded images in an in-memory LruCache keyed by URL, sized in kilobytes either to a
 * quarter of the heap or to a fixed 8 MB when the config flag limits it. Callers ask
 * getBitmap(url), which answers from the cache at once and, on a miss, returns null and starts a
 * background thread that downloads, decodes and stores the image so a later call finds it.
 * Decoding reads the whole HTTP stream into a byte array, measures the image bounds first, then
 * decodes with a sample size chosen so the result stays near the screen size from Utils. Cache
 * gets and puts in getBitmap and downloadImage lock on the cache object itself.
 */
package com.zalmevik.webcastSDK.data.hicloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;
import android.util.LruCache;

import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.webcastSDK.utils.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Cache some cloud images into memory(LruCache) for normal using
 */
public class HiCloudImageCacheManager {
    private static final String TAG = "WebcastSDK-" + HiCloudImageCacheManager.class.getSimpleName();

    /**
     * Created lazily by getInstance on its first call, then shared by every caller.
     */
    private static HiCloudImageCacheManager sInstance = null;

    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Divisor applied to the heap size in KB; for example, a 256 MB heap gives 262144 KB / 4 =
     * 65536 KB of cache.
     */
    private static final int CACHE_SIZE_FRACTIONS_NORMAL = 4;//1/4 of Max heap

    private static final int TIMEOUT_CONNECT = 10 * 1000;//10s
    private static final int TIMEOUT_READ = 10 * 1000;//10s

    public static HiCloudImageCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new HiCloudImageCacheManager();
        }
        return sInstance;
    }

    private HiCloudImageCacheManager() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/4th of the available memory for this memory cache, unless the cache is limited.
        int cacheSize;
        if(Config.isImageCacheLimitedStat()) {
            // Both branches yield kilobytes, matching sizeOf below, so 8192 here means 8 MB of
            // bitmap bytes.
            cacheSize = 1024 * 8;//only 8M
        } else {
            cacheSize = maxMemory / CACHE_SIZE_FRACTIONS_NORMAL;
        }
        Log.d(TAG, "cacheSize:" + cacheSize);
        // get and put mark a key most recently used; once the summed sizeOf values exceed
        // cacheSize, the least recently used entries are evicted.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Runs for evictions, for a put that replaces the same URL, and for evictAll from
                // clear(); it only logs, and the bitmap is not recycled here.
                Log.i(TAG, "LruCache cached bitmap entry removed, url:" + key + ", oldValue:" + oldValue
                        + ", newValue:" + newValue);
            }
        };
    }

    /**
     * Never blocks: returns the cached bitmap, or null on a miss, in which case the caller must
     * ask again later to get the downloaded image.
     */
    public Bitmap getBitmap(final String url) {
        Bitmap bitmap = null;

        synchronized (mMemoryCache) {
            bitmap = mMemoryCache.get(url);
        }
        if (bitmap != null) {
            Log.i(TAG, "getBitmap(), get bitmap from memory, url = " + url);
        } else {
            final String requestUrl = url;
            // Each miss starts its own thread, and its result reaches callers only through the
            // cache, never as a return value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    // Up to three attempts. A successful download stores the bitmap, and the next
                    // pass finds it in the cache and stops; for example, pass one fails and waits
                    // 2 s, pass two succeeds, and pass three breaks on the cache hit.
                    while (count < 3) {
                        ++count;
                        synchronized (mMemoryCache) {
                            // Rechecked on each pass because another thread may have cached the
                            // same URL in the meantime.
                            Bitmap bitmapRecycle = mMemoryCache.get(requestUrl);
                            if (bitmapRecycle != null) {
                                Log.i(TAG, "getBitmap(), get bitmap from memory in Recycle, url = " + requestUrl);
                                break;
                            }
                        }

                        Bitmap bitmapDownload = downloadImage(requestUrl);
                        if (bitmapDownload == null) {
                            try {
                                Log.e(TAG, "getBitmap(), bitmap is NULL.");
                                // The pause happens only after a failed attempt, before the next
                                // retry.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
        return bitmap;
    }

    /**
     * Returns the decoded bitmap and caches it under the exact URL string, or logs any exception
     * and returns null; the timeouts bound the connect and each read to 10 s.
     */
    private Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            if (conn instanceof HttpURLConnection) {
                urlConnection = (HttpURLConnection) conn;
            }
            // Set on the base URLConnection so non-HTTP URLs get them too; only HTTP connections
            // are disconnected in finally.
            conn.setConnectTimeout(TIMEOUT_CONNECT);
            conn.setReadTimeout(TIMEOUT_READ);
            in = conn.getInputStream();
            long startTime = SystemClock.uptimeMillis();
            Log.d(TAG, "downImage(), url = " + url);
            bitmap = decodeBitmapByStream(in, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
            if (bitmap != null) {
                Log.i(TAG,"downImage(), url = " +  url + "; bitmap = " + bitmap.getWidth() + " x " +
                        bitmap.getHeight() + ", size:" + bitmap.getByteCount() / 1024 + "K");
            } else {
                Log.i(TAG,"downImage(), url = " +  url + "; bitmap  = NULL.");
            }
            long endTime = SystemClock.uptimeMillis();
            // Integer division, so a 1500 ms download logs as 1s.
            Log.i(TAG, "downImage(), Time = " + (endTime - startTime) / 1000 + "s");

            if (bitmap != null) {
                synchronized (mMemoryCache) {
                    mMemoryCache.put(url, bitmap);
                }
            }
        } catch (final Exception e) {
            Log.e(TAG, "Unable to fetch picture " + url + " : "
                    + e.getMessage(), e);
            bitmap = null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ie) {
                    Log.e(TAG, "Exception found when close in", ie);
                }
            }
        }
        return bitmap;
    }

    /**
     * Wraps getBitmap(InputStream, ...) so that any Throwable, errors included, becomes a null
     * result, and closes the stream in finally; maxWidth and maxHeight must be positive or
     * getBitmap yields null.
     */
    private Bitmap decodeBitmapByStream(final InputStream inputStream, final int maxWidth, final int maxHeight) {
        Bitmap newImg = null;
        Bitmap oldImg = null;
        boolean sucess = true;
        boolean removeOld = false;
        try {
            newImg = getBitmap(inputStream, maxWidth, maxHeight);
            if (newImg == null) {
                sucess = false;
                Log.d(TAG, "Invalid bitmap.");
            } else {
                Log.d(TAG, "Valid bitmap.");
            }
        } catch (Throwable t) {
            sucess = false;
            Log.e(TAG, "failed to decode images, t = " + t);
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (sucess && removeOld && (newImg.sameAs(oldImg) == false)
                        && (oldImg.isRecycled() == false)) {
                    Log.d(TAG, "recycle bitmap.");
                    oldImg.recycle();
                } else {
                    Log.d(TAG, "Get bitmap ok.");
                }
            } catch (Throwable t) {
                Log.e(TAG, "close input stream failed, t = " + t);
            }
        }

        return newImg;
    }

    /**
     * evictAll removes every entry through entryRemoved; the size check skips the log when the
     * cache is already empty.
     */
    public void clear() {
        if (mMemoryCache != null && mMemoryCache.size() > 0) {
            Log.i(TAG, "clear(), remove images in memory cache.");
            mMemoryCache.evictAll();
        }
    }

    /**
     * A stream can be read only once, so it is buffered in full first: one decode reads just the
     * dimensions, and a second decodes the pixels with the computed sample size. If maxWidth or
     * maxHeight is zero or negative, no options are built and null is returned.
     */
    public Bitmap getBitmap(final InputStream inputStream, int maxWidth,
                            int maxHeight) {
        Bitmap bitmap = null;
        if (inputStream == null) {
            Log.d(TAG, "Invalid inputStream.");
            return null;
        }

        final byte[] data = readStream(inputStream);
        BitmapFactory.Options opts = null;

        if (maxWidth > 0 && maxHeight > 0) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // The stream has already been consumed, so read the bounds from the buffered bytes
            if (data != null) {
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }

            // With a 1920x1080 screen, for example, minSideLength is 1080 and the pixel limit is
            // 2073600.
            final int minSideLength = Math.min(maxWidth, maxHeight);
            opts.inSampleSize = computeSampleSize(opts, minSideLength, maxWidth * maxHeight);
            // Turned off so that the second decode returns pixels instead of only filling outWidth
            // and outHeight.
            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;
            Log.d(TAG, "Sample size:" + opts.inSampleSize);
        }

        if (data != null && opts != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        opts);
                return bitmap;
            } catch (OutOfMemoryError e) {
                Log.d(TAG, "OutOfMemoryError exception.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "Bitmap is null.");
        return null;
    }

    /**
     * Rounds the initial value up to a power of two when it is at most 8, and up to a multiple of
     * 8 above that; for example, 3 becomes 4, 5 becomes 8 and 10 becomes 16.
     */
    public int computeSampleSize(BitmapFactory.Options options,
                                 int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps w*h within maxNumOfPixels; upperBound is the
     * largest that keeps both sides at least minSideLength; -1 disables either limit. With a
     * 4000x3000 image and the 1920x1080 limits, lowerBound is ceil(sqrt(12000000/2073600)) = 3 and
     * upperBound is min(3, 2) = 2, so 3 is returned and computeSampleSize turns it into 4.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound >= lowerBound) {
            // With both limits disabled, no subsampling is applied.
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1;
            } else if (minSideLength != -1) {
                return upperBound;
            }
        }
        // A small image such as 1000x800 against the 1080 limit gives upperBound 0 and lowerBound
        // 1, so it ends here and returns 1, decoding at full size.
        return lowerBound;
    }

    /**
     * Copies the stream in 1 KB chunks and closes both streams. A read error is printed and the
     * bytes read before it are returned, so the result is never null and may be empty.
     */
    public byte[] readStream(final InputStream inStream) {
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                Log.d(TAG, "IOException outStream.");
            }

            try {
                inStream.close();
            } catch (IOException e) {
                Log.d(TAG, "IOException inStream.");
            }
        }
        return outStream.toByteArray();
    }
}
