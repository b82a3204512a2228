/*
 * Presents account, VIP and card items as CardAccountView cards, choosing the data setter, focus
 * styling, key handling and click action by the item's runtime class. onCreateViewHolder stores
 * the parent's context in a shared field that every later listener and click handler reads, so
 * creation must come before binding. Focus scales a card and swaps its background. A left press on
 * the account card hands off to the OnLeftKeyListener, and a right press on a card with type code
 * 2 shakes it. Clicks go to accountBtnClicked, vipBtnClicked or cardBtnClicked, which report logs
 * and start activities.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.CardEditActivity;
import com.zalmevik.hicloud.edca.activity.OrdersListActivity;
import com.zalmevik.hicloud.edca.activity.VipRenewalsActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.bean.user.AccountBean;
import com.zalmevik.tvui.newhome.bean.user.ShipCardBean;
import com.zalmevik.tvui.newhome.bean.user.VipBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.CardAccountView;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.HashMap;
import java.util.Map;
import com.zalmevik.hitv.hishopping.account.AccountConst;

public class CardAccountPresenter extends Presenter {

    private static final String TAG = "CardAccountPresenter";
    /**
     * Set from the parent ViewGroup on each onCreateViewHolder call, so all cards share the most
     * recent parent's context; the account and card-login paths cast it to Activity, which
     * requires that context to be one.
     */
    private Context mContext;
    /**
     * Type code that a VipBean or ShipCardBean carries on the rightmost card; it selects the
     * smaller focus scale on old platforms and the shake on a right press.
     */
    private final static int LAST_TYPE_VALUE = 2;
    /**
     * May be null; then a left press on the account card still clears focus but the key event is
     * not consumed.
     */
    private final OnLeftKeyListener mOnLeftKeyListener;

    public CardAccountPresenter(OnLeftKeyListener onLeftKeyListener) {
        mOnLeftKeyListener = onLeftKeyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        mContext = viewGroup.getContext();
        CardAccountView cardAccountView = new CardAccountView(mContext);
        // Focusable so D-pad navigation can land on the card and trigger the focus and key
        // listeners set in onBindViewHolder.
        cardAccountView.setFocusable(true);
        return new ViewHolder(cardAccountView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final Object item) {
        final CardAccountView cardView = (CardAccountView) viewHolder.view;


        // An item of any other class gets no data but still receives the listeners below, and a
        // click on it does nothing.
        if (item instanceof AccountBean) {
            cardView.setAccountData((AccountBean) item);
        } else if (item instanceof VipBean) {
            cardView.setVipData((VipBean) item);
        } else if (item instanceof ShipCardBean) {
            cardView.setShipData((ShipCardBean) item);
        }

        // Listeners are set again on every bind and replace those of the previously bound item,
        // because each closure captures the current item.
        cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                Log.i(TAG, "onFocusChange" + v + ",hasfocus" + hasFocus + ",item=" + item);
                if (hasFocus) {
                    // Below API 18 (JELLY_BEAN_MR2), a VIP or card item with type code 2 uses
                    // setViewSecondBigger instead of setViewBigger; from API 18 on, every card
                    // uses setViewBigger.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (item instanceof VipBean && ((VipBean) item).getTypeCode() == LAST_TYPE_VALUE) {// the last view
                            Utils.setViewSecondBigger(v);
                        } else if (item instanceof ShipCardBean && ((ShipCardBean) item).getTypeCode() == LAST_TYPE_VALUE) {// the last view
                            Utils.setViewSecondBigger(v);
                        } else {
                            Utils.setViewBigger(v);
                        }
                    } else {
                        Utils.setViewBigger(v);
                    }
                    // Only the account card scrolls its name: single line, marquee ellipsis
                    // repeating without limit (-1), and selected so the marquee actually runs;
                    // losing focus deselects it to stop the scroll.
                    if (item instanceof AccountBean) {
                        cardView.getmAccountNameTx().setSingleLine(true);
                        cardView.getmAccountNameTx().setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        cardView.getmAccountNameTx().setMarqueeRepeatLimit(-1);
                        cardView.getmAccountNameTx().setSelected(true);
                    }

                    cardView.getmAccountContainer().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.focus_back_new));
                } else {

                    cardView.getmAccountContainer().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.normal_back_new));

                    if (item instanceof AccountBean) {
                        cardView.getmAccountNameTx().setSelected(false);
                    }
                    Utils.setViewSmall(v);
                }
            }
        });


        cardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // A left press on the account card gives up focus and lets the listener move it
                // elsewhere; the event is consumed only when a listener exists.
                if (item instanceof AccountBean && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // ACCOUNT
                    v.clearFocus();
                    if (mOnLeftKeyListener != null) {
                        mOnLeftKeyListener.onLeftKeyHandle();
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (item instanceof VipBean && ((VipBean) item).getTypeCode() == LAST_TYPE_VALUE) {// LAST_TYPE_VALUE == the last view
                        v.startAnimation(Utils.getShakeAnimation(mContext));
                    } else if (item instanceof ShipCardBean && ((ShipCardBean) item).getTypeCode() == LAST_TYPE_VALUE) {
                        v.startAnimation(Utils.getShakeAnimation(mContext));
                    }

                }
                // Key-up events, other keys and presses on cards that are not at an edge reach
                // here unconsumed.
                return false;
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof AccountBean) {
                    accountBtnClicked();
                } else if (item instanceof VipBean) {
                    vipBtnClicked((VipBean) item);
                } else if (item instanceof ShipCardBean) {
                    cardBtnClicked((ShipCardBean) item);
                }
            }
        });

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Removes the voice-interaction tag from the recycled view; the listeners stay attached
        // until the next bind replaces them.
        VoiceUtils.clearVoiceTag(viewHolder.view);
    }


    /**
     * With account type TYPE_HITV, the ACCOUNT asset files must be present or the click is ignored. A null
     * sign-on or flag 1 or 2 opens login with request code 11. Flag 0 or 3 opens the account main
     * screen. Any other flag does nothing.
     */
    public void accountBtnClicked() {
        int type = Constants.accountType;
        if (type == 1 && !FileInstallUntils.checkoutAssestFiles(mContext, "ACCOUNT")) {
            return;
        }
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // The null check comes first, so getSignonFlag is never called on a missing SignonInfo.
        if (signonInfo == null
                || signonInfo.getSignonFlag() == 2
                || signonInfo.getSignonFlag() == 1) {
            Log.e(TAG, "LOGIN_FAILED or  LOGIN_ANONIMY or signonInfo == null");
            AccountUtil.startLoginActivity((Activity) mContext, type, 11);
        } else if (signonInfo.getSignonFlag() == 0
                || signonInfo.getSignonFlag() == 3) {
            Log.e(TAG, "LOGIN_REALNAME or LOGIN_OFFLINE");
            AccountUtil.startMainActivity((Activity) mContext, type);
        }

    }

    /**
     * handle event of vip
     *
     * @param vipBean
     */
    public void vipBtnClicked(VipBean vipBean) {
        // A missing bean or a channel id of 0 or below ignores the click; for example, channel id
        // 5 is reported as membervipid "5" and passed as the int extra toviprenewals 5.
        if (vipBean != null && vipBean.getChannelId() > 0) {
            int Id = vipBean.getChannelId();
            Log.e(TAG, "VIP channelID == " + Id);
            Map<String, String> maps = new HashMap<String, String>();//疑似VIP续费跳转点击
            maps.put("srctabid", "" + BaseApplication.currentChannelID);
            maps.put("srcgroupid", vipBean.getGroupid());
            maps.put("srccolumnid", vipBean.getColumnid());
            maps.put("srcrowid", vipBean.getRowid());
            maps.put("membervipid", "" + Id);
            // The business log is reported before the renewal screen is launched.
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("232000", "209005", maps);

            Intent intent = new Intent(mContext, VipRenewalsActivity.class);
            // NEW_TASK lets the launch work from a context that is not an Activity; CLEAR_TOP
            // closes any activities above an existing instance of the target in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("toviprenewals", Id);
            mContext.startActivity(intent);
        }

    }

    /**
     * handle click event of card
     * @param shipCardBean
     */
    public void cardBtnClicked(ShipCardBean shipCardBean) {
        if (shipCardBean != null) {
            // Card type 1 leads to card editing or login, type 2 to the order list, and any other
            // type does nothing.
            if (shipCardBean.getCardType() == 1) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("srctabid", "" + BaseApplication.currentChannelID);
                maps.put("srcgroupid", shipCardBean.getGroupid());
                maps.put("srccolumnid", shipCardBean.getColumnid());
                maps.put("srcrowid", shipCardBean.getRowid());
                // This log is sent before the sign-on check, so it is reported even when the user
                // is sent to login or the asset check aborts.
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("232000", "214000", maps);
                //get account info
                SignonInfo signon = BaseApplication.getInstace().getmSignonInfo();
                if (null != signon) {
                    Log.d(TAG, "exChangedCardClicked signon flag:" + signon.getSignonFlag());
                }
                // Unlike accountBtnClicked, every flag other than 1 or 2 reaches CardEditActivity,
                // not only 0 or 3.
                if (null == signon
                        || (null != signon && (signon.getSignonFlag() == 2 || signon.getSignonFlag() == 1))) {
                    Log.d(TAG, "signon ==null or signon failed or LOGIN_ANONIMY");
                    int type = Constants.accountType;
                    // The ACCOUNT asset check runs only for TYPE_HITV accounts and only on the
                    // login path; a signed-in user skips it.
                    if (Constants.accountType == AccountConst.TYPE_HITV) {
                        if (!FileInstallUntils.checkoutAssestFiles(mContext, "ACCOUNT")) {
                            Log.d(TAG, "!FileInstallUntils.checkoutAssestFiles,return");
                            return;
                        }
                    }
                    AccountUtil.startLoginActivity((Activity) mContext, type, 0);

                } else {
                    Log.d(TAG, "go to CardEditActivity");
                    Intent intent = new Intent(mContext, CardEditActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //log post to evd
                    Map<String, String> setParamsMap = EduHttpDnsUtils.getInstance().setLogMap("",
                            1002, "", "",
                            9012, "");
                    EduHttpDnsUtils.getInstance().uploadInfo(mContext, setParamsMap, true, null);
                    mContext.startActivity(intent);
                }
            } else if (shipCardBean.getCardType() == 2) {
                Intent intent = new Intent(mContext, OrdersListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The order list receives the source group, column and row as extras instead of a
                // business log report.
                intent.putExtra("srcgroupid", shipCardBean.getGroupid());
                intent.putExtra("srccolumnid", shipCardBean.getColumnid());
                intent.putExtra("srcrowid", shipCardBean.getRowid());
                mContext.startActivity(intent);
            }
        }
    }
}
