/*
 * Shows the resources of one combo package as a horizontal list of cards and opens the player for
 * a chosen resource. onCreate reads the package id from the launching intent, wires ItemAdapter
 * into the HorRecyclerView and requests the package detail. The callback loads the background
 * picture, appends the resources to mResourcesEntities and refreshes the adapter. ItemAdapter
 * binds cards from that shared list. ItemViewHolder recolors and scales a card as focus moves, and
 * on click records mSelectPos and starts DetailPlayActivity for resource type 0. onResume rebinds
 * every card so the paid marks and the refocused card reflect the current state.
 */
package com.zalmevik.hicloud.edca.activity.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorLayoutManager;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.sdk.domain.ComboDetail;
import com.zalmevik.sdk.utils.ApiCallback;

import java.util.LinkedList;

public class ComboDetailActivity extends BaseBusActivity {
    /**
     * Backing list for the adapter. It is filled once from the detail response and read by
     * position in both onBindViewHolder and onClick.
     */
    LinkedList<ComboDetail.ResourcesEntity> mResourcesEntities;
    ItemAdapter mItemAdapter;
    /**
     * Index of the last clicked card. onBindViewHolder requests focus for this index, so a rebind
     * puts focus back on the card the user left from. It starts at 0 so the first card takes focus
     * on the first bind.
     */
    int mSelectPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_detail_layout);

        // Falls back to 0 when the extra is absent. onClick reads the same extra again to fill the
        // player's source id.
        int id = getIntent().getIntExtra("id", 0);

        mResourcesEntities = new LinkedList<>();

        mSelectPos = 0;

        mItemAdapter = new ItemAdapter();
        HorRecyclerView rvItems = (HorRecyclerView) findViewById(R.id.rv_items);
        // Lets the children's drawing order be chosen through getChildDrawingOrder. A focused card
        // grows to 1.15 times its size and overlaps its neighbours.
        rvItems.setChildrenDrawingOrderEnabled(true);
        // Declares that adapter changes never resize the RecyclerView itself, so
        // notifyDataSetChanged does not trigger a full relayout of the parent.
        rvItems.setHasFixedSize(true);
        HorLayoutManager linearLayoutManager = new HorLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);
        rvItems.setLayoutManager(linearLayoutManager);
        rvItems.setAdapter(mItemAdapter);
        showProgress("从服务器取回套餐详情信息中。。。");
        // 1006 is the combo package's type code, as the player is told below.
        BaseApplication.mClient.getComboDetail(GetInItDataUtil.getHttp(this, 1006), id,
                new ApiCallback<ComboDetail>() {
                    @Override
                    public void onResponse(ComboDetail response) {
                        cancelProgress();
                        // The response can arrive after the user has left the screen. Skipping it
                        // while finishing avoids loading into a closing activity. A null resource
                        // list leaves the card list empty.
                        if (!isFinishing() && response != null && response.getResources() != null) {
                            Glide.with(ComboDetailActivity.this).load(response.getPicUrl())
                                    .into((ImageView) findViewById(R.id.iv_combo_background));
                            // Appends rather than replaces. This is called once per onCreate, so
                            // the list holds a single copy of the resources.
                            mResourcesEntities.addAll(response.getResources());
                            mItemAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelProgress();
                        VodLog.i("getComboDetail:VolleyError=" + error);
                        // On failure the list stays empty and nothing retries the request; the
                        // user must reopen the screen.
                        showMessage("从服务器取回套餐详情信息失败，请重试。");
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume re-checks RefreshPaidListUits, so a purchase made elsewhere
        // shows its mark. It also re-requests focus on mSelectPos after returning from the player.
        mItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // Drops the background request and Glide's whole memory cache. Exceptions are only
            // printed, so teardown carries on.
            Glide.clear((ImageView) findViewById(R.id.iv_combo_background));
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the views of one card and handles that card's focus and click. It reads the outer
     * activity's list and mSelectPos.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnClickListener {
        ImageView mIcon;
        ImageView mMark;
        TextView mDeccribe;
        TextView mPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mMark = (ImageView) itemView.findViewById(R.id.iv_mark_card);
            mPrice = (TextView) itemView.findViewById(R.id.tv_desp_1);
            mDeccribe = (TextView) itemView.findViewById(R.id.tv_desp_2);

            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the first card scrolls the list back to position 0 when it gains focus, so the
            // start of the row comes fully into view.
            if (getPosition() == 0 && hasFocus) {
                RecyclerView view = (RecyclerView) findViewById(R.id.rv_items);
                view.smoothScrollToPosition(0);
            }

            // These focused and normal colors must match the ones onBindViewHolder applies;
            // otherwise a card's look would depend on whether focus or binding touched it last.
            mPrice.setBackgroundColor(getResources().getColor(hasFocus ?
                    R.color.specfic_rv_item_txt_back_focused :
                    R.color.specfic_rv_item_txt_back_normal));
            mPrice.setTextColor(getResources().getColor(hasFocus ?
                    R.color.specfic_rv_item_txt_color_focused :
                    R.color.specfic_rv_item_txt_color_normal));

            mDeccribe.setBackgroundColor(getResources().getColor(hasFocus ?
                    R.color.specfic_rv_item_txt_back_focused :
                    R.color.specfic_rv_item_txt_back_normal));
            mDeccribe.setTextColor(getResources().getColor(hasFocus ?
                    R.color.specfic_rv_item_txt_color_focused :
                    R.color.specfic_rv_item_txt_color_normal));

            // The name line is shown only on the focused card, and its selected state follows
            // focus.
            mDeccribe.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            mDeccribe.setSelected(hasFocus);

            // The card grows by 15% in 150 ms. Half of that growth, 7.5% per side, is what the
            // margins in onCreateViewHolder reserve.
            ViewCompat.animate(v)
                    .scaleX(hasFocus ? 1.15f : 1.0f)
                    .scaleY(hasFocus ? 1.15f : 1.0f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150)
                    .start();
        }

        @Override
        public void onClick(View view) {
            // Stored so that the onResume rebind refocuses this card after the player closes.
            mSelectPos = getPosition();
            ComboDetail.ResourcesEntity resourcesEntity =
                    mResourcesEntities.get(mSelectPos);
            // Only resource type 0 opens the player; every other type is ignored on click.
            switch (resourcesEntity.getResourceType()) {
                case 0:
                    Intent intent = new Intent(ComboDetailActivity.this,
                            DetailPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The same resource id is sent twice, under "mediaId" and "categoryId".
                    intent.putExtra("mediaId", "" + resourcesEntity.getResourceId());
                    intent.putExtra("typeCode", 2005);
                    intent.putExtra("categoryId", "" + resourcesEntity.getResourceId());
                    intent.putExtra("title", resourcesEntity.getName());
                    // Source fields identify the package this screen was opened with, taken from
                    // this activity's own intent.
                    intent.putExtra("source_id", "" + getIntent().getIntExtra("id", 0));
                    intent.putExtra("source_type", 1006);
                    intent.putExtra("source_detail", "");
                    // Also records the source type and package id in shared application fields,
                    // alongside the extras.
                    BaseApplication.mResourceType = "1006";
                    BaseApplication.mResourceMsg = getIntent().getIntExtra("id", 0) + "";
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adapter over mResourcesEntities. It gives the first card its own view type so it can get
     * different margins.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.combo_detail_adapter, null);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                    view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            view.setLayoutParams(layoutParams);

            // Each margin is 7.5% of the card dimension plus 1 px, enough room for the 1.15 focus
            // scale. For a 200 px wide card the left margin is (int)(15.0)+1 = 16 px.
            int left = (int) (view.getContext().getResources().
                    getDimension(R.dimen.combo_detail_adapter_width) * 0.075) + 1;
            int top = (int) (view.getContext().getResources().
                    getDimension(R.dimen.combo_detail_adapter_height) * 0.075) + 1;

            // The first card gets the full margin on both sides. The other cards take a left
            // margin of -10 px, so each is spaced from the previous card only by that card's right
            // margin, minus 10 px.
            if (viewType == 0) {
                layoutParams.setMargins(left, top, left, top);
            } else {
                layoutParams.setMargins(-10, top, left, top);
            }

            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            // Ignores positions outside the list, for example a bind that arrives while the list
            // is still empty.
            if (i < 0 || i >= mResourcesEntities.size()) {
                return;
            }

            // Requesting focus here triggers onFocusChange, which applies the scale animation for
            // the selected card.
            if (i == mSelectPos) {
                itemViewHolder.itemView.requestFocus();
            }

            // Colors are set from mSelectPos on every bind, because a recycled holder still
            // carries the colors of the card it showed before.
            boolean focused = i == mSelectPos;

            itemViewHolder.mDeccribe.setTextColor(getResources().getColor(focused ?
                    R.color.specfic_rv_item_txt_color_focused :
                    R.color.specfic_rv_item_txt_color_normal));
            itemViewHolder.mDeccribe.setBackgroundColor(getResources().getColor(focused ?
                    R.color.specfic_rv_item_txt_back_focused :
                    R.color.specfic_rv_item_txt_back_normal));

            itemViewHolder.mPrice.setTextColor(getResources().getColor(focused ?
                    R.color.specfic_rv_item_txt_color_focused :
                    R.color.specfic_rv_item_txt_color_normal));
            itemViewHolder.mPrice.setBackgroundColor(getResources().getColor(focused ?
                    R.color.specfic_rv_item_txt_back_focused :
                    R.color.specfic_rv_item_txt_back_normal));

            ComboDetail.ResourcesEntity resourcesEntity = mResourcesEntities.get(i);
            if (resourcesEntity == null) {
                return;
            }

            itemViewHolder.mPrice.setText(resourcesEntity.getPriceDesc() + "： " +
                    PayUtils.formatMoney(resourcesEntity.getPrice()));

            itemViewHolder.mDeccribe.setText(resourcesEntity.getName());

            // The paid mark is shown only for playable type-0 resources that the paid list reports
            // as bought. INVISIBLE keeps the mark's space in the layout.
            if (resourcesEntity.getResourceType() == 0
                    && RefreshPaidListUits.isPaid(resourcesEntity.getResourceId() + "",
                    resourcesEntity.getVip_id())) {
                itemViewHolder.mMark.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mMark.setVisibility(View.INVISIBLE);
            }

            // The same drawable serves as both the loading and the error image.
            BaseApplication.loadImage(ComboDetailActivity.this,
                    itemViewHolder.mIcon,
                    resourcesEntity.getPicUrl(),
                    R.drawable.default_netwoeking,
                    R.drawable.default_netwoeking);
        }

        @Override
        public int getItemViewType(int index) {
            // Index 0 is type 0 and all later indexes are type 1. This split exists only to choose
            // margins in onCreateViewHolder.
            return index == 0 ? 0 : 1;
        }

        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            // Cancels the icon's request and empties the ImageView so a reused holder does not
            // flash the old picture. This also clears Glide's whole memory cache on each recycle.
            try {
                if (holder != null && holder.mIcon != null) {
                    Glide.clear(holder.mIcon);
                    Glide.get(ComboDetailActivity.this).clearMemory();
                    holder.mIcon.setImageDrawable(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return mResourcesEntities.size();
        }
    }

}
