/*
 * Runs keyword searches against media, EPG and VOD content providers and keeps a per-type search
 * history, as one process-wide instance. Public calls post work to a helper HandlerThread, which
 * runs the provider queries and hands each cursor to a UI handler, and the UI handler invokes the
 * ResultCallback on the main looper or on a dedicated result thread. The last query and the last
 * published cursor are kept as shared state, so a late cursor for an older keyword is closed
 * rather than delivered. A content observer on the search URIs re-runs the last query while the
 * manager is resumed, and EPG results expire on a timer unless locked. getInstance must supply a
 * context before any query or history call can do work.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * SearchManager provides query search support for media database, via MediaDataContract.Media,
 * EPG databases, via EpgDataContract, and VOD, via VodDataContract.
 */
public class SearchManager {

    private static final String TAG = SearchManager.class.getSimpleName();
    private static final boolean DEBUG = false;


    /**
     * Name given to the optional result thread; the UI handler compares its looper thread name
     * with this to tell whether it runs on that dedicated thread.
     */
    private static final String UI_HANDLER_THREAD = "uiHandlerThread";

    /**
     * Index of "value" in HISTORY_PROJECTION, the only column read back from the history provider.
     */
    private static final int HISTORY_VALUE_COLUMN = 0;
    private static final String[] HISTORY_PROJECTION = { "value" };
    private static final String HISTORY_SELECTION = "tag = ?";
    private static final String HISTORY_DELETE_SELECTION = "tag = ? AND value = ?";
    /**
     * Newest history rows come first, so position 0 is the most recent keyword and the last
     * positions are the oldest.
     */
    private static final String HISTORY_SORT_ORDER = "_id DESC";
    /**
     * Maximum history rows kept per tag; rows beyond this are trimmed oldest first after a new
     * keyword is inserted.
     */
    private static final int HISTORY_SIZE = 10;

    /**
     * Sent as arg1 of the UI cursor message to choose the refresh branch, which calls
     * onRefreshSearchResults instead of onSearchResultsReady.
     */
    private static final int REFRESH_CURSOR = 1;
    private static final int FIRST_LOAD_CURSOR = 0;
    /**
     * Lazily filled by getSearchExecutor from the VOD singleton, so all instances share one
     * executor and its cursor list.
     */
    private static SearchExecutorVod mSearchExecutorVod;

    public static enum SearchType {
        MEDIA,
        EPG,
        VOD
    }

    /**
     * Callback for query results
     */
    public interface ResultCallback {
        void onSearchHistoryReady(String[] history);

        void onSearchResultsReady(Cursor cursor, String keyword);

        void onRefreshSearchResults(Cursor cursor, String keyword);
    }

    /**
     * Holder idiom: the instance, and with it the helper thread, is built on first access to
     * INSTANCE.
     */
    private static class SingletonHolder {
        private static final SearchManager INSTANCE = new SearchManager();
    }

    /**
     * Handlers exist from construction, so a context set later by getInstance is the only thing
     * needed before queries can run.
     */
    private SearchManager() {
        initHandler(null);
    }

