/*
 * Renders one of three panels in a home-screen card: an account panel, a VIP panel or a shortcut
 * card panel. Each panel comes from a ViewStub that is inflated on its first use. Later calls only
 * show that panel again and hide the other two. The account avatar loads through Glide and is cut
 * to a rounded bitmap. If Glide fails, an OkHttp download delivers the bytes to mHandler on the
 * view's thread. Every load increments mLogoRequestId, and a download whose reply carries an older
 * id is dropped, so a stale avatar cannot overwrite a newer one.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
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
import com.zalmevik.tvui.newhome.bean.user.AccountBean;
import com.zalmevik.tvui.newhome.bean.user.ShipCardBean;
import com.zalmevik.tvui.newhome.bean.user.VipBean;
import com.zalmevik.tvui.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CardAccountView extends RelativeLayout {

    private static final String TAG = "CardAccountView";

    /**
     * setShipData compares ShipCardBean.getCardType() against these two values; any other type
     * leaves the card's text, icon and background as they were.
     */
    public static final int CARDEXCHANGE_CARD_TYPE_VALUE = 1;
    public static final int PAIDHISTORY_CARD_TYPE_VALUE = 2;

    private final Context mContext;

    /**
     * Looked up once in initView and handed out through the getter; it is the only child found
     * before any ViewStub is inflated.
     */
    private FrameLayout mAccountContainer;

    private ImageView mLogoImg;
    private TextView mAccountTitleTx,mAccountNameTx;

    private RelativeLayout mAccountRl;

    private ImageView mVipBg;
    private TextView mVipDaysTx;
    private TextView mVipNameTx;
    private TextView mVipDesTx;
    private RelativeLayout mVipRl;

    private ImageView mCardIv;
    private TextView mCardTv;
    private RelativeLayout mCardRl;

    private Handler mHandler;
    private static final int OKHTTP_LOAD_FINISH = 1000;
    /**
     * Generation counter for avatar loads: loadAccountIcon increments it, okHttpLoadAccountIcon
     * stamps its reply with the current value, and the handler ignores replies whose stamp
     * differs.
     */
    private int mLogoRequestId;

    private LinearLayout mNameLinearLayout;

    public FrameLayout getmAccountContainer() {
        return mAccountContainer;
    }

    public TextView getmAccountNameTx() {
        return mAccountNameTx;
    }

    public CardAccountView(Context context) {
        this(context, null);
    }

    public CardAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        // The no-argument Handler binds to the looper of the thread that builds this view, so
        // handleMessage runs there and may update mLogoImg even though OkHttp replies on a
        // background thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case OKHTTP_LOAD_FINISH:
                        // Example: the first load sets the id to 1 and its Glide request fails.
                        // setAccountData is then called again and raises the id to 2. When the
                        // OkHttp reply tagged 1 arrives, 1 != 2, so the reply is discarded.
                        if (msg.arg1 != mLogoRequestId) {
                            break;
                        }
                        byte Picture[]= (byte[])msg.obj;
                        Bitmap bitmap= BitmapFactory.decodeByteArray(Picture, 0, Picture.length);
                        if(bitmap!= null && mLogoImg!=null){
                            // Rounded with the same Utils.toRoundCorner call and width argument as
                            // the Glide path, so both routes give the avatar the same shape.
                            bitmap = Utils.toRoundCorner(bitmap, bitmap.getWidth());
                            mLogoImg.setImageBitmap(bitmap);
                        }else{
                            Log.e(TAG,"bitmap == null");
                        }
                        break;
                }
            }
        };
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_account_view, this);
        mAccountContainer = (FrameLayout) findViewById(R.id.account_container);
        setClipToPadding(false);
        // Turning off child and padding clipping lets children draw outside this view's bounds.
        setClipChildren(false);
    }

    /**
     * A null item does nothing and leaves whichever panel is showing. Otherwise this hides the VIP
     * and card panels and shows the account panel, inflating it on the first call. Once inflated,
     * the ViewStub replaces itself in the layout and can no longer be found, so mAccountRl being
     * non-null is what prevents a second inflate.
     */
    public void setAccountData(AccountBean item) {

        if(item != null) {
            if (mVipRl != null) {
                mVipRl.setVisibility(View.GONE);
            }
            if (mCardRl != null) {
                mCardRl.setVisibility(View.GONE);
            }
            if (mAccountRl == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.account_layout); // find inflate view
                viewStub.inflate();
                mAccountRl = (RelativeLayout)findViewById(R.id.layout_item_account);
                mLogoImg = (ImageView)findViewById(R.id.iv_myview_account);
                mAccountTitleTx = (TextView)findViewById(R.id.title_myview_account);
                mAccountNameTx = (TextView)findViewById(R.id.myview_account_name);

            } else {
                mAccountRl.setVisibility(View.VISIBLE);
            }


            // With a null URL no load starts and mLogoRequestId is unchanged, so the avatar
            // already in mLogoImg stays.
            if (item.getPicUrl() != null) {
                loadAccountIcon(mLogoImg, item.getPicUrl());
            }

            // With a nickname, the title line shows and the name uses the smaller dimen_30 size.
            // Without one, the title is hidden and a prompt string fills the name slot at
            // dimen_36.
            if (item.getNickName() != null) {
                mAccountTitleTx.setVisibility(View.VISIBLE);
                mAccountTitleTx.setText(mContext.getResources().getString(R.string.myview_account_title));
                mAccountNameTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_30));
                mAccountNameTx.setText(item.getNickName());
            } else{
                mAccountTitleTx.setVisibility(View.GONE);
                mAccountNameTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_36));
                mAccountNameTx.setText(mContext.getResources().getString(R.string.myview_account_prompt));
            }
        }
    }

    /**
     * Same lazy-inflate and hide-the-others pattern as setAccountData, applied to the VIP panel; a
     * null item leaves the view untouched.
     */
    public void setVipData(VipBean item) {

        if(item != null) {
            if (mAccountRl != null) {
                mAccountRl.setVisibility(View.GONE);
            }
            if (mCardRl != null) {
                mCardRl.setVisibility(View.GONE);
            }
            if (mVipRl == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.vip_layout); // find inflate view
                viewStub.inflate();
                mVipRl = (RelativeLayout)findViewById(R.id.layout_item_vip);
                mVipBg = (ImageView)findViewById(R.id.ivbg_myview_vip);
                mVipDaysTx = (TextView)findViewById(R.id.days_myview_vip);
                mNameLinearLayout = (LinearLayout) findViewById(R.id.ll_name_myview_vip);
                mVipNameTx = (TextView)findViewById(R.id.name_myview_vip);

            } else {
                mVipRl.setVisibility(View.VISIBLE);
            }



            // The int is concatenated into a String because TextView.setText(int) would treat the
            // number as a string resource id.
            mVipDaysTx.setText(""+item.getLeftDays());
            // 设置会员背景图,默认使用本地的图片
            if(TextUtils.isEmpty(item.getUrl())){
                mNameLinearLayout.setVisibility(View.VISIBLE);
                String name = item.getVipName();
                // Caps the name at four characters, so "ABCDEF" becomes "ABCD". A null name skips
                // the cut and is passed to setText as is.
                if(name != null && name.length() > 4){
                    name = name.substring(0,4);
                }
                mVipNameTx.setText(name);
                mVipBg.setImageResource(R.drawable.bg_myinterface_vip);
            }else{
                // A remote background replaces the local one, so the name row is hidden;
                // vip_net_failure is passed for both drawable arguments of loadImage.
                mNameLinearLayout.setVisibility(View.GONE);
                BaseApplication.loadImage(getContext(), mVipBg, item.getUrl(),
                        R.drawable.vip_net_failure, R.drawable.vip_net_failure);
            }
        }

    }

    /**
     * Shows the shortcut card panel and hides the account and VIP panels, inflating the card stub
     * once on the first call.
     */
    public void setShipData(ShipCardBean item) {

        if(mAccountRl != null){
            mAccountRl.setVisibility(View.GONE);
        }
        if(mVipRl != null){
            mVipRl.setVisibility(View.GONE);
        }
        if(mCardRl == null){
            ViewStub viewStub = (ViewStub) findViewById(R.id.card_layout); // find inflate view
            viewStub.inflate();
            mCardRl = (RelativeLayout)findViewById(R.id.layout_item_card);
            mCardIv = (ImageView)findViewById(R.id.iv_myview_card);
            mCardTv = (TextView)findViewById(R.id.title_myview_card);

        }else{
            mCardRl.setVisibility(View.VISIBLE);
        }
        // Only types 1 and 2 set the name, icon and background; both branches set the same name
        // field and differ only in their drawables.
        if (item.getCardType() == CARDEXCHANGE_CARD_TYPE_VALUE) {

            mCardTv.setText(item.getName());
            mCardIv.setImageResource(R.drawable.ic_myinterface_cardexchange);
            mCardRl.setBackgroundResource(R.drawable.bg_myinterface_cardexchange);

        } else if (item.getCardType() == PAIDHISTORY_CARD_TYPE_VALUE) {
            mCardTv.setText(item.getName());
            mCardIv.setImageResource(R.drawable.ic_myinterface_purchaserecord);
            mCardRl.setBackgroundResource(R.drawable.bg_myinterface_news);
        }
    }

    /**
     * Incrementing first means any OkHttp fallback started by this load captures the new id. The
     * head icon is the placeholder during the load. DiskCacheStrategy.SOURCE stores the downloaded
     * source data on disk. The second argument of GlideDrawableImageViewTarget limits GIF playback
     * to one loop.
     */
    private void loadAccountIcon(final ImageView targetView, final String url) {
        mLogoRequestId++;
        try {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.ic_myinterface_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new GlideDrawableImageViewTarget(targetView, 1) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            String error = "";
                            if (e != null) {
                                error = e.toString();
                            }
                            Log.e(TAG, "loadAccountIcon --- onLoadFailed: " + error + "------url = " + url);
                            // After a failure the head icon is set explicitly and stays on screen
                            // unless the OkHttp retry succeeds.
                            targetView.setImageResource(R.drawable.ic_myinterface_head);
                            // Glide加载失败时改用OkHttp重新下载
                            okHttpLoadAccountIcon(url);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                            // super shows the drawable as delivered, and the code below then
                            // replaces it with a rounded still bitmap when one can be pulled out.
                            super.onResourceReady(glideDrawable, animation);
                            Log.i(TAG, "loadAccountIcon --- onResourceReady ");
                            try {
                                Bitmap imageBitmap = null;
                                // For a .gif URL the first frame is taken from the GifDrawable. If
                                // the current drawable is not a GIF, the failed cast is caught and
                                // the GlideBitmapDrawable path is tried instead.
                                if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                                    try {
                                        GifDrawable bitmapDrawable = (GifDrawable) glideDrawable.getCurrent();
                                        if (bitmapDrawable != null) {
                                            imageBitmap = bitmapDrawable.getFirstFrame();
                                        }
                                    } catch (Exception e) {
                                        GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) glideDrawable.getCurrent();
                                        if (bitmapDrawable != null) {
                                            imageBitmap = bitmapDrawable.getBitmap();
                                        }
                                    }

                                } else {
                                    // For any other URL the drawable is cast straight to
                                    // GlideBitmapDrawable. If that cast fails, the outer catch
                                    // only logs, and the unrounded image from super stays.
                                    GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) glideDrawable.getCurrent();
                                    if (bitmapDrawable != null) {
                                        imageBitmap = bitmapDrawable.getBitmap();
                                    }
                                }
                                if (imageBitmap != null) {
                                    imageBitmap = Utils.toRoundCorner(imageBitmap, imageBitmap.getWidth());
                                    targetView.setImageBitmap(imageBitmap);
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "load fail e: " + e);
                            }
                        }
                    });

        }catch (IllegalArgumentException e){
            Log.e(TAG, e.getMessage());
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads the current mLogoRequestId once, before the request is queued, so the reply carries
     * the generation that started it. enqueue runs both callbacks on an OkHttp worker thread, so
     * the result goes to mHandler rather than straight to the view. On failure only a log line is
     * written, and the head icon set earlier stays.
     */
    private void okHttpLoadAccountIcon(String url){
        final int requestId = mLogoRequestId;
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "loadAccountIcon --- onOKHTTPLoadFailed " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory and passed on without checking the response
                // status; the handler decides whether the bytes decode to a bitmap.
                byte Picture_bt[] = response.body().bytes();
                Message message=mHandler.obtainMessage();
                message.obj=Picture_bt;
                message.what=OKHTTP_LOAD_FINISH;
                message.arg1=requestId;
                mHandler.sendMessage(message);

            }
        });
    }


}
