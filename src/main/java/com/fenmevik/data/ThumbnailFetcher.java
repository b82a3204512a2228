package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenmevik.tv.ResourceManager;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The class {@code ThumbnailFetcher} is used to provide information about
 * content thumbnail. Supports different schemes. Calls back through listener
 * with appropriate status code in it once processing is completed.
 */
public class ThumbnailFetcher {

    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    private static final String TAG = ThumbnailFetcher.class.getSimpleName();
    private static final boolean DEBUG = true;

    private static final long MAX_DECODING_TIME = 20000;

    /**
     * The bitmap has been fetched successfully.
     */
    public static final int THUMBNAIL_FETCHER_SUCCESS = 0;

    /**
     * Some runtime error occurred.
     */
    public static final int THUMBNAIL_FETCHER_FAILED = 1;
    /**
     * Wrong input parameter passed.
     */
    public static final int THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS = 2;
    /**
     * An I/O error occurred.
     */
    public static final int THUMBNAIL_FETCHER_IO_ERROR = 3;

    /**
     * Scale type of thumbnail
     */
    public static enum Scale {
        /** Fit content into the destination */
        FIT_CONTENT,
        /** Resize content to crop-center the destination */
        CENTER_CROP
    };
    public static enum SourceContentType {
        IMAGE,
        VIDEO,
        AUDIO
    }

    /** An interface which will be used to notify app if fetching was successful */
    public interface ThumbnailFetcherListener {

        public abstract void onThumbnailFetched(Bitmap bitmap);
        public abstract void onThumbnailFetchingError(int errorCode);
        public abstract boolean isValid();
    }

    /** The class specifies different flags used to customize thumbnail generation */
    public static class ThumbnailFetchingFlags {

        public static final int DEFAULT = 0;
        public static final int ALLOW_ASPECT_RATIO_ROTATION = 1;
        public static final int FORCE_THUMBNAIL_INTO_ASPECT_RATIO = 2;
        public static final int DECODE_ONLY = 4;
    }

    private static class SingletonHolder {

        private static ThumbnailFetcher INSTANCE = new ThumbnailFetcher();
    }

