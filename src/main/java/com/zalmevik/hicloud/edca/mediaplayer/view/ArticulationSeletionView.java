/*
 * A focusable menu list of quality strings with three blank, non-selectable spacer rows above and
 * three below, so a data index i sits at list position i + HEAD_COUNT. setData stores the strings,
 * the chosen index and the IMenuListener, builds or refreshes the adapter, and places the chosen
 * row mTop pixels from the list top. The selection listener restyles the row losing focus and
 * highlights the row gaining it. The click listener marks the clicked row, reports its string
 * through resolutionChanged and dismisses the menu, as the back key also does.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IMenuListener;
import com.zalmevik.hicloud.edca.util.CommonUtils;

import java.util.List;

public class ArticulationSeletionView extends FrameLayout {
    private static final int HEAD_COUNT = 3;
    private static final String TAG = ArticulationSeletionView.class.getSimpleName();
    private List<String> mData;
    private ListView mListView;
    /**
     * Pixel offset from the list top where the focused or chosen row is placed; read from
     * dimen_450 in init.
     */
    private int mTop;
    /**
     * List position of the chosen row, counting the header spacers, so the default of 3 is the
     * first data row.
     */
    private int mSelPosition = HEAD_COUNT;//默认selectPosition为3
    private IMenuListener mMenuListener;
    private OnArticulationItemClickListener mListener;
    /**
     * Position and view of the row that last received selection focus, restyled when focus moves
     * on.
     */
    private int mLastSelePos = 0;
    private View mLastSelView;
    /**
     * View of the chosen row, which gets the "on" radio icon when focus leaves it.
     */
    private View mSelectView;

    public ArticulationSeletionView(Context context) {
        super(context);
        init();
    }

    public ArticulationSeletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArticulationSeletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Drops the adapter, so the next setData builds a new one and calls setAdapter again instead
     * of only notifying the old one.
     */
    public void recylerAdapter()
    {
        mAdapter=null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only a BACK key-down with a menu listener is consumed and closes the menu; every other
        // event keeps normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mMenuListener != null) {
                    mMenuListener.dismissMenu();
                    return true;
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private void init() {
        inflate(getContext(), R.layout.view_articulation_select, this);
        mTop = getResources().getDimensionPixelOffset(R.dimen.dimen_450);
        mListView = (ListView) findViewById(R.id.listview_definition_select);
        mListView.setItemsCanFocus(true);
        // The spacers are added before setData sets the adapter, as older platform versions
        // reject header views added after it.
        addSubFootView(3);
        addSubHeadView(HEAD_COUNT);
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Log.d(TAG, "onitemselected:" + position+"   mLastSelePos:"+mLastSelePos+"  mSelPosition:"+mSelPosition);

                //更改view都处于未选中状态
                if (mLastSelView != null) {
                    ImageView icon = (ImageView) mLastSelView.findViewById(R.id.articulation_icon);
                    TextView name = (TextView) mLastSelView.findViewById(R.id.articulation_name);
                    LinearLayout container = (LinearLayout) mLastSelView.findViewById(R.id.articulation_container);
                    if (mLastSelView != mSelectView) {
                        icon.setImageResource(R.drawable.btn_radio_off_normal1);
                    } else {
                        icon.setImageResource(R.drawable.btn_radio_on_normal1);
                    }
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F);
                    container.setBackgroundResource(0);
                }

                mLastSelView = view;
                mLastSelePos = position;

                if (mLastSelView != null) {
                    // Scrolls by the row's distance from mTop, so the focused row settles there;
                    // for example, top 600 and mTop 450 scroll by 150px over 250ms.
                    int top = view.getTop();
                    mListView.smoothScrollBy(top - mTop, 250);

                    ImageView icon = (ImageView) mLastSelView.findViewById(R.id.articulation_icon);
                    TextView name = (TextView) mLastSelView.findViewById(R.id.articulation_name);
                    LinearLayout container = (LinearLayout) mLastSelView.findViewById(R.id.articulation_container);
                    // Reaching the chosen position refreshes mSelectView with the view now shown
                    // there, because a recycled row may hold a different view.
                    if (mLastSelePos != mSelPosition) {
                        icon.setImageResource(R.drawable.btn_radio_off_focused1);
                    } else {
                        icon.setImageResource(R.drawable.btn_radio_on_focused1);
                        mSelectView = view;
                        mSelPosition = position;
                    }
                    container.setBackgroundResource(R.drawable.btn_focused);
                    name.setTextColor(getResources().getColor(R.color.E6FFFFFF));
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG,"onitemclick:"+position);
                // Every visible row is first reset to the "off" icon, so only the clicked row
                // shows "on" afterwards.
                initAllItemIcon();
                if (mSelectView != null) {
                    ((ImageView) mSelectView.findViewById(R.id.articulation_icon)).setImageResource(R.drawable.btn_radio_off_normal1);
                }
                if (view != null) {
                    mSelPosition = position;
                    mSelectView = view;
                    ((ImageView) mSelectView.findViewById(R.id.articulation_icon)).setImageResource(R.drawable.btn_radio_on_focused1);
                    if (mMenuListener != null) {
                        // list positions include the header views
                        mMenuListener.resolutionChanged(mData.get(position - HEAD_COUNT));
                        mMenuListener.dismissMenu();
                    }
                }
            }
        });
    }

    /**
     * Walks only the row views currently attached to the list, spacers included; those without an
     * articulation_icon view are skipped.
     */
    private void initAllItemIcon() {
        int childCount = mListView.getChildCount();
        Log.d(TAG, "mListView childCount:   " + childCount);
        for (int i = 0; i < childCount; i++) {
            View childat = mListView.getChildAt(i);
            if (childat != null) {
                ImageView articulation_icon = (ImageView) childat.findViewById(R.id.articulation_icon);
                if (articulation_icon != null) {
                    articulation_icon.setImageResource(R.drawable.btn_radio_off_normal1);
                }
            }
        }
    }

    /**
     * Ignored entirely when data is null or selposition is negative. For example, selposition 1
     * sets mSelPosition to 4, which getView marks as chosen.
     */
    public void setData(List<String> data, int selposition, IMenuListener listener) {
        if (data != null && selposition >= 0) {
            mSelPosition = selposition + HEAD_COUNT;
            mData = data;
            mMenuListener = listener;
            initAllItemIcon();
            if (mAdapter == null) {
                mAdapter = new ArticulationAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            mListView.setSelectionFromTop(mSelPosition, mTop);
            mListView.invalidate();
        }
    }

    /**
     * Takes a data index and requires setData to have run first, since it reads mData.size();
     * mSelPosition is not changed here.
     */
    public void setSelection(int position) {
        if (position >= 0 && position < mData.size()) {
            initAllItemIcon();
            mListView.setSelectionFromTop(position + HEAD_COUNT, mTop);
        }
    }

    /**
     * Adds num blank spacer views, dimen_256 wide and dimen_150 tall, as non-selectable headers
     * with no data; all of them share one LayoutParams object.
     */
    private void addSubHeadView(int num) {
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_256), getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_150));
        for (int i = 0; i < num; i++) {
            View view = new View(getContext());
            view.setLayoutParams(param);
            mListView.addHeaderView(view, null, false);
        }
    }

    /**
     * Same as addSubHeadView but appends the spacers as non-selectable footers.
     */
    private void addSubFootView(int num) {
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_256), getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_150));
        for (int i = 0; i < num; i++) {
            View view = new View(getContext());
            view.setLayoutParams(param);
            mListView.addFooterView(view, null, false);
        }
    }

    private ArticulationAdapter mAdapter;

    /**
     * Adapter over mData only; the ListView wraps it with the spacer rows, so the indexes it
     * receives are data indexes.
     */
    class ArticulationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData != null ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_articulation_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.articulation_icon);
                holder.name = (TextView) view.findViewById(R.id.articulation_name);
                holder.container = (LinearLayout) view.findViewById(R.id.articulation_container);
                view.setClickable(true);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Log.d(TAG,"getView,mselectionposition :"+mSelPosition);
            if (mData != null) {
                String name = CommonUtils.getDefinitionNameByQuality(mData.get(i));
                holder.name.setText(name);
                if (mSelPosition == i + HEAD_COUNT) {
                    Log.d(TAG,"getView,position:"+i);
                    holder.icon.setImageResource(R.drawable.btn_radio_on_focused1);
                } else {
                    holder.icon.setImageResource(R.drawable.btn_radio_off_normal1);
                }
            }
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout container;
    }

    /**
     * Callback type with a position and a definition string; the setter below stores it in
     * mListener.
     */
    public interface OnArticulationItemClickListener {
        void selectArticulation(int position, String definition);
    }

    public void setOnArticulationItemClickListener(OnArticulationItemClickListener listener) {
        mListener = listener;
    }

}
