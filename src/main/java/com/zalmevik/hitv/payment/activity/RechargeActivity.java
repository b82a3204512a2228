/*
 * Lets the user buy coins: it fetches the product list from the payment server and shows it in a
 * horizontal scaling list. On a click it asks the server to pre-create a trade, then opens
 * PayActivity with the returned order number and price. Each server request goes through
 * PaymentHttpHandler with an md5key, and each reply comes back as a Message on mHandler keyed by
 * GET_PRODUCT or PRE_CREATE_TRADE; failures become ERROR messages that close the loading dialog
 * and show an error dialog. When PayActivity reports success, CheckCoinPayThread polls the coin
 * query API on its own looper until the order settles, fails, or a 60-second wait dialog takes
 * over. The static mRechargeActivity and mDialog_pg let that static thread class reach the
 * activity and its loading dialog.
 */
package com.zalmevik.hitv.payment.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.adapter.RechargeAdapter;
import com.zalmevik.hitv.payment.dao.PaymentHttpHandler;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.payment.view.ErrorDialog;
import com.zalmevik.hitv.payment.view.LoadingDialog;
import com.zalmevik.hitv.payment.view.PaySucDialog;
import com.zalmevik.hitv.payment.view.ScaleableHListView;
import com.zalmevik.hitv.paysdk.bean.CoinQueryResult;
import com.zalmevik.hitv.paysdk.bean.CoinTradeResult;
import com.zalmevik.hitv.paysdk.bean.ProductInfo;
import com.zalmevik.hitv.paysdk.bean.ProductResult;
import com.zalmevik.hitv.paysdk.security.MD5Signature;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

