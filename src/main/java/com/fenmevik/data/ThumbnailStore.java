/*
 * Keeps thumbnail files on disk under one base directory per store, sorted by domain and by the
 * last digits of each numeric id, and lets callers get files, walk stored ids and measure space.
 * getDefaultStore hands out one shared instance per app directory, so registered extractors and
 * link sets are seen by every caller using that directory. Deleting a thumbnail through a
 * ThumbnailFile notifies the domain's extractor and then deletes every thumbnail linked to it. The
 * cascade repeats because those linked files are ThumbnailFile objects too.
 */
package com.fenmevik.data;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ThumbnailStore {
    public static final String DEFAULT_DIR = "thumbnails";

    private static final String TAG = "ThumbnailStore";
    private static final boolean DEBUG = false;

    /**
     * Cache keyed by the resolved directory, so repeated getDefaultStore calls for the same
     * directory return the same instance with its extractors and links.
     */
    private static final Map<File, ThumbnailStore> sDefaultThumbnailStore =
        new HashMap<File, ThumbnailStore>();

    private final String mBaseDir;

    private final Map<String, ThumbnailExtractor> mExtractors = new HashMap<String, ThumbnailExtractor>();
    /**
     * Maps a target key "destDomain:destId" to the set of "domain:id" keys whose files are deleted
     * when the target's file is deleted.
     */
    private final Map<String, Set<String>> mExternalLinks = new HashMap<String, Set<String>>();

    private ThumbnailStore(String baseDir) {
        mBaseDir = baseDir;
    }

    /**
     * Static synchronized, so two threads asking at once can't both miss the cache and create two
     * stores for one directory.
     */
    synchronized public static ThumbnailStore getDefaultStore(Context context) {
        File path = context.getDir(DEFAULT_DIR, Context.MODE_WORLD_READABLE);
        ThumbnailStore dts;
        if (!sDefaultThumbnailStore.containsKey(path)) {
            dts = new ThumbnailStore(path.getAbsolutePath());
            sDefaultThumbnailStore.put(path, dts);
        } else {
            dts = sDefaultThumbnailStore.get(path);
        }
        return dts;
    }

    public void stop() {}

    public void registerExtractor(ThumbnailExtractor e) {
        // One extractor per domain; registering another for the same domain replaces it. A domain
        // with no extractor gets no delete callbacks and can't take part in external links.
        mExtractors.put(e.getDomain(), e);
    }

    public ThumbnailExtractor getExtractor(String domain) {
        return mExtractors.get(domain);
    }

    public ThumbnailStoreIterator getIterator(String domain) {
        return new ThumbnailStoreIterator(domain);
    }

    public File getFile(String domain, long id) {
        // Only the parent directories are created here, not the file itself, and null is returned
        // when they can't be made. A ThumbnailFile is returned so that delete() runs the extractor
        // callback and the link cascade.
        String dirpath = makeThumbnailDirectoryPath(domain, id);
        File dirfile = new File(dirpath);
        if ((!dirfile.exists()) && (!dirfile.mkdirs())) {
            return null;
        }
        return new ThumbnailFile(domain, id);
    }

    private class ThumbnailFile extends java.io.File {
        private final String mDomain;
        private final long mId;

        public ThumbnailFile(String domain, long id) {
            super(makeThumbnailPath(domain, id));
            mDomain = domain;
            mId = id;
        }

        @Override
        public boolean delete() {
            // The callback and cascade run only when the file was really removed and the domain
            // has an extractor; a file already gone returns false and triggers nothing.
            boolean res = super.delete();
            if (res) {
                ThumbnailExtractor ext = mExtractors.get(mDomain);
                if (null != ext) {
                    ext.onDeleteThumbnail(mId);
                    // Deletes the thumbnails linked to this one, and their own links are followed
                    // in turn.
                    removeExternalLink(mDomain, mId);
                }
            }
            return res;
        }
    }

    public class ThumbnailStoreIterator implements Iterator<Long> {
        int mFilesFound = 0;
        final String mDomain;
        /**
         * mIds holds ids found but not yet returned; mDirs is the queue of directories still to
         * list, starting at the domain directory.
         */
        LinkedList<Long> mIds;
        LinkedList<String> mDirs;

        /**
         * Id last returned by next(), used by remove(); null once the walk is exhausted.
         */
        Long mLastId;

        ThumbnailStoreIterator(String domain) {
            mDomain = domain;
            mIds = new LinkedList<Long>();
            mDirs = new LinkedList<String>();
            mDirs.add(mBaseDir + "/" + mDomain);
        }

        public boolean hasNext() {
            readMore();
            return !mIds.isEmpty();
        }

        public Long next() {
            readMore();
            // Returns null instead of throwing when no ids remain.
            mLastId = mIds.isEmpty() ? null : mIds.removeFirst();
            return mLastId;
        }

        public void remove() {
            if (mLastId != null) {
                // A ThumbnailFile rather than a plain File, so the extractor callback and link
                // cascade run as for any other delete.
                File f = new ThumbnailFile(mDomain, mLastId);
                f.delete();
            }
        }

        // Walks the directory tree breadth-first until at least one thumbnail id is found
        private void readMore() {
            // Listing stops after the first directory that yields an id, but that directory is
            // read to its end, so all its ids are queued at once; subdirectories go to the tail of
            // mDirs, giving breadth-first order.
            if (mIds.isEmpty()){
                boolean done = false;
                while (!mDirs.isEmpty() && !done){
                    String dirPath = mDirs.removeFirst();
                    File d = new File(dirPath);
                    String[] fnames = d.list();
                    // list() gives null when the path is not a readable directory; it is logged
                    // and skipped.
                    if (null == fnames){
                        Log.e(TAG, "Unable to read " + dirPath);
                        continue;
                    }
                    for (String fname: fnames){
                        File f = new File(dirPath, fname);
                        if (f.isDirectory()){
                            mDirs.add(f.getPath());
                        } else {
                            long thumbId = getIdFromFile(fname);
                            // Names without a dot after the first character give 0 and are
                            // ignored.
                            if (thumbId > 0) {
                                done = true;
                                mIds.add(thumbId);
                            }
                        }
                    }
                }
            }
        }
    }

    public long getTotalSpace() {
        long total = 0;
        try {
            StatFs stat = new StatFs(mBaseDir);
            // Both factors are widened to long before multiplying: 4,000,000 blocks of 4096 bytes
            // is 16,384,000,000, beyond the int range. An invalid path makes StatFs throw, and 0
            // is returned.
            total = ((long)stat.getBlockCount() * (long)stat.getBlockSize());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in getTotalSpace", e);
        }
        return total;
    }

    public long getFreeSpace() {
        long free = 0;
        try {
            StatFs stat = new StatFs(mBaseDir);
            free = ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in getTotalSpace", e);
        }
        return free;
    }

    // Thumbnails are spread over two directory levels taken from the last two digits of the id
    private String makeThumbnailDirectoryPath(String domain, long id){
        // For id 1234 the name is "1234", l2Name is "4" and l1Name "3", giving base/domain/3/4;
        // for a one-digit id such as 7, l1Name falls back to "0", giving base/domain/0/7.
        String thumbName = Long.toString(id);
        int tnameLen = thumbName.length();
        String l2Name = thumbName.substring(tnameLen-1);
        String l1Name = tnameLen > 1 ? thumbName.substring(tnameLen - 2, tnameLen - 1) : "0";

        return mBaseDir + "/" + domain + "/" + l1Name + "/" + l2Name;
    }

    private String makeThumbnailPath(String domain, long id){
        String thumbName = Long.toString(id);

        // For id 1234 in domain video this gives base/video/3/4/1234.thm.
        return makeThumbnailDirectoryPath(domain,id) + "/"+thumbName + ".thm";
    }

    public String toString(){
        return "ThumbnailStore at " + mBaseDir;
    }

    public static long getIdFromFile(String fn){
        long id = 0;
        if (!TextUtils.isEmpty(fn)) {
            File f = new File(fn);
            String lastPathSegment = f.getName();
            // Only the last path segment counts, and the dot must not be its first character:
            // "1234.thm" gives 1234, while "thm" or ".thm" give 0. A part before the dot that
            // isn't a number makes Long.valueOf throw NumberFormatException.
            int lastDotPos = lastPathSegment.lastIndexOf('.');
            if (lastDotPos > 0){
                id = Long.valueOf(lastPathSegment.substring(0, lastDotPos));
            }
        }
        return id;
    }

    public static String getDomainFromFile(String fn) {
        String domain = null;
        if (!TextUtils.isEmpty(fn)) {
            String[] path = fn.split(Pattern.quote(File.separator));
            // The domain sits four segments from the end, before the two digit directories and the
            // file name: "/d/video/3/4/1234.thm" splits into seven parts and index 3 is "video".
            // Shorter paths give null.
            if (path.length > 4) {
                domain = path[path.length - 4];
            }
        }
        return domain;
    }

    // Links a thumbnail to a target thumbnail; the linked one is deleted together with the target
    public void addExternalLink(String domain, long id, String destDomain,
        long destId) {
        // Both domains need a registered extractor and both ids must be positive; otherwise the
        // call does nothing.
        if (mExtractors.containsKey(domain)
            && mExtractors.containsKey(destDomain) && id > 0 && destId > 0) {
            String tDomain = destDomain + ":" + destId;
            Set<String> tset = mExternalLinks.get(tDomain);
            if (tset == null) {
                tset = new HashSet<String>();
            }
            // A set, so linking the same pair twice records it once.
            tset.add(domain + ":" + id);
            mExternalLinks.put(tDomain, tset);
        }
    }

    public void removeFromExternalLinks(String domain, long id,
        String destDomain, long destId) {
        if (mExtractors.containsKey(domain)
            && mExtractors.containsKey(destDomain) && id > 0 && destId > 0) {
            String tDomain = destDomain + ":" + destId;
            Set<String> tset = mExternalLinks.get(tDomain);
            if (tset != null) {
                tset.remove(domain + ":" + id);
                // Empty sets are dropped so the map only holds targets that still have links.
                if (tset.isEmpty()) {
                    mExternalLinks.remove(tDomain);
                }
            }
        }
    }

    private void removeExternalLink(String domain, long id) {
        String tDomain = domain + ":" + id;
        // The entry is removed before the linked files are deleted, so this target's links are
        // processed once.
        Set<String> tset = mExternalLinks.remove(tDomain);
        if (tset != null) {
            for (String part : tset) {
                String[] parts = part.split(":");
                getFile(parts[0], Long.valueOf(parts[1])).delete();
            }
        }
    }
}
