/*
 * Gates a PaymentDao behind a lazily created singleton, so that each service call first checks
 * network and token availability and returns a typed error reply instead of calling out.
 * refreshInfo must run before any service call, because it creates or refreshes the DAO that every
 * public method reads through mPayDao. Each service method first calls preExcute. When that fails,
 * it builds an empty reply of its own type through assembleData, carrying the shared error from
 * getDefaultError. Most methods that see one of the first four RETRYERRORS codes ask TokenManager
 * for a new token and repeat the DAO call at most once.
 */
package com.zalmevik.hitv.payment.dao;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.payment.util.PayLog;
import com.zalmevik.hitv.payment.util.TokenManager;
import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.bean.AliQueryResult;
import com.zalmevik.hitv.paysdk.bean.CardPayResult;
import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;
import com.zalmevik.hitv.paysdk.bean.ChildLockResult;
import com.zalmevik.hitv.paysdk.bean.CoinQueryResult;
import com.zalmevik.hitv.paysdk.bean.CoinResult;
import com.zalmevik.hitv.paysdk.bean.CoinTradeResult;
import com.zalmevik.hitv.paysdk.bean.CommentParamInfo;
import com.zalmevik.hitv.paysdk.bean.FindChildLockResult;
import com.zalmevik.hitv.paysdk.bean.HiPayInfo;
import com.zalmevik.hitv.paysdk.bean.PreCreateResult;
import com.zalmevik.hitv.paysdk.bean.ProductResult;
import com.zalmevik.hitv.paysdk.bean.RecordResult;
import com.zalmevik.hitv.paysdk.bean.RemitResult;
import com.zalmevik.hitv.paysdk.bean.SaveChildLockResult;
import com.zalmevik.hitv.paysdk.bean.UploadTradeInfoResult;
import com.zalmevik.hitv.paysdk.bean.WXQueryResult;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PaymentServiceManager {
    /**
     * Created once by getInstance; refreshInfo and the reflective retry in checkReplyData both act
     * on this object rather than on this.
     */
    private static PaymentServiceManager instance = null;
    /**
     * Set only by refreshInfo and null until it runs; the customer methods at the end dereference
     * it without a check, so refreshInfo must come first.
     */
    private PaymentDao mPayDao;
    private static final String TAG = "ChcaServiceHandler";
    /**
     * Built lazily by getDefaultError and then shared: the same ErrorInfo object is attached to
     * every reply that fails here, so changing it on one reply changes it on all of them.
     */
    private ErrorInfo defaultError;

    /**
     * Private so instances come only from getInstance; mPayDao stays null until refreshInfo.
     */
    private PaymentServiceManager() {
    }

    private PaymentServiceManager(AliPayInfo mAliPayInfo, HiPayInfo mHiPayInfo) {

    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from creating two managers.
     */
    public static PaymentServiceManager getInstance() {
        if (instance == null) {
            synchronized (PaymentServiceManager.class) {
                if (instance == null) {
                    instance = new PaymentServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the existing DAO by refreshing its pay and SDK info in place; only the first call
     * creates it through PaymentDao.getInstance. Synchronized so two concurrent first calls cannot
     * both take the create branch.
     */
    public synchronized void refreshInfo(HiPayInfo hiPayInfo, AliPayInfo aliPayInfo, HiSDKInfo hiSDKInfo) {
        if (instance.mPayDao != null) {
            instance.mPayDao.refresh(aliPayInfo, hiPayInfo, hiSDKInfo);
        } else {
            instance.mPayDao = PaymentDao.getInstance(aliPayInfo, hiPayInfo, hiSDKInfo);
        }
    }

    /**
     * False when there is no network, or no token and the wallet's own sign-on gives none. Most
     * public methods then return an empty reply of their type carrying the default error.
     */
    private boolean preExcute() {
            // Network is checked first, so TokenManager is never asked for a token while offline.
            if (!HiTVWalletApplication.mApp.isNetworkAvailable()) {
                return false;
            }
        // Short-circuits: TokenManager is consulted only when the application holds no token, and
        // this method does not keep what it returns.
        return HiTVWalletApplication.mApp.getToken() != null || TokenManager.getToken(HiTVWalletApplication.mApp) != null;
    }

    /**
     * Normalises an error reply and re-runs the calling method once after a token error. The retry
     * reads the caller's name from the stack and invokes the public method of that name that takes
     * a single HashMap on the singleton. It therefore only works when called directly from such a
     * method.
     */
    @SuppressWarnings("unchecked")
    private ChcaDataReply checkReplyData(HashMap<String, String> params, ChcaDataReply reply) {

        // A null reply, or one without error info, skips all of this and is returned untouched
        // after the log line.
        if (reply != null && reply.getErrorInfo() != null) {
            // Filling a null code from the default before the comparisons below keeps equals from
            // being called on null.
            if (reply.getErrorInfo().getErrorCode() == null) {
                reply.getErrorInfo().setErrorCode(getDefaultError().getErrorCode());
            }
            if (reply.getErrorInfo().getErrorName() == null) {
                reply.getErrorInfo().setErrorName(getDefaultError().getErrorName());
            }
            // Only the first four entries of RETRYERRORS count as token errors; any other code
            // returns the reply with its code and name as filled in above.
            if (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                    || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                    || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                    || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3])) {
                // token过期
                PayLog.e(TAG, "Token expired");
                // The params map doubles as the retry counter, so a null map is replaced to carry
                // the marker.
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                // remove both tests and clears the marker. First token error: absent, so retry=1
                // is put and the caller re-run. If the re-run lands here again with a token error,
                // the marker is found and removed, and the reply gets code -11 instead of a third
                // attempt.
                if (params.remove("retry") != null) {
                    //已经重试过一次了
                    reply.setErrorInfo(getDefaultError());
                } else {
                    params.put("retry", "1");
                    // A fresh token from TokenManager is the only condition for re-running;
                    // without one the call is not repeated.
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                    } else {
                        Class<PaymentServiceManager> classType = PaymentServiceManager.class;
                        // stacks[0] is checkReplyData itself, so stacks[1] names the method to
                        // re-run; calling this through another helper would change which method is
                        // found.
                        StackTraceElement[] stacks = new Throwable().getStackTrace();
                        String methodName = stacks[1].getMethodName();
                        Method method = null;
                        try {
                            // getMethod finds only public methods, so a private caller or one with
                            // other parameter types throws NoSuchMethodException and lands in the
                            // catch.
                            method = classType.getMethod(methodName, HashMap.class);
                            // The re-run receives the same map with the marker set, and its reply
                            // replaces this one.
                            reply = (ChcaDataReply) method.invoke(instance, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            reply.setErrorInfo(getDefaultError());
                        }
                    }
                }
            }
        } else {
            PayLog.e(TAG, "reply has no error");
        }

        return reply;
    }


    /**
     * Returns data as is when present; otherwise builds an empty reply of type ret through its
     * no-arg constructor and attaches the default error. For example, aliQuery while offline
     * returns a new AliQueryResult whose code is -11. If ret cannot be instantiated, the
     * exceptions are only printed and null is returned.
     */
    @SuppressWarnings("unchecked")
    private ChcaDataReply assembleData(ChcaDataReply data, Class<? extends ChcaDataReply> ret) {

        if (data == null) {
            PayLog.e(TAG, "XML is null");
        }

        ChcaDataReply reply = null;

        if (data != null) {
            reply = data;
        } else {
            try {
                reply = ret.newInstance();
                reply.setErrorInfo(getDefaultError());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return reply;
    }

    /**
     * The name is read from the string resource only on first use, and the cached object is
     * returned from then on.
     */
    private ErrorInfo getDefaultError() {
        if (defaultError == null) {
            defaultError = new ErrorInfo();
            defaultError.setErrorCode("-11");
            defaultError.setErrorName(HiTVWalletApplication.mContext.
                    getString(R.string.default_network_error));
        }
        return defaultError;
    }


    /**
     * Call the DAO; if the reply's code is one of the first four RETRYERRORS, ask TokenManager for
     * a new token. With none, the reply gets the default error; otherwise the DAO call is made a
     * second time. There is no retry marker here, so the repeat is bounded by the code layout
     * itself. A null DAO reply is returned as null, not wrapped by assembleData.
     */
    public CommentParamInfo getCommentParamInfo(HashMap<String, String> params) {
        CommentParamInfo reply = null;
        if (!preExcute()) {
            reply = (CommentParamInfo) assembleData(null, CommentParamInfo.class);
        } else {
            // With no DAO yet the method returns null rather than an error reply, even though
            // preExcute passed.
            if (mPayDao != null) {
                reply = mPayDao.getCommentParamInfo(params);
                // Each null check guards the next getter, so a reply lacking error info or a code
                // is returned exactly as the DAO gave it.
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        // Returns early with the first reply, its error replaced by the shared
                        // default.
                        return reply;
                    } else {
                        // Second and last attempt: this reply is returned whatever its code.
                        reply = mPayDao.getCommentParamInfo(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * No token retry here: a null DAO result becomes an empty PreCreateResult with the default
     * error through assembleData, while an error reply from the DAO passes through unchanged.
     */
    public PreCreateResult aliPreCreate(HashMap<String, String> params) {
        PreCreateResult reply = null;
        if (!preExcute()) {
            reply = (PreCreateResult) assembleData(null,
                    PreCreateResult.class);
        } else {
            if (mPayDao != null) {
                reply = (PreCreateResult) assembleData(
                        mPayDao.aliPreCreate(params),
                        PreCreateResult.class);
            }
        }
        return reply;
    }

    /**
     * Same form as aliPreCreate: no retry, and a null DAO result becomes an error reply of type
     * AliQueryResult.
     */
    public AliQueryResult aliQuery(HashMap<String, String> params) {
        AliQueryResult reply = null;
        if (!preExcute()) {
            reply = (AliQueryResult) assembleData(null, AliQueryResult.class);
        } else {
            if (mPayDao != null) {
                reply = (AliQueryResult) assembleData(
                        mPayDao.aliQuery(params), AliQueryResult.class);
            }
        }
        return reply;
    }


    /**
     * Same form as aliPreCreate, wrapping the DAO's WXquery result.
     */
    public WXQueryResult WXquery(HashMap<String, String> params) {
        WXQueryResult reply = null;
        if (!preExcute()) {
            reply = (WXQueryResult) assembleData(null, WXQueryResult.class);
        } else {
            if (mPayDao != null) {
                reply = (WXQueryResult) assembleData(
                        mPayDao.WXquery(params), WXQueryResult.class);
            }
        }
        return reply;
    }

    /**
     * Same form as aliPreCreate, wrapping the DAO's coinQuery result.
     */
    public CoinQueryResult coinQuery(HashMap<String, String> params) {
        CoinQueryResult reply = null;
        if (!preExcute()) {
            reply = (CoinQueryResult) assembleData(null,
                    CoinQueryResult.class);
        } else {
            if (mPayDao != null) {
                reply = (CoinQueryResult) assembleData(
                        mPayDao.coinQuery(params), CoinQueryResult.class);
            }
        }
        return reply;
    }


    /**
     * Backed by the DAO's updateTradeInfo for both the first call and the repeat after a token
     * error.
     */
    public UploadTradeInfoResult upLoadTradeInfo(HashMap<String, String> params) {
        UploadTradeInfoResult reply = null;
        if (!preExcute()) {
            reply = (UploadTradeInfoResult) assembleData(null, UploadTradeInfoResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.updateTradeInfo(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.updateTradeInfo(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * Follows the getCommentParamInfo retry form around the DAO's getCardPayInfo.
     */
    public CardPayResult getCardPayInfo(HashMap<String, String> params) {
        CardPayResult reply = null;
        if (!preExcute()) {
            reply = (CardPayResult) assembleData(null, CardPayResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.getCardPayInfo(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.getCardPayInfo(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * Follows the getCommentParamInfo retry form; the repeat sends the same params map unchanged.
     */
    public RemitResult getRemitInfo(HashMap<String, String> params) {
        RemitResult reply = null;

        if (!preExcute()) {
            reply = (RemitResult) assembleData(null, RemitResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.getRemitInfo(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.getRemitInfo(params);
                    }
                }
            }
        }

        return reply;
    }

    /**
     * Wraps the DAO's getCoinNum; a token error leads to at most one more getCoinNum call.
     */
    public CoinResult getUserCoinNum(HashMap<String, String> params) {
        CoinResult reply = null;
        if (!preExcute()) {
            reply = (CoinResult) assembleData(null, CoinResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.getCoinNum(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.getCoinNum(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * Follows the getCommentParamInfo retry form around the DAO's getProductList.
     */
    public ProductResult getProductList(HashMap<String, String> params) {
        ProductResult reply = null;
        if (!preExcute()) {
            reply = (ProductResult) assembleData(null, ProductResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.getProductList(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.getProductList(params);
                    }
                }
            }
        }
        return reply;
    }


    /**
     * Unlike aliPreCreate, this pre-create path repeats the call after a token error and does not
     * wrap a null DAO result.
     */
    public CoinTradeResult coinPreCreate(HashMap<String, String> params) {
        CoinTradeResult reply = null;
        if (!preExcute()) {
            reply = (CoinTradeResult) assembleData(null,
                    CoinTradeResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.coinPreCreate(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.coinPreCreate(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * Follows the getCommentParamInfo retry form around the DAO's getRecordList.
     */
    public RecordResult getRecordList(HashMap<String, String> params) {
        RecordResult reply = null;
        if (!preExcute()) {
            reply = (RecordResult) assembleData(null,
                    RecordResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.getRecordList(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.getRecordList(params);
                    }
                }
            }
        }
        return reply;
    }


    /**
     * Backed by the DAO's uploadChildLock; the repeat after a token error uploads the same params
     * again.
     */
    public SaveChildLockResult saveChildLockResult(HashMap<String, String> params) {
        SaveChildLockResult reply = null;
        if (!preExcute()) {
            reply = (SaveChildLockResult) assembleData(null,
                    SaveChildLockResult.class);
        } else {
            if (mPayDao != null) {
                //上传加锁信息
                reply = mPayDao.uploadChildLock(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.uploadChildLock(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * Follows the getCommentParamInfo retry form around the DAO's getChildLock.
     */
    public ChildLockResult getChildLock(HashMap<String, String> params) {
        ChildLockResult reply = null;
        if (!preExcute()) {
            reply = (ChildLockResult) assembleData(null,
                    ChildLockResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.getChildLock(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.getChildLock(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * Follows the getCommentParamInfo retry form around the DAO's findChildLock.
     */
    public FindChildLockResult findChildLock(HashMap<String, String> params) {
        FindChildLockResult reply = null;
        if (!preExcute()) {
            reply = (FindChildLockResult) assembleData(null,
                    FindChildLockResult.class);
        } else {
            if (mPayDao != null) {
                reply = mPayDao.findChildLock(params);
                if (reply != null && reply.getErrorInfo() != null && reply.getErrorInfo().getErrorCode() != null && (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
                        || reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3]))) {
                    if (TokenManager.getToken(HiTVWalletApplication.mApp) == null) {
                        //重新获取token，还是为空
                        reply.setErrorInfo(getDefaultError());
                        return reply;
                    } else {
                        reply = mPayDao.findChildLock(params);
                    }
                }
            }
        }
        return reply;
    }

    /**
     * When preExcute fails, returns null rather than an error reply; there is no token retry and
     * no check on mPayDao.
     */
    public CustomerInfo getCustomerInfo() {
        if (!preExcute())
            return null;
        else
            return mPayDao.getCustomerInfo();
    }

    /**
     * These customer calls have no token retry and return null whenever preExcute fails, so
     * callers must handle a null ReplyInfo.
     */
    public ReplyInfo updateCustomerInfo(HashMap<String, String> params) {
        ReplyInfo reply = null;

        if (preExcute()) {
            reply = mPayDao.updateCustomerInfo(params);
        }
        return reply;
    }

    /**
     * Forwards to the DAO's verifyMobile under the same null-on-failure rule as
     * updateCustomerInfo.
     */
    public ReplyInfo vertifyMobile(HashMap<String, String> params) {
        ReplyInfo reply = null;

        if (preExcute()) {
            reply = mPayDao.verifyMobile(params);
        }

        return reply;
    }

    /**
     * Takes no params and passes none to the DAO; a failed preExcute again yields null.
     */
    public ReplyInfo vertifyMobileCode() {
        ReplyInfo reply = null;

        if (preExcute()) {
            reply = mPayDao.verifyMobileCode();
        }

        return reply;
    }
}
