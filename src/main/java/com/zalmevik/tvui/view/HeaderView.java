/*
 * Draws the launcher's top bar: a row of buttons (search, history, paid, card, QR code, account),
 * an account picture and name, coupon and offline tips, and two logo images that flip in turn.
 * Focus is tracked by hand rather than by Android focus: mSelectedInt indexes mBtnSort,
 * dispatchKeyEvent moves it on left/right and runs the matching click method on center/enter, and
 * setButtonFocus swaps each button's focused or normal drawable. The logo flip is a loop in which
 * a ROTATE message on mHandler turns the visible logo from 0 to 90 degrees, its listener posts
 * SwapViews to show the other logo turning from -90 to 0, and the handler re-queues ROTATE every 7
 * seconds while attached. refreshAccount reads sign-on state from BaseApplication and shows either
 * default account art or the user's picture loaded with Glide.
 */
package com.zalmevik.tvui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.CardEditActivity;
import com.zalmevik.hicloud.edca.activity.ContactUsActivity;
import com.zalmevik.hicloud.edca.activity.PaidHistoryActivity;
import com.zalmevik.hicloud.edca.activity.PlayHistoryActivity;
import com.zalmevik.hicloud.edca.activity.QRCodeActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;

import java.util.Map;
import com.zalmevik.hitv.hishopping.account.AccountConst;

/**
 * Launcher header bar with search, history, paid, card, QR code and account buttons
 * and a rotating logo.
 */

public class HeaderView extends LinearLayout {

    private static final String TAG = HeaderView.class.getSimpleName();

    /**
     * Padding in pixels put on all four sides of the account image once a user picture is shown;
     * it is set back to 0 whenever only the default drawable is shown.
     */
    private static final int ICON_PADDING = 33;

    private Context mContext;

    private RelativeLayout mIconLayout;
    private FrameLayout mContainer;
    private ImageView mLogo1;
    private ImageView mLogo2;

    private ImageButton mSearchIg;
    private ImageButton mHistoryIg;
    private ImageView mAccountIg;
    private TextView mAccountTv;
    private ImageButton mQrcodeIg;
    private ImageButton mPaidIg;

    private RelativeLayout mCouponTipsLayout;
    private TextView mCouponTipsTv;
    private ImageButton mCardIg;

    /**
     * Button identities passed to setButtonFocus; FLAG_NOTHING matches no button, so every button
     * gets its normal art.
     */
    private final int FLAG_NOTHING = -1;
    private final int FLAG_SEARCH = 0;
    private final int FLAG_HISTORY = 1;
    private final int FLAG_PAID = 2;
    private final int FLAG_QRCODE = 3;
    private final int FLAG_ACCOUNT = 4;
    private final int FLAG_CARD = 5;
    /**
     * Left-to-right button order. mSelectedInt indexes this array, not the flag values; for
     * example index 3 yields FLAG_CARD (5), which puts the card button between paid and QR code.
     */
    private final int[] mBtnSort = {FLAG_SEARCH, FLAG_HISTORY, FLAG_PAID, FLAG_CARD,
            FLAG_QRCODE, FLAG_ACCOUNT};

    /**
     * Position in mBtnSort, -1 until the header is first selected; every read of
     * mBtnSort[mSelectedInt] checks the range or the sign first.
     */
    private int mSelectedInt = FLAG_NOTHING;

    /**
     * True until the first DPAD_UP release reaches this view; that first release resets the
     * selection to index 0.
     */
    private boolean isFirst = true;
    private RelativeLayout mOffLineRelativeLayout;

    /**
     * Logo currently shown and next to be turned away; starts as mLogo1 and SwapViews switches it
     * after each flip.
     */
    private ImageView mStartAnimView = null;
    private final int ROTATE = 1001;
    /**
     * Length in ms of each half of the flip, so one full logo swap takes 1000 ms.
     */
    private int mDuration = 500;
    /**
     * Pivot of the flip, recomputed from the container size each time ROTATE is handled.
     */
    private float mCenterX = 0;
    private float mCenterY = 0;
    private float mDepthZ = 300.0f;
    /**
     * Counts completed swaps; SwapViews uses its parity to pick which logo to show.
     */
    private int mIndex = 0;

