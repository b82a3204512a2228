/*
 * Shows a horizontal, D-pad driven row of role channel cards. The first card is the current
 * channel, the middle cards are the collected channels, and the last card opens
 * ChooseRuleAnimActivity to pick another channel. Collected channels come from the server when the
 * user is really logged in, or from the local database otherwise, and both paths end in
 * initChannelInfos, which rebuilds mChannelList and refreshes ItemAdapter. The view holders and
 * the remove dialog share mChannelList, mSelectPos and mIsCurrentChannelCollected, and each change
 * takes effect on the next adapter rebind. A first-run guide image covers the row and consumes key
 * presses until it is dismissed in two steps.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.RoleLayoutManager;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.CollectedRoleChannel;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RoleChannelSelectActivity extends Activity {

    private static final String TAG = RoleChannelSelectActivity.class.getSimpleName();
    /**
     * Name of the SharedPreferences file that holds the "isFirstRun" flag, which decides whether
     * the guide overlay is shown at launch.
     */
    private static final String ROLE_MANAGER_GUIDE = "role_manager_guide";
    /**
     * Boolean intent extra read into mChannelSelectFromMenu; it defaults to false when the caller
     * does not set it.
     */
    public static final String CHANNEL_SELECT_FROM_MENU = "ChannelSelectFroMenu";
    private boolean mChannelSelectFromMenu = false;
    private Context mContext;
    private HorRecyclerView mRoleRecyclerView;
    private ItemAdapter mItemAdapter;
    private List<Channel> mChannelList;
    private SharedPreferences.Editor mRoleManagerGuideEditor;
    private ImageView mRoleManagerGuideIv;
    /**
     * True while the first of two guide images is showing. The first confirm key swaps in the
     * second image and clears this; the next confirm key persists the flag and hides the overlay.
     */
    private boolean mIsFirstRun;
    /**
     * Whether the current channel (card 0) is among the collected channels. initChannelInfos
     * resets it, and the collect key and the dialog toggle it. onBindViewHolder uses it to choose
     * between the collect tip and the collected icon.
     */
    private boolean mIsCurrentChannelCollected;
    /**
     * Kept so that onDestroy can dismiss a dialog that is still showing when the activity goes
     * away.
     */
    private ChannelUnCollectedTipDialog mTipDialog;
    /**
     * Adapter position of the card that last gained focus, starting at 0. onBindViewHolder
     * requests focus for it again after a refresh, and the dialog uses it to find the list entry
     * to remove.
     */
    private int mSelectPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_channel);
        // The inner view holders and the dialog use this context for the HTTP client, the database
        // helper, toasts and inflation.
        mContext = this;

        mRoleManagerGuideIv = (ImageView) findViewById(R.id.role_manager_guide_iv);
        // The default of true means the guide is shown when the flag has never been written.
        SharedPreferences guidePreferences = getSharedPreferences(ROLE_MANAGER_GUIDE, Context.MODE_PRIVATE);
        VodLog.i(TAG, "isFirstRun=" + guidePreferences.getBoolean("isFirstRun", true));
        mIsFirstRun = guidePreferences.getBoolean("isFirstRun", true);
        mRoleManagerGuideEditor = guidePreferences.edit();
        // If decoding the guide drawable throws OutOfMemoryError, the overlay is hidden so the row
        // stays usable. The flag is not written here, so the guide is tried again on the next
        // launch.
        if (mIsFirstRun) {
            try {
                mRoleManagerGuideIv.setImageResource(R.drawable.role_manager_guide);
                mRoleManagerGuideIv.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                mRoleManagerGuideIv.setVisibility(View.GONE);
            }
        } else {
            mRoleManagerGuideIv.setVisibility(View.GONE);
            Glide.clear(mRoleManagerGuideIv);
        }

        mChannelList = new ArrayList<Channel>();
        mItemAdapter = new ItemAdapter();
        mRoleRecyclerView = (HorRecyclerView) findViewById(R.id.role_select_recycler_view);
        // Makes the ViewGroup ask the RecyclerView subclass, through getChildDrawingOrder, in
        // which order to draw its children.
        mRoleRecyclerView.setChildrenDrawingOrderEnabled(true);
        mRoleRecyclerView.setHasFixedSize(true);
        mRoleRecyclerView.setLayoutManager(new RoleLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRoleRecyclerView.setAdapter(mItemAdapter);
        // When logged in this returns before the data arrives, and the adapter reports zero items
        // until the callback reaches initChannelInfos. When logged out the list is filled at once.
        getCollectChannelInfos();
        // The flag is only read when a card is clicked, so reading it after the load starts makes
        // no difference.
        mChannelSelectFromMenu = getIntent().getBooleanExtra(CHANNEL_SELECT_FROM_MENU, false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the guide is visible, every key-down is consumed by returning true, so the row
        // underneath cannot be navigated. Only DPAD_CENTER or ENTER advances the guide, and key-up
        // events fall through to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && mRoleManagerGuideIv.getVisibility() == View.VISIBLE) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                    || ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                VodLog.i(TAG, "isFirstRun," + "onKey");
                if (mIsFirstRun) {
                    try {
                        // If the second image fails to decode, the flag is persisted and the
                        // overlay hidden at once, so one confirm key finishes the guide.
                        mRoleManagerGuideIv.setImageResource(R.drawable.role_collect_guide);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        mRoleManagerGuideEditor.putBoolean("isFirstRun", false);
                        mRoleManagerGuideEditor.commit();
                        mRoleManagerGuideIv.setVisibility(View.GONE);
                    }
                    mIsFirstRun = false;
                } else {
                    // The second confirm key writes isFirstRun=false with a synchronous commit, so
                    // the guide is not shown on later launches.
                    mRoleManagerGuideEditor.putBoolean("isFirstRun", false);
                    mRoleManagerGuideEditor.commit();
                    mRoleManagerGuideIv.setVisibility(View.GONE);
                    Glide.clear(mRoleRecyclerView);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void getCollectChannelInfos() {
        // The login state chooses the source. A server error still calls initChannelInfos(null),
        // which yields just the current-channel card and the add card.
        if(BaseApplication.getInstace().isRealLogin(this)){
            VoDHttpClient.getClient(this).getCollectedChannel(this, new ApiCallback<CollectedRoleChannel>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VodLog.i(TAG, "get collected channel fail");
                    initChannelInfos(null);
                }

                @Override
                public void onResponse(CollectedRoleChannel response) {
                    initChannelInfos(response);
                }
            });
        }else {
            // The logged-out path reads the roles stored locally and wraps them in a
            // CollectedRoleChannel, so both paths feed initChannelInfos with the same shape.
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            List<Channel> channelList = dbHelper.queryRoles();
            CollectedRoleChannel response = new CollectedRoleChannel();
            response.setData(channelList);
            initChannelInfos(response);
        }
    }

    /**
     * Rebuilds the list in a fixed shape: index 0 is a Channel built from BaseApplication's
     * current channel, then the collected channels other than the current one, then a trailing
     * placeholder. For example, with current id 7 and server data [3,7,9], the list becomes
     * [7,3,9,placeholder] and mIsCurrentChannelCollected is true. The list always holds at least
     * two entries.
     */
    private void initChannelInfos(CollectedRoleChannel response) {
        mIsCurrentChannelCollected = false;
        mChannelList.clear();
        Channel channel = new Channel();
        channel.setIcon_url(BaseApplication.currentChannelUrl);
        channel.setChannel_id(BaseApplication.currentChannelID);
        mChannelList.add(channel);
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            VodLog.i(TAG, "collected channel size=" + response.getData().size());
            for (Channel channelTemp : response.getData()) {
                // An entry with the current channel id is not added again, because card 0 already
                // shows it. It only marks the current channel as collected.
                if (channelTemp != null && channelTemp.getChannel_id() != BaseApplication.currentChannelID) {
                    mChannelList.add(channelTemp);
                } else {
                    mIsCurrentChannelCollected = true;
                }
            }
        }

        // The placeholder sets only its channel id and no icon. SelectChannelViewHolder binds it
        // without reading any channel data.
        Channel addChannel = new Channel();
        addChannel.setChannel_id(10);
        mChannelList.add(addChannel);
        mItemAdapter.notifyDataSetChanged();
    }

    /**
     * A single adapter over mChannelList that chooses one of three card layouts by position.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for the first position, 1 for the last and 2 otherwise. With four items
            // the types are 0,2,2,1. Because the list always has at least two entries, position 0
            // is never also the last.
            return position == 0 ? 0 : getItemCount() - 1 == position ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each margin is 7.5% of a card dimension, truncated, plus one pixel. If the
            // dimensions resolve to 490 and 706 px, margin_w = 36+1 = 37 and margin_h = 52+1 = 53.
            // marginLeft is negated, so the cards overlap by custom_dp_70px.
            int margin_w = (int) (viewGroup.getContext().getResources().getDimension(R.dimen.custom_dp_490px) * 0.075) + 1;
            int margin_h = (int) (viewGroup.getContext().getResources().getDimension(R.dimen.custom_dp_706px) * 0.075) + 1;
            int width = (int) viewGroup.getContext().getResources().getDimension(R.dimen.custom_dp_492px);
            int height = (int) viewGroup.getContext().getResources().getDimension(R.dimen.custom_dp_708px);
            int marginLeft = (int) viewGroup.getContext().getResources().getDimension(R.dimen.custom_dp_70px) * -1;
            RecyclerView.ViewHolder viewHolder;
            View view;
            // The first card gets a positive left margin, the last card an extra right margin, and
            // the middle cards only the negative left overlap. Inflating with a null root leaves
            // the view without layout params, hence the fallback RecyclerView.LayoutParams.
            if (viewType == 0) {
                VodLog.i(TAG, "onCreateViewHolder---CurrentChannelViewHolder");
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.current_role_channel_item, null);
                viewHolder = new CurrentChannelViewHolder(view);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (params == null) {
                    params = new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                params.width = width;
                params.height = height;
                viewHolder.itemView.setLayoutParams(params);
                // The margins are set on the same params object already attached to the view, so
                // they apply at the next layout pass.
                params.setMargins(margin_w, margin_h, 0, margin_h);
            } else if (viewType == 1) {
                VodLog.i(TAG, "onCreateViewHolder---SelectChannelViewHolder");
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.add_role_channel_item, null);
                viewHolder = new SelectChannelViewHolder(view);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (params == null) {
                    params = new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                params.width = width;
                params.height = height;
                viewHolder.itemView.setLayoutParams(params);
                params.setMargins(marginLeft, margin_h, margin_w, margin_h);
            } else {
                VodLog.i(TAG, "onCreateViewHolder---BookmarkChannelViewHolder");
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.bookmark_role_channel_item, null);
                viewHolder = new BookmarkChannelViewHolder(view);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (params == null) {
                    params = new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                params.width = width;
                params.height = height;
                viewHolder.itemView.setLayoutParams(params);
                params.setMargins(marginLeft, margin_h, 0, margin_h);
            }
            // Focusable cards let D-pad navigation land on each one and fire its focus listener,
            // which drives the scaling and mSelectPos.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
            // Guards against positions outside mChannelList. Requesting focus for mSelectPos here
            // restores focus to the right card after notifyDataSetChanged rebinds everything.
            if (postion >= 0 && postion < mChannelList.size()) {
                if (mSelectPos == postion) {
                    viewHolder.itemView.requestFocus();
                }
                Channel channel = mChannelList.get(postion);
                if (channel != null) {
                    if (viewHolder instanceof CurrentChannelViewHolder) {
                        VodLog.i(TAG, "onBindViewHolder---CurrentChannelViewHolder");
                        ((CurrentChannelViewHolder) viewHolder).channel = channel;
                        BaseApplication.loadImage(mContext, ((CurrentChannelViewHolder) viewHolder).mBackGroundIv,
                                channel.getIcon_url(), R.drawable.networkimage_default, R.drawable.role_channel_default);
                        // Card 0 shows either the collected icon or the collect tip, never both,
                        // according to the shared flag.
                        if (mIsCurrentChannelCollected) {
                            VodLog.i(TAG, "onBindViewHolder---currentChannel is collected");
                            ((CurrentChannelViewHolder) viewHolder).mCollectTipLL.setVisibility(View.GONE);
                            ((CurrentChannelViewHolder) viewHolder).mCollectIcon.setVisibility(View.VISIBLE);
                        } else {
                            ((CurrentChannelViewHolder) viewHolder).mCollectTipLL.setVisibility(View.VISIBLE);
                            ((CurrentChannelViewHolder) viewHolder).mCollectIcon.setVisibility(View.GONE);
                        }
                    } else if (viewHolder instanceof BookmarkChannelViewHolder) {
                        VodLog.i(TAG, "onBindViewHolder---BookmarkChannelViewHolder");
                        ((BookmarkChannelViewHolder) viewHolder).channel = channel;
                        BaseApplication.loadImage(mContext, ((BookmarkChannelViewHolder) viewHolder).mBackGroundIv,
                                channel.getIcon_url(), R.drawable.networkimage_default, R.drawable.role_channel_default);
                    } else if (viewHolder instanceof SelectChannelViewHolder) {
                        // The add card always shows the same fixed background, whatever Channel
                        // sits in the placeholder slot.
                        VodLog.i(TAG, "onBindViewHolder---SelectChannelViewHolder");
                        ((SelectChannelViewHolder) viewHolder).mBackGroundIv.setBackgroundResource(R.drawable.select_other_channel);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list has not yet been created.
            return mChannelList != null ? mChannelList.size() : 0;
        }

    }

    /**
     * Holder for card 0, the current channel. Clicking it finishes with result code 10022 and no
     * data intent. D-pad up toggles whether this channel is collected.
     */
    private class CurrentChannelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {

        ImageView mBackGroundIv, mShadowIv, mCollectIcon;
        LinearLayout mCollectTipLL;
        Channel channel;

        public CurrentChannelViewHolder(View itemView) {
            super(itemView);

            mBackGroundIv = (ImageView) itemView.findViewById(R.id.role_select_bg);
            mCollectTipLL = (LinearLayout) itemView.findViewById(R.id.collect_tip_root);
            mCollectIcon = (ImageView) itemView.findViewById(R.id.collect_icon);
            mShadowIv = (ImageView) itemView.findViewById(R.id.shadow_iv);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            setResult(10022);
            finish();
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // When not collected, D-pad up stores the channel on the server or in the database,
            // logs it with code 3, sets the flag, rebinds so the card shows the icon, and shows a
            // custom toast. When already collected, it opens the remove dialog with
            // isCurrentChannel=true. It returns false, so the key still goes on to normal
            // handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                VodLog.i(TAG, "onKey->collect channel");
                if (channel != null) {
                    if (mIsCurrentChannelCollected) {
                        mTipDialog = new ChannelUnCollectedTipDialog(mContext, R.style.fullscreen_loading_dialog, getRootBitmap(), channel, true);
                        mTipDialog.show();
                    } else {
                        VodLog.i(TAG, "channel_id = "
                                + channel.getChannel_id());
                        if (BaseApplication.getInstace().isRealLogin(mContext)) {
                            // This call takes the channel id as a string, so it is concatenated
                            // with an empty string.
                            VoDHttpClient.getClient(mContext).postCollectChannel(mContext, channel.getChannel_id() + "");
                        } else {
                            DatabaseHelper dbHelper = new DatabaseHelper(mContext);
                            dbHelper.insertRole(channel);
                        }
                        Uploadlog.uploadRoleChoose(mContext, channel.getChannel_id(), 3);
                        mIsCurrentChannelCollected = true;
                        mItemAdapter.notifyDataSetChanged();
                        View layout = LayoutInflater.from(mContext).inflate(R.layout.channel_collect_toast, null);
                        TextView textView = (TextView) layout.findViewById(R.id.channel_collect_text_toast);
                        textView.setText(getResources().getString(R.string.role_channel_collect_toast));
                        Toast toast = new Toast(mContext);
                        // The toast is centred vertically and pushed down by custom_dp_430px.
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0,
                                getResources().getDimensionPixelOffset(R.dimen.custom_dp_430px));
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    VodLog.i(TAG, "channel is null.");
                }
            }
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mSelectPos = getPosition();
                mShadowIv.setVisibility(View.VISIBLE);
            } else {
                mShadowIv.setVisibility(View.GONE);
            }
            ViewCompat.animate(v)
                    .scaleX(hasFocus ? 1.15f : 1.00f)
                    .scaleY(hasFocus ? 1.15f : 1.00f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150)
                    .start();
            VodLog.e(hasFocus + "  onFocusChange   " + getPosition());
        }
    }

    /**
     * Holder for a collected channel card. Click selects the channel, and D-pad up offers to
     * remove it from the collection.
     */
    private class BookmarkChannelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
        Channel channel;
        ImageView mBackGroundIv, mShadowIv, mCollectIcon;

        public BookmarkChannelViewHolder(View itemView) {
            super(itemView);
            mBackGroundIv = (ImageView) itemView.findViewById(R.id.role_select_bg);
            mCollectIcon = (ImageView) itemView.findViewById(R.id.collect_icon);
            mShadowIv = (ImageView) itemView.findViewById(R.id.shadow_iv);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            // Selecting stores the choice on the server or locally, logs code 5, updates
            // BaseApplication's current channel fields, and returns result code 10021. The
            // returned intent carries channel_id, last_id and source_type 1002.
            if (channel != null) {
                Log.i(TAG, TAG + " --- onClick >> channel_id = "
                        + channel.getChannel_id());
                if (!mChannelSelectFromMenu) {
                if (BaseApplication.getInstace().isRealLogin(RoleChannelSelectActivity.this)) {
                    VoDHttpClient.getClient(mContext).postSelectChannel(mContext, channel.getChannel_id());
                } else {
                    BaseApplication.putLocalLastChannel(mContext, channel.getChannel_id(), channel.getIcon_url());
                }
                Uploadlog.uploadRoleChoose(mContext, channel.getChannel_id(), 5);
                // The previous id is read before currentChannelID is overwritten. Otherwise
                // last_id would equal the new id.
                int tempID = BaseApplication.currentChannelID;
                BaseApplication.currentChannelID = channel.getChannel_id();
                BaseApplication.currentChannelUrl = channel.getIcon_url();
                Intent intent = new Intent();
                intent.putExtra("channel_id", channel.getChannel_id());
                intent.putExtra("last_id", tempID);
                intent.putExtra("source_type", 1002);
                setResult(10021, intent);
                finish();
                } else {
                    if (BaseApplication.getInstace().isRealLogin(RoleChannelSelectActivity.this)) {
                        VoDHttpClient.getClient(mContext).postSelectChannel(mContext, channel.getChannel_id());
                    } else {
                        BaseApplication.putLocalLastChannel(mContext, channel.getChannel_id(), channel.getIcon_url());
                    }
                    Uploadlog.uploadRoleChoose(mContext, channel.getChannel_id(), 5);
                    int tempID = BaseApplication.currentChannelID;
                    BaseApplication.currentChannelID = channel.getChannel_id();
                    BaseApplication.currentChannelUrl = channel.getIcon_url();
                    Intent intent = new Intent();
                    intent.putExtra("channel_id", channel.getChannel_id());
                    intent.putExtra("last_id", tempID);
                    intent.putExtra("source_type", 1002);
                    setResult(10021, intent);
                    finish();
                }
            } else {
                Log.e(TAG,
                        "ITEM CLICK ERROR --- CHANNEL IS NULL");
                Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                mTipDialog = new ChannelUnCollectedTipDialog(mContext, R.style.fullscreen_loading_dialog, getRootBitmap(), channel, false);
                mTipDialog.show();
            }
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mSelectPos = getPosition();
                mShadowIv.setVisibility(View.VISIBLE);
            } else {
                mShadowIv.setVisibility(View.GONE);
            }
            ViewCompat.animate(v)
                    .scaleX(hasFocus ? 1.15f : 1.00f)
                    .scaleY(hasFocus ? 1.15f : 1.00f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150)
                    .start();
            VodLog.e(hasFocus + "  onFocusChange   " + getPosition());
        }
    }

    /**
     * Holder for the trailing add card. It has no key listener, so D-pad up gets no special
     * handling here.
     */
    private class SelectChannelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {
        ImageView mBackGroundIv, mShadowIv;

        public SelectChannelViewHolder(View itemView) {
            super(itemView);
            mBackGroundIv = (ImageView) itemView.findViewById(R.id.role_select_bg);
            mShadowIv = (ImageView) itemView.findViewById(R.id.shadow_iv);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // Request code 1001 is matched in onActivityResult, which relays a 10011 result as
            // this activity's own result.
            Intent intent = new Intent(RoleChannelSelectActivity.this, ChooseRuleAnimActivity.class);
            startActivityForResult(intent, 1001);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mSelectPos = getPosition();
                mShadowIv.setVisibility(View.VISIBLE);
            } else {
                mShadowIv.setVisibility(View.GONE);
            }
            ViewCompat.animate(v)
                    .scaleX(hasFocus ? 1.15f : 1.00f)
                    .scaleY(hasFocus ? 1.15f : 1.00f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150)
                    .start();
            VodLog.e(hasFocus + "  onFocusChange   " + getPosition());
        }
    }

    /**
     * Returns a capture of the screen for the dialog's blurred background. On a low-memory
     * configuration it returns null, and the dialog falls back to a plain black background.
     */
    private Bitmap getRootBitmap() {
        Bitmap bitmap = null;
        if (!Utils.isLowMemoryConfiguration()) {
            bitmap = Utils.getRootBitmap(this);
        }
        return bitmap;
    }

    /**
     * Confirmation dialog for removing a channel from the collection. isCurrentChannel selects
     * whether the shared flag is cleared or a list entry is removed. Its mContext field hides the
     * activity's field of the same name inside the dialog.
     */
    private class ChannelUnCollectedTipDialog extends Dialog implements
            View.OnClickListener {
        private Context mContext;
        private Button mCancel;
        private Button mOk;
        private TextView mTitleTx;
        private Channel mChannel;
        private RelativeLayout mRLBackgroundResource;
        private Bitmap mBitmap;
        private boolean mIsCurrentChannel;

        /**
         * The bitmap may be null; onCreate checks for that before blurring.
         */
        public ChannelUnCollectedTipDialog(Context context, int theme, Bitmap bitmap, Channel channel, boolean isCurrentChannel) {
            super(context, theme);
            this.mContext = context;
            this.mBitmap = bitmap;
            this.mIsCurrentChannel = isCurrentChannel;
            this.mChannel = channel;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.exit_dialog);
            mTitleTx = (TextView) findViewById(R.id.note);
            mTitleTx.setText(getResources().getString(R.string.role_channel_uncollect_tip));
            mCancel = (Button) findViewById(R.id.cancel);
            mOk = (Button) findViewById(R.id.ok);
            mRLBackgroundResource = (RelativeLayout) findViewById(R.id.exit_dialog_bg);

            mCancel.setOnClickListener(this);
            mOk.setOnClickListener(this);

            // 设置默认焦点
            mOk.requestFocus();
            // Blurs the captured screen for the background. From API 16 setBackground is
            // available, and older versions use setBackgroundDrawable.
            if (null != mBitmap) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRLBackgroundResource.setBackground(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
                } else {
                    mRLBackgroundResource.setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
                }
            } else {
                mRLBackgroundResource.setBackgroundResource(R.color.bg_color_black);
            }
        }

        @Override
        public void onClick(View v) {
            // OK deletes the collection on the server or in the database and logs code 4. For the
            // current channel only the flag is cleared, so card 0 stays and shows the collect tip
            // again. Otherwise the focused entry is removed; for example, [7,3,9,placeholder] with
            // focus on 9 becomes [7,3,placeholder].
            switch (v.getId()) {
                case R.id.ok:
                    if (BaseApplication.getInstace().isRealLogin(mContext)) {
                        VoDHttpClient.getClient(mContext).postCancelCollectChannel(mContext, mChannel.getChannel_id() + "");
                    } else {
                        DatabaseHelper dbHelper = new DatabaseHelper(mContext);
                        dbHelper.deleteRole(mChannel.getChannel_id());
                    }
                    VodLog.i(TAG, "delete role---isCurrentChannel=" + mIsCurrentChannel);
                    Uploadlog.uploadRoleChoose(this.getContext(), mChannel.getChannel_id(), 4);
                    if (mIsCurrentChannel) {
                        mIsCurrentChannelCollected = false;
                    } else {
                        mChannelList.remove(mSelectPos);
                    }
                    // Resetting to 0 makes the rebind put focus on the first card, because the
                    // removed position may no longer exist.
                    mSelectPos = 0;
                    mItemAdapter.notifyDataSetChanged();
                    this.dismiss();
                    break;
                case R.id.cancel:
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with result 10011 ends this screen. It passes the child's data through
        // under result 10021, so the caller gets the same code as a direct pick. Other results
        // leave the screen open.
        switch (requestCode) {
            case 1001:
                VodLog.i("onActivityResult----" + "resultCode=" + resultCode);
                switch (resultCode) {
                    case 10011:
                        setResult(10021, data);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog before the activity's window goes away, then drops the
        // reference.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = null;
    }
}
