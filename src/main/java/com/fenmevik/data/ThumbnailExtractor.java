package com.fenmevik.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the generic functions to save and update the thumbnails of a domain.
 * Each Domain when created should subclass this to handle their individual ways of
 * expiring and pruning the thumbnails.
 */
public abstract class ThumbnailExtractor {
    private static final String TAG = ThumbnailExtractor.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Status codes used throughout: 0 means received (non-empty file), 1 means not received (empty
     * file), 2 means invalid (untracked, a missing link target, or a linked thumbnail that is
     * empty or was deleted).
     */
    private static final class ThumbnailInfo {
        String link;
        // 0 = received, 1 = not received (empty file), 2 = invalid
        int status;
    }

    protected final ThumbnailStore mStore;
    private final String mDomain;
    private final Map<Long, ThumbnailInfo> mThumbnailStats = new LinkedHashMap<Long, ThumbnailInfo>();
    /**
     * Keyed by the target id; each value holds the ids of this domain that link to that target.
     * Links to other domains are kept by the store through addExternalLink instead.
     */
    private final Map<Long, Set<Long>> mLinks = new LinkedHashMap<Long, Set<Long>>();
    // Set under the mThumbnailStats lock once the initial scan has finished.
    private boolean mScanned;

    public static final int THUMBNAIL_SIZE = 350;
    public static final int THUMBNAIL_SIZE_SMALL = 70;
    public static final int PNG_THUMBNAIL_QUALITY = 100;
    public static final int JPEG_THUMBNAIL_QUALITY = 50;
    public static final int MAX_PNG_PIXELS = (256*256);

    /**
     * Constructor for the thumbnail extractor
     * @param domainName Domain name of the thumbnailextractor
     * @param store The central datastore containing all the thumbnails for
     * all the registered extractors
     */
    public ThumbnailExtractor(String domainName, ThumbnailStore store) {
        mDomain = domainName;
        mStore = store;
        mStore.registerExtractor(this);

        // Builds the status map and link sets from files already on disk without blocking the
        // constructor. The whole scan holds the mThumbnailStats lock, so any status or path query
        // that waits on that lock sees the finished map.
        new Thread() {
            @Override
            public void run() {
                synchronized (mThumbnailStats) {
                    try {
                    ThumbnailStore.ThumbnailStoreIterator iterator = mStore.getIterator(mDomain);
                    while (iterator.hasNext() == true) {

                        Long id = iterator.next();
                        // A null id ends the scan instead of skipping that entry.
                        if (id == null) {
                            break;
                        }

                        File file = mStore.getFile(mDomain, id);
                        ThumbnailInfo ti = new ThumbnailInfo();
                        // Non-null only when the file resolves to another canonical path, meaning
                        // it is a symbolic link.
                        String link = getLinkPath(file);
                        if (link != null) {
                            file = new File(link);
                            if (!file.exists()) {
                                // A dangling link is invalid and gets no link path or link
                                // bookkeeping.
                                ti.status = 2;
                            } else {
                                ti.link = link;
                                String externalDomain = ThumbnailStore
                                        .getDomainFromFile(link);
                                long externalId = ThumbnailStore.getIdFromFile(link);
                                if (mDomain.equals(externalDomain)) {
                                    addLink(id, ThumbnailStore.getIdFromFile(link));
                                } else {
                                    mStore.addExternalLink(mDomain, id, externalDomain, externalId);
                                }
                                if (file.length() > 0) {
                                    ti.status = 0;
                                } else {
                                    // An empty link target counts as invalid (2), unlike an empty
                                    // plain file, which counts as not received (1).
                                    ti.status = 2;
                                }
                            }
                        } else {
                            if (file.length() > 0) {
                                ti.status = 0;
                            } else {
                                ti.status = 1;
                            }
                        }
                        mThumbnailStats.put(id, ti);
                    }
                    } finally {
                        mScanned = true;
                        mThumbnailStats.notifyAll();
                    }
                }
            }
        }.start();
    }

    /**
     * If a thumbnail exists it returns the thumbnail status, and, if not if exists
     * returns 2 (invalid).
     * @param id Thumbnail Id to check the status of
     * @return Thumbnails Status Values 0 (received), 1 (not received) or
     *          2 (invalid)
     */
    public int getThumbnailStatus(long id) {
        // Ids the extractor has never tracked report 2 (invalid).
        synchronized (mThumbnailStats) {
            awaitScan();
            ThumbnailInfo ti = mThumbnailStats.get(id);
            return ti != null ? ti.status : 2;
        }
    }