public class RechargeActivity extends BaseActivity {
    /**
     * These are the what codes for mHandler: GET_PRODUCT and PRE_CREATE_TRADE tag replies from
     * PaymentHttpHandler, and ERROR carries a display string in msg.obj.
     */
    private final int GET_PRODUCT = 1;
    private final int PRE_CREATE_TRADE = 2;
    private final int ERROR = 3;
    private ScaleableHListView list;
    /**
     * Holds the product list from the last GetProduct reply; clicked positions index into it, so
     * it must be set before initUI attaches the adapter.
     */
    private List<ProductInfo> items;
    /**
     * Holds the product last clicked; preCreateTrade sends its id, and its coin number is passed
     * to PayActivity as goodsOldPrice.
     */
    private ProductInfo item;
    /**
     * Holds the order number from PreCreateTrade; CheckCoinPayThread reads it as the orderno for
     * each CoinQuery.
     */
    private String tradeNum;
    /**
     * Static so that the static CheckCoinPayThread can dismiss it; it is replaced on every
     * onCreate.
     */
    private static LoadingDialog mDialog_pg;
    private HiTVWalletApplication mApp;
    /**
     * Set to the latest created instance in onCreate; the polling thread reaches the activity, its
     * handler and tradeNum through it.
     */
    private static RechargeActivity mRechargeActivity;

    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.recharge_view);
        mApp = HiTVWalletApplication.mApp;
        mRechargeActivity = this;
        list = (ScaleableHListView) findViewById(R.id.list_recharge);

        mDialog_pg = new LoadingDialog(mRechargeActivity);


        // Loads products straight away; the list UI is only built when the reply arrives in
        // handlerProductResult.
        getData();
    }

    private void getData() {
        // The loading dialog is only shown while the activity is not finishing, so no window is
        // opened for an activity that is going away.
        if (!mRechargeActivity.isFinishing()) {
            mDialog_pg.show();
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("format", String.valueOf(1));
        // The md5key is the md5 of the package name followed by PayConst.MD5key; every request in
        // this file builds the same value.
        String paymentMD5 = MD5Signature.md5(this.getPackageName() + PayConst.MD5key);
        param.put("md5key", paymentMD5);
        // The reply is delivered to mHandler with what set to GET_PRODUCT.
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_PRODUCT, "GetProduct", param);
    }


    /**
     * Only reached with a non-empty items list; it closes the loading dialog, styles the list from
     * dimension and drawable resources, and then wires the click and selection listeners.
     */
    private void initUI() {
        if (!mRechargeActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }

        list.setHeaderWidth(this.getResources().getDimensionPixelOffset(
                R.dimen.pay_list_header_width));
        list.setSelector(this.getResources().getDrawable(
                R.drawable.pay_transparent));
        list.setDividerWidth((int) this.getResources().getDimension(
                R.dimen.pay_list_divider_width));
        RechargeAdapter adapter = new RechargeAdapter(mRechargeActivity, items);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Click positions run one past the product index, so position 1 selects
                // items.get(0).
                item = items.get(position - 1);
                preCreateTrade();
            }
        });

        // OnScaleableItemListener is an inner class of the list, so it is created with list.new;
        // calling super leaves the selection behaviour to that class.
        this.onItemSelectedListener = list.new OnScaleableItemListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                super.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        list.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Sends PreCreateTrade for the clicked product with the user's token; the reply comes back on
     * mHandler as PRE_CREATE_TRADE, which dismisses the loading dialog before
     * handlerPreCreateTrade runs.
     */
    protected void preCreateTrade() {
        if (!mRechargeActivity.isFinishing()) {
            mDialog_pg.show();
        }

        if (item != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("proid", item.getId());
            param.put("token", mApp.getToken());
            String paymentMD5 = MD5Signature.md5(this.getPackageName() + PayConst.MD5key);
            param.put("md5key", paymentMD5);
            PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, PRE_CREATE_TRADE, "PreCreateTrade", param);

        }
    }

    /**
     * Turns a PreCreateTrade reply into a PayActivity launch; an error in the result or an
     * unexpected object type becomes an ERROR message instead, and otherwise the order number is
     * kept in tradeNum for later polling.
     */
    protected void handlerPreCreateTrade(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof CoinTradeResult) {
                CoinTradeResult result = (CoinTradeResult) msg.obj;

                if (result.getErrorInfo() != null) {
                    mHandler.obtainMessage(ERROR, result.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }
                tradeNum = result.getOrderNo();


                //启动支付界面

                Intent intent = new Intent(mRechargeActivity, PayActivity.class);
                // PayActivity receives the platform list, the app and package name, and the same
                // signed key as the server requests.
                intent.putExtra("platformId", "2,3");
                intent.putExtra("appName", this.getString(R.string.app_name));
                intent.putExtra("packageName", this.getPackageName());
                String paymentMD5 = MD5Signature.md5(this.getPackageName() + PayConst.MD5key);
                intent.putExtra("paymentMD5Key", paymentMD5);

                // The price comes from the server's trade result, while the product's coin number
                // is sent as the old price.
                intent.putExtra("goodsPrice", result.getPrice());
                intent.putExtra("goodsOldPrice", item.getCoinNum());
                intent.putExtra("tradeNum", result.getOrderNo());
                intent.putExtra("goodsName", "充值");

                // Uses request code 1; onActivityResult does not check it and acts on any
                // RESULT_OK carrying a success payResult.
                mRechargeActivity.startActivityForResult(intent, 1);
            } else {
                mHandler.obtainMessage(ERROR, "服务器返回异常").sendToTarget();
            }


            // Checked after the reply is handled, so with no network an extra ERROR message
            // follows whatever the branch above already posted.
            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(ERROR, "网络连接异常").sendToTarget();
            }
        }
    }

    /**
     * Handles GetProduct: a server error, a wrong reply type, or a null or empty list each post
     * ERROR, and only a non-empty list reaches initUI.
     */
    private void handlerProductResult(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof ProductResult) {
                ProductResult result = (ProductResult) msg.obj;

                if (result.getErrorInfo() != null) {
                    mHandler.obtainMessage(ERROR, result.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }

                items = result.getProductList();

                if (items == null || items.size() == 0) {
                    mHandler.obtainMessage(ERROR, this.getString(R.string.error_no_product)).sendToTarget();
                } else {
                    initUI();
                }
            } else {
                mHandler.obtainMessage(ERROR, "服务器返回异常").sendToTarget();
            }


            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(ERROR, "网络连接异常").sendToTarget();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with a payResult of SUCCESS or TRADE_SUCCESS starts polling; any other
        // result leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            String payResult = data.getStringExtra("payResult");
            if ("SUCCESS".equals(payResult) || "TRADE_SUCCESS".equals(payResult)) {
                //调用coinQueryAPI查询充值结果
                if (!mRechargeActivity.isFinishing()) {
                    mDialog_pg.show();
                }

                // Each successful payment starts a new polling thread, which reads tradeNum
                // through mRechargeActivity.
                CheckCoinPayThread cThread;
                cThread = new CheckCoinPayThread();
                cThread.start();

            }
        }
    }

    /**
     * Called from the polling thread's handler once orderStatus is 0; dismissing the success
     * dialog finishes the activity.
     */
    private void showSuccessDialog() {
        if (!isFinishing()) {
            mDialog_pg.dismiss();
        }
        PaySucDialog mDialog = new PaySucDialog(mRechargeActivity, "充值成功", "");
        mDialog.show();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mRechargeActivity.finish();
            }
        });
    }

    /**
     * Static, so it holds no implicit activity reference and reaches the activity only through the
     * static fields. It asks CoinQuery about tradeNum on a handler bound to its own looper, and
     * the results come back to that same handler as CHECK_PAY_RESULT_RESULT.
     */
    private static class CheckCoinPayThread extends Thread {
        private HiTVWalletApplication mApp;
        private final int CHECK_PAY_RESULT = 1001;
        private final int CHECK_PAY_RESULT_RESULT = 1002;
        private final int SHOW_DIALOG = 1003;
        /**
         * Counts error or unusable replies since the last reply with status 0; once it passes 5,
         * that is on the sixth, polling ends with an error.
         */
        private int wrongNum = 0;
        private Handler cHandler;
        /**
         * Counts the queries sent; the next query waits retry squared seconds, so 1 s, 4 s, 9 s,
         * 16 s and 25 s after the first five replies.
         */
        private int retry = 0;

        @Override
        public void run() {
            mApp = HiTVWalletApplication.mApp;
            // The looper must be prepared before cHandler is created so that the handler binds to
            // this thread.
            Looper.prepare();

            cHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // With no network, every message, SHOW_DIALOG included, only reports a network
                    // error to the activity and schedules no further query.
                    if (!mApp.isNetworkAvailable()) {
                        mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "网络连接异常").sendToTarget();
                    } else {
                        switch (msg.what) {
                            case CHECK_PAY_RESULT:
                                checkPayResult();
                                break;

                            case CHECK_PAY_RESULT_RESULT:
                                // A reply whose text form is the string "null" is treated the same
                                // as no reply.
                                if (msg.obj != null && !msg.obj.toString().equals("null")) {
                                    if (msg.obj instanceof CoinQueryResult) {
                                        CoinQueryResult mCoinQueryResult = (CoinQueryResult) msg.obj;
                                        if (mCoinQueryResult.getErrorInfo() != null) {
                                            wrongNum++;

                                            // On the sixth counted error, the pending wait dialog
                                            // is cancelled and the server's error name is
                                            // reported.
                                            if (wrongNum > 5) {
                                                cHandler.removeMessages(SHOW_DIALOG);
                                                mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "充值失败：" + mCoinQueryResult.getErrorInfo().getErrorName()).sendToTarget();
                                            } else {
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1000 * (retry * retry));
                                            }
                                        } else {
                                            // Status 0 means the query itself worked: orderStatus
                                            // 1 keeps polling, 0 shows success, and 9 or any other
                                            // value reports failure with respMsg.
                                            if ("0".equals(mCoinQueryResult.getStatus())) {
                                                wrongNum = 0;

                                                if ("1".equals(mCoinQueryResult.getOrderStatus())) {
                                                    cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1000 * (retry * retry));
                                                } else if ("0".equals(mCoinQueryResult.getOrderStatus())) {
                                                    // Removing SHOW_DIALOG stops the 60-second wait
                                                    // dialog from appearing over the result.
                                                    cHandler.removeMessages(SHOW_DIALOG);
                                                    mRechargeActivity.showSuccessDialog();
                                                } else if ("9".equals(mCoinQueryResult.getOrderStatus())) {
                                                    cHandler.removeMessages(SHOW_DIALOG);
                                                    mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "充值失败：" + mCoinQueryResult.getRespMsg()).sendToTarget();
                                                } else {
                                                    cHandler.removeMessages(SHOW_DIALOG);

                                                    mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "充值失败：" + mCoinQueryResult.getRespMsg()).sendToTarget();
                                                }
                                            }
                                        }
                                    } else {
                                        wrongNum++;

                                        if (wrongNum > 5) {
                                            cHandler.removeMessages(SHOW_DIALOG);
                                            mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "服务器返回异常").sendToTarget();
                                        } else {
                                            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1000 * (retry * retry));
                                        }
                                    }
                                } else {
                                    // No usable reply: after the sixth one, the message depends on
                                    // whether the network is down at that moment.
                                    wrongNum++;

                                    if (wrongNum > 5) {
                                        if (!mApp.isNetworkAvailable()) {
                                            mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "网络连接异常").sendToTarget();
                                            cHandler.removeMessages(SHOW_DIALOG);
                                        } else {
                                            mRechargeActivity.mHandler.obtainMessage(mRechargeActivity.ERROR, "服务器无数据返回").sendToTarget();
                                            cHandler.removeMessages(SHOW_DIALOG);
                                        }
                                    } else {
                                        cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1000 * (retry * retry));
                                    }
                                }
                                break;

                            case SHOW_DIALOG:
                                showWaitDialog();
                                break;

                            default:
                                break;
                        }
                    }
                }
            };
            //直接执行查询支付结果
            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 0);
            //60秒后显示稍后再查询
            cHandler.sendEmptyMessageDelayed(SHOW_DIALOG, 60000);
            // Runs this thread's message loop; all polling after this point happens in cHandler
            // callbacks.
            Looper.loop();
        }

        private void checkPayResult() {
            // Incremented before sending, so the delay after the first reply is 1000 * 1 * 1 ms,
            // and, ignoring response time, re-queries go out at about 1, 5, 14, 30 and 55 s,
            // before the 60 s wait dialog.
            retry++;

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("orderno", mRechargeActivity.tradeNum);
            String paymentMD5 = MD5Signature.md5(mRechargeActivity.getPackageName() + PayConst.MD5key);
            param.put("md5key", paymentMD5);
            // The reply is posted to cHandler on this thread as CHECK_PAY_RESULT_RESULT, feeding
            // the switch above.
            PaymentHttpHandler.getInstance().sendRequestWithIndex(cHandler, CHECK_PAY_RESULT_RESULT, "CoinQuery", param);
        }

        /**
         * Fires 60 s after polling starts unless a final result removed it; it drops queued
         * queries and replies and tells the user the system is busy.
         */
        protected void showWaitDialog() {
            if (!mRechargeActivity.isFinishing()) {
                mDialog_pg.dismiss();
            }
            cHandler.removeMessages(CHECK_PAY_RESULT);
            cHandler.removeMessages(CHECK_PAY_RESULT_RESULT);

            ErrorDialog mDialog = new ErrorDialog(mRechargeActivity, "系统正忙，请稍后再试。");
            mDialog.show();
        }
    }

    /**
     * Created during construction on the UI thread, so its callbacks and dialogs run on the main
     * looper; the polling thread posts ERROR here so errors are shown on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PRODUCT:
                    handlerProductResult(msg);
                    break;

                case PRE_CREATE_TRADE:
                    if (!isFinishing()) {
                        mDialog_pg.dismiss();
                    }
                    handlerPreCreateTrade(msg);
                    break;

                case ERROR:
                    if (!mRechargeActivity.isFinishing()) {
                        mDialog_pg.dismiss();
                    }
                    // ERROR messages must carry a non-null obj, because its toString is what the
                    // dialog shows.
                    showErrorDialog(mRechargeActivity, msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };
}