    /**
     * True while attached to a window; the handler re-queues ROTATE only while it is set.
     */
    private boolean isAppFront = true;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root adds the layout's children to this view, so the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.header_view_layout, this);
        mIconLayout = (RelativeLayout) findViewById(R.id.icon_layout);
        mContainer = (FrameLayout) findViewById(R.id.iv_logo_fl_outer);
        mLogo1 = (ImageView) findViewById(R.id.iv_logo_one);
        mLogo2 = (ImageView) findViewById(R.id.iv_logo_two);

        mSearchIg = (ImageButton) findViewById(R.id.ib_search);
        mHistoryIg = (ImageButton) findViewById(R.id.ib_history);
        mAccountIg = (ImageView) findViewById(R.id.ib_account);
        mAccountTv = (TextView) findViewById(R.id.tv_account);
        mQrcodeIg = (ImageButton) findViewById(R.id.ib_qrcode);
        mPaidIg = (ImageButton) findViewById(R.id.ib_paid);

        mCouponTipsLayout = (RelativeLayout) findViewById(R.id.header_message_relativelayout);
        mCouponTipsTv = (TextView) findViewById(R.id.header_coupon_tips_tv);
        mCardIg = (ImageButton) findViewById(R.id.ib_card);

        mOffLineRelativeLayout = (RelativeLayout) findViewById(R.id.off_line_tips_layout);
        // Must run after mOffLineRelativeLayout has been looked up, since it sets that layout's
        // visibility.
        showOffLineFlag();
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.header_view_padding_top), 0,
                getResources().getDimensionPixelOffset(R.dimen.header_view_padding_top));
        //Logo animation
        mStartAnimView = mLogo1;
        isAppFront = true;
        // mHandler is a field initializer, so it already exists here; the first flip happens 7000
        // ms after construction.
        mHandler.sendEmptyMessageDelayed(ROTATE, 7000);
        // The image buttons are kept non-focusable; the highlight is driven by dispatchKeyEvent
        // and drawable swaps instead.
        setFocusAble(false);
        // Fills in the account name and picture, then the coupon tips stay hidden until
        // refreshCouponTips shows them.
        refreshAccount();
        mCouponTipsLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread that created the view; each ROTATE starts the first half of a flip and,
     * while the view is in front, schedules the next one 7 seconds later.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ROTATE:
                    if (mContainer != null) {
                        // Width and height are halved as integers before being stored as floats,
                        // so a width of 201 gives 100.0.
                        mCenterX = mContainer.getWidth() / 2;
                        mCenterY = mContainer.getHeight() / 2;
                        // Only the outgoing half is started here; DisplayNextView and SwapViews
                        // finish the flip.
                        applyRotation(mStartAnimView, 0, 90);
                        if (isAppFront) {
                            mHandler.sendEmptyMessageDelayed(ROTATE, 7000);
                        }
                    }

                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAppFront = true;
        // The constructor has already queued a ROTATE, so without this check a second pending
        // message would double the flip rate.
        if (!mHandler.hasMessages(ROTATE)) {
            mHandler.sendEmptyMessageDelayed(ROTATE, 7000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        isAppFront = false;
        // Dropping the pending message stops the loop while detached; onAttachedToWindow restarts
        // it.
        mHandler.removeMessages(ROTATE);
        super.onDetachedFromWindow();
    }

    /**
     * On gaining focus the last selection is restored, or index 0 (search) if nothing valid was
     * selected. On losing focus every highlight is cleared while mSelectedInt is kept, so focus
     * returning brings back the same button.
     */
    public void setHeaderFocused(boolean hasFocus) {
        if (hasFocus) {
            if (mSelectedInt >= 0 && mSelectedInt < mBtnSort.length) {
                setButtonFocus(mBtnSort[mSelectedInt]);
            } else {
                mSelectedInt = 0;
                setButtonFocus(mBtnSort[mSelectedInt]);
            }
        } else {
            setButtonFocus(FLAG_NOTHING);
        }
    }

    public void searchBtnClicked() {
        GetInItDataUtil.targetSearchActivity(getContext(), 2001, 0);
    }

    /**
     * Sign-on state is read at click time: null or flags 1 and 2 open the login screen with
     * request code 11, flags 0 and 3 open the account main screen, and any other flag does
     * nothing.
     */
    public void accountBtnClicked() {
        // With account type TYPE_HITV, the account assets must pass checkoutAssestFiles first; otherwise
        // the click does nothing.
        if (Constants.accountType != AccountConst.TYPE_HITV
                || FileInstallUntils.checkoutAssestFiles(getContext(), "ACCOUNT")) {
            SignonInfo signonInfo = BaseApplication.getInstace()
                    .getmSignonInfo();
            if (signonInfo == null ||
                    signonInfo.getSignonFlag() == 2 || signonInfo.getSignonFlag() == 1) {
                // The cast requires this view's context to be an Activity; any other context
                // throws ClassCastException here.
                AccountUtil.startLoginActivity((Activity) getContext(),Constants.accountType, 11);
            } else if (signonInfo.getSignonFlag() == 0 || signonInfo.getSignonFlag() == 3) {
                AccountUtil.startMainActivity((Activity) getContext(), Constants.accountType);
            }
        }
    }

    public void contactBtnClicked() {
        // The click is logged before the contact screen opens.
        Uploadlog.uploadCommonButtonClick(getContext(), 4);
        Intent intent = new Intent(getContext(), ContactUsActivity.class);
        // A bitmap of the root view is passed under "bitmap" when one is produced; otherwise the
        // intent carries no extras.
        Bitmap bitmap = Utils.getRootBitmap(getRootView());
        if (bitmap != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", bitmap);
            intent.putExtras(bundle);
        }

        // The fade animations apply to this transition only because overridePendingTransition is
        // called right after startActivity.
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.fade_in_anim,
                R.anim.fade_out_anim);
    }

    public void qrCodeBtnClicked() {
        Intent intent = new Intent(getContext(), QRCodeActivity.class);
        Bundle bundle = new Bundle();
        // On low-memory configurations the root view bitmap is not captured, and the bundle is
        // still attached, empty.
        if (!Utils.isLowMemoryConfiguration()) {
            Bitmap bitmap = Utils.getRootBitmap(getRootView());
            if (bitmap != null) {
                bundle.putParcelable("bitmap", bitmap);
            }
        }
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    public void historyBtnClicked() {
        Intent intent = new Intent(getContext(), PlayHistoryActivity.class);
        // NEW_TASK with CLEAR_TOP; the bundle carries empty source fields and typeCode 3001.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("source_id", "");
        bundle.putInt("source_type", 0);
        bundle.putString("source_detail", "");
        bundle.putInt("typeCode", 3001);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    public void paidBtnClicked() {
        // Uses the same flags and source extras as historyBtnClicked, put straight on the intent,
        // and no typeCode.
        Intent intent = new Intent(getContext(), PaidHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source_id", "");
        intent.putExtra("source_type", 0);
        intent.putExtra("source_detail", "");
        getContext().startActivity(intent);
    }

    private void exChangedCardClicked() {
        SignonInfo signon = BaseApplication.getInstace().getmSignonInfo();
        if (signon != null) {
            Log.d(TAG, "exChangedCardClicked signon flag:" + signon.getSignonFlag());
        }

        // Null sign-on or flag 1 or 2 leads to login with request code 0, provided the account
        // asset check passes for TYPE_HITV; every other flag opens CardEditActivity.
        if (signon == null || (signon != null && (signon.getSignonFlag() == 2 || signon.getSignonFlag() == 1))) {
            Log.d(TAG, "signon ==null or signon failed or LOGIN_ANONIMY");
            if (Constants.accountType != AccountConst.TYPE_HITV
                    || FileInstallUntils.checkoutAssestFiles(getContext(), "ACCOUNT")) {
                AccountUtil.startLoginActivity((Activity) getContext(), Constants.accountType, 0);
            } else {
                Log.d(TAG, "!FileInstallUntils.checkoutAssestFiles,return");
            }
        } else {
            Log.d(TAG, "go to CardEditActivity");
            Intent intent = new Intent(getContext(), CardEditActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("source_id", "");
            intent.putExtra("source_type", 0);
            intent.putExtra("source_detail", "");
            // A log map is built and uploaded through EduHttpDnsUtils before the card screen
            // starts.
            Map<String, String> customerInfo = EduHttpDnsUtils.getInstance().setLogMap("", 1002,
                    "", "", 9012, "");
            EduHttpDnsUtils.getInstance().uploadInfo(mContext, customerInfo, true, null);
            getContext().startActivity(intent);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right on key down move the selection and are consumed. Center or enter runs the
        // selected button's action and is consumed. Down clears the highlights but still reaches
        // super, so normal focus search can move out of the header. Up on key release
        // re-highlights a button.
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The selection stops at the ends; pressing right at index 5 keeps index 5.
                setButtonFocus(getRightButtonState());
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                setButtonFocus(getLeftButtonState());
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter before any selection picks index 0 first, so search both lights up and
                // runs.
                if (mSelectedInt < 0 || mSelectedInt >= mBtnSort.length) {
                    mSelectedInt = 0;
                    setButtonFocus(mBtnSort[mSelectedInt]);
                }
                // The switch is on the flag value at the selected position, so reordering mBtnSort
                // does not change which action a button runs.
                switch (mBtnSort[mSelectedInt]) {
                    case FLAG_SEARCH:
                        searchBtnClicked();
                        return true;

                    case FLAG_HISTORY:
                        historyBtnClicked();
                        return true;
					
					case FLAG_CARD:
                        exChangedCardClicked();
                        return true;

                    case FLAG_PAID:
                        paidBtnClicked();
                        return true;

                    case FLAG_QRCODE:
                        qrCodeBtnClicked();
                        return true;

                    case FLAG_ACCOUNT:
                        accountBtnClicked();
                        return true;

                    default:

                        return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // There is no return here, so the event also goes to super below.
                setButtonFocus(FLAG_NOTHING);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // The first up release also sets VerticalListView.sCurrentVerticalPosition to -1
                // and starts the selection at search; later releases re-highlight the last
                // selected button.
                if (isFirst) {
                    VerticalListView.sCurrentVerticalPosition = FLAG_NOTHING;
                    mSelectedInt = 0;
                    setButtonFocus(mBtnSort[mSelectedInt]);
                    isFirst = false;
                } else {
                    setButtonFocus(mBtnSort[mSelectedInt]);
                }
            }
        }
        // Every event not consumed above, including down presses and up releases, goes through the
        // normal LinearLayout dispatch.
        flag = super.dispatchKeyEvent(event);
        return flag;
    }

    /**
     * Sets focusability of the five image buttons; the constructor passes false.
     */
    public void setFocusAble(boolean hasFocus) {
        mSearchIg.setFocusable(hasFocus);
        mHistoryIg.setFocusable(hasFocus);
        mPaidIg.setFocusable(hasFocus);
        mCardIg.setFocusable(hasFocus);
        mQrcodeIg.setFocusable(hasFocus);
    }

    /**
     * Advances mSelectedInt and returns the flag at the new position; from -1 it moves to index 0.
     */
    private int getRightButtonState() {
        if (mSelectedInt < mBtnSort.length - 1) {
            mSelectedInt += 1;
        } else {
            mSelectedInt = mBtnSort.length - 1;
        }
        return mBtnSort[mSelectedInt];
    }

    /**
     * Moves mSelectedInt back by one and returns the flag there; from 0 or -1 it stays at, or
     * becomes, index 0.
     */
    private int getLeftButtonState() {
        if (mSelectedInt > 0) {
            mSelectedInt -= 1;
        } else {
            mSelectedInt = 0;
        }
        return mBtnSort[mSelectedInt];
    }

    /**
     * Every button gets exactly one drawable per call, so one flag highlights its button and
     * resets all others. The account button goes through showUserView because it may be showing a
     * loaded picture rather than a drawable.
     */
    private void setButtonFocus(int focus) {
        Log.i(TAG, "setButtonFocus --- focus => " + focus);
        if (focus == FLAG_SEARCH) {
            mSearchIg.setImageResource(R.drawable.btn_luancher_search_focused);
        } else {
            mSearchIg.setImageResource(R.drawable.btn_luancher_search_normal);
        }
        if (focus == FLAG_ACCOUNT) {
            showUserView(true);
        } else {
            showUserView(false);
        }
        if (focus == FLAG_HISTORY) {
            mHistoryIg.setImageResource(R.drawable.btn_luancher_history_focused);
        } else {
            mHistoryIg.setImageResource(R.drawable.btn_luancher_history_normal);
        }
        if (focus == FLAG_PAID) {
            mPaidIg.setImageResource(R.drawable.btn_luancher_course_focused);
        } else {
            mPaidIg.setImageResource(R.drawable.btn_luancher_course_normal);
        }
		
        if (focus == FLAG_CARD) {
            mCardIg.setImageResource(R.drawable.btn_luancher_card_focused);
        } else {
            mCardIg.setImageResource(R.drawable.btn_luancher_card_normal);
        }
		
        if (focus == FLAG_QRCODE) {
            mQrcodeIg.setImageResource(R.drawable.btn_launcher_qrcode_focused);
        } else {
            mQrcodeIg.setImageResource(R.drawable.btn_launcher_qrcode_normal);
        }
    }

    public void clearButtonFocus() {
        setButtonFocus(FLAG_NOTHING);
    }

    public void setCouponsDotVisible(int count) {
    }

    /**
     * Setup a new 3D rotation on the given view.
     *
     * @param view
     *            the view to rotate
     * @param start
     *            the start angle at which the rotation must begin
     * @param end
     *            the end angle of the rotation
     */
    private void applyRotation(View view, float start, float end) {
        // Find the center of the container
        final float centerX = mCenterX;
        final float centerY = mCenterY;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
                centerX, centerY, mDepthZ, true);
        // Together with SwapViews' animation of the same duration, one flip lasts 2 × mDuration.
        rotation.setDuration(mDuration);
        // Fill-after holds the logo at 90 degrees, edge-on, until SwapViews hides it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener's end callback starts the second half of the flip.
        rotation.setAnimationListener(new DisplayNextView());
        view.startAnimation(rotation);
    }

    /**
     * A null or empty text hides the tips layout and clears its text; any other text shows it.
     */
    public void refreshCouponTips(String tips) {
        Log.d(TAG, "coupons tips is:" + tips);
        if (!TextUtils.isEmpty(tips)) {
            mCouponTipsLayout.setVisibility(View.VISIBLE);
            mCouponTipsTv.setText(tips);
        } else {
            mCouponTipsLayout.setVisibility(View.GONE);
            mCouponTipsTv.setText("");
        }
    }

    /**
     * Null sign-on or flag 1 or 2 resets to default art and hides coupon tips. Flag 0 uses the
     * customer's nickname and picture URL. Other flags, or flag 0 with no customer info, leave the
     * view as it was.
     */
    public void refreshAccount() {
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo == null || signonInfo.getSignonFlag() == 2 || signonInfo.getSignonFlag() == 1) {
            Log.d(TAG, "not login ......................");
            setUserView(null, null);
            mCouponTipsLayout.setVisibility(View.GONE);
        } else if (signonInfo.getSignonFlag() == 0) {
            Log.d(TAG, "login......................");
            CustomerInfo customerInfo = BaseApplication.getInstace().getmCustomerInfo();
            if (customerInfo != null) {
                String nameStr = customerInfo.getNickName();
                String picStr = customerInfo.getPicUrl();
                setUserView(nameStr, picStr);
            }
        }
    }

    /**
     * True while a user picture is shown with padding; showUserView then scales the image instead
     * of swapping drawables.
     */
    private boolean mIsScale = false;

    private void setUserView(String name, String url) {
        Log.i(TAG, "setUserView --- name = " + name + ", url = " + url);

        // When both are null, Glide.clear cancels any pending load into the account image so a
        // late result cannot replace the default art.
        if (name == null && url == null) {
            Glide.get(mContext);
            Glide.clear(mAccountIg);
        }

        // An empty name falls back to the user-center string resource.
        if (!TextUtils.isEmpty(name)) {
            mAccountTv.setText(name);
        } else {
            mAccountTv.setText(R.string.individual_user_center);
        }

        if (!TextUtils.isEmpty(url)){
            loadAccountIcon(mAccountIg, url);
        } else {
            scaleSmaller(mAccountIg);
            mAccountIg.setImageBitmap(null);
            // The default art is shown focused only if account is the selected button and the
            // header has focus; a negative index is checked before indexing mBtnSort.
            if (mSelectedInt >= 0) {
                if (mBtnSort[mSelectedInt] == FLAG_ACCOUNT && hasFocus()) {
                    mAccountIg.setImageResource(R.drawable.btn_luancher_member_focused);
                } else {
                    mAccountIg.setImageResource(R.drawable.btn_luancher_member_normal);
                }
            } else {
                mAccountIg.setImageResource(R.drawable.btn_luancher_member_normal);
            }

            mIsScale = false;
            mAccountIg.setPadding(0, 0, 0, 0);
            mIconLayout.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Padding and background are reset first, so the placeholder shows as plain default art.
     * SOURCE disk caching stores the downloaded original, and the target's second argument of 1
     * limits GIF playback to one loop.
     */
    private void loadAccountIcon(final ImageView target, final String url) {
        try {
            target.setPadding(0, 0, 0, 0);
            mIconLayout.setBackgroundResource(android.R.color.transparent);
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.btn_luancher_member_normal).into(
                    new GlideDrawableImageViewTarget(target, 1) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load returns the account image to the unpadded drawable
                            // state, as the empty-URL branch of setUserView does.
                            super.onLoadFailed(e, errorDrawable);
                            Log.e(TAG, "loadAccountIcon --- onLoadFailed ");
                            scaleSmaller(target);
                            mIsScale = false;
                            target.setPadding(0, 0, 0, 0);
                            mIconLayout.setBackgroundResource(android.R.color.transparent);
                            if (mSelectedInt >= 0) {
                                if (mBtnSort[mSelectedInt] == FLAG_ACCOUNT && hasFocus()) {
                                    target.setImageResource(R.drawable.btn_luancher_member_focused);
                                }
                            } else {
                                target.setImageResource(R.drawable.btn_luancher_member_normal);
                            }
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            // After Glide sets its drawable, the image is replaced with a bitmap
                            // passed through Utils.toRoundCorner.
                            super.onResourceReady(resource, animation);
                            Log.i(TAG, "loadAccountIcon --- onResourceReady ");
                            try {
                                Bitmap bitmap = null;
                                // For URLs ending in ".gif", the first frame is taken. If the
                                // result is not a GifDrawable, the cast fails and the catch reads
                                // it as a plain bitmap drawable instead.
                                if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                                    try{
                                        GifDrawable gifDrawable = (GifDrawable)resource.getCurrent();
                                        if (gifDrawable != null) bitmap = gifDrawable.getFirstFrame();
                                    } catch (Exception ex) {
                                        GlideBitmapDrawable gifDrawable = (GlideBitmapDrawable)resource.getCurrent();
                                        if (gifDrawable != null) bitmap = gifDrawable.getBitmap();
                                    }

                                } else {
                                    GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable)resource.getCurrent();
                                    if (glideBitmapDrawable != null) bitmap = glideBitmapDrawable.getBitmap();
                                }
                                if (bitmap != null) {
                                    bitmap = Utils.toRoundCorner(bitmap, bitmap.getWidth());
                                    target.setImageBitmap(bitmap);
                                }

                                // If the account button is selected and the header has focus, the
                                // picture is enlarged; if nothing was ever selected, the normal
                                // background is set.
                                if (mSelectedInt >= 0) {
                                    if (mBtnSort[mSelectedInt] == FLAG_ACCOUNT && hasFocus()) {
                                        scaleBigger(target);
                                    }
                                } else {
                                    mIconLayout.setBackgroundResource(R.drawable.icon_bg_normal);
                                }
                                // This padding and mIsScale = true switch later focus changes to
                                // scaling rather than drawable swaps.
                                target.setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING);
                                mIsScale = true;
                            } catch (Exception e) {
                                Log.i(TAG, "load fail e: " + e);
                            }
                        }
                    });
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * A duration of 0 applies the scale at once; the picture returns to natural size on the normal
     * background.
     */
    private void scaleSmaller(View target) {
        mIconLayout.setBackgroundResource(R.drawable.icon_bg_normal);
        ViewCompat.animate(target).scaleX(1).scaleY(1).setDuration(0).start();
    }

    private void scaleBigger(View target) {
        mIconLayout.setBackgroundResource(R.drawable.icon_bg_focus);
        // At 1.2 scale a 100-pixel image draws at 120 pixels, on the focused background.
        ViewCompat.animate(target).scaleX(1.2f).scaleY(1.2f).setDuration(0).start();
    }

    /**
     * With a loaded picture, focus only changes scale and background. Without one, padding and
     * background are reset and the member drawable is swapped.
     */
    private void showUserView(boolean focus) {
        if (mIsScale) {
            mIsScale = true;
            mAccountIg.setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING);
            if (focus) {
                scaleBigger(mAccountIg);
            } else {
                scaleSmaller(mAccountIg);
            }
        } else {
            mIsScale = false;
            mAccountIg.setPadding(0, 0, 0, 0);
            mIconLayout.setBackgroundResource(android.R.color.transparent);
            if (focus) {
                mAccountIg.setImageResource(R.drawable.btn_luancher_member_focused);
            } else {
                mAccountIg.setImageResource(R.drawable.btn_luancher_member_normal);
            }
        }
    }

    public void showOffLineFlag() {
        // Reads the static offline flag at the moment of the call, so a later change shows only
        // when this is called again.
        if (BaseApplication.sIsOffLine) {
            mOffLineRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mOffLineRelativeLayout.setVisibility(View.GONE);
        }
    }

    private final class DisplayNextView implements Animation.AnimationListener {
        public DisplayNextView() {
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting to the container runs the swap on a later pass of the main thread's queue,
            // after this animation callback has returned.
            mContainer.post(new SwapViews());
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    private final class SwapViews implements Runnable {

        public SwapViews() {
        }

        /**
         * Both logos are hidden, then mIndex picks one: the first swap makes it 1 and shows
         * mLogo2, the second makes it 2 and shows mLogo1.
         */
        public void run() {
            Rotate3dAnimation rotation;
            mLogo1.setVisibility(View.GONE);
            mLogo2.setVisibility(View.GONE);
            mIndex++;
            // Alternate between the two logos
            if (mIndex % 2 == 0) {
                mStartAnimView = mLogo1;
            } else {
                mStartAnimView = mLogo2;
            }
            mStartAnimView.setVisibility(View.VISIBLE);
            mStartAnimView.requestFocus();
            // The incoming half turns from -90 to 0 and slows down at the end, while
            // applyRotation's outgoing half speeds up. The last argument is false here and true in
            // applyRotation.
            rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY,
                    mDepthZ, false);
            rotation.setDuration(mDuration);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            mStartAnimView.startAnimation(rotation);
        }
    }
}
