/*
 * A content provider that serves thumbnails. It also keeps a static registry of thumbnail
 * extractors that is used for cache upkeep. Each request URI must have an authority starting with
 * "com.fenmevik.data.thumbnailengine". The last dot-separated part of that authority selects an
 * extractor from the ThumbnailStore, and the last path segment is parsed as the item id. openFile
 * returns a read-only descriptor for the thumbnail file, query reports its status and path, delete
 * removes it, and insert and update always throw. The static prune, expire and clear methods work
 * over the registered list instead of the store, and StorageMaintenanceService calls them.
 */
package com.fenmevik.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * A custom ContentProvider that will be responsible for managing the 
 * generation and caching of thumbnails for content in the service 
 * process.
 */
 public class ThumbnailEngine extends ContentProvider {

    private static final boolean DEBUG = false;
    private static final String TAG = "ThumbnailEngine";

    /**
     * Static and shared across all callers; registerExtractor adds at most one extractor per
     * domain.
     */
    private static ArrayList<ThumbnailExtractor> sExtractors = 
        new ArrayList<ThumbnailExtractor>();

    private ThumbnailStore mStore;

    // Used when scanning file, for example SD Card
    private static Context mServiceContext = null;

    // Video thumbnail extractor initialisation
    private Object mVideoExtractorLock = new Object();
  
    // Only applicable to video thumbnail generation whether 
    // it should skip generating video thumbnail
    private static boolean mSkipVideoThumbnail = false;

    /**
     * Example: the authority "com.fenmevik.data.thumbnailengine.media" looks up "media". An
     * authority with no dot still yields one part and is looked up whole.
     */
    private ThumbnailExtractor getExtractor(Uri uri) {
        String authority = uri.getAuthority();
        String[] parts = authority.split("[.]");
        if (parts.length > 0) {
            ThumbnailExtractor extractor = 
                mStore.getExtractor(parts[parts.length - 1]);
            return extractor;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String authority = uri.getAuthority();
        if (!authority.startsWith("com.fenmevik.data.thumbnailengine")) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        ThumbnailExtractor extractor = getExtractor(uri);

        if (extractor == null) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        // The last path segment must be a decimal id, or Long.parseLong throws
        // NumberFormatException.
        long id = Long.parseLong(uri.getLastPathSegment());

        // Returns the row count the ContentProvider contract expects: 1 if the extractor deleted
        // the thumbnail, else 0.
        return (extractor.deleteThumbnail(id)) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the extractor produces.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException("Unsupported insert on URI" + uri);
    }

    @Override
    public boolean onCreate() {
        // The provider framework calls onCreate before serving requests, so mStore is ready for
        // getExtractor.
        mStore = ThumbnailStore.getDefaultStore(
          getContext().getApplicationContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String authority = uri.getAuthority();
        if (!authority.startsWith("com.fenmevik.data.thumbnailengine")) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        ThumbnailExtractor extractor = getExtractor(uri);

        // Stays null when no extractor matches, so such a query returns null instead of an empty
        // cursor.
        MatrixCursor curs = null;

        if (extractor != null) {
            // A null projection means both known columns, in status-then-path order.
            if (projection == null) {
                projection = (new String[] {
                    "thumbnail_status",
                    "thumbnail_path"});
            }

            curs = new MatrixCursor(projection);

            long id = Long.parseLong(uri.getLastPathSegment());

            int length = projection.length;

            MatrixCursor.RowBuilder row = curs.newRow();

            // Exactly one row is built, and any column other than the two known ones gets null.
            for (int i = 0; i < length; i++) {
                String col = projection[i];
                if ("thumbnail_status".equals(col)) {
                    row.add(extractor.getThumbnailStatus(id));
                } else if ("thumbnail_path".equals(col)) {
                    row.add(extractor.getOriginalThumbnailPath(id));
                } else {
                    row.add(null);
                }
            }
        }

        return curs;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new IllegalArgumentException("Unsupported update on URI" + uri);
    }

    public static void setServiceContext(Context context) {
        mServiceContext = context;
    }

    /**
     * Returns false whenever setServiceContext has not been called, so every item is then handled
     * as a non-video.
     */
    private boolean isVideo(long id) {
        boolean retval = false;
        if (mServiceContext != null) {
            ContentResolver resolver = mServiceContext.getContentResolver();
            // Media type 3 denotes a video item.
            Cursor cursor = resolver.query(MediaDataContract.MediaItems.CONTENT_URI, 
                    new String[] {"_id"}, 
                    "_id = ? AND media_type = ? ", 
                    new String[] {String.valueOf(id),String.valueOf(3)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                retval = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return retval;
    }

    public static boolean isSkipVideoThumbnail() {
        return mSkipVideoThumbnail;
    }

    public static void setSkipVideoThumbnail(boolean mSkipVideoThumbnail) {
        ThumbnailEngine.mSkipVideoThumbnail = mSkipVideoThumbnail;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {

        ParcelFileDescriptor descriptor = null;

        String authority = uri.getAuthority();
        if (!authority.startsWith("com.fenmevik.data.thumbnailengine")) {
            // this was intended for another provider.
            throw new FileNotFoundException("Thumbnail not found");
        }

        ThumbnailExtractor extractor = getExtractor(uri);

        if (extractor == null) {
            throw new FileNotFoundException("Unsupported URI " + uri);
        }

        long id = Long.parseLong(uri.getLastPathSegment());

        // For videos, the skip flag is checked before and again inside the lock. A
        // setSkipVideoThumbnail(true) made while a caller waits on the lock therefore still stops
        // that caller. The lock also lets only one video extraction run at a time in this provider
        // instance.
        if (isVideo(id)) {
            if (mSkipVideoThumbnail) {
                throw new FileNotFoundException("Thumbnail not found ");                
            } else {
                synchronized (mVideoExtractorLock) {
                    // if during execution mSkipVideoThumbnail changed 
                    if(mSkipVideoThumbnail) {
                        throw new FileNotFoundException("Thumbnail not found ");  
                    }
                    File file = extractor.getThumbnail(id);
                    if (file != null) {
                        descriptor = ParcelFileDescriptor.open(file,
                                ParcelFileDescriptor.MODE_READ_ONLY);
                        return descriptor;
                    }   
                }
            }
        } else {            
            File file = extractor.getThumbnail(id);
            if (file != null) {
                descriptor = ParcelFileDescriptor.open(file,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                return descriptor;
            } 
        }     

        // Reached when the extractor returned no file, for videos and non-videos alike.
        throw new FileNotFoundException("Thumbnail not found");
    }

    public static void registerExtractor(Context appContext, ThumbnailExtractor extractor) {

        // A domain that is already registered is ignored, so the first extractor registered for it
        // stays in place.
        for (ThumbnailExtractor ex : sExtractors) {
            if (ex.getDomain().equals(extractor.getDomain())) {
                return;
            }
        }

        sExtractors.add(extractor);
    }

    /**
     * Division of the space to be freed among expirable providers.
     */
    public static void expireThumbnails(Context context, 
            long free, long target) {

        // No-op once free space exceeds the target.
        if (free > target) {
            return;
        }

        ArrayList<ThumbnailExtractor> expirable = 
            new ArrayList<ThumbnailExtractor>();

        for (ThumbnailExtractor ex : sExtractors) {

            if (ex.canExpireThumbnails()) {
                expirable.add(ex);
            }

        }

        int size = expirable.size();

        if (size > 0) {
            // The shortfall is split evenly among expirable extractors. Example: free 100, target
            // 400 and three extractors give a step of 100, so they receive targets 200, 300 and
            // 400 in list order.
            long stepSize = (target - free) / size;

            long localTarget = free + stepSize;

            for (ThumbnailExtractor ex : expirable) {
                ex.expireThumbnails(localTarget);
                localTarget += stepSize;
            }
        }

    }

    public static void pruneThumbnails(Context context) {
        // Prunes every registered extractor; the context argument is not used here.
        for (ThumbnailExtractor extractor : sExtractors) {
            extractor.pruneThumbnails();
        }
    }

    public static void pruneThumbnails(Context context, String domain) {

        // Registration keeps domains distinct, so at most one extractor matches.
        for (ThumbnailExtractor extractor : sExtractors) {
            if (extractor.getDomain().equals(domain)) {
                extractor.pruneThumbnails();
            }
        }

    }

    public static void clearThumbnails(Context context, String domain) {

        // Clears only the extractor registered for the given domain; an unknown domain does
        // nothing.
        for (ThumbnailExtractor extractor : sExtractors) {
            if (extractor.getDomain().equals(domain)) {
                extractor.clearThumbnails();
            }
        }

    }

}
