/*
 * Presents LearnRecordBean items as CardClassView cards, with focus scaling, key handling at the
 * row edges and a click action chosen by the item's type code. onCreateViewHolder saves the parent
 * context in a field that the listeners use later, so it must run before binding. The item's view
 * index marks the edges: index 1 hands a left press to the OnLeftKeyListener, and index -1 shakes
 * on a right press. A click either hands off to GetInItDataUtil helpers or builds an Intent for
 * the topic or playback-detail screen itself.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.CollectionDetailActivity;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.CardClassView;
import com.zalmevik.tvui.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CardClassPresenter extends Presenter {

    private static final String TAG = "CardClassPresenter";
    /**
     * Overwritten by each onCreateViewHolder call and read by every listener and click handler, so
     * all cards use the most recent parent's context.
     */
    private Context mContext;
    private final static int MYCLASS_TYPE_VALUE = 11;//我的班课
    private final static int PLAYHISTORY_TYPE_VALUE = 10;//播放历史
    private final static String MYCLASS_TO_DETAIL_ORIGINAL_VALUE = "3";//班课转到演示详情的original
    /**
     * May be null; then a left press on the first card still clears focus but the event is not
     * consumed.
     */
    private final OnLeftKeyListener mOnLeftKeyListener;
    private final static int START_VIEW_INDEX_VALUE = 1;//开始有索引的view
    private final static int LAST_VIEW_INDEX_VALUE = -1;//最后一个view

    public CardClassPresenter(OnLeftKeyListener onLeftKeyListener) {
        mOnLeftKeyListener = onLeftKeyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        mContext = viewGroup.getContext();
        CardClassView cardClassView = new CardClassView(mContext);
        cardClassView.setFocusable(true);
        return new ViewHolder(cardClassView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final Object item) {
        final CardClassView cardView = (CardClassView) viewHolder.view;
        // Every item is cast to LearnRecordBean here and in each listener, so an item of any other
        // class throws ClassCastException.
        cardView.setClassData((LearnRecordBean) item);
        cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    // Below API 18, only the card with view index -1 uses setViewSecondBigger;
                    // every other case uses setViewBigger.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (((LearnRecordBean) item).getViewIndex() == LAST_VIEW_INDEX_VALUE) {// LAST_VIEW_INDEX_VALUE == the last view
                            Utils.setViewSecondBigger(v);
                        } else {
                            Utils.setViewBigger(v);
                        }
                    } else {
                        Utils.setViewBigger(v);
                    }
                    // The title scrolls while the card is focused: single line, marquee ellipsis
                    // repeating without limit (-1), and selection, which a marquee needs in order
                    // to run; losing focus deselects it.
                    cardView.mTitleName.setSelected(true);
                    cardView.mTitleName.setSingleLine(true);
                    cardView.mTitleName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    cardView.mTitleName.setMarqueeRepeatLimit(-1);
                    cardView.mContentLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.focus_back_new));

                } else {
                    cardView.mContentLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.normal_back_new));
                    cardView.mTitleName.setSelected(false);
                    Utils.setViewSmall(v);
                }
            }

        });
        cardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // A left press on view index 1 releases focus and, when a listener exists,
                // consumes the event; with a null listener it falls through to return false.
                if (((LearnRecordBean) item).getViewIndex() == START_VIEW_INDEX_VALUE && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    v.clearFocus();
                    if (mOnLeftKeyListener != null) {
                        mOnLeftKeyListener.onLeftKeyHandle();
                        return true;
                    }

                } else if (((LearnRecordBean) item).getViewIndex() == LAST_VIEW_INDEX_VALUE && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    // The shake marks the right edge of the row; the event is not consumed.
                    v.startAnimation(Utils.getShakeAnimation(mContext));
                }

                return false;
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type code picks the destination; any code without its own branch below falls
                // through to the playback-detail screen.
                int typeCode = ((LearnRecordBean) item).getTypeCode();
                // Type 1008 opens TopicActivity with a log-tagged Intent, passing the class id as
                // the id extra together with typeCode 1008.
                if (typeCode == 1008) {
                    Intent intent2 = GetInItDataUtil.getLogIntent("232000", "209000", "" + BaseApplication.currentChannelID,
                            ((LearnRecordBean) item).getGroupid(), ((LearnRecordBean) item).getColumnid(), ((LearnRecordBean) item).getRowid());
                    intent2.setClass(mContext, TopicActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("typeCode", 1008);
                    intent2.putExtra("id", ((LearnRecordBean) item).getClassId());
                    mContext.startActivity(intent2);
                } else if (typeCode == 99001) {
                    // The class id string is parsed to an int; a positive value, for example "42"
                    // giving 42, buys that single VIP, while 0 or below goes to the all-VIP
                    // purchase.
                    int temp = Utils.parseString2Int(((LearnRecordBean) item).getClassId());
                    if (temp > 0) {
                        GetInItDataUtil.gotoBuySingleVip(mContext, temp);
                    } else {
                        GetInItDataUtil.gotoBuyAllVip(mContext);
                    }
                } else if (typeCode == 6002) {
                    GetInItDataUtil.gotoMyClassDetail(mContext, (LearnRecordBean) item);
                } else if (typeCode == 6001) {
                    Map<String, String> maps = new HashMap<>();//点击历史记录
                    maps.put("srctabid", "" + BaseApplication.currentChannelID);
                    maps.put("srcgroupid", ((LearnRecordBean) item).getGroupid());
                    maps.put("srccolumnid", ((LearnRecordBean) item).getColumnid());
                    maps.put("srcrowid", ((LearnRecordBean) item).getRowid());
                    // Reports the history click with the source tab, group, column and row before
                    // opening the history screen.
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("232000", "206000", maps);

                    GetInItDataUtil.gotoHistory(mContext);
                } else if (typeCode == 3003) {
                    // The helper receives the target class along with the log codes and source
                    // fields, so this branch builds no Intent itself.
                    GetInItDataUtil.goAddLogToActivity(mContext, CollectionDetailActivity.class, "232000", "208000",
                            "" + BaseApplication.currentChannelID,
                            ((LearnRecordBean) item).getGroupid(),
                            ((LearnRecordBean) item).getColumnid(),
                            ((LearnRecordBean) item).getRowid());
                } else {
                    // Class types 11 and 10 replace this bare Intent with a log-tagged one
                    // carrying event 209020 or 206005; any other class type launches without log
                    // extras.
                    Intent intent2 = new Intent();
                    if (((LearnRecordBean) item).getClassType() == MYCLASS_TYPE_VALUE) {
                        intent2 = GetInItDataUtil.getLogIntent("232000", "209020", "" + BaseApplication.currentChannelID,
                                ((LearnRecordBean) item).getGroupid(), ((LearnRecordBean) item).getColumnid(), ((LearnRecordBean) item).getRowid());
                    } else if (((LearnRecordBean) item).getClassType() == PLAYHISTORY_TYPE_VALUE) {
                        intent2 = GetInItDataUtil.getLogIntent("232000", "206005", "" + BaseApplication.currentChannelID,
                                ((LearnRecordBean) item).getGroupid(), ((LearnRecordBean) item).getColumnid(), ((LearnRecordBean) item).getRowid());
                    }
                    // Whatever the class type, the playback-detail screen gets original "3", the
                    // class id as mediaId and typeCode 1002.
                    intent2.putExtra("original", MYCLASS_TO_DETAIL_ORIGINAL_VALUE);
                    intent2.setClass(mContext, DetailPlayActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("mediaId", ((LearnRecordBean) item).getClassId());
                    intent2.putExtra("typeCode", 1002);
                    mContext.startActivity(intent2);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