    /**
     * Return SearchManager instance
     *
     * @param context Context to use
     */
    public static SearchManager getInstance(Context context) {
        // The context is only replaced when none is held or the weak reference was cleared; a
        // later call with another context keeps the first one. Handlers are rebuilt here only
        // after destroy has nulled them.
        if (SingletonHolder.INSTANCE.mContextRef == null
                || SingletonHolder.INSTANCE.mContextRef.get() == null) {
            SingletonHolder.INSTANCE.mContextRef =
                    new WeakReference<>(context.getApplicationContext());
            if (SingletonHolder.INSTANCE.mHelperHandler == null) {
                SingletonHolder.INSTANCE.initHandler(null);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Return SearchManager instance
     *
     * @param context Context to use
     * @param newResultHandlerThread result Handler Thread
     */
    public static SearchManager getInstance(Context context, Boolean newResultHandlerThread) {
        if (SingletonHolder.INSTANCE.mContextRef == null
                || SingletonHolder.INSTANCE.mContextRef.get() == null) {
            // Unlike the one-argument overload this keeps the given context as passed rather than
            // its application context. Any non-null Boolean, including false, makes initHandler
            // start a dedicated result thread, because initHandler only tests for null.
            SingletonHolder.INSTANCE.mContextRef = new WeakReference<>(context);
            if (SingletonHolder.INSTANCE.mHelperHandler == null
                    || newResultHandlerThread != null) {
                SingletonHolder.INSTANCE.initHandler(newResultHandlerThread);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Releases any resources and callbacks held
     */
    public void destroy(){
        // Quitting the loopers ends both HandlerThreads; the main looper is never quit. Afterwards
        // mContextRef is null, so the next getInstance call rebuilds the handlers.
        if (mHelperHandler != null){
            mHelperHandler.removeCallbacksAndMessages(null);
            mHelperHandler.getLooper().quit();
            mHelperHandler = null;
        }
        if (mUiHandler != null){
            mUiHandler.removeCallbacksAndMessages(null);
            if (mUiHandler.getLooper() != Looper.getMainLooper()) {
                mUiHandler.getLooper().quit();
            }
            mUiHandler = null;

        }
        // Must run before mContextRef is cleared, since unregistering the content observer needs
        // the context.
        clearLastSearchResults();
        mContextRef = null;
    }

    /**
     * Runs all provider work (searches, history reads and writes, expiration checks) on its own
     * HandlerThread.
     */
    private HelperHandler mHelperHandler;
    /**
     * Delivers callbacks; bound to the main looper unless a dedicated result thread was requested.
     */
    private UiHandler mUiHandler;
    /**
     * Latest query issued; a delivered cursor is accepted only if its keyword equals this one's,
     * and refreshes re-run it.
     */
    private QueryInfo mLastQueryInfo;
    /**
     * Cursor last passed to a callback, stored with a null callback; clearLastSearchResults closes
     * it.
     */
    private ResultInfo mLastSearchResults;
    /**
     * While true an EPG expiration only sets mResultsExpirationPending instead of clearing the
     * results.
     */
    private boolean mResultsLocked = false;
    /**
     * Set by onResume and cleared by onPause; controls whether a data change refreshes now or is
     * deferred through mChanged.
     */
    private boolean mResumed = false;
    private boolean mChanged = false;
    private boolean mResultsExpirationPending = false;

    /**
     * Held weakly so the manager does not keep a context alive; every do* method logs and does
     * nothing once it is gone.
     */
    private WeakReference<Context> mContextRef;

    private SearchExecutorDB mSearchExecutorMedia;

    private SearchExecutorDB mSearchExecutorEpg;
    /**
     * Keyword most recently queued for storing, kept only in memory so the same keyword is not
     * written twice in a row.
     */
    private String mLastStoredHistory;
    /**
     * At most one observer at a time; it is created on the first delivered result and removed when
     * results are cleared or a stale cursor arrives.
     */
    private CursorDataChangeObserver mCursorObserver;

    /**
     * Built with a null Handler, so onChange runs on whichever thread the resolver delivers it on
     * and only flags or posts work.
     */
    private class CursorDataChangeObserver extends ContentObserver {

        public CursorDataChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (mResumed) {
                // Dropping a queued refresh first collapses a burst of changes into one re-query
                // of the last search.
                mHelperHandler.removeMessages(HelperHandler.MSG_RERESH_CURSOR);
                mHelperHandler.obtainMessage(HelperHandler.MSG_RERESH_CURSOR).sendToTarget();
            } else {
                // Deferred: onResume replays the change once, so several changes while paused
                // cause a single refresh.
                mChanged = true;
            }
        }
    };

    /**
     * Quits any previous loopers so reinitialising does not leave old threads running; a null
     * argument binds the UI handler to the main looper, any other value starts the
     * "uiHandlerThread" thread for results.
     */
    private void initHandler(Boolean newResultHandlerThread) {
        if (mHelperHandler != null) {
            mHelperHandler.removeCallbacksAndMessages(null);
            mHelperHandler.getLooper().quit();
        }
        if (mUiHandler != null && mUiHandler.getLooper() != Looper.getMainLooper()) {
            mUiHandler.getLooper().quit();
        }
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHelperHandler = new HelperHandler(thread.getLooper());
        if (newResultHandlerThread == null){
            mUiHandler = new UiHandler();
        }else{
            HandlerThread uiHandlerThread = new HandlerThread(UI_HANDLER_THREAD);
            uiHandlerThread.start();
            mUiHandler = new UiHandler(uiHandlerThread.getLooper());
        }
    }

    /**
     * Returns the last search results (Cursor).
     *
     * @param callback Callback for the search results
     */
    public void getLastSearchResults(ResultCallback callback) {
        // Answers on the caller's thread right away; with nothing published the callback gets a
        // null cursor and a null keyword.
        if (mLastSearchResults == null || mLastQueryInfo == null) {
            if (DEBUG) Log.w(TAG, "no search result is published");
            callback.onSearchResultsReady(null, null);
        } else {
            // Rebinding the callback on the last query makes later refreshes of that query go to
            // this caller.
            mLastQueryInfo.callback = callback;
            callback.onSearchResultsReady(mLastSearchResults.cursor, mLastSearchResults.keyword);
        }
    }

    /**
     * Clears the last search results (Cursor) and unregister the content observer for the
     * cursor changes.
     */
    public void clearLastSearchResults() {
        if (DEBUG) Log.d(TAG, "clearLastSearchResults");
        // Unregisters the observer first so no refresh is triggered for a cursor that is about to
        // be closed.
        if (mLastSearchResults != null) {
            unregisterContentObserver(getContext(), mLastSearchResults.type);
            if (mLastSearchResults.cursor != null) {
                if (DEBUG) Log.d(TAG, "To close search cursor for " + mLastSearchResults.type
                        + ": " + mLastSearchResults.cursor.hashCode());
                mLastSearchResults.cursor.close();
            }
            mLastSearchResults = null;
        }
    }

    /**
     * Locks the last search results (Cursor) from the expiration.
     */
    public void lockLastSearchResults() {
        mResultsLocked = true;
    }

    /**
     * Unlocks the last search results (Cursor) from the expiration.
     */
    public void unlockLastSearchResults() {
        mResultsLocked = false;
        // Applies an expiration that arrived while the results were locked, so the cursor is
        // closed as soon as the lock is released.
        if (mResultsExpirationPending) {
            if (DEBUG) Log.w(TAG, "Search results expiration is pending");
            clearLastSearchResults();
            mResultsExpirationPending = false;
        }
    }

    /**
     * Resumes monitoring content data changes, such as EPG updates.
     */
    public void onResume() {
        mResumed = true;
        // Replays one deferred data change by calling the observer directly, which, now that
        // mResumed is true, posts a refresh.
        if (mChanged && mCursorObserver != null) {
            if (DEBUG) Log.d(TAG, "Content Observer triggered");
            mCursorObserver.onChange(true);
        }
        mChanged = false;
    }

    /**
     * Pauses monitoring content data changes, such as EPG updates.
     */
    public void onPause() {
        mResumed = false;
    }

    /**
     * Register the content observer for the specified search type's URI.
     *
     * @param context Context used to register the content observer
     * @param type Search type
     */
    private void registerContentObserver(Context context, SearchType type) {
        // Skipped when an observer already exists, so a later search of another type keeps the
        // URIs registered for the first type.
        if (mCursorObserver == null && context != null) {
            mCursorObserver = new CursorDataChangeObserver(null);
            switch (type) {
                case MEDIA:
                    context.getContentResolver()
                            .registerContentObserver(SearchExecutorMedia.CONTENT_SEARCH_URI,
                                    true, mCursorObserver);
                    break;
                // EPG results depend on both the joined events-with-channels URI and the events
                // URI, so changes to either trigger a refresh.
                case EPG:
                    context.getContentResolver()
                            .registerContentObserver(SearchExecutorEpg.CONTENT_SEARCH_URI,
                                    true, mCursorObserver);
                    context.getContentResolver()
                            .registerContentObserver(EpgDataContract.Events.CONTENT_SEARCH_URI,
                                    true, mCursorObserver);
                    break;
                case VOD:
                    context.getContentResolver()
                            .registerContentObserver(SearchExecutorVod.CONTENT_SEARCH_URI,
                                    true, mCursorObserver);
                    break;
            }
            // Calling onChange right after registering posts a refresh if resumed, or marks a
            // pending change for onResume otherwise.
            mCursorObserver.onChange(true);
            if (DEBUG) Log.d(TAG, "Cursor Observer (" + mCursorObserver.hashCode() + ") is registered");
        }
    }

    /**
     * Unregister the current content observer.
     *
     * @param context Context used to unregister the content observer
     * @param type Search type
     */
    private void unregisterContentObserver(Context context, SearchType type) {
        if (mCursorObserver != null  && context != null) {
            if (DEBUG) Log.d(TAG, "Cursor Observer is unregistered (" + mCursorObserver.hashCode() +")");
            context.getContentResolver().unregisterContentObserver(mCursorObserver);
            mCursorObserver = null;
        }
    }

    private Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }

    /**
     * Obtains search selection string used for the last query (search).
     *
     * @return Search selection string
     */
    public String getSearchSelection() {
        String sel = null;
        if (mLastQueryInfo == null) {
            sel = null;
        } else {
            // Returns the executor's full selection for the last query; for example a MEDIA search
            // with a null extra selection yields just the media filter, while VOD yields null.
            SearchExecutor executor = getSearchExecutor(mLastQueryInfo.type);
            sel = executor.getSearchQuerySelection(mLastQueryInfo.selection);
        }
        return sel;
    }

    /**
     * Obtains search sort order string used for the last query (search).
     *
     * @return Search sort order string
     */
    public String getSearchSortOder() {
        String sort = null;
        if (mLastQueryInfo == null) {
            sort = null;
        } else {
            // For MEDIA this gives "_id asc limit 100", for EPG "start_time limit 100", and for
            // VOD null.
            SearchExecutor executor = getSearchExecutor(mLastQueryInfo.type);
            sort = executor.getSearchQuerySort();
        }
        return sort;
    }

    /**
     * Obtains keyword string used for the last query (search).
     *
     * @return Keyword string
     */
    public String getKeyword() {
        return mLastQueryInfo == null ? null : mLastQueryInfo.keyword;
    }

    /**
     * Query the content databases using the specified keyword.  The search result (Cursor) is
     * returned to the callback.
     *
     * @param type Type of search
     * @param keyword Search keyword string
     * @param callback Callback for search results
     */
    public void search(SearchType type, String keyword, ResultCallback callback) {
        search(type, keyword, null, callback);
    }

    /**
     * sel is ANDed with the executor's own filter for MEDIA and EPG, and sent as the category_id
     * query parameter for VOD.
     */
    public void search(SearchType type, String keyword, String sel, ResultCallback callback) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "search: context is null");
        } else {
            if (DEBUG) Log.d(TAG, "Search for keyword= " + keyword + ",  sel=" + sel + ", type=" + type);
            // Only the newest search stays queued; replacing mLastQueryInfo on the caller's thread
            // also makes a cursor still in flight for an older keyword be closed on arrival.
            mHelperHandler.removeMessages(HelperHandler.MSG_DO_SEARCH);
            mLastQueryInfo = new QueryInfo(type, keyword, sel , callback);
            mHelperHandler.obtainMessage(HelperHandler.MSG_DO_SEARCH, mLastQueryInfo).sendToTarget();
        }
    }

    /**
     * Runs on the helper thread for both first loads and refreshes; queryType travels as arg1 so
     * the UI handler can pick the branch. A null cursor produces no callback at all.
     */
    private void doSearch(QueryInfo queryInfo, int queryType) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "MSG_DO_SEARCH: context is null");
        } else {
            ContentResolver resolver = context.getContentResolver();
            SearchExecutor executor = getSearchExecutor(queryInfo.type);
            Cursor cursor = executor.doSearch(resolver, queryInfo.keyword, queryInfo.selection);
            if (cursor != null) {
                if (DEBUG) Log.d(TAG, "Search cursor for " + executor.getType() + " is ready: " + cursor.hashCode());
                // Drops an undelivered cursor message so only the newest result is queued for
                // delivery.
                mUiHandler.removeMessages(UiHandler.MSG_CURSOR_READY);
                mUiHandler.obtainMessage(UiHandler.MSG_CURSOR_READY, queryType, 0,
                        new ResultInfo(queryInfo.type, cursor, queryInfo.keyword, queryInfo.callback))
                        .sendToTarget();
            } else {
                if (DEBUG) Log.d(TAG, "Search returned empty results");
            }
        }
    }

    /**
     * Shows a search result obtained outside of this manager.  The result (Cursor) is
     * returned to the callback as a refreshed result.
     *
     * @param type Type of search
     * @param searchResult Search result string
     * @param callback Callback for search results
     */
    public void showOuterSearchResult(SearchType type, String searchResult, ResultCallback callback){
        // Queries on the caller's thread, not the helper thread; the result goes through the
        // refresh branch (arg1 1) with an empty keyword, so the callback receives
        // onRefreshSearchResults.
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "MSG_DO_SEARCH: context is null");
        } else {
            ContentResolver resolver = context.getContentResolver();
            SearchExecutor executor = getSearchExecutor(type);
            Cursor cursor = executor.getOuterSearchResultCursor(resolver, searchResult);
            if (cursor != null) {
                if (DEBUG) Log.d(TAG, "Search cursor for " + executor.getType() + " is ready: " + cursor.hashCode());
                mUiHandler.removeMessages(UiHandler.MSG_CURSOR_READY);
                mUiHandler.obtainMessage(UiHandler.MSG_CURSOR_READY, 1, 0,
                        new ResultInfo(type, cursor, "", callback))
                        .sendToTarget();
            } else {
                if (DEBUG) Log.d(TAG, "Search returned empty results");
            }
        }
    }

    /**
     * Cancels the current search.
     */
    public void cancelSearch() {
        if (DEBUG) Log.d(TAG, "Cancel all ongoing search for " + mLastQueryInfo);
        // Clearing mLastQueryInfo also makes any cursor already in flight fail the keyword check
        // and be closed when it reaches the UI handler.
        mHelperHandler.removeMessages(HelperHandler.MSG_DO_SEARCH);
        mUiHandler.removeMessages(UiHandler.MSG_CURSOR_READY);
        mLastQueryInfo = null;
    }

    /**
     * Query the local history database for the specified search type.  The history records
     * (string array) is obtained, not the cursor.
     *
     * @param type Type of search
     * @param callback Callback for the search history
     */
    public void getSearchHistory(SearchType type, ResultCallback callback) {
        // Drops a queued search, not a queued history read, before queuing this one.
        mHelperHandler.removeMessages(HelperHandler.MSG_DO_SEARCH);
        mHelperHandler.obtainMessage(HelperHandler.MSG_GET_HISTORY,
                new QueryInfo(type, null, null, callback)).sendToTarget();
    }

    /**
     * Runs on the helper thread and always posts a callback: an array newest first, empty for no
     * rows, or null when the history query returns no cursor.
     */
    private void doGetSearchHistory(QueryInfo queryInfo) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "getSearchHistory: context is null");
        } else {
            SearchExecutor executor = getSearchExecutor(queryInfo.type);
            String tag = executor.getTag();
            String[] history = null;
            Cursor historyCursor = getHistoryCursor(context.getContentResolver(), tag);
            if (historyCursor != null) {
                history = new String[historyCursor.getCount()];
                for (int i = 0; i < history.length; i++) {
                    // Each row is read in order starting from before the first row, so history[0]
                    // is the most recent keyword.
                    historyCursor.moveToNext();
                    history[i] = historyCursor.getString(HISTORY_VALUE_COLUMN);
                }
                historyCursor.close();
            }
            mUiHandler.removeMessages(UiHandler.MSG_HISTORY_READY);
            mUiHandler.obtainMessage(UiHandler.MSG_HISTORY_READY,
                    new HistoryInfo(history, queryInfo.callback)).sendToTarget();
        }
    }

    private Cursor getHistoryCursor( ContentResolver cr, String tag) {
        // Rows are filtered by the executor's tag ("MEDIA", "EPG" or "VOD"), so each search type
        // keeps its own list.
        Cursor historyCursor = cr.query(SearchDataContract.History.CONTENT_URI,
                HISTORY_PROJECTION, HISTORY_SELECTION, new String[] { tag }, HISTORY_SORT_ORDER);
        if (DEBUG) Log.d(TAG, "Query history cursor: " + (historyCursor == null ? 0 : historyCursor.getCount()));
        return historyCursor;
    }

    /**
     * Updates the search history only if the latest query is different from the last stored.
     */
    public void updateSearchHistory() {
        // Skips the write when there is no query, the keyword matches the last one stored, or the
        // keyword is empty.
        if (mLastQueryInfo != null
                && !mLastQueryInfo.keyword.equals(mLastStoredHistory)
                && !TextUtils.isEmpty(mLastQueryInfo.keyword)) {
            mLastStoredHistory = mLastQueryInfo.keyword;
            mHelperHandler.obtainMessage(HelperHandler.MSG_UPDATE_HISTORY, mLastQueryInfo)
                    .sendToTarget();
        }
    }

    /**
     * Delete then insert moves an existing keyword to the newest position, because the new row
     * gets a higher _id than the rest.
     */
    private void doUpdateSearchHistory(SearchType type, String keyword) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doUpdateSearchHistory: context is null");
        } else {
            ContentResolver resolver = context.getContentResolver();
            SearchExecutor executor = getSearchExecutor(type);
            String tag = executor.getTag();
            int deleted = resolver.delete(SearchDataContract.History.CONTENT_URI,
                    HISTORY_DELETE_SELECTION, new String[] { tag, keyword });
            if (DEBUG) Log.d(TAG, "Removed " + deleted + " " + tag + " recent items from history ");
            ContentValues values = new ContentValues(2);
            values.put("tag", tag);
            values.put("value", keyword);
            resolver.insert(SearchDataContract.History.CONTENT_URI, values);
            if (DEBUG) Log.d(TAG, "Added string to " + tag + " history: " + keyword);
            // Trim the oldest entries only when a new entry was added
            if (deleted == 0) {
                Cursor historyCursor = getHistoryCursor(resolver, tag);
                if (historyCursor != null) {
                    int size = historyCursor.getCount();
                    // Example: with 12 rows, overflow is 2, and the loop removes positions 11 and
                    // 10, the two oldest; with 10 or fewer rows the loop does not run.
                    int oveflow = size - HISTORY_SIZE;
                    for (int i = 1; i <= oveflow; i++) {
                        if (historyCursor.moveToPosition(size - i)) {
                            String oldEntry = historyCursor.getString(HISTORY_VALUE_COLUMN);
                            // Deletes by value, so every row with that tag and keyword goes, not
                            // only the row at this position.
                            int oldieRemoved = resolver.delete(SearchDataContract.History.CONTENT_URI,
                                    HISTORY_DELETE_SELECTION, new String[] { tag, oldEntry });
                            if (DEBUG) Log.d(TAG, "Removed " + oldieRemoved + " old items from history {" + size + "} ");
                        } else {
                            if (DEBUG) Log.e(TAG, "Index to find old history cursor item out of bound: " + (size - i));
                        }
                    }
                    historyCursor.close();
                }
            }
        }
    }

    /**
     * Clears the search history of the specified type.
     *
     * @param type Search type
     */
    public void clearSearchHistory(SearchType type) {
        // Resetting the stored keyword lets the same keyword be written again after the history is
        // cleared.
        mLastStoredHistory = null;
        mHelperHandler.removeMessages(HelperHandler.MSG_CLEAR_HISTORY);
        mHelperHandler.obtainMessage(HelperHandler.MSG_CLEAR_HISTORY, type).sendToTarget();
    }

    public void closeVODCursor(){
        // Closes every cursor the VOD executor has returned so far, whether or not a callback
        // still holds it.
        SearchExecutorVod.getInstance().closeVODCursor();
    }

    private void doClearSearchHistory(SearchType type) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doClearSearchHistory: context is null");
        } else {
            ContentResolver resolver = context.getContentResolver();
            SearchExecutor executor = getSearchExecutor(type);
            String tag = executor.getTag();
            // Deletes every history row for this type's tag and leaves other types untouched.
            int deleted = resolver.delete(SearchDataContract.History.CONTENT_URI, HISTORY_SELECTION,
                    new String[] { tag });
            if (DEBUG) Log.d(TAG, "To remove " + deleted + " " + tag + " history items");
        }
    }

    /**
     * Removes a single entry from the history.
     *
     * @param type Search type
     * @param keyword Keyword string to be removed from the history
     */
    public void removeFromHistory(SearchType type, String keyword) {
        // The type goes as its ordinal in arg1 and is turned back into the enum with values() on
        // the helper thread.
        mHelperHandler.obtainMessage(HelperHandler.MSG_REMOVE_FROM_HISTORY, type.ordinal(), 0,
                keyword).sendToTarget();
    }

    private void doRemoveFromHistory(SearchType type, String keyword) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doRemoveFromHistory: context is null");
        } else {
            ContentResolver resolver = context.getContentResolver();
            SearchExecutor executor = getSearchExecutor(type);
            String tag = executor.getTag();
            int deleted = resolver.delete(SearchDataContract.History.CONTENT_URI,
                    HISTORY_DELETE_SELECTION, new String[] { tag, keyword });
            if (DEBUG) Log.d(TAG, "To remove " + deleted + " " + tag + " history entry");
        }
    }

    /**
     * Re-runs the last query with its current callback; the fresh cursor then replaces
     * mLastSearchResults in the UI handler.
     */
    private void refreshSearchResults() {
        if (mLastQueryInfo != null) {
            if (DEBUG) Log.d(TAG, "To refresh search cursor: " + mLastQueryInfo.hashCode());
            doSearch(mLastQueryInfo, REFRESH_CURSOR);
        }
    }

    /**
     * Synchronized because it is called from the caller's thread, the helper thread and the UI
     * handler, and it creates each executor lazily on first use.
     */
    private synchronized SearchExecutor getSearchExecutor(SearchType type) {
        SearchExecutor executor = null;
        switch (type) {
            case MEDIA:
                if (mSearchExecutorMedia == null) {
                    mSearchExecutorMedia = new SearchExecutorMedia();
                }
                executor = mSearchExecutorMedia;
                break;
            case EPG:
                if (mSearchExecutorEpg == null) {
                    mSearchExecutorEpg = new SearchExecutorEpg();
                }
                executor = mSearchExecutorEpg;
                break;
            case VOD:
                if (mSearchExecutorVod == null) {
                    mSearchExecutorVod = SearchExecutorVod.getInstance();
                }
                executor = mSearchExecutorVod;
                break;
        }
        return executor;
    }

    /**
     * Carries one request to the helper thread; callback is not final so getLastSearchResults can
     * redirect refreshes.
     */
    private static class QueryInfo {
        SearchType type;
        String keyword;
        String selection;
        ResultCallback callback;

        QueryInfo(SearchType type, String keyword, String sel, ResultCallback callback) {
            this.type = type;
            this.keyword = keyword;
            this.selection = sel;
            this.callback = callback;
        }
    }

    /**
     * Carries a result cursor to the UI handler, and also holds the published result in
     * mLastSearchResults with a null callback.
     */
    private static class ResultInfo {
        SearchType type;
        Cursor cursor;
        String keyword;
        ResultCallback callback;

        ResultInfo(SearchType type, Cursor cursor, String keyword, ResultCallback callback) {
            this.cursor = cursor;
            this.keyword = keyword;
            this.callback = callback;
            this.type = type;
        }
    }

    /**
     * Carries the history strings and their callback from the helper thread to the UI handler.
     */
    private static class HistoryInfo {
        String[] mHistory;
        ResultCallback mCallback;

        public HistoryInfo(String[] history, ResultCallback callback) {
            mHistory = history;
            mCallback = callback;
        }
    }

    /**
     * Message codes here are separate from UiHandler's, since removeMessages and dispatch act only
     * on the handler that owns them.
     */
    private class HelperHandler extends Handler {
        private static final int MSG_DO_SEARCH = 1;
        private static final int MSG_UPDATE_HISTORY = 0;
        private static final int MSG_GET_HISTORY = 6;
        private static final int MSG_CLEAR_HISTORY = 3;
        private static final int MSG_REMOVE_FROM_HISTORY = 4;
        private static final int MSG_RESULTS_EXPIRED = 2;
        private static final int MSG_RERESH_CURSOR = 5;

        public HelperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DO_SEARCH:
                    doSearch((QueryInfo) msg.obj, FIRST_LOAD_CURSOR);
                    break;
                case MSG_UPDATE_HISTORY: {
                    QueryInfo info = (QueryInfo) msg.obj;
                    doUpdateSearchHistory(info.type, info.keyword);
                    break;
                }
                case MSG_CLEAR_HISTORY:
                    doClearSearchHistory((SearchType) msg.obj);
                    break;
                case MSG_REMOVE_FROM_HISTORY:
                    doRemoveFromHistory(SearchType.values()[msg.arg1], (String)msg.obj);
                    break;
                // Posted with the executor's delay after a first load; clearing is handed to the
                // UI handler so it happens on the same thread that publishes results.
                case MSG_RESULTS_EXPIRED:
                    if (mResultsLocked) {
                        mResultsExpirationPending = true;
                    } else {
                        mUiHandler.sendEmptyMessage(UiHandler.MSG_RESULTS_CLEAR);
                    }
                    break;
                case MSG_GET_HISTORY:
                    doGetSearchHistory((QueryInfo) msg.obj);
                    break;
                case MSG_RERESH_CURSOR:
                    refreshSearchResults();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Runs every callback, so whichever thread owns its looper is the thread the ResultCallback is
     * called on.
     */
    private class UiHandler extends Handler {
        private static final int MSG_CURSOR_READY = 0;
        private static final int MSG_HISTORY_READY = 1;
        private static final int MSG_RESULTS_CLEAR = 2;

        public UiHandler() {
            super(Looper.getMainLooper());
        }

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURSOR_READY: {
                    ResultInfo info = (ResultInfo) msg.obj;
                    if (msg.arg1 == REFRESH_CURSOR) {
                        if (DEBUG) Log.d(TAG, "Refreshed cursor for search: " + info.keyword);
                        // The refreshed cursor replaces the stored result; registering again has
                        // no effect while an observer already exists.
                        mLastSearchResults = new ResultInfo(info.type, info.cursor, info.keyword, null);
                        info.callback.onRefreshSearchResults(info.cursor, info.keyword);
                        if (mLastQueryInfo != null) {
                            registerContentObserver(getContext(), mLastQueryInfo.type);
                        }
                    } else {
                        // A new first-load result cancels the expiration timer of the previous
                        // one.
                        mHelperHandler.removeMessages(HelperHandler.MSG_RESULTS_EXPIRED);
                        // Example: searching "ab" then "abc" quickly leaves mLastQueryInfo at
                        // "abc", so a late "ab" cursor fails this check and is closed.
                        if (mLastQueryInfo != null && info.keyword != null
                                && info.keyword.equals(mLastQueryInfo.keyword)) {
                            if (DEBUG) Log.d(TAG, "Search cursor passed to callback: " + info.cursor.hashCode());
                            mLastSearchResults = new ResultInfo(info.type, info.cursor, info.keyword, null);
                            SearchExecutor executor = getSearchExecutor(mLastQueryInfo.type);
                            // 0 means no expiration; EPG uses 300000 ms, so its results are
                            // cleared five minutes after delivery unless locked.
                            int expiration = executor.getResultsExpiration();
                            if (expiration > 0) {
                                mHelperHandler.sendEmptyMessageDelayed(
                                        HelperHandler.MSG_RESULTS_EXPIRED, expiration);
                            }
                            // On the dedicated result thread each delivered result is also stored
                            // in history; on the main looper storing is left to
                            // updateSearchHistory.
                            if (UI_HANDLER_THREAD.equals(mUiHandler.getLooper().getThread().getName())){
                                mHelperHandler.obtainMessage(HelperHandler.MSG_UPDATE_HISTORY, mLastQueryInfo)
                                        .sendToTarget();
                            }
                            info.callback.onSearchResultsReady(info.cursor, info.keyword);
                            registerContentObserver(getContext(), mLastQueryInfo.type);

                        } else {
                            if (DEBUG) Log.d(TAG, "Passed cursor doesn't match query: ( Cursor: "
                                    + info.keyword + " != Query: "
                                    + (mLastQueryInfo == null ? "" : mLastQueryInfo.keyword) + " )" +
                                    ", will be closed");
                            // The stale cursor is closed here because no callback ever receives
                            // it.
                            info.cursor.close();
                            if (mLastQueryInfo != null) {
                                unregisterContentObserver(getContext(), mLastQueryInfo.type);
                            }
                        }
                    }
                    break;
                }
                case MSG_HISTORY_READY: {
                    HistoryInfo hi = (HistoryInfo) msg.obj;
                    hi.mCallback.onSearchHistoryReady(hi.mHistory);
                    break;
                }
                case MSG_RESULTS_CLEAR:
                    clearLastSearchResults();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Base for per-type executors; the defaults give no extra selection, no outer-result cursor,
     * no sort and no expiration.
     */
    private static abstract class SearchExecutor {
        public abstract Cursor doSearch(ContentResolver cr, String keyword, String selection);
        public abstract String getTag();
        public abstract SearchType getType();
        public String getSearchQuerySelection(String others){
            return null;
        }

        public Cursor getOuterSearchResultCursor(ContentResolver cr, String searchList) {
            return null;
        }

        public String getSearchQuerySort(){
            return null;
        }

        public int getResultsExpiration() {
            return 0;
        }
    }

    private static abstract class SearchExecutorDB extends SearchExecutor {
        public abstract String getSortOrder();
        public abstract String[] getProjection();
        public abstract int getLimit();
        public abstract Uri getSearchUri();
        public String getSelection() {
            return null;
        }

        /**
         * Combines the caller's selection with the executor's filter: with others "A" and filter
         * "B" it returns "(A) AND (B)"; with no filter it returns others, and with no others just
         * the filter.
         */
        public String getSearchQuerySelection(String others){
            String sel = getSelection();
            if (!TextUtils.isEmpty(sel)){
                if (!TextUtils.isEmpty(others)){
                    sel = "(" + others + ") AND (" + sel +")";
                }
            }else{
                sel = others;
            }
            return sel;
        }

        /**
         * Appends a row limit to the sort clause: a null sort with limit 100 gives "_id asc limit
         * 100", and a sort of "start_time" gives "start_time limit 100".
         */
        public String getSearchQuerySort(){
            int limit = getLimit();
            String sort = getSortOrder();
            if (limit > 0) {
                if (sort == null) {
                    sort = "_id asc limit " + limit;
                }else {
                    sort += " limit " + limit;
                }
            }
            return sort;
        }

        /**
         * Each single quote in the keyword is doubled, so "it's" becomes "it''s", and the result
         * is passed as the only selection argument to the search URI.
         */
        public Cursor doSearch(ContentResolver cr, String keyword, String sel) {
            if (keyword.contains("'")) {
                keyword = keyword.replaceAll("'", "''");
            }
            String selection = getSearchQuerySelection(sel);
            return cr.query(getSearchUri(), getProjection(), selection, new String[] {keyword},
                    getSearchQuerySort());
        }
    }

    /**
     * Searches the media search URI with a fixed row filter, no sort column and at most 100 rows.
     */
    private static class SearchExecutorMedia extends SearchExecutorDB {
        public static final Uri CONTENT_SEARCH_URI = MediaDataContract.Media.CONTENT_SEARCH_URI;
        private static final String[] PROJECTION = { "_id",
            "title", "width",
            "height", "date_created",
            "duration", "media_type",
            "media_sub_type", "favorite",
            "progress", "num_items",
            "detail_uri", "connected",
            "artist", "album_id" };
        private static final String SEARCH_TAG = "MEDIA";
        private static final String SORT_ORDER = null;
        private static final int SEARCH_LIMIT = 100;

        @Override
        public SearchType getType() {
            return SearchType.MEDIA;
        }

        @Override
        public String getSelection() {
            // Fixed filter that is ANDed with any caller selection by getSearchQuerySelection.
            return "media_type <> 0 AND media_sub_type <> 3 AND hidden = 0 AND ignored = 0 AND connected = 1";
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

        @Override
        public Uri getSearchUri() {
            return CONTENT_SEARCH_URI;
        }

        @Override
        public int getLimit() {
            return SEARCH_LIMIT;
        }

        @Override
        public String getSortOrder() {
            return SORT_ORDER;
        }

        @Override
        public String getTag() {
            return SEARCH_TAG;
        }
    }

    /**
     * Searches events joined with channels, ordered by start time, at most 100 rows, with results
     * that expire.
     */
    private static class SearchExecutorEpg extends SearchExecutorDB {
        public static final Uri CONTENT_SEARCH_URI = EpgDataContract.EventsChannels.CONTENT_SEARCH_URI;
        private static final String[] PROJECTION = {
            "_id",
            "start_time",
            "duration",
            "title",
            "is_favorite",
            "reminder_id",
            "category_id",
            "first_air_indicator",
            "video_format",
            "channel_id",
            "thumbnail_url",
            "channel_name",
            "channel_number",
            "channel_logo_url",
            "channel_is_favorite",
            "channel_is_scrambled",
            "channel_is_analog",
            "channel_tuner_mode"
        };

        private static final String SEARCH_TAG = "EPG";
        private static final String SORT_ORDER = "start_time";
        private static final int SEARCH_LIMIT = 100;
        /**
         * Five minutes expressed in milliseconds: 5 * 60 * 1000 = 300000.
         */
        private static final int RESULTS_EXPIRATION = 5 * 60 * 1000;

        @Override
        public SearchType getType() {
            return SearchType.EPG;
        }

        @Override
        public String getSelection() {
            // Times are in seconds and duration is in minutes. Example: at now = 1000 the border
            // is 8200, so an event starting at 500 with duration 10 ends at 1100 and is kept, as
            // it overlaps the next two hours.
            long timeNow = System.currentTimeMillis()/1000;
            long timeBorder = timeNow + 60 * 60 * 2;
            return "((start_time < " + timeBorder
                    + ") AND (start_time + duration * 60) > " + timeNow
                    + ") AND (channel_is_hidden = 0)";
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

        @Override
        public Uri getSearchUri() {
            return CONTENT_SEARCH_URI;
        }

        @Override
        public int getLimit() {
            return SEARCH_LIMIT;
        }

        @Override
        public String getSortOrder() {
            return SORT_ORDER;
        }

        @Override
        public String getTag() {
            return SEARCH_TAG;
        }

        @Override
        public int getResultsExpiration() {
            return RESULTS_EXPIRATION;
        }
    }

    /**
     * Builds query URIs from parameters instead of SQL, so it keeps the base class's null
     * selection, null sort and zero expiration.
     */
    private static class SearchExecutorVod extends SearchExecutor {
        private static final String SEARCH_TAG = "VOD";
        private static SearchExecutorVod mSearchExecutorVod = null;
        /**
         * Every cursor handed out is kept here so closeVODCursor can close them all at once.
         */
        private List<Cursor> mCursorList = new ArrayList<Cursor>();

        public static SearchExecutorVod getInstance(){
            if (mSearchExecutorVod == null){
                mSearchExecutorVod = new SearchExecutorVod();
            }
            return mSearchExecutorVod;
        }
        @Override
        public SearchType getType() {
            return SearchType.VOD;
        }

        @Override
        public Cursor doSearch(ContentResolver cr, String keyword, String sel) {
            // The keyword and source go as URI query parameters, so unlike the database executors
            // no quote escaping is done.
            Uri queryUri = CONTENT_SEARCH_URI.buildUpon()
                    .appendQueryParameter("source", VodDataContract.VOD_SOURCE)
                    .appendQueryParameter("keyword", keyword).build();
            if (!TextUtils.isEmpty(sel)){
                // The caller's selection string is sent as category_id only when it is non-empty.
                queryUri = queryUri.buildUpon().appendQueryParameter("category_id", sel).build();
            }
            Cursor mCursor = cr.query(queryUri, null, null, null, null);
            mCursorList.add(mCursor);
            return mCursor;
        }

        @Override
        public Cursor getOuterSearchResultCursor(ContentResolver cr, String searchList) {
            // Asks the provider for a cursor built from a result string obtained elsewhere,
            // identified by the outer_search_result parameter.
            Uri queryUri =  CONTENT_SEARCH_URI.buildUpon()
                    .appendQueryParameter("source", VodDataContract.VOD_SOURCE)
                    .appendQueryParameter("outer_search_result", searchList).build();
            Cursor mCursor = cr.query(queryUri, null, null, null, null);
            mCursorList.add(mCursor);
            return mCursor;
        }

        @Override
        public String getTag() {
            return SEARCH_TAG;
        }

        public static final Uri CONTENT_SEARCH_URI = VodDataContract.SearchQuery.CONTENT_URI;

        public void closeVODCursor(){
            // Null entries, stored when a query returned no cursor, are skipped; the list is
            // emptied after closing.
            for(int i = 0; i < mCursorList.size(); i++){
                Cursor tempCursor = mCursorList.get(i);
                if(tempCursor != null){
                    tempCursor.close();
                }
            }
            mCursorList.clear();
        }
    }

}
