/*
 * Runs search-history saves, queries and deletes on its own HandlerThread and reports each outcome
 * back on the requester's Handler. onCreate must run before saveHistory, getHistorys or
 * clearHistory, because they post to mHandler. Each public call posts one task. A HandlerThread
 * has a single looper, so these tasks run one at a time in posting order. Each task unpacks the
 * IRequest and calls the ORM from getCommoneModule. It then ends in onSuccess or onFailure, which
 * hand the result to the request's callback.
 */
package com.ju.unifiedsearch.business.history;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ju.lib.datalayer.database.asist.QueryBuilder;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.base.SearchBaseModule;
import com.ju.unifiedsearch.business.common.Constants;

import java.util.List;

public class SearchHistoryModule extends SearchBaseModule {
    private static final String TAG = "SearchHistoryModule";

    /**
     * mThread and mHandler are created together in onCreate and cleared together in onDestroy. The
     * public methods need them set.
     */
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Upper bound on rows returned by queryDatas.
     */
    private static final int HISTORY_LENGTH = 10;

    /**
     * Each step only creates or starts what is missing. A repeated call reuses the running thread,
     * and a call after onDestroy builds a new one.
     */
    @Override
    public void onCreate(Context context) {
        if (mThread == null) {
            mThread = new HandlerThread(TAG);
        }
        if (!mThread.isAlive()) {
            mThread.start();
        }
        if (mHandler == null) {
            // getLooper waits until the started thread has prepared its looper, so the Handler is
            // bound to the background thread.
            mHandler = new Handler(mThread.getLooper());
        }
    }

    /**
     * quit stops the looper, and tasks still queued are not run. Their requesters get no callback.
     */
    @Override
    public void onDestroy() {
        mThread.quit();
        mThread = null;
        mHandler = null;
    }

    public void saveHistory(final IRequest iRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                saveData(iRequest);
            }
        });
    }

    public void getHistorys(final IRequest iRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryDatas(iRequest);
            }
        });
    }

    public void clearHistory(final IRequest iRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deleteDatas(iRequest);
            }
        });
    }

    /**
     * Expects the request param to be a SearchHistory with a non-empty value. A save result above
     * 0 sends the same SearchHistory to onSuccess. A param of any other type keeps result at -1
     * and is reported as DB_SAVE_ERROR.
     */
    private void saveData(Object para) {
        if (para instanceof IRequest) {

            IRequest iRequest = (IRequest) para;

            para = iRequest.getParam();

            LogUtil.d(TAG, "saveData() para = ", para);

            long result = -1;

            if (para instanceof SearchHistory) {
                // TextUtils.isEmpty is true for both null and "". Either one returns at once, with
                // neither success nor failure reported.
                if (TextUtils.isEmpty(((SearchHistory) para).getValue())) {
                    return;
                }
                result = getCommoneModule().getJuOrm().save(para);
            }

            if (result > 0) {
                onSuccess(iRequest, para);
            } else {
                onFailure(iRequest, Constants.ErrorCode.DB_SAVE_ERROR, "save data error");
            }
        } else {
            LogUtil.e(TAG, "saveData() error");
        }
    }

    /**
     * Queries at most HISTORY_LENGTH rows whose type equals 0, newest first by descending _id. For
     * example, with ids 1 to 15 stored, rows 15 down to 6 come back. The request param is not
     * used. A null list goes to onFailure, while an empty list goes to onSuccess.
     */
    private void queryDatas(Object para) {
        if (para instanceof IRequest) {
            IRequest iRequest = (IRequest) para;

            List result;

            result = getCommoneModule().getJuOrm().query(QueryBuilder.create(SearchHistory.class)
                    .whereEquals(SearchHistory.Columns.TYPE, 0)
                    .appendOrderDescBy(SearchHistory.Columns._ID)
                    .limit(String.valueOf(HISTORY_LENGTH)));

            if (result != null) {
                onSuccess(iRequest, result);
            } else {
                onFailure(iRequest, Constants.ErrorCode.DB_QUERY_ERROR, "query data error");
            }

        } else {
            LogUtil.e(TAG, "saveData() error");
        }
    }

    /**
     * deleteAll removes every SearchHistory row, whatever its tag or type. On success, the
     * request's own param is passed back unchanged.
     */
    private void deleteDatas(Object para) {
        if (para instanceof IRequest) {

            IRequest iRequest = (IRequest) para;

            para = iRequest.getParam();

            long result = getCommoneModule().getJuOrm().deleteAll(SearchHistory.class);

            // A count of 0 deleted rows still counts as success. Only a negative result is
            // reported as failure.
            if (result >= 0) {
                onSuccess(iRequest, para);
            } else {
                onFailure(iRequest, Constants.ErrorCode.DB_DELETE_ERROR, "delete data error");
            }
        } else {
            LogUtil.e(TAG, "saveData() error");
        }
    }


    /**
     * Posts to the requester's Handler so the callback runs on that thread, not on the history
     * thread. A BusinessLogicException from getHandler or from the callback is printed and not
     * rethrown, so the requester then receives nothing.
     */
    private void onSuccess(final IRequest iRequest, final Object param) {
        try {
            iRequest.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        iRequest.getCallback().onSuccess(param, iRequest);
                    } catch (BusinessLogicException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the error code and message reach the callback; the request param is not returned.
     */
    private void onFailure(final IRequest iRequest, final int errorCode, final String errorMessage) {

        try {

            iRequest.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    try {
                        iRequest.getCallback().onFailure(errorCode, errorMessage, iRequest);
                    } catch (BusinessLogicException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }
}
