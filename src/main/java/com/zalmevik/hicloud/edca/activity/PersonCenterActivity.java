/*
 * Shows the personal center: a header with the user's avatar and nickname, and a horizontal row of
 * tiles that open account management or settings. The activity registers on the Otto bus in
 * onCreate and unregisters in onDestroy, so sign-on events reach singonInfoChanged only while it
 * exists; both startup and those events go through refreshAccount, which reads the sign-on state
 * from BaseApplication. ItemAdapter builds the tiles from mItemInfos, and ItemViewHolder scales a
 * tile on focus, records its position in mSelectedPos for the next bind, and dispatches clicks by
 * the tile's mId.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.PersonCenterLayoutManager;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterActivity extends BaseActivity {

    /**
     * Request code passed with the login launch for the account tile.
     */
    private static final int REQUESTCODE_LOGIN = 11;
    private ImageView mHeadIconView;
    private TextView mNickNameTv;

    private List<ItemInfo> mItemInfos;
    private ItemAdapter mItemAdapter;

    private HorRecyclerView mRecyclerView;
    /**
     * Adapter position of the last tile that gained focus; it starts at 0, so the first tile takes
     * focus when it is first bound.
     */
    private int mSelectedPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        BusProvider.getInstance().register(this);
        mHeadIconView = (ImageView) findViewById(R.id.individual_center_head_icon);
        mNickNameTv = (TextView) findViewById(R.id.individual_center_head_nickname);

        mRecyclerView = (HorRecyclerView) findViewById(R.id.rv_person_center_items);

        initItemInfos();
        mItemAdapter = new ItemAdapter();

        // Lets the recycler view choose its own child drawing order; focused tiles are scaled up
        // to 1.175 and so reach into their margins.
        mRecyclerView.setChildrenDrawingOrderEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new PersonCenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mItemAdapter);
        // Must run after the header views are looked up, because it writes straight into
        // mHeadIconView and mNickNameTv.
        refreshAccount();
    }

    /**
     * Builds the tile list in display order: the account tile (id 1) is added first, so it sits at
     * position 0, and the settings tile (id 0) is last. The ids are the case values that onClick
     * switches on, so they are independent of position.
     */
    private void initItemInfos() {
        mItemInfos = new ArrayList<ItemInfo>();
        ItemInfo itemInfo;
        itemInfo = new ItemInfo();

        itemInfo.setmBackgroundResourceId(R.drawable.personal_settings_bg_shape);
        itemInfo.setmIconResourceId(R.drawable.personal_ic_setting_normal);
        itemInfo.setmId(0);
        itemInfo.setmTitle(getResources().getString(R.string.individual_center_setting));

        ItemInfo itemInfoAccount = new ItemInfo();

        itemInfoAccount.setmBackgroundResourceId(R.drawable.personal_account_bg_shape);
        itemInfoAccount.setmIconResourceId(R.drawable.personal_ic_account_normal);
        itemInfoAccount.setmId(1);
        itemInfoAccount.setmTitle(getResources().getString(R.string.individual_center_account_manager));

        mItemInfos.add(itemInfoAccount);
        mItemInfos.add(itemInfo);
    }

    /**
     * Otto subscriber. It refreshes the header only when the event carries sign-on or customer
     * info, but it posts the current channel selection for every event.
     */
    @Subscribe
    public void singonInfoChanged(SignonInfoEvent event) {
        SignonInfo inf = event.getSignonInfo();

        if (inf != null || event.getCustomerInfo() != null) {
            refreshAccount();
        }

        VoDHttpClient.getClient(PersonCenterActivity.this).postSelectChannel(PersonCenterActivity.this, BaseApplication.currentChannelID);
    }

    /**
     * A null sign-on record or flag 1 or 2 shows the default head and the not-logged-in text. Flag
     * 0 fills the header from the cached CustomerInfo. Any other flag, or flag 0 with no customer
     * info, leaves the header as it was.
     */
    private void refreshAccount() {
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // sign-on flag: 0 = logged in, 1 and 2 = not logged in
        if (signonInfo == null || signonInfo.getSignonFlag() == 2 || signonInfo.getSignonFlag() == 1) {
            Log.d("sun", "not login ......................");
            mHeadIconView.setImageResource(R.drawable.personal_head);
            mNickNameTv.setText(R.string.individual_center_not_logged_in);
        } else if (signonInfo.getSignonFlag() == 0) {
            Log.d("sun", "login......................");
            final CustomerInfo customerInfo = BaseApplication.getInstace().getmCustomerInfo();
            if (customerInfo != null) {
                Log.d("sun", "set user pic and nickname......................");
                try {
                    // Skips the Glide request once the activity is finishing; the surrounding
                    // catch only logs exceptions thrown while the request is set up.
                    if (!isFinishing()) {
                        Glide.with(this).load(customerInfo.getPicUrl())
                                .placeholder(R.drawable.personal_head)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.personal_head).into(new GlideDrawableImageViewTarget(mHeadIconView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                Bitmap bm = null;
                                // Compares the last four characters of the URL, case-sensitively:
                                // "…/head.gif" takes the GIF branch, while "…/head.GIF" and
                                // "…/head.png" take the bitmap branch.
                                if (".gif".equals(customerInfo.getPicUrl().substring(customerInfo.getPicUrl().length() - 4, customerInfo.getPicUrl().length()))) {
                                    try {
                                        // If a ".gif" URL actually decoded to a static bitmap,
                                        // this cast throws and the catch falls back to the bitmap
                                        // drawable.
                                        GifDrawable gifpic = (GifDrawable) resource.getCurrent();
                                        if (gifpic != null) {
                                            bm = gifpic.getFirstFrame();
                                        }
                                    } catch (Exception e) {
                                        GlideBitmapDrawable bgDrawable = (GlideBitmapDrawable) resource.getCurrent();
                                        if (bgDrawable != null) {
                                            bm = bgDrawable.getBitmap();
                                        }
                                    }
                                } else {
                                    GlideBitmapDrawable bgDrawable = (GlideBitmapDrawable) resource.getCurrent();
                                    if (bgDrawable != null) {
                                        bm = bgDrawable.getBitmap();
                                    }
                                }
                                // Only a live bitmap is rounded and shown; otherwise the default
                                // head is set as the view's background.
                                if (bm != null && !bm.isRecycled()) {
                                    Bitmap rb = AndroidUtils.toRoundCorner(bm);
                                    mHeadIconView.setImageBitmap(rb);
                                } else {
                                    mHeadIconView.setBackgroundResource(R.drawable.personal_head);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // errorDrawable is the personal_head drawable registered with
                                // error() above.
                                mHeadIconView.setImageDrawable(errorDrawable);
                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set as soon as the request is queued, without waiting for the avatar to load.
                mNickNameTv.setText(customerInfo.getNickName());
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent leaves the layout params null, so the branch below
            // creates them.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_center_list_item, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            lp.width = (int) itemViewHolder.itemView.getContext().getResources().getDimension(R.dimen.personal_panel_width);
            lp.height = (int) itemViewHolder.itemView.getContext().getResources().getDimension(R.dimen.personal_panel_height);
            itemView.setLayoutParams(lp);

            // Margins are 9% of the panel size, with 1 px added to the width margin. For a 300 px
            // panel: 27 + 1 = 28 px sideways and 0.09 × height vertically.
            int marginWidth = (int) (itemViewHolder.itemView.getContext().getResources().getDimension(R.dimen.personal_panel_width) * 0.09) + 1;//1px

            int marginHeight = (int) (itemViewHolder.itemView.getContext().getResources().getDimension(R.dimen
                    .personal_panel_height) * 0.09);
            // With the two tiles, position 0 gets 56 px on the left and 28 px on the right, and
            // position 1 gets 28 px on the left and 56 px on the right. The gap between them is 28
            // + 28 = 56 px, the same as each outer edge.
            if (viewType == 0) {
                lp.setMargins(2 * marginWidth, marginHeight, marginWidth, marginHeight);
            } else if (viewType == 1) {
                lp.setMargins(marginWidth, marginHeight, 2 * marginWidth, marginHeight);
            } else {
                lp.setMargins(marginWidth, marginHeight, marginWidth, marginHeight);
            }
            return itemViewHolder;


        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int pos) {
            // Ignores positions outside the list, so a stale bind cannot index past mItemInfos.
            if (mItemInfos == null || mItemInfos.size() <= 0 || pos < 0 || pos >= mItemInfos.size()) {
                return;
            }
            // Puts focus back on the last focused tile whenever it is rebound.
            if (pos == mSelectedPos) {
                holder.itemView.requestFocus();
            }
            ItemInfo itemInfo = mItemInfos.get(pos);
            if (itemInfo != null) {
                holder.mBackground.setBackgroundResource(itemInfo.getmBackgroundResourceId());
                holder.mIcon.setBackgroundResource(itemInfo.getmIconResourceId());
                holder.mTitle.setText(itemInfo.getmTitle());
            }

        }


        @Override
        public int getItemCount() {
            return mItemInfos != null ? mItemInfos.size() : 0;
        }

        /**
         * Type 0 is the first tile, type 1 the last, and 2 any tile between them. With a single
         * tile, position 0 returns 0 because that check runs first. onCreateViewHolder uses the
         * type only to pick margins.
         */
        @Override
        public int getItemViewType(int position) {
            // 第一项
            if (position == 0) {
                return 0;
            }
            // 最后一项
            if (getItemCount() - 1 == position) {
                return 1;
            }
            // 中间项
            return 2;
        }
    }

    /**
     * The whole tile view handles both focus and click, so there are no separate listeners per
     * child view.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View
            .OnClickListener {

        LinearLayout mBackground;

        ImageView mIcon;

        TextView mTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mBackground = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus scales from 1.0 to 1.175, and losing focus scales from 1.175 back to
            // 1.0, both about the tile's centre. setFillAfter keeps the final scale, so a focused
            // tile stays enlarged until it loses focus.
            ScaleAnimation mScaleAnimation = new ScaleAnimation((hasFocus ? 1.0f : 1.175f), (hasFocus ? 1.175f : 1f), (hasFocus ? 1.0f : 1.175f), (!hasFocus ? 1.0f : 1.175f), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setFillAfter(true);
            mScaleAnimation.setDuration(200);
            v.startAnimation(mScaleAnimation);
            if (hasFocus) {
                mSelectedPos = getPosition();
            }
        }

        @Override
        public void onClick(View v) {
            // The tile's mId, not its position, chooses the action, so the tiles can be reordered
            // in initItemInfos without changing this switch.
            int id = mItemInfos.get(getPosition()).getmId();
            switch (id) {
                case 0:
                    Intent intent = new Intent(PersonCenterActivity.this, SettingActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    Uploadlog.uploadUILogin(PersonCenterActivity.this, "", "0");
                    // The account screens open only when the "ACCOUNT" asset check returns true;
                    // otherwise the click only uploads the log entry.
                    boolean result = FileInstallUntils.checkoutAssestFiles(PersonCenterActivity.this, "ACCOUNT");
                    if (result) {
                        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
                        // Uses the same flag rule as refreshAccount: no record or flag 1 or 2
                        // opens login, and flag 0 opens account management.
                        if (signonInfo == null || signonInfo.getSignonFlag() == 2 || signonInfo.getSignonFlag() == 1) {
                            AccountUtil.startLoginActivity(PersonCenterActivity.this, Constants.accountType, REQUESTCODE_LOGIN);
                        } else if (signonInfo.getSignonFlag() == 0) {
                            AccountUtil.startMainActivity(PersonCenterActivity.this, Constants.accountType);
                        }
                    }
                    break;
                case 2:
                    Intent intentContactUs = new Intent(PersonCenterActivity.this, ContactUsActivity.class);
                    // A snapshot of the current screen is passed as the "bitmap" extra when
                    // available, and the tile opens with a fade transition.
                    android.graphics.Bitmap bmp = Utils.getRootBitmap(PersonCenterActivity.this);
                    if (bmp != null) {
                        Bundle b = new Bundle();
                        b.putParcelable("bitmap", bmp);
                        intentContactUs.putExtras(b);
                    }
                    startActivity(intentContactUs);
                    PersonCenterActivity.this.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no bus events are delivered to a destroyed
        // activity.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Describes one tile: background and icon drawables, its title, and the mId that onClick uses
     * to choose an action.
     */
    private class ItemInfo {
        private int mBackgroundResourceId;
        private int mIconResourceId;
        private int mId;
        private String mTitle;

        public int getmBackgroundResourceId() {
            return mBackgroundResourceId;
        }

        public void setmBackgroundResourceId(int mBackgroundResourceId) {
            this.mBackgroundResourceId = mBackgroundResourceId;
        }

        public int getmIconResourceId() {
            return mIconResourceId;
        }

        public void setmIconResourceId(int mIconResourceId) {
            this.mIconResourceId = mIconResourceId;
        }

        public int getmId() {
            return mId;
        }

        public void setmId(int mId) {
            this.mId = mId;
        }

        public String getmTitle() {
            return mTitle;
        }

        public void setmTitle(String mTitle) {
            this.mTitle = mTitle;
        }
    }

}