    /**
     * The holder field is not final, so the null check recreates the instance if it is ever
     * cleared. Synchronization keeps concurrent first callers to a single instance.
     */
    public static synchronized ThumbnailFetcher getThumbnailFetcher() {
        /* Lazy thread safe and synchronized getInstance() implementation approach */
        if (SingletonHolder.INSTANCE == null) {
            SingletonHolder.INSTANCE = new ThumbnailFetcher();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Handles the thumbnail in a worker thread and calls the registered listener
     * afterwards so the app can use it once it is ready
     *
     * @param context The application's environment.
     * @param thumbUri The Uri identifying the image.
     * @param width Image width that client wants to have corresponding thumbnail
     * @param height Image height that client wants to have corresponding thumbnail
     * @param scale Scale type of thumbnail
     * @param listener {@code ThumbnailFetchingListener} interface that will be called back
     *        once thumbnail is fetched
     */
    public void getThumbnail(final Context context, final Uri thumbUri,
            final int width, final int height, final Scale scale, final ThumbnailFetcherListener listener) {

        // Defaults to image content with no aspect ratio and no flags.
        this.getThumbnail(context, thumbUri, width, height, scale, listener, SourceContentType.IMAGE, 0, 0);
    }

    /**
     * Handles the thumbnail in a worker thread and calls the registered listener
     * afterwards so the app can use it once it is ready
     *
     * @param context The application's environment.
     * @param thumbUri The Uri identifying the image.
     * @param width Image width that client wants to have corresponding thumbnail
     * @param height Image height that client wants to have corresponding thumbnail
     * @param scale Scale type of thumbnail
     * @param listener {@code ThumbnailFetchingListener} interface that will be called back
     *        once thumbnail is fetched
     */
    public void getThumbnail(final Context context, final Uri thumbUri,
            final int width, final int height, final Scale scale, final ThumbnailFetcherListener listener,
            final SourceContentType type, final float aspectRatio, final int flags) {

        // Delegates with no HTTP headers.
        this.getThumbnail(context, thumbUri, null, width, height, scale, listener, type, aspectRatio, flags);
    }

    public void stop() {

        if (mThumbnailDecodingThreadPool != null) {
            mThumbnailDecodingThreadPool.shutdownNow();
        }
    }

    public void start() {

        // shutdownNow() interrupts running workers and drains the still-queued tasks from the
        // shared queue. Those tasks are not resubmitted, so their listeners get no callback.
        stop();
        // Core and maximum sizes are equal and the keep-alive is Long.MAX_VALUE ns, so the worker
        // count stays fixed. Once all core threads are busy, new tasks go through the queue's
        // offer() and are taken from its tail, so the newest request is decoded first. The same
        // queue instance is reused on every restart.
        mThumbnailDecodingThreadPool =
                   new ThreadPoolExecutor(SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER,
                                          SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER,
                                          Long.MAX_VALUE, TimeUnit.NANOSECONDS,
                                          mDecodingQueue);
    }

    /**
     * The queue stamps its last active time whenever a worker calls take(), and a request that
     * finds a worker free stamps it too. If more than MAX_DECODING_TIME (20 s) has passed since
     * then while every thread reports active, the pool is rebuilt. This runs on every request, so
     * a stalled pool is only noticed when a new request arrives.
     */
    private void keepPoolAlive() {
        long now = System.currentTimeMillis();
        long idletime = now - mDecodingQueue.getLastActiveTime();
        int active_threads = mThumbnailDecodingThreadPool.getActiveCount();
        if ((idletime > MAX_DECODING_TIME) && (active_threads >= SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER)) {
            // There could be problems with one or more threads.
            // Try restarting the thread pool
            Log.w(TAG, "Restart decoding thread pool to keep it alive");
            mDecodingQueue.setLastActiveTime(now);
            start();
        } else if (active_threads < SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER) {
            mDecodingQueue.setLastActiveTime(now);
        }
    }

    public void getThumbnail(final Context context, final Uri thumbUri, final Map<String,
            String> httpHeaders, final int width, final int height, final Scale scale,
            final ThumbnailFetcherListener listener, final SourceContentType type,
            final float aspectRatio, final int flags) {
        try {
            // protect from null uri input
            if (thumbUri == null) throw new IllegalArgumentException("Uri must not be null");
            // Both checks throw into the IllegalArgumentException handler below, which reports
            // WRONG_INPUT_PARAMETERS only if the listener is non-null and valid.
            if (width <= 0  || height <= 0) throw new IllegalArgumentException("Width and height must be > 0");

            // TODO: remove this debug printout
            {
                Log.d(TAG, "Requested Bitmap Uri : " + thumbUri);
            }

            if ("com.fenmevik.data.thumbnailengine".equals(thumbUri.getAuthority())) {
                Cursor c = context.getContentResolver().query(thumbUri, null, null, null, null);

                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            // A status of 1 is reported synchronously on the caller's thread,
                            // without the isValid() check used elsewhere, and no task is queued.
                            int thumbnailStatus = c.getInt(c.getColumnIndex("thumbnail_status"));
                            // status 1 marks a thumbnail that cannot be produced
                            if (thumbnailStatus == 1) {
                                listener.onThumbnailFetchingError(THUMBNAIL_FETCHER_FAILED);
                                return;
                            }
                        }
                    } finally {
                        c.close();
                    }
                }
            }

            keepPoolAlive();
            // execute() throws RejectedExecutionException after stop() until start() is called
            // again. The generic catch below turns that into THUMBNAIL_FETCHER_FAILED.
            mThumbnailDecodingThreadPool.execute(new ThumbnailFetcherContent(context, thumbUri, httpHeaders, mThumbnailsHandler, width, height, scale, listener, type, aspectRatio, flags));

        } catch (IllegalArgumentException iaex) {

            // call back listener if it is still valid
            if (listener != null && listener.isValid()) {
                listener.onThumbnailFetchingError(THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            // call back listener if it is still valid
            if (listener != null && listener.isValid()) {
                listener.onThumbnailFetchingError(THUMBNAIL_FETCHER_FAILED);
            }
        }
        // TODO: remove this debug printout
        {
            Log.d(TAG, "Requested Bitmap of res id : " + thumbUri);
        }
    }

    /**
     * Static method providing with actual path where thumbnail is located.
     *
     * @param context The application's environment.
     * @param thumbnailUri URI file of thumbnail
     * @return Physical path to thumbnail file
     */
    public static String getThumbnailPath(final Context context, final Uri thumbnailUri) {

        String path = null;
        if(thumbnailUri != null) {

                if ("com.fenmevik.data.thumbnailengine".equals(thumbnailUri.getAuthority())) {
                    Cursor c = context.getContentResolver().query(thumbnailUri, null, null, null, null);
                    if (c != null) {
                        try {
                            if (c.moveToFirst()) {
                                // For thumbnail engine Uris the stored file path is returned. If
                                // the cursor is null or empty, the Uri string is returned instead,
                                // and a null Uri gives null.
                                path = c.getString(c.getColumnIndex("thumbnail_path"));
                                return path;
                            }
                        } finally {
                            c.close();
                        }
                    }
                }
            path = thumbnailUri.toString();
        }
        return path;
    }

    /**
     * Consolidate thumbnail Uri with width and height information
     * @param thumbUri The Uri identifying the image.
     * @param width Image width that client wants to have corresponding thumbnail
     * @param height Image height that client wants to have corresponding thumbnail
     * @return thumbnail Uri
     */
    private static Uri getBitmapIdentificationUri(final Uri thumbUri, final int width, final int height) {
        // Uri.withAppendedPath encodes each segment, so for width 200 and height 100 the added
        // segments become "%2F%2Fwidth%3D200" and "%2F%2Fheight%3D100".
        Uri result = Uri.withAppendedPath(thumbUri, "//width=" + width);
        result = Uri.withAppendedPath(result, "//height=" + height);
        return result;
    }

    @Deprecated
    private int calculateCacheSize() {

        return 0;
    }

    /**
     * This class defines the actual thumbnail handling and thumbnail bitmap decoding process wrapped by {@code Runnable}
     * interface. Decoding takes place in a worker thread; once it is completed a message is sent to the result
     * handler, which passes the result to the registered listener.
     */
    public static class ThumbnailFetcherContent implements Runnable {

        private static final UriMatcher sUriMatcher;
        static {
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            sUriMatcher.addURI("com.fenmevik.data.mediabrowser", "item/*/*/*", 0);
        }

        // TODO: make video timeout configurable
        private static final int VIDEO_DECODER_TIMEOUT = 15 * 1000; // timeout in ms

        private final Context       mContext;
        private final Handler       mResultHdlr;
        private final ThumbnailBuilder mThumbnailBuilder;


        /*
         *  thumb Uri
         *  width and height corresponding to thumb Uri
         */

        private Uri mUri;
        private Map<String, String> mHttpHeaders;
        private final Integer mRequiredWidth;
        private final Integer mRequiredHeight;
        private final Scale mScaleType;
        private Bitmap  mDecodeBitmap = null;
        private int mErrorCode = THUMBNAIL_FETCHER_SUCCESS;
        private SourceContentType mContentType = SourceContentType.IMAGE;
        private float mRequiredAspectRatio;
        private int mFlags;

        // reference to external object that needs to be notified and passed a decoded image
        private WeakReference<ThumbnailFetcherListener> mThumbnailFetcherListenerRef;

        public ThumbnailFetcherContent(final Context context, final Uri uri, final Map<String,
                String> httpHeaders, final Handler resultHdlr, final int requiredWidth,
                final int requiredHeight, final Scale scaleType, final ThumbnailFetcherListener listener,
                final SourceContentType type, final float aspectRatio, final int flags) {
            mContext = context;
            mUri = uri;
            mHttpHeaders = httpHeaders;
            mResultHdlr = resultHdlr;
            mRequiredHeight = requiredHeight;
            mRequiredWidth = requiredWidth;
            mScaleType = scaleType;
            mThumbnailBuilder = new ThumbnailBuilder(mContext);

            mContentType = type;
            mRequiredAspectRatio = aspectRatio;
            mFlags = flags;

            // A null listener leaves the reference null, so the task is treated as having no valid
            // listener and skips decoding.
            if(listener != null) {
                mThumbnailFetcherListenerRef = new WeakReference<ThumbnailFetcherListener>(listener);
            }
        }

        @Override
        public void run() {
            // The message is always sent from the finally block, including on the early returns
            // below, so the result handler always gets this instance back and reads the bitmap and
            // error code from it. arg1 and arg2 carry the requested width and height.
            Message callbackMsg = Message.obtain();
            callbackMsg.obj = ThumbnailFetcherContent.this;
            callbackMsg.setTarget(mResultHdlr);
            callbackMsg.arg1 = mRequiredWidth;
            callbackMsg.arg2 = mRequiredHeight;

            Cursor c = null;
            ResourceManager.Resource resource = null;
            try {
                // The listener is held weakly. If it has been collected or reports invalid, no
                // decoding happens and the null-bitmap check below sets FAILED. The handler then
                // finds no listener and calls nothing.
                if (mUri != null && isThumbnailFetcherListenerValid()) {
                    Log.d(TAG, "Fetch image with URI: " + mUri);
                    // if content is an item, get thumbnail url
                    if (sUriMatcher.match(mUri) != UriMatcher.NO_MATCH) {
                        List<String> items = mUri.getPathSegments();
                        c = mContext.getContentResolver().query(MediaDataContract.Media.CONTENT_URI_SIMPLE, new String[] {"_id"}, "source_type = ? AND source_orig_id = ? AND orig_id = ?", new String[] {items.get(1), items.get(2), items.get(3)}, null);
                        if (c != null && c.moveToFirst()) {
                            // get thumbnailengine URI
                            mUri = Uri.withAppendedPath(ThumbnailEngineContract.Media.CONTENT_URI, c.getString(0));
                        }
                        else {
                            if (c != null) {
                                c.close();
                            }
                            // get URL from item
                            c = mContext.getContentResolver().query(mUri, new String[] { "type", "url", "preview_url", "thumbnail_url", "headers" }, null, null, null);
                            if (c != null && c.moveToFirst()) {
                                final int THUMBNAIL_SIZE = 350;
                                final int PREVIEW_THUMBNAIL_SIZE = 70;
                                String thumbUriString = null;
                                // The smaller requested side picks the source column. For example,
                                // 400x300 gives 300, which is above 70 but not above 350, so
                                // preview_url is used. Anything above 350 uses url, and 70 or less
                                // uses thumbnail_url.
                                int minDimension = Math.min(mRequiredWidth, mRequiredHeight);
                                int type = c.getInt(c.getColumnIndex("type"));
                                String headers = c.getString(c.getColumnIndex("headers"));
                                if (minDimension > THUMBNAIL_SIZE) {
                                    thumbUriString = c.getString(c.getColumnIndex("url"));
                                }
                                else if (minDimension > PREVIEW_THUMBNAIL_SIZE) {
                                    thumbUriString = c.getString(c.getColumnIndex("preview_url"));
                                }
                                else {
                                    thumbUriString = c.getString(c.getColumnIndex("thumbnail_url"));
                                }
                                c.close();
                                // convert content type from media item type
                                switch(type) {
                                case 1: {
                                    mContentType = SourceContentType.AUDIO;
                                    break;
                                }
                                case 2: {
                                    mContentType = SourceContentType.IMAGE;
                                    break;
                                }
                                case 3: {
                                    mContentType = SourceContentType.VIDEO;
                                    break;
                                }
                                default: {
                                    mErrorCode = THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS;
                                    return;
                                }
                                }
                                // extract URL from thumbnail url string
                                if (thumbUriString != null) {
                                    MediaAccessInfo mai = new MediaAccessInfo(thumbUriString, headers);
                                    mUri = mai.getUrl();
                                    mHttpHeaders = mai.getHeaders();
                                }
                                else {
                                    mErrorCode = THUMBNAIL_FETCHER_FAILED;
                                    return;
                                }
                            }
                            else {
                                mErrorCode = THUMBNAIL_FETCHER_FAILED;
                                return;
                            }
                        }
                    }
                    // intercept android resource scheme
                    String scheme = mUri.getScheme();
                    if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                        try {
                            ContentResolver.OpenResourceIdResult res = mContext.getContentResolver().getResourceId(mUri);
                            Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), res.id);
                            mDecodeBitmap = ThumbnailBuilder.scaleCropThumbnail(image,
                                    mRequiredWidth, mRequiredHeight, mScaleType == Scale.CENTER_CROP, mRequiredAspectRatio,
                                    (mFlags & ThumbnailFetchingFlags.ALLOW_ASPECT_RATIO_ROTATION) > 0, (mFlags & ThumbnailFetchingFlags.FORCE_THUMBNAIL_INTO_ASPECT_RATIO) > 0);
                        } catch(Exception e) {
                            Log.w(TAG, "Unable to open content: "+ mUri, e);
                        }
                    }
                    else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                        // get cached thumbnail
                        if ((mFlags & ThumbnailFetchingFlags.DECODE_ONLY) > 0) {
                            mDecodeBitmap = mThumbnailBuilder.getCachedThumbnail(mUri, mRequiredWidth, mRequiredHeight);
                        }
                        else {
                            mDecodeBitmap = mThumbnailBuilder.getThumbnail(mUri, mRequiredWidth, mRequiredHeight, mScaleType == Scale.CENTER_CROP, mRequiredAspectRatio,
                                    (mFlags & ThumbnailFetchingFlags.ALLOW_ASPECT_RATIO_ROTATION) > 0, (mFlags & ThumbnailFetchingFlags.FORCE_THUMBNAIL_INTO_ASPECT_RATIO) > 0);
                        }
                    }
                    else if (ContentResolver.SCHEME_FILE.equals(scheme)
                            || HTTP_SCHEME.equals(scheme)
                            || HTTPS_SCHEME.equals(scheme)) {
                        if (mContentType == SourceContentType.IMAGE) {
                            mDecodeBitmap = ThumbnailBuilder.extractPictureThumbnail(mUri.toString(),
                                    mHttpHeaders, Math.min(mRequiredWidth, mRequiredHeight));
                        } else if (mContentType == SourceContentType.VIDEO) {
                            if (mContext != null && mContext.getApplicationContext() != null) {
                                ResourceManager resourceManager = ResourceManager.getInstance(mContext);
                                if (resourceManager != null) {
                                    resource = resourceManager.getResource(0, TAG, 10);
                                }
                            }
                            if (resource != null) {
                                // If the resource cannot be acquired within 15 s, no bitmap is
                                // produced and the task reports FAILED.
                                if (resource.acquire(VIDEO_DECODER_TIMEOUT)) {
                                    mDecodeBitmap = ThumbnailBuilder.extractVideoThumbnail(mUri.toString(),
                                            mHttpHeaders, Math.min(mRequiredWidth, mRequiredHeight));
                                    resource.release();
                                }
                                // Cleared after a normal release so the finally block does not
                                // release it a second time. If extraction throws, the field is
                                // still set and the finally block releases it.
                                resource = null;
                            }
                        } else if (mContentType == SourceContentType.AUDIO) {
                            mDecodeBitmap = ThumbnailBuilder.extractAudioThumbnail(mUri.toString(),
                                    mHttpHeaders, Math.min(mRequiredWidth, mRequiredHeight));
                        }
                    }
                }
                // Unsupported schemes fall through to here with no bitmap and end as FAILED.
                if (DEBUG) Log.i(TAG, "Fetch image with URI: " + mUri + " DONE");

