/*
 * Builds the search results list from a mixed list of BaseBean cards and picks a view holder and
 * layout for each card from the bean's type. updateData either replaces the whole list or appends
 * a page, dropping a trailing bottom card first so that it doesn't stay in the middle of the list.
 * Binding hands each bean to its holder, registers the card's title with the activity's voice
 * listener and forwards key events to the owning SearchResultView. Binding a bottom card also
 * rewrites the result count in the leading title card. The download methods attach or detach an
 * AppTaskManager task on the matching VideoBean in place.
 */
package com.ju.unifiedsearch.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.AppLoadParam;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.BttmBean;
import com.ju.unifiedsearch.ui.bean.TitleBean;
import com.ju.unifiedsearch.ui.bean.VideoBean;
import com.ju.unifiedsearch.ui.viewholder.AppHolder;
import com.ju.unifiedsearch.ui.viewholder.ArtistHolder;
import com.ju.unifiedsearch.ui.viewholder.BottomHolder;
import com.ju.unifiedsearch.ui.viewholder.EduHolder;
import com.ju.unifiedsearch.ui.viewholder.GameHolder;
import com.ju.unifiedsearch.ui.viewholder.HistoryHolder;
import com.ju.unifiedsearch.ui.viewholder.RecommendHolder;
import com.ju.unifiedsearch.ui.viewholder.ShopHolder;
import com.ju.unifiedsearch.ui.viewholder.TitleHolder;
import com.ju.unifiedsearch.ui.viewholder.VideoHolder;
import com.ju.unifiedsearch.ui.widget.SearchResultView;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter {

    /**
     * Only the literal tag strings in clearHistory are used for logging; this field is not read in
     * the shown code.
     */
    private final String TAG = ResultAdapter.class.getSimpleName();
    /**
     * Holds the caller's list object itself, not a copy, so later appends in updateData also
     * change the list the caller passed in.
     */
    private ArrayList<BaseBean> list;
    private SearchActivity activity;
    private View.OnKeyListener keyListener;
    private SearchResultView listView;

    /**
     * The view's context must be a SearchActivity, or the cast throws. The same view serves as the
     * key listener for every bound card.
     */
    public ResultAdapter(SearchResultView view) {
        this.activity = (SearchActivity) view.getContext();
        this.keyListener = view;
        this.listView = view;
        // Ids come from getItemId, which depends only on position, so a card that moves to a new
        // position gets a new id.
        setHasStableIds(true);
    }

    /**
     * The list is replaced when it is null or empty or when hasAdd is false; otherwise data is
     * appended. Example: an existing list of [title, vod, vod, bottom] with hasAdd true and two
     * new beans becomes [title, vod, vod, new1, new2].
     */
    public void updateData(ArrayList<BaseBean> data, boolean hasAdd) {
        if (list == null || list.size() == 0 || !hasAdd) {
            this.list = data;
            notifyDataSetChanged();
        } else {
            // An append with no new beans changes nothing, so the existing bottom card stays in
            // place.
            if (data == null || data.size() == 0) return;
            int lastId = list.size() - 1;
            BaseBean bean = list.get(lastId);
            // Only a bottom card in the last slot is removed before the append; one anywhere else
            // is left alone.
            if (bean instanceof BttmBean) {
                list.remove(lastId);
            }
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that matches no case leaves this null and returns it as the holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Video-on-demand and live cards share one layout and one holder class.
            case BaseBean.CardType.VOD:
            case BaseBean.CardType.LIVE:
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_video_card, parent, false);
                // Video, bottom, history and recommend holders also get the list view; the other
                // holders get only their item view.
                viewHolder = new VideoHolder(videoView, listView);
                break;
            case BaseBean.CardType.ARTIST:
                View artistView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_aritist_card, parent, false);
                viewHolder = new ArtistHolder(artistView);
                break;
            case BaseBean.CardType.EDU:
                View eduView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_edu_card, parent, false);
                viewHolder = new EduHolder(eduView);
                break;
            case BaseBean.CardType.GAME:
                View gameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_game_card, parent, false);
                viewHolder = new GameHolder(gameView);
                break;
            case BaseBean.CardType.SHOP:
                View shopView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_shop_card, parent, false);
                viewHolder = new ShopHolder(shopView);
                break;
            case BaseBean.CardType.APP:
                View appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_app_card, parent, false);
                viewHolder = new AppHolder(appView);
                break;
            case BaseBean.CardType.TITLE:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_title, parent, false);
                viewHolder = new TitleHolder(titleView);
                break;
            case BaseBean.CardType.BTTM:
                View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_bottom, parent, false);
                viewHolder = new BottomHolder(bottomView, listView);
                break;
            case BaseBean.CardType.HISTORY:
                View historyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_history, parent, false);
                viewHolder = new HistoryHolder(historyView, listView);
                break;
            case BaseBean.CardType.RECOMMEND:
                View recommendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_recommend, parent, false);
                viewHolder = new RecommendHolder(recommendView, listView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).updateView(list.get(position), position);
        } else if (holder instanceof BottomHolder) {
            ((BottomHolder) holder).updateView(list.get(position));
            // Each bind of a bottom card refreshes the count shown in the title card at position
            // 0.
            updateResultCount();
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).updateView(list.get(position));
        } else if (holder instanceof HistoryHolder) {
            ((HistoryHolder) holder).updateView(list.get(position));
        } else if (holder instanceof AppHolder) {
            ((AppHolder) holder).updateView(list.get(position));
        } else if (holder instanceof GameHolder) {
            ((GameHolder) holder).updateView(list.get(position));
        } else if (holder instanceof ShopHolder) {
            ((ShopHolder) holder).updateView(list.get(position));
        } else if (holder instanceof EduHolder) {
            ((EduHolder) holder).updateView(list.get(position));
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).updateView(list.get(position));
        } else if (holder instanceof ArtistHolder) {
            ((ArtistHolder) holder).updateView(list.get(position));
        }
        // Any <start> and </start> markers are removed so that the voice listener gets plain text.
        // A null or empty title is passed on unchanged.
        String title = list.get(position).getmTitle();
        if(!TextUtils.isEmpty(title)) {
            title = title.replace("<start>","").replace("</start>","");
        }
        activity.addVoiceListener(holder.itemView,title);
        holder.itemView.setOnKeyListener(keyListener);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        // Example: position 3 gives id 10003.
        return 10000 + position;
    }

    /**
     * Removes the first card only when it is a history card and leaves every other card in place.
     */
    public void clearHistory(){
        if (list != null && list.size() >= 1) {
            Log.e("lvdalong", "00000 before clear  size  = " + getItemCount());
            if (getItemViewType(0) == BaseBean.CardType.HISTORY) {
                list.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, list.size());
                notifyDataSetChanged();
                }
                Log.e("lvdalong", "0000 after clear  size  = " + getItemCount());
            }

    }

    /**
     * Finds the first VideoBean whose media id equals loadParam's id, attaches the task to it and
     * stops. No notify call is made here, so a holder shows the change only when it is bound
     * again.
     */
    public void updateLoadInfo(AppTaskManager.AppTask task, AppLoadParam loadParam){
        if(task == null || loadParam == null || list == null)
            return;
        String mediaId = loadParam.getId();
        if(TextUtils.isEmpty(mediaId))
            return;
        for(int i = 0 ; i < list.size() ; i++){
            if(list.get(i) instanceof VideoBean){
                VideoBean baseBean = (VideoBean) list.get(i);
                if(mediaId.equals(baseBean.getMediaId())){
                    baseBean.setAppTask(task);
                    // Writes back the same object, since the bean was already changed in place.
                    list.set(i,baseBean);
                    return;
                }
            }
        }
    }

    /**
     * Mirrors updateLoadInfo: the first VideoBean with this media id has its task cleared. A null
     * or empty id returns at once.
     */
    public void clearLoadInfo(String mediaId){

        if(TextUtils.isEmpty(mediaId))
            return;
        for(int i = 0 ; i < list.size() ; i++){
            if(list.get(i) instanceof VideoBean){
                VideoBean baseBean = (VideoBean) list.get(i);
                if(mediaId.equals(baseBean.getMediaId())){
                    baseBean.setAppTask(null);
                    list.set(i,baseBean);
                    return;
                }
            }
        }
    }

    /**
     * Runs only when the list has at least three cards and the second card is a video or live
     * card. It expects the first card to be a TitleBean, since it casts it to one.
     */
    private void updateResultCount() {
        if (getItemCount() < 3) {
            return;
        }
        if (list.get(1).getType() == BaseBean.CardType.VOD || list.get(1).getType() == BaseBean.CardType.LIVE) {
            // Leaves out the title card and the trailing card from the count. Example: 10 cards
            // give 8, or 7 when the second-to-last card is a recommend card.
            int count = getItemCount() - 2;
            if (list.get(list.size() - 2).getType() == BaseBean.CardType.RECOMMEND) {
                count--;
            }
            TitleBean title = (TitleBean) list.get(0);
            // Keeps the last two characters of the current right title and formats them with the
            // new count through the result_count string. The right title must therefore already
            // hold at least two characters.
            title.setRightTitle(String.format(activity.getResources().getString(R.string.result_count),
                    String.valueOf(count), title.getRightTitle().substring(title.getRightTitle().length() - 2, title.getRightTitle().length())));
            // The refresh of position 0 is posted 200 ms later on the list view instead of being
            // called from inside this bind. The try/catch stops a failed notify from ending the
            // app.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        notifyItemChanged(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }

}
