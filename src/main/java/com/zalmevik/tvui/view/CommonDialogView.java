/*
 * Shows a blurred-background promotional dialog on a TV screen, with text, a poster image and one
 * or two buttons chosen by the viewer's membership type. A caller builds it with an optional
 * screenshot bitmap, fills the public fields (member type, poster URL, message, channel and
 * activity ids, activity flag), then calls show(). show() writes the message, picks button
 * captions and click handlers for the member type, and sends business log reports both when the
 * dialog appears and when a button is clicked. Listeners installed by show() replace ones set
 * earlier through setPositiveButton or setNegativeButton, so call order decides which handler a
 * button ends up with.
 */
package com.zalmevik.tvui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.PaidHistoryActivity;
import com.zalmevik.hicloud.edca.activity.VipAllActivity;
import com.zalmevik.hicloud.edca.activity.VipRenewalsActivity;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.RoleLayoutManager;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.tvui.utils.Blur;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDialogView extends Dialog {
    private final static String TAG = CommonDialogView.class.getSimpleName();

    /**
     * Receives the login request from the unlogged-in layout; it is read only when that OK button
     * is clicked, so it must be set by then.
     */
    private OnCommonDialogClickListener mListener;

    /**
     * Chooses the switch branch in show(); values outside 1..7 fall to the default branch, which
     * still shows the dialog with the buttons unchanged.
     */
    public int mMemberType;

    private ImageView mTopImageView;

    private Bitmap mBitmap;

    private Button mOK;

    private Button mCancel;

    private Button mOneCancel;

    private LinearLayout mTwoButtonLinear; // 2个按钮存放的layout

    private LinearLayout mOneButtonLinear; // 1个按钮的存放的layout

    private TextView mAlertTextView;

    private HorRecyclerView mVIPRecyclerView;

    /**
     * Poster URL loaded into the top image by show(), replacing anything set through
     * setTopImageView.
     */
    public String mPostUrl;

    /**
     * Message body; show() rewrites this field with a greeting prefix before displaying it.
     */
    public String mDiagInfo;

    public int mActivityId;

    /**
     * When zero, show() only logs and never displays the dialog.
     */
    public int mIsActivity;

    private LinearLayout mBackgroundLayout;
    private LinearLayout mDialogLayout;

    /**
     * Sent as the membervipid, srcmembervipid and similar values in log reports and activity
     * intents.
     */
    public int mChannelId;


    public int mTypeCode;

    // 用户类型，对应 mMemberType
    private static final int UNLOGIN=1;
    private static final int NEW_USER_TYPE_ONE=2;
    private static final int NEW_USER_TYPE_TWO=3;
    private static final int OLD_USER=4;
    private static final int LIMIT_VIP=5;
    private static final int VIP=6;
    private static final int OVER_VIP=7;

    public int mExperienceDays;
    /**
     * The layout must be inflated before initView() can find views, and initView() must run before
     * setDialogBackground() because that method writes to mBackgroundLayout.
     */
    public CommonDialogView(@NonNull Context context, int themeResId,Bitmap bitmap) {
        super(context, themeResId);
        setContentView(R.layout.dialog_common);
        mBitmap=bitmap;
        initView();
        setDialogBackground();
    }

    /**
     * Caches view references and sets the default state: two-button layout visible, and a Cancel
     * button that only dismisses. show() may later swap the layout and replace these listeners.
     */
    public void initView() {
        mTopImageView=(ImageView)findViewById(R.id.top_imageView);
        mOK=(Button)findViewById(R.id.confirm_button);
        mCancel=(Button)findViewById(R.id.cancel_button);
        mOneCancel=(Button)findViewById(R.id.onlyCancelButton);
        mTwoButtonLinear=(LinearLayout)findViewById(R.id.two_button_linearLayout);
        mOneButtonLinear=(LinearLayout)findViewById(R.id.one_button_linear);
        mAlertTextView=(TextView)findViewById(R.id.vip_alert_textView);
        mBackgroundLayout=(LinearLayout)findViewById(R.id.background_layout);
        mDialogLayout=(LinearLayout)findViewById(R.id.common_dialog_layout);
        mVIPRecyclerView=(HorRecyclerView)findViewById(R.id.vip_choose_view);
        // Custom drawing order and focusability support D-pad focus on a TV.
        mVIPRecyclerView.setChildrenDrawingOrderEnabled(true);
        mVIPRecyclerView.setHasFixedSize(true);
        mVIPRecyclerView.setFocusable(true);
        // 0 = horizontal orientation
        mVIPRecyclerView.setLayoutManager(new RoleLayoutManager(getContext(),0,false));

        mTwoButtonLinear.setVisibility(View.VISIBLE);
        mOneButtonLinear.setVisibility(View.GONE);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * With a bitmap, the blurred copy becomes the background of the outer layout; without one, the
     * inner dialog layout loses its background and the outer layout takes the plain
     * dialog_background color.
     */
    private void setDialogBackground(){
        if (mBitmap != null) {
            // View.setBackground exists only from API 16 (Jelly Bean); older devices need the
            // deprecated setBackgroundDrawable, which does the same job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                BitmapDrawable bd = new BitmapDrawable(getContext().getResources(),Blur.doBlur(mBitmap, 7, true));
                mBackgroundLayout.setBackground(bd);
            } else {
                Drawable background = new BitmapDrawable(getContext().getResources(),Blur.doBlur(mBitmap, 7, true));
                mBackgroundLayout.setBackgroundDrawable(background);
            }

        } else {
            mDialogLayout.setBackgroundDrawable(null);
            mBackgroundLayout.setBackgroundResource(R.color.dialog_background);
        }
    }

    /**
     * Does nothing when the owning activity is finishing, and only logs when mIsActivity is zero,
     * so super.show() is reached only with a live or absent owner and a nonzero activity flag.
     */
    @Override
    public void show() {
        if (getOwnerActivity()==null||!getOwnerActivity().isFinishing()){
        // Created afresh on each show() and captured by the click handlers below, so clicks from
        // one display add keys to that display's map only.
        final Map<String,String> logMap=new HashMap<String,String>();
        logMap.put("membervipid",String.valueOf(mChannelId));
        if (mIsActivity != 0) {
            BaseApplication.loadImage(getContext(),mTopImageView,mPostUrl,R.drawable.default_netwoeking,R.drawable.default_netwoeking);
            // Picks the greeting prefix: the nickname goes after before_user_name only for a real
            // login with customer info; otherwise the prefix is followed directly by a comma. For
            // example, nickname "Ann" and mDiagInfo "Enjoy" give the prefix string, then
            // "Ann,Enjoy".
            if (BaseApplication.getInstace().isRealLogin(getContext())){
                CustomerInfo customerInfo = BaseApplication.getInstace().getmCustomerInfo();
                if (customerInfo != null){
                    String nameStr =customerInfo.getNickName();
                    // The prefix is added to whatever mDiagInfo holds now, so a second show()
                    // without resetting the field adds it a second time.
                    mDiagInfo = getContext().getResources().getString(R.string.before_user_name)+nameStr+","+mDiagInfo;
                }else {
                    mDiagInfo = getContext().getResources().getString(R.string.before_user_name)+","+mDiagInfo;
                }
            }else {
                mDiagInfo = getContext().getResources().getString(R.string.before_user_name)+","+mDiagInfo;
            }

            mAlertTextView.setText(mDiagInfo);
            // Restores the two-button layout, since an earlier show() for NEW_USER_TYPE_ONE may
            // have hidden it.
            mTwoButtonLinear.setVisibility(View.VISIBLE);
            mOneButtonLinear.setVisibility(View.GONE);
            switch (mMemberType){
                // Only the OK caption and handler change here; Cancel keeps its current listener,
                // which is the plain dismiss from initView unless something replaced it.
                case UNLOGIN:{
                    mCancel.setText(getContext().getResources().getText(R.string.go_to_watch));
                    mOK.setText(getContext().getResources().getText(R.string.go_to_regist));
                    mOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hands the login flow to the caller before closing the dialog.
                            mListener.onGoToLoginClick(view);
                            dismiss();
                        }
                    });
                    // Starts D-pad focus on the register button rather than the first button in
                    // the layout.
                    mOK.requestFocus();
                    break;
                }
                case NEW_USER_TYPE_ONE:{
                    mOneCancel.setText(getContext().getResources().getText(R.string.go_to_use));
                    mOneCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }
                    });
                    // Only this type switches to the single-button layout. Every show() first
                    // restores the two-button layout before the member type is applied.
                    mTwoButtonLinear.setVisibility(View.GONE);
                    mOneButtonLinear.setVisibility(View.VISIBLE);
                    // Uses a separate map keyed by dialogid and mActivityId, not the shared
                    // logMap.
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("dialogid",String.valueOf(mActivityId));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("","204005",map);
                    break;
                }
                // NEW_USER_TYPE_TWO, LIMIT_VIP, VIP and OVER_VIP follow one pattern: a log report
                // when shown, then on click an extra srceventcode and srcmembervipid in logMap
                // plus a report whose second code marks OK (209005) or Cancel (209006).
                case NEW_USER_TYPE_TWO:
                    mCancel.setText(getContext().getResources().getText(R.string.alert_later));
                    mOK.setText(getContext().getResources().getText(R.string.go_to_buy_vip));
                    mOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), VipAllActivity.class);
                            intent.putExtra("srcmembervipid", mChannelId);
                            intent.putExtra("eventcode", "209011");
                            intent.putExtra("srceventcode", "209005");
                            getContext().startActivity(intent);
                            // These keys are added after the display-time report has already gone
                            // out, so that report held only membervipid. With mChannelId 12, the
                            // click report carries membervipid, srcmembervipid and srceventcode
                            // 204007.
                            logMap.put("srceventcode","204007");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204007","209005",logMap);
                            dismiss();
                        }
                    });
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            logMap.put("srceventcode","204007");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204007","209006",logMap);
                            dismiss();
                        }
                    });
                    // Display-time report with an empty first code, sent before super.show() runs.
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("","204007",logMap);
                    break;
                // No log reports are sent for this type; Cancel opens the paid history screen and
                // OK just closes.
                case OLD_USER:
                    mCancel.setText(getContext().getResources().getText(R.string.my_class));
                    mOK.setText(getContext().getResources().getText(R.string.go_to_use));
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), PaidHistoryActivity.class);
                            getContext().startActivity(intent);
                            dismiss();
                        }
                    });
                    mOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }
                    });
                    break;
                // Same flow as NEW_USER_TYPE_TWO, but every code it logs is 204006.
                case LIMIT_VIP:
                    mCancel.setText(getContext().getResources().getText(R.string.alert_later));
                    mOK.setText(getContext().getResources().getText(R.string.go_to_buy_vip));
                    mOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), VipAllActivity.class);
                            intent.putExtra("srcmembervipid", mChannelId);
                            intent.putExtra("eventcode", "209011");
                            intent.putExtra("srceventcode", "209005");
                            getContext().startActivity(intent);
                            logMap.put("srceventcode","204006");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204006","209005",logMap);
                            dismiss();
                        }
                    });
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            logMap.put("srceventcode","204006");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204006","209006",logMap);
                            dismiss();
                        }
                    });
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("","204006",logMap);
                    break;
                // OK opens the renewal screen instead of the purchase screen; the intent passes
                // the channel id under toviprenewals.
                case VIP:
                    mCancel.setText(getContext().getResources().getText(R.string.alert_later));
                    mOK.setText(getContext().getResources().getText(R.string.go_to_rebuy));
                    mOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), VipRenewalsActivity.class);
                            intent.putExtra("toviprenewals", mChannelId);
                            intent.putExtra("srceventcode","204002");
                            intent.putExtra("eventcode","209012");
                            getContext().startActivity(intent);
                            logMap.put("srceventcode","204002");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204002","209005",logMap);
                            dismiss();
                        }
                    });
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            logMap.put("srceventcode","204002");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204002","209006",logMap);
                            dismiss();
                        }
                    });
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("","204002",logMap);
                    break;
                case OVER_VIP:
                    mCancel.setText(getContext().getResources().getText(R.string.alert_later));
                    mOK.setText(getContext().getResources().getText(R.string.go_to_rebuy));
                    mOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The intent extras here are the same as the VIP branch, including
                            // srceventcode 204002, while the log reports for this type use 204004.
                            Intent intent = new Intent(getContext(), VipRenewalsActivity.class);
                            intent.putExtra("toviprenewals", mChannelId);
                            intent.putExtra("srceventcode","204002");
                            intent.putExtra("eventcode","209012");
                            getContext().startActivity(intent);
                            logMap.put("srceventcode","204004");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204004","209005",logMap);
                            dismiss();
                        }
                    });
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            logMap.put("srceventcode","204004");
                            logMap.put("srcmembervipid",String.valueOf(mChannelId));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("204004","209006",logMap);
                            dismiss();
                        }
                    });
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("","204004",logMap);
                    break;
                // Unknown member types keep whatever captions and listeners the buttons already
                // have.
                default:
                    break;
            }
            // Only reached when mIsActivity is nonzero, after all texts, listeners and visibility
            // are in place.
            super.show();
        }else {
            Log.v(TAG,"mIsActivity == 0,运营未针对此类用户配置活动，不需要进行弹窗");
        }
     }
    }

    /**
     * The listener is stored and read at click time, so it may be set before or after show() as
     * long as it is in place before the unlogged-in OK button is pressed.
     */
    public void setCommonDialogListener(OnCommonDialogClickListener l) {
        mListener=l;

    }
    public void setVIPListItem(List<Integer> VIPListItemId) {

    }

    /**
     * show() replaces this text with mDiagInfo whenever it displays the dialog, so text set here
     * before show() does not remain visible.
     */
    public void setAlertTextView(String s) {
        this.mAlertTextView.setText(s);
    }

    /**
     * Loads through the same loader and placeholders as show(), which loads mPostUrl later and
     * replaces this image.
     */
    public void setTopImageView(String url){
        BaseApplication.loadImage(getContext(),mTopImageView,url,R.drawable.default_netwoeking,R.drawable.default_netwoeking);
    }

    /**
     * A textId of 0 skips both the caption and the listener. Called before show(), the listener
     * survives only for member types that don't set their own Cancel handler, such as UNLOGIN or
     * an unknown type.
     */
    public void setNegativeButton(int textId,View.OnClickListener listener) {
        if(textId != 0) {
            mCancel.setText(textId);
            mCancel.setOnClickListener(listener);
        }
    }

    /**
     * A textId of 0 leaves the button unchanged. Every known member type except NEW_USER_TYPE_ONE
     * replaces this listener inside show(), so it has to be called after show() to take effect.
     */
    public void setPositiveButton(int textId,View.OnClickListener listener) {
        if(textId != 0) {
            mOK.setText(textId);
            mOK.setOnClickListener(listener);
        }
    }

    /**
     * Implemented by the caller to run the login flow when an unlogged-in user chooses to
     * register.
     */
    public interface OnCommonDialogClickListener{
        public void onGoToLoginClick(View view);
    }
}