    /**
     * Returns the values of the thumbnail path
     * @param id ThumbnailId of the thumbnail path required
     * @return Path to the thumbnail associated with id.
     */
    public String getOriginalThumbnailPath(long id) {
        synchronized (mThumbnailStats) {
            awaitScan();
            ThumbnailInfo ti= mThumbnailStats.get(id);
            // A tracked link returns its link path. Other ids fall back to the store path.
            return ti != null && ti.link != null ? ti.link : mStore.getFile(getDomain(), id).getPath();
        }
    }

    /**
     * Waits until the initial scan has finished. Callers hold the mThumbnailStats lock.
     */
    private void awaitScan() {
        while (!mScanned) {
            try {
                mThumbnailStats.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Attempts to find the orginal thumnail where file is also a symbolic link.
     * @param file the path to attempt the search for the orginal thumbnail
     * @return is original thumnail file exists in expected location.
     */
    protected boolean fileIsValid(File file) {
        if (file == null || !file.exists()) {
            return false;
        } else if (file.length() == 0) {
            String absolutePath = null;
            try {
                absolutePath = file.getCanonicalPath();
            } catch (IOException e) {
                Log.w(TAG, "Unable to extract canonical path from file " + file.getPath(), e);
            }
            if (!file.getAbsolutePath().equals(absolutePath)) {
                File link = new File(absolutePath);
                return link.exists();
            }
        }

        return true;
    }

    /**
     * Returns the link for this file if it exists otherwise returns null
     * @param file Path to the thumnail file we would like to find the original thumnail path of.
     * @return Path of the original thumbnail that possibly have a symbolic link to
     */
    private String getLinkPath(File file)  {
        String absolutePath = null;
        try {
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            Log.w(TAG, "Unable to extract canonical path from file " + file.getPath(), e);
        }

        // Returns null when the canonical path matches the absolute path. It also returns null
        // when the canonical path could not be read.
        return file.getAbsolutePath().equals(absolutePath) ? null : absolutePath;
    }

    /**
     * Attempts to delete all the thumbnails for the domain associated with the
     * thumbnailExtractor.
     */
    public void clearThumbnails() {
        // Deletes every file under the lock before clearing both maps, so no query sees cleared
        // maps with files still present. Individual delete failures are ignored.
        synchronized (mThumbnailStats) {
            ThumbnailStore.ThumbnailStoreIterator iterator = mStore.getIterator(mDomain);

            while(iterator.hasNext() == true) {
                Long id = iterator.next();
                if (id != null) {
                    File file = mStore.getFile(mDomain, id);
                    file.delete();
                }
            }
            mThumbnailStats.clear();
            mLinks.clear();
        }
    }

    /**
     * Returns whether thumbnails of this domain can be expired.
     * @return True
     */
    public boolean canExpireThumbnails() {
        return true;
    }

    /**
     * Returns the extractors registered domain name
     * @return Domain name registered with the extractor
     */
    public String getDomain() {
        return mDomain;
    }

    /**
     * Deletes a specific thumbnail as identified by their id.
     * @param id ThumbnailId of the thumbnail to delete
     * @return Whether the thumbnail was successfully deleted.
     */
    public boolean deleteThumbnail(long id) {
        // Only removes the file and returns false if it does not exist. The status map and link
        // sets change only in onDeleteThumbnail.
        File file = mStore.getFile(mDomain, id);
        return file != null && file.exists() && file.delete();
    }

    /**
     * Updates the link bookkeeping after the thumbnail id was deleted; thumbnails
     * linking to it become invalid.
     * @param id ThumbnailId of the deleted thumbnail
     */
    public void onDeleteThumbnail(long id) {
        synchronized (mThumbnailStats) {
            // First detach the deleted id from the target it linked to. When the last linker is
            // gone, the target's entry is dropped.
            ThumbnailInfo info = mThumbnailStats.remove(id);
            if (info != null) {
                long linkedId = ThumbnailStore.getIdFromFile(info.link);
                String linkedDomain = ThumbnailStore.getDomainFromFile(info.link);
                Set<Long> link = mLinks.get(linkedId);
                if (link != null) {
                    link.remove(id);
                    if (link.isEmpty()) {
                        mLinks.remove(linkedId);
                    }
                }
                if (!mDomain.equals(linkedDomain)) {
                    mStore.removeFromExternalLinks(mDomain, id, linkedDomain, linkedId);
                }
            }
            // Then invalidate every thumbnail of this domain that linked to the deleted id, and
            // clear its link path.
            Set<Long> link = mLinks.remove(id);
            if (link != null) {
                for (long linkedId : link) {
                    info = mThumbnailStats.get(linkedId);
                    if (info != null) {
                        info.status = 2;
                        info.link = null;
                        mThumbnailStats.put(linkedId, info);
                    }
                }
            }
        }
    }

    /**
     * Writes the data from a bitmap to a file
     * @param thumbnailFile File to save the thumbnail to
     * @param bitmap The bitmap to save to file
     * @return Whether thumbnail was successfully saved.
     */
    public boolean saveThumbnail(File thumbnailFile, Bitmap bitmap) {
        return saveThumbnail(thumbnailFile, bitmap, 0);
    }
    /**
     * Writes the data from a bitmap to a file
     * @param thumbnailFile File to save the thumbnail to
     * @param bitmap The bitmap to save to file
     * @param priority 1 always stores the thumbnail as PNG
     * @return Whether thumbnail was successfully saved.
     */
    public boolean saveThumbnail(File thumbnailFile, Bitmap bitmap, int priority) {
        if (bitmap == null) {
            return saveEmptyThumbnail(thumbnailFile);
        }

        boolean result = false;
        // PNG only for small bitmaps with alpha, or when priority is 1. Example: 200x200 = 40000
        // pixels, below 65536, so a bitmap with alpha is stored as PNG. At 300x300 = 90000 pixels
        // it is stored as JPEG at quality 50. Opaque bitmaps are always JPEG unless priority is 1.
        boolean storePNG = (((bitmap.getHeight() * bitmap.getWidth()) < MAX_PNG_PIXELS) &&
            bitmap.hasAlpha()) || priority == 1;
        java.io.FileOutputStream output = null;
        try {
            output = new java.io.FileOutputStream(thumbnailFile);

            if (storePNG) {
                result = bitmap.compress(Bitmap.CompressFormat.PNG,
                        PNG_THUMBNAIL_QUALITY, output);
            } else {
                result = bitmap.compress(Bitmap.CompressFormat.JPEG,
                        JPEG_THUMBNAIL_QUALITY, output);
            }

            output.close();
        } catch (Exception e) {
            Log.e(TAG, "Unable to write " + thumbnailFile.getPath() + " : " + e.getMessage());
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }

        // The status map is updated only after a successful compress. An existing link path on the
        // entry is left unchanged.
        if (result) {
            long id = ThumbnailStore.getIdFromFile(thumbnailFile.getName());
            // Only ids above zero are recorded in the status map.
            if (id > 0) {
                synchronized (mThumbnailStats) {
                    ThumbnailInfo info = mThumbnailStats.get(id);
                    if (info == null) {
                        info = new ThumbnailInfo();
                    }
                    info.status = 0;
                    mThumbnailStats.put(id, info);
                }
            }
        }

        return result;
    }

    /**
     * Creates an empty thumbnail at the locaiton thumnailFile
     * @param thumbnailFile Location to save the thumbnail to
     * @return Whether the thumnail was succesfully created
     */
    public boolean saveEmptyThumbnail(File thumbnailFile) {
        if (DEBUG) Log.d(TAG, "Thumbnail empty for " + thumbnailFile);
        boolean result = true;
        try {
            // An existing file is kept as it is; only a missing one is created. Either way the id
            // is recorded as not received (1).
            result = !thumbnailFile.exists() ? thumbnailFile.createNewFile() : true;

            if (result) {
                long id = ThumbnailStore.getIdFromFile(thumbnailFile.getName());
                if (id > 0) {
                    synchronized (mThumbnailStats) {
                        ThumbnailInfo info = mThumbnailStats.get(id);
                        if (info == null) {
                            info = new ThumbnailInfo();
                        }
                        info.status = 1;
                        mThumbnailStats.put(id, info);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to write " + thumbnailFile.getPath() + " : " + e.getMessage());
            return false;
        }

        return result;
    }

    /**
     * Copies the thumbnail src to dst and records dst as received.
     */
    private boolean copyThumbnail(File dst, File src) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        boolean linked;
        try {
            inputChannel = new FileInputStream(src).getChannel();
            // An earlier symbolic link at dst is removed first so the output does not follow it.
            // Opening dst for output truncates it, so longer content there is replaced by the
            // copied bytes.
            if (getLinkPath(dst) != null) {
                dst.delete();
            }
            outputChannel = new FileOutputStream(dst).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            long id = ThumbnailStore.getIdFromFile(dst.getName());
            if (id > 0) {
                synchronized (mThumbnailStats) {
                    ThumbnailInfo info = mThumbnailStats.get(id);
                    if (info == null) {
                        info = new ThumbnailInfo();
                    }
                    info.status = 0;
                    // The copy is an independent file, so any earlier link path is cleared and the
                    // id counts as received (0).
                    info.link = null;
                    mThumbnailStats.put(id, info);
                }
            }
            linked = true;
        } catch (Exception e) {
            Log.e(TAG, "Unable to copy to " + dst.getPath(), e);
            linked = false;
        } finally {
            // Both channels are closed even when the copy fails. A close failure is only logged
            // and does not change the result.
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error while closing file channels", e);
            }
        }
        return linked;
    }

    /**
     * Function to link from one thumnail to another. The thumbnail is always copied;
     * the symbolic link branch is never taken.
     * @param newThumbFile Location of the new thumnail to write to
     * @param path Paht to the original thumnail that we want to link to
     * @param copy Unused, the thumbnail is always copied.
     * @return Whether the thumbnail was successfully linked.
     */
    public boolean linkThumbnail(File newThumbFile, String path, boolean copy) {
        // Rejects a null target file and a null or empty source path before any copy.
        if (newThumbFile == null || TextUtils.isEmpty(path)) {
            return false;
        }
        boolean linked = false;

        if (true) {
            linked = copyThumbnail(newThumbFile, new File(path));
        } else {
            try {
                newThumbFile.delete();
                Runtime.getRuntime().exec("ln -s " + path + " " + newThumbFile.getPath()).waitFor();
                linked = true;
                long id = ThumbnailStore.getIdFromFile(newThumbFile.getName());
                if (id > 0) {
                    long linkedId = ThumbnailStore.getIdFromFile(path);
                    String linkedDomain = ThumbnailStore.getDomainFromFile(path);

                    synchronized (mThumbnailStats) {
                        ThumbnailInfo info = mThumbnailStats.get(id);
                        if (info == null) {
                            info = new ThumbnailInfo();
                        }
                        info.status = 0;
                        info.link = path;
                        mThumbnailStats.put(id, info);
                        if (mDomain.equals(linkedDomain)) {
                            addLink(id, linkedId);
                        } else {
                            mStore.addExternalLink(mDomain, id, linkedDomain, linkedId);
                        }
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "Unable to create link " + newThumbFile.getPath() + " to " + path, e);
                linked = false;
            } catch (InterruptedException e) {
                Log.d(TAG, "Unable to create link " + newThumbFile.getPath() + " to " + path, e);
                linked = false;
            }
        }

        return linked;
    }

    /**
     * Calling this method will delete the thumbnails that don't have any links to the original
     * Content that the thumbnails refer to in the form of eventIds.
     * @param cr Content resolver instance to perform a query to.
     * @param eventIdColumnName Column queried for each thumbnail id
     * @param baseUri The URI of our content we would like to search for the associated thumnail
     */
    protected void deleteUnattachedThumbnails(ContentResolver cr, String eventIdColumnName, Uri baseUri) {
        // Runs without the mThumbnailStats lock and leaves the status map and link sets untouched.
        long startTime = System.currentTimeMillis();
        int deleteCount = 0;
        int thumbnailsChecked = 0;
        final String projection[] = new String[] {eventIdColumnName};
        ThumbnailStore.ThumbnailStoreIterator iterator = mStore.getIterator(mDomain);
        while (iterator.hasNext() == true) {
            Long id = iterator.next();
            if (id == null) {
                break;
            }
            thumbnailsChecked++;

            Uri requestUri = Uri.withAppendedPath(baseUri, id.toString());
            // One query per stored thumbnail. The thumbnail is removed through the iterator when
            // the query returns no cursor or no rows.
            Cursor c = cr.query(requestUri, projection, null, null, null);
            if (c == null || c.getCount() <= 0) {
                deleteCount++;
                iterator.remove();
            }

            // The cursor is closed whether or not the thumbnail was removed.
            if (c != null) {
                c.close();
            }
         }

        if (DEBUG) Log.v(TAG, "Thumnail domain: " + mDomain + " checks: " + thumbnailsChecked +
              " deletions: " + deleteCount + " time taken: " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Expires thumbnails of this domain.
     */
    public abstract void expireThumbnails(long eventId);

    /**
     * Records that id links to linkedId, creating the set on the first link. Callers hold the
     * mThumbnailStats lock or run inside the initial scan, which holds it.
     */
    private void addLink(long id, long linkedId) {
        Set<Long> link = mLinks.get(linkedId);
        if (link == null) {
            link = new HashSet<Long>();
        }
        link.add(id);
        mLinks.put(linkedId, link);
    }

    /**
     * Prunes thumbnails of this domain.
     */
    public abstract void pruneThumbnails();

    /**
     * Gets the file corresponding to id.
     * @throws FileNotFoundException
     */
    public abstract File getThumbnail(long id) throws FileNotFoundException;

}
