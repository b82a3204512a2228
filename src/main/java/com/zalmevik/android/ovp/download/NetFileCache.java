package com.zalmevik.android.ovp.download;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The disk cache of ad segments: a size-bounded LRU cache of files, kept by DiskLruCache.
 */
public class NetFileCache {

    private final DiskLruCache mCache;

    private NetFileCache(DiskLruCache cache) {
        mCache = cache;
    }

    public static NetFileCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        return new NetFileCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** Null when the key is being edited. */
    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = mCache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** Null on a miss. */
    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = mCache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public boolean isClosed() {
        return mCache.isClosed();
    }

    public static final class Editor {
        private final DiskLruCache.Editor mEditor;

        private Editor(DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return mEditor.newOutputStream(index);
        }

        public void commit() throws IOException {
            mEditor.commit();
        }
    }

    public static final class Snapshot {
        private final DiskLruCache.Snapshot mSnapshot;

        private Snapshot(DiskLruCache.Snapshot snapshot) {
            mSnapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return mSnapshot.getInputStream(index);
        }
    }
}
