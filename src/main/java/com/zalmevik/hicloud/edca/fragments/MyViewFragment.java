/*
 * Builds a vertical RecyclerView of five rows, each holding a horizontal MyHListView whose
 * BaseAdapter inflates item layouts chosen by the row's type. BaseFragment drives setup:
 * initRootView inflates the layout, then initElementView prepares two scale animations and wires
 * the layout manager and adapter. After a one-second delay it focuses the row-1 list that was
 * captured during binding. Row positions map to types 0 to 3, and each type fixes its list's item
 * count and layouts.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.setting.SettingDialog;
import com.zalmevik.hicloud.edca.view.MyHListView;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.VerLayoutManager;

import it.sephiroth.android.library.widget.AdapterView;

public class MyViewFragment extends BaseFragment {

    private HorRecyclerView mRv;
    private MyViewAdapter myViewAdapter;
    private VerLayoutManager mVerLayoutManager;
    private ScaleAnimation mScaleAnimation;
    private ScaleAnimation mResetScaleAnimation;
    private MyHListView mMyHListView;
    private int mKuan;
    private int mGao;
    private SettingDialog mSettingDialog;
    private View lastView;

    @Override
    public void initData() {

    }

    @Override
    public void initElementView() {
        mRv = (HorRecyclerView) rootView.findViewById(R.id.rv_myview);
        // Scales about the view centre from full size to 1.15 over 250 ms, and fill-after keeps
        // the enlarged size once it ends.
        mScaleAnimation = new ScaleAnimation(1.0f, 1.15f,
                1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setFillAfter(true);
        mScaleAnimation.setDuration(250);
        mScaleAnimation.setInterpolator(new AccelerateInterpolator());
        // From and to scales are both 1.0, so running it holds the view at normal size for 250 ms.
        mResetScaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mResetScaleAnimation.setFillAfter(true);
        mResetScaleAnimation.setDuration(250);
        mResetScaleAnimation.setInterpolator(new AccelerateInterpolator());


        // Makes the view consult getChildDrawingOrder when drawing, so an override of it in the
        // subclass takes effect.
        mRv.setChildrenDrawingOrderEnabled(true);
        mRv.setHasFixedSize(true);
        mVerLayoutManager = new VerLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(mVerLayoutManager);
        myViewAdapter = new MyViewAdapter(context);
        mRv.setAdapter(myViewAdapter);
        // mMyHListView is set only when row 1 is bound, so focus is requested after a one-second
        // delay, and if the row is still unbound the runnable only logs. mKuan is set to half that
        // list's width.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMyHListView != null) {
                    mMyHListView.requestFocus();
                    mKuan = mMyHListView.getWidth() / 2;
                } else {
                    Log.e("MyViewFragment", "还是为空");
                }
            }
        }, 1000);
    }

    @Override
    public View initRootView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_view, null);
        return view;
    }

    @Override
    public void registEvent() {

    }

    @Override
    public void unregistEvent() {

    }

    class MyHolder extends RecyclerView.ViewHolder {
        private MyHListView hl;

        public TextView getTv() {
            return tv;
        }

        public void setTv(TextView tv) {
            this.tv = tv;
        }

        private TextView tv;

        public MyHolder(View itemView) {
            super(itemView);
            hl = (MyHListView) itemView.findViewById(R.id.hl_myview_item);
            tv = (TextView) itemView.findViewById(R.id.title_myview_item);
        }

        public MyHListView getHl() {
            return hl;
        }

        public void setHl(MyHListView hl) {
            this.hl = hl;
        }
    }

    /**
     * Item adapter for one row's horizontal list; its constructor argument is the row's view type,
     * not its adapter position.
     */
    class MyViewItemAdapter extends BaseAdapter {
        private int mPostion;

        public MyViewItemAdapter(int i) {
            mPostion = i;
        }

        @Override
        public int getCount() {
            // Types 0 and 2 show five fixed items; types 1 and 3 show twenty.
            if (mPostion == 0 || mPostion == 2) {
                return 5;
            }
            return 20;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The recycled view is ignored and a fresh layout is inflated on every call. In type
            // 0, indices 0 and 4 get their own layouts and 1 to 3 share one. In type 2, each index
            // from 0 to 4 gets its own layout.
            if (mPostion == 0) {
                if (i == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_account, null);
                } else if (i == 4) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_card, null);

                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_vip, null);
                }

            } else if (mPostion == 2) {

                if (i == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_eyeshield, null);
                } else if (i == 1) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_message, null);
                } else if (i == 2) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_elephone, null);
                } else if (i == 3) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_version, null);

                } else if (i == 4) {
                    view = LayoutInflater.from(context).inflate(R.layout.myview_item_idinfo, null);
                }

            } else if (mPostion == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.myview_item_order, null);

            } else {
                view = LayoutInflater.from(context).inflate(R.layout.myview_item_item, null);

            }
            return view;
        }
    }

    class MyViewAdapter extends RecyclerView.Adapter<MyHolder> {

        private Context mContext;

        public MyViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder is tied to one view type at creation: its list gets a MyViewItemAdapter
            // for that type and stores the type as its tag. The RecyclerView therefore reuses it
            // only for rows of the same type.
            MyHolder myHolder = new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.myview_item, parent, false));
            MyViewItemAdapter myViewItemAdapter = new MyViewItemAdapter(viewType);
            myHolder.hl.setAdapter(myViewItemAdapter);
            myHolder.hl.setTag(viewType);
            return myHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 maps to type 0, 1 to 1 and 4 to 2, while positions 2 and 3 both map to 3,
            // so those two rows share holders and show twenty items each.
            if (position == 0) {
                return 0;
            } else if (position == 4) {
                return 2;
            } else if (position == 1) {
                return 1;
            } else {
                return 3;
            }
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            // The first row hides its title. Binding row 1 also records its list in mMyHListView,
            // which the delayed focus request in initElementView reads.
            if (position == 0) {
                holder.tv.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.VISIBLE);
                if (position == 1) {
                    mMyHListView = holder.getHl();
                }
            }
            // The listener is replaced on every bind, so the logged row number is the position
            // bound most recently.
            holder.hl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.e("MyViewFragment", "点击了第" + position + "行----第" + i + "个");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at five rows, matching the positions getItemViewType distinguishes.
            return 5;
        }
    }
}