                if( mDecodeBitmap == null ){

                    if (DEBUG) Log.i(TAG, "Fetched null bitmap");
                    mErrorCode = THUMBNAIL_FETCHER_FAILED;
                }
            } catch (IllegalArgumentException iaex) {
                Log.e(TAG, "run(): " + iaex.getClass() + " thrown " + iaex.getMessage());
                mErrorCode = THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS;
            } catch(FileNotFoundException fnf) {
                Log.e(TAG, "run(): " + fnf.getClass() + " thrown " + fnf.getMessage());
                Throwable t = fnf.getCause();
                // A FileNotFoundException caused by a SocketException is reported as an I/O error,
                // so callers can tell network trouble apart from a missing source.
                mErrorCode = (t != null && t instanceof SocketException)? THUMBNAIL_FETCHER_IO_ERROR : THUMBNAIL_FETCHER_FAILED;
            } catch (Throwable th) {
                Log.e(TAG, "run(): " + th.getClass() + " thrown " + th.getMessage());
                mErrorCode = THUMBNAIL_FETCHER_FAILED;
            } finally {
                callbackMsg.sendToTarget(); // notify main thread upon decoding completion
                if (resource != null) {
                    resource.release();
                }
                if(c != null) {
                    c.close();
                }
            }
        }

        public Bitmap getDecodedBitmap() {
            return mDecodeBitmap;
        }

        public Uri getUri() {
            return mUri;
        }

        /**
         * Returns null once the listener has been collected or reports invalid, which suppresses
         * the callback in the result handler.
         */
        public ThumbnailFetcherListener getThumbnailFetcherListener(){
            return (isThumbnailFetcherListenerValid() )? mThumbnailFetcherListenerRef.get() : null;
        }

        private boolean isThumbnailFetcherListenerValid(){
            boolean result = false;
            if( mThumbnailFetcherListenerRef != null ){
                ThumbnailFetcherListener listener = mThumbnailFetcherListenerRef.get();
                result = (listener != null && listener.isValid());
            }
            return result;
        }

        /**
         * Facility for detailed error code retrieval
         *
         * @return Error code coming from the whole process stored within {@code this} instance.
         */
        public int getErrorCode() {
            return mErrorCode;
        }

    }

    /**
     * LIFO blocking queue which adds elements to the tail of the deque and removes
     * elements from the same tail
     */
    public final class BlockingLifoQueue<T> implements BlockingQueue<T> {
        /**
         * Checked before each offer(), so up to this many entries are kept before the new one is
         * added.
         */
        private final static int MAX_QUEUE_SIZE = 22;
        private final BlockingDeque<T> mDequeue;
        private volatile long mLastActiveTime = System.currentTimeMillis();
        /**
         * Constructor creates {@code BlockingDeque} entity
         */
        public BlockingLifoQueue() {
            mDequeue = new LinkedBlockingDeque<T>();
        }

	public long getLastActiveTime() {
	    return mLastActiveTime;
	}

	public void setLastActiveTime(long time) {
	    mLastActiveTime = time;
	}

        public boolean add(final T object) {
            return mDequeue.add(object);
        }

        public boolean contains(final Object object) {
            return mDequeue.contains(object);
        }

        public int drainTo(final Collection<? super T> objects) {
            return mDequeue.drainTo(objects);
        }

        public int drainTo(final Collection<? super T> objects, final int count) {
            return mDequeue.drainTo(objects, count);
        }

        /**
         * Drops entries from the head, which holds the oldest requests, because workers take from
         * the tail. A dropped task never runs, so its listener is never called back.
         */
        private void limitSize() {
            while (mDequeue.size() > MAX_QUEUE_SIZE) {
                mDequeue.pollFirst();
            }
        }

        public boolean offer(final T object) {
            limitSize();
            return mDequeue.offer(object);
        }

        public boolean offer(final T object, final long timeout, final TimeUnit units) throws InterruptedException {
            return mDequeue.offer(object, timeout, units);
        }

        /**
         * Timed and untimed polls take from the tail, matching take(), so all removal paths are
         * LIFO.
         */
        public T poll(final long timeout, final TimeUnit units) throws InterruptedException {
            return mDequeue.pollLast(timeout, units);
        }

        public void put(final T object) throws InterruptedException {
            mDequeue.put(object);
        }

        public int remainingCapacity() {
            return mDequeue.remainingCapacity();
        }

        public boolean remove(final Object object) {
            return mDequeue.remove(object);
        }

        /**
         * The worker threads block here, so stamping the time on each take() is what
         * keepPoolAlive() uses to detect a pool that has stopped taking work.
         */
        public T take() throws InterruptedException {
	    mLastActiveTime = System.currentTimeMillis();
            return mDequeue.takeLast();
        }

        public T element() {
            T result = null;
            if (mDequeue.isEmpty() == true) {
                throw new NoSuchElementException("empty stack");
            }
            else {
                result = mDequeue.peekLast();
            }
            return result;
        }

        public T peek() {
            return mDequeue.peekLast();
        }

        public T poll() {
            return mDequeue.pollLast();
        }

        public T remove() {
            T result = null;
            if (mDequeue.isEmpty() == true) {
                throw new NoSuchElementException("empty stack");
            }
            else {
                result = mDequeue.pollLast();
            }
            return result;
        }

        public boolean addAll(final Collection<? extends T> sourceCollection) {
            for (T element : sourceCollection) {
                mDequeue.add(element);
            }
            return true;
        }

        public void clear() {
            mDequeue.clear();
        }

        public boolean containsAll(final Collection<?> other) {
            return mDequeue.containsAll(other);
        }

        public boolean isEmpty() {
            return mDequeue.isEmpty();
        }

        /**
         * Iterates from newest to oldest, matching the order in which tasks are taken.
         */
        public Iterator<T> iterator() {
            return mDequeue.descendingIterator();
        }

        public boolean removeAll(final Collection<?> other) {
            return mDequeue.removeAll(other);
        }

        public boolean retainAll(final Collection<?> other) {
            return mDequeue.retainAll(other);
        }

        public int size() {
            return mDequeue.size();
        }

        public Object[] toArray() {
            return mDequeue.toArray();
        }

        public <T> T[] toArray(T[] array) {
            return mDequeue.toArray(array);
        }

    }

    /**
     * This member receives the results of thumbnail fetching from worker threads and notifies the
     * registered listeners about thumbnail readiness.
     */
    private final Handler mThumbnailsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if(msg != null && msg.obj instanceof ThumbnailFetcherContent) {
                Log.i(TAG, "mThumbnailsHandler: message");
                try {
                    ThumbnailFetcherContent  thumbFetcherContent = (ThumbnailFetcherContent) msg.obj;
                    ThumbnailFetcherListener listener = thumbFetcherContent.getThumbnailFetcherListener();
                    Bitmap bitmap = thumbFetcherContent.getDecodedBitmap();
                    int thumbnailFetchErrorCode = thumbFetcherContent.getErrorCode();

                    // run() sets FAILED whenever the bitmap is null, so SUCCESS here normally
                    // comes with a non-null bitmap.
                    if ((bitmap != null) || (thumbnailFetchErrorCode == THUMBNAIL_FETCHER_SUCCESS)) {

                        // the bitmap is fetched successfully - call back the listener if it is still valid
                        if( listener != null && listener.isValid() ){
                            listener.onThumbnailFetched( bitmap );
                        }

                    } else {

                        // bitmap was not decoded successfully
                        if( listener != null && listener.isValid() ) {
                             listener.onThumbnailFetchingError( thumbnailFetchErrorCode );
                        }
                    }

                } catch (Exception e) {
                        Log.e( TAG, "handleMessage(): " + e.getClass() + " thrown " + e.getMessage());
                        Log.e( TAG, e.toString() );
                }
            }
        }
    };

    private ThreadPoolExecutor mThumbnailDecodingThreadPool;
    private final BlockingLifoQueue<Runnable> mDecodingQueue = new BlockingLifoQueue<Runnable>();
    private final static int SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER= getMaxThreadsNumber();

    /**
     * The pool is started at construction, so the fetcher is usable without an explicit start()
     * call.
     */
    private ThumbnailFetcher() {
        if (DEBUG)
            Log.i(TAG, "Creating ThreadPoolExecutor with threads max num = "
                    + SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER);
        start();
    }

    /**
     * This method utilizes {@code Runtime} class to identify maximum number of threads that can run concurrently.
     * This number is calculated automatically and is expected to change with hardware change.
     *
     * @return Integer value of maximum number of threads can be run by system
     */
    private static int getMaxThreadsNumber() {

        // maximum number of threads - number of available processors multiplied by 2
        int maxNumberOfThreads = (Runtime.getRuntime().availableProcessors() << 1);
        // adjust the max number of threads
        if (maxNumberOfThreads <= 0){
           maxNumberOfThreads = 1;
        }
        return maxNumberOfThreads;
    }

}
