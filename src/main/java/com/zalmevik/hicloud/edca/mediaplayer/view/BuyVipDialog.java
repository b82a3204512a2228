/*
 * A full-screen dialog that lists VIP channels as posters in a single horizontally scrolling row
 * and opens the VIP renewal page for the one clicked. The constructor turns each VIP id into a
 * Channel, taking the poster and name from BaseApplication.sVipInfos, and then builds the list and
 * the user-name line. show pauses the player through IDetailPageListener. The back key resumes
 * playback and dismisses; a click starts the renewal activity and leaves dismissal to the listener
 * when one is set.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.VipRenewalsActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.VipInfo;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.ju.lib.voiceinteraction.ui.AbstractVoiceDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;

public class BuyVipDialog extends AbstractVoiceDialog {
    private final String TAG = BuyVipDialog.class.getSimpleName();
    /**
     * Context given to the constructor, used for resources, toasts, image loading and starting the
     * renewal activity.
     */
    private Context mContext;
    private GridLayoutManager mGridLayoutManager;
    private RelativeMediaRecylerView mRecylerView;
    private ItemAdapter mRelativeAdapter;
    private TextView mUserNameTv;
    private Bitmap mBgBitmap;
    private Handler mHandler;
    /**
     * Channels built from the VIP ids in the order given; both the adapter and the click handler
     * index into this list.
     */
    private List<Channel> mChannelList;
    /**
     * Receives the pause and resume calls and the delayed dismissal after a click; each use checks
     * it for null.
     */
    private IDetailPageListener mListener;

    public BuyVipDialog(Context context, int theme, Bitmap bitmap, List<Integer> vipids, IDetailPageListener listener) {
        super(context, R.style.qr_code_dialog);
        setContentView(R.layout.detail_buy_vip_view);
        mContext = context;
        mListener = listener;
        mChannelList = new ArrayList<>();
        initData(vipids);
        initUI();
    }

    /**
     * With a null or empty id list the dialog dismisses itself and shows a long error toast. The
     * channel list then stays empty, so the adapter has no items. Otherwise there is one Channel
     * per id, and its poster URL and name may be null when no VIP info matches.
     */
    private void initData(List<Integer> vipids) {
        if (vipids == null || vipids.size() == 0) {
            dismiss();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_tips), Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < vipids.size(); i++) {
                Channel channel = new Channel();
                channel.setChannel_id(vipids.get(i));
                String poster = getBuyVipPoster(vipids.get(i));
                String name= getBuyVipName(vipids.get(i));
                channel.setIcon_url(poster);
                Log.d(TAG,"channel name is :  "+name);
                channel.setChannel_name(name);
                mChannelList.add(channel);
            }
        }
    }

    /**
     * Returns null when sVipInfos is null or empty, or when no ChannelVipInfo matches the id; logs
     * only in the first case.
     */
    private String getBuyVipPoster(int vipid) {
        if (BaseApplication.sVipInfos != null && BaseApplication.sVipInfos.size() > 0) {
            VipInfo.ChannelVipInfo channelVipInfo = VipInfo.getVipInfoByChannelId(vipid);
            if (channelVipInfo != null) {
                return channelVipInfo.getIcon();
            }
        } else {
            Log.d(TAG, "devuser ,buyvipdialog,getBuyVipPoster,BaseApplication.sVipInfos is null");
        }
        return null;
    }

    /**
     * Same lookup as getBuyVipPoster, returning the channel's display name.
     */
    private String getBuyVipName(int vipid) {
        if (BaseApplication.sVipInfos != null && BaseApplication.sVipInfos.size() > 0) {
            VipInfo.ChannelVipInfo channelVipInfo = VipInfo.getVipInfoByChannelId(vipid);
            if (channelVipInfo != null) {
                return channelVipInfo.getName();
            }
        } else {
            Log.d(TAG, "devuser ,buyvipdialog,getBuyVipName,BaseApplication.sVipInfos is null");
        }
        return null;
    }

    private void initUI() {
        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mRecylerView = (RelativeMediaRecylerView) findViewById(R.id.buy_vips_recylerview);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A horizontal GridLayoutManager with a span count of 1 lays the posters out as one row
        // that scrolls sideways.
        mGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
        mRelativeAdapter = new ItemAdapter();
        mRecylerView.setLayoutManager(mGridLayoutManager);
        mRecylerView.setAdapter(mRelativeAdapter);

        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        }

        // The nickname is formatted into detail_user, with an empty string when there is no
        // customer info or no nickname.
        if (BaseApplication.getInstace().getmCustomerInfo() != null) {
            if (BaseApplication.getInstace().getmCustomerInfo().getNickName() != null) {
                mUserNameTv.setText(String.format(mContext.getResources().getString(R.string.detail_user), BaseApplication.getInstace().getmCustomerInfo().getNickName()));
            } else {
                mUserNameTv.setText(String.format(mContext.getResources().getString(R.string.detail_user), ""));
            }
        } else {
            mUserNameTv.setText(String.format(mContext.getResources().getString(R.string.detail_user), ""));
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent leaves the view without LayoutParams, so the cast below
            // yields null and wrap-content grid params are supplied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_vip_buy_item_view, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.itemView.setFocusable(true);
            holder.itemView.setFocusableInTouchMode(true);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view
                    .getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new GridLayoutManager.LayoutParams(
                        GridLayoutManager.LayoutParams.WRAP_CONTENT,
                        GridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            holder.itemView.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Out-of-range positions are skipped, which leaves the holder as it was.
            if (position < 0 || mChannelList == null || position >= mChannelList.size()) {
                return;
            }
            Channel programContent = mChannelList.get(position);
            holder.mPosition = position;
            String url = programContent.getIcon_url();
            // Rows without an icon URL load no poster and register no voice command. Otherwise the
            // channel name is registered as a local voice command on the item view.
            if (programContent != null && !TextUtils.isEmpty(url)) {
                Log.d(TAG, "Buyvipposter is:" + url);
                BaseApplication.loadImage(mContext, holder.mPosterIv, programContent.getIcon_url(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
                VoiceUtils.addLocalCmd(holder.itemView, programContent.getChannel_name(), mContext);
            }

        }

        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            super.onViewRecycled(holder);
            // Removes the voice command registered in onBindViewHolder, so a recycled view does
            // not keep the previous channel's command.
            VoiceUtils.removeLocalCmd(holder.itemView, mContext);
        }

        @Override
        public int getItemCount() {
            return mChannelList != null ? mChannelList.size() : 0;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {

        ImageView mPosterIv;
        FrameLayout mPosterBg;
        /**
         * Adapter position of the bound channel, set in onBindViewHolder and read on focus and
         * click.
         */
        private int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mPosterIv = (ImageView) itemView.findViewById(R.id.item_poseter);
            mPosterBg = (FrameLayout) itemView.findViewById(R.id.item_bg_fl);
            mPosterBg.setBackgroundDrawable(null);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                mRecylerView.setItemOnFocusPosition(mPosition);
                mPosterBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.focus_back_new));
            } else {
                mPosterBg.setBackgroundDrawable(null);
            }
            ViewCompat.animate(view)
                    .scaleX(b ? 1.15f : 1)
                    .scaleY(b ? 1.15f : 1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(15)
                    .start();
        }

        @Override
        public void onClick(View view) {
            if (mChannelList != null && mPosition >= 0 && mPosition < mChannelList.size()) {
                Intent intent = new Intent(mContext, VipRenewalsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("toviprenewals",mChannelList.get(mPosition).getChannel_id());//选择进入某一个vip价格页，传递一个vipid值
                intent.putExtra("srceventcode", "207000");
                String srcmediaid = "";
                if (DetailPlayActivity.sLogMap != null) {
                    srcmediaid = DetailPlayActivity.sLogMap.get("srcmediaid");
                }
                if (!TextUtils.isEmpty(srcmediaid)) {
                    intent.putExtra("srcmediaid", srcmediaid);
                }
                //获取来自什么页面
                String original = "";
                if (DetailPlayActivity.sLogMap != null) {
                    original = DetailPlayActivity.sLogMap.get("original");
                }
                if (!TextUtils.isEmpty(original)) {
                    intent.putExtra("srcoriginal", original);
                }
                intent.putExtra("eventcode", "209012");
                Log.d(TAG, "to one vip price page,srcmediaid:" + srcmediaid+"   srcoriginal:" + original+"  srcmediaid: " + srcmediaid);
                mContext.startActivity(intent);
                if (mListener != null) {
                    mListener.delayDismissBuyVipDialog();//点击出现价格页面后应该延迟消失
                } else {
                    dismiss();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mListener != null) {
                    mListener.pauseToPlay();
                    dismiss();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        super.show();
        if (mListener != null) {
            mListener.pausePlayer();
        }
    }

    /**
     * Item decoration that adds space pixels to the right of each item and leaves the other edges
     * at zero.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

}
