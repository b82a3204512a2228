/*
 * Shows a full-screen prompt over a blurred snapshot that asks the user either to buy a VIP
 * channel (type 0) or to log in for a free trial (any other type). The constructor sets the
 * background in initUI, fills the text in initData and wires focus and click handlers; setmType
 * re-runs initData for another mode. Closing through dismiss notifies the listener with
 * onShowPoster(true, 2), and voice tags on the buttons let voice commands target them.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.tvui.utils.Blur;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.ju.lib.voiceinteraction.ui.AbstractVoiceDialog;

public class GuideBuyDialog extends AbstractVoiceDialog {
    private Context mContext;
    private Button mButtonLogin;
    private Button mButtonSee;
    private TextView mTextView;
    private ImageView mIconImg;
    private IDetailPageListener mListener;
    private Bitmap mBitmap;
    private int mType;

    /**
     * mBitmap and mType are stored before initUI and initData run, because those methods read them
     * for the background and the texts.
     */
    public GuideBuyDialog(@NonNull Context context, @StyleRes int theme, int buyid, IDetailPageListener listener, Bitmap bitmap, int type) {
        super(context, R.style.qr_code_dialog);
        setContentView(R.layout.guide_buy_vip_view);
        mContext = context;
        mListener = listener;
        mBitmap = bitmap;
        mType = type;
        initUI();
        initData(buyid);
        initListener();
    }

    /**
     * Both buttons close through this method, so the poster callback fires on either choice as
     * well as on any other call to dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onShowPoster(true, 2);
        }
    }

    @Override
    public void show() {
        // Focus goes to the main button once the dialog is visible. The icon is chosen from mType
        // at this point, so a later setmType changes the icon only on the next show.
        super.show();
        if (mButtonLogin != null) {
            mButtonLogin.requestFocus();
        }
        if (mType == 0) {
            Glide.with(mContext).load(R.drawable.ic_buy).into(mIconImg);
        } else {
            Glide.with(mContext).load(R.drawable.ic_vip_detail).into(mIconImg);
        }
    }

    private void initListener() {
        // Each button switches its text between two colours as it gains or loses focus.
        mButtonLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mButtonLogin.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    mButtonLogin.setTextColor(mContext.getResources().getColor(R.color.color_e6ffffff));
                }
            }
        });
        mButtonSee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mButtonSee.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    mButtonSee.setTextColor(mContext.getResources().getColor(R.color.color_e6ffffff));
                }
            }
        });
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In buy mode the dialog closes only when a listener exists to start the purchase.
                // In trial mode the login screen is started with request code 11, which needs
                // mContext to be an Activity, or the cast throws ClassCastException.
                if (mType == 0) {
                    if (mListener != null) {
                        mListener.startToBuyVip();
                        dismiss();
                    }
                } else {
                    AccountUtil.startLoginActivity((Activity) mContext, Constants.accountType, 11);
                    dismiss();
                }
            }
        });
        mButtonSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Updates the texts and the secondary button's visibility at once; the icon follows on the
     * next show.
     */
    public void setmType(int type, int buyid) {
        mType = type;
        initData(buyid);
    }

    private void initData(int buyid) {
        // A buyid of -1, an unknown channel or a channel without a name falls back to the generic
        // text and formats the button label with an empty name. For example, a channel named
        // "Kids" puts "Kids" into both placeholders of the main text and into the button label.
        if (mType == 0) {
            if (buyid != -1) {
                VipInfo.ChannelVipInfo info = VipInfo.getVipInfoByChannelId(buyid);
                if (info != null && info.getName() != null) {
                    mTextView.setText(String.format(mContext.getResources().getString(R.string.detail_guide_tv_one), info.getName(), info.getName()));
                    mButtonLogin.setText(String.format(mContext.getString(R.string.detail_guide_buy), info.getName()));
                } else {
                    mTextView.setText(mContext.getResources().getString(R.string.detail_guide_tv_two));
                    mButtonLogin.setText(String.format(mContext.getString(R.string.detail_guide_buy), ""));
                }
            } else {
                mTextView.setText(mContext.getResources().getString(R.string.detail_guide_tv_two));
                mButtonLogin.setText(String.format(mContext.getString(R.string.detail_guide_buy), ""));
            }
            VoiceUtils.setVoiceTag(mButtonLogin, mContext.getString(R.string.detail_guide_buy));
            // GONE removes the secondary button from the layout, leaving only the buy button.
            mButtonSee.setVisibility(View.GONE);
        } else {
            // The trial text comes from BaseApplication.sFreeExperienceDesc when it is non-empty,
            // otherwise from the default string; the trial day count fills the login button label.
            if (!TextUtils.isEmpty(BaseApplication.sFreeExperienceDesc)) {
                mTextView.setText(BaseApplication.sFreeExperienceDesc);
            } else {
                mTextView.setText(mContext.getResources().getString(R.string.guide_get_free_experience));
            }
            mButtonSee.setVisibility(View.VISIBLE);
            mButtonLogin.setText(String.format(mContext.getString(R.string.login_get_free_experience), BaseApplication.sFreeExperienceDays));
            VoiceUtils.setVoiceTag(mButtonSee, mContext.getString(R.string.next_no_choose));
            VoiceUtils.setVoiceTag(mButtonLogin, mContext.getString(R.string.login_get_free_experience));
        }

    }

    /**
     * The background is a blurred copy of the supplied bitmap and is skipped when no bitmap was
     * given. API 16 and later use setBackground; older versions use setBackgroundDrawable, which
     * those versions provide.
     */
    private void initUI() {
        mTextView = (TextView) findViewById(R.id.guide_tv);
        mButtonSee = (Button) findViewById(R.id.guide_btn_see);
        mButtonLogin = (Button) findViewById(R.id.guide_btn_logonin);
        mIconImg = (ImageView) findViewById(R.id.guide_iv);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mBitmap != null && mContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.guide_bg).setBackground(new BitmapDrawable(mContext.getResources(), Blur.doBlur(mBitmap, 7, true)));
            } else {
                findViewById(R.id.guide_bg).setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Blur.doBlur(mBitmap, 7, true)));
            }
        }
    }

}
