/*
 * Builds a two-level tab menu from a list of member price entries: a left list of figures and a
 * right list of their channels, both inflated from one layout. Selecting a figure restyles its row
 * and scrolls it toward a fixed offset. If the figure has more than one channel, the right list is
 * rebuilt with spacer headers and footers so its channels line up beside the chosen row; otherwise
 * the right list is hidden. Either path ends in OnTabItemSelectedListener.onTabSelected, with a
 * channel index or -1. setFigureList must be called first, since it creates the adapters and wires
 * the listeners the other methods rely on.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.VIPPrice;
import com.zalmevik.sdk.domain.VIPPrice.MemberPriceListBean.ChannelInfoListBean;
import com.zalmevik.tvui.newhome.view.tabview.RestoreLastFocusListView;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会员tab栏
 */
public class VipTabView extends LinearLayout {

	/**
	 * Figures shown in the left list; null until setFigureList accepts a list, and
	 * notifyDataSetChanged checks this before refreshing.
	 */
	private List<VIPPrice.MemberPriceListBean> mFigureList;
	private RestoreLastFocusListView mTabListView;
	private RestoreLastFocusListView mSubListView;
	/**
	 * Row view of the figure selected last in the left list; it is restyled back to normal when
	 * another figure gets selected.
	 */
	private View mLasetSelectedView;
	/**
	 * Channel row selected last. It is cleared on each figure change so the next channel selection
	 * does not restyle a row from the old adapter.
	 */
	private View mSubLastSelectedView;
	private int lastSelected;// 上一次选中的tab位置
	private TabInfoAdapter mTabAdapter;
	/**
	 * Position passed to the left list's item-selected callback; isShowUpOrDownIcon reads it to
	 * decide which arrows show.
	 */
	private int mTabPostion;
	private ImageView mUpIv;
	private ImageView mDownIv;
	/**
	 * Target screen top for scrolling the chosen channel row into line; it is recomputed from the
	 * header count on each channel selection.
	 */
	private int mTop;
	private VIPPrice.MemberPriceListBean mLastFigure;
	private Context mContext;
	private SubListAdapter subAdapter;
	private OnTabItemSelectedListener mListener;
	/**
	 * Spacer views added to the right list, kept so initSubListView can remove them before adding
	 * a new set.
	 */
	private  List<View> headList = new ArrayList<View>();
	private  List<View> footList = new ArrayList<View>();
	/**
	 * Static, so the 200 ms key throttle is shared by every instance; it holds the time of the
	 * last accepted key press.
	 */
	private static double DOUBLE_CLICK_TIME = 0;
	private boolean isSubUp = false;
	private long ALPHA_CHANAGE_TIME=600;
	/**
	 * Set when the left list loses focus and is faded, so that only the next regain of focus fades
	 * it back in.
	 */
	private boolean isTabRight;
	private int SMOOTH_SCROLL_TIME = 350;

	public VipTabView(Context context) {
		super(context);
		init();
	}

	public VipTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VipTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Inflates the shared layout into this LinearLayout and keeps the two lists and the arrow
	 * images for the other methods.
	 */
	private void init() {
		mContext = getContext();
		LayoutInflater.from(mContext).inflate(R.layout.listview_view, this);
		mTabListView = (RestoreLastFocusListView) findViewById(R.id.one_listview);
		mSubListView = (RestoreLastFocusListView) findViewById(R.id.two_listview);
		mUpIv = (ImageView) findViewById(R.id.one_tab_up);
		mDownIv = (ImageView) findViewById(R.id.one_tab_down);
		// 让二级菜单的子项可以获得焦点
		mSubListView.setItemsCanFocus(true);
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 * @param defaultSelectedPosition
	 */
	public void setFigureList(List<VIPPrice.MemberPriceListBean> list,
			final int defaultSelectedPosition) {
		// Invalid input returns before anything changes, keeping the previous list and listeners;
		// for example, position 3 with a 3-item list is rejected.
		if (defaultSelectedPosition < 0 || list == null || list.size() < 1
				|| defaultSelectedPosition > list.size() - 1) {
			return;
		}
		mFigureList = list;
		subAdapter = new SubListAdapter();
		mSubListView.setVisibility(INVISIBLE);
		mTabAdapter = new TabInfoAdapter();
		mTabListView.setAdapter(mTabAdapter);
		// Posted so the selection is applied after the new adapter has been laid out, placing the
		// default row at the dimen_476 offset.
		mTabListView.post(new Runnable() {
			@Override
			public void run() {
				mTabListView.setSelectionFromTop(defaultSelectedPosition,
						mContext.getResources().getDimensionPixelOffset(
								R.dimen.dimen_476));
			}
		});
		mTabListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View view, int pos, long arg3) {
						// The position is stored before initOutSubListView runs, so the arrow
						// logic run on scroll idle sees the newly selected figure.
						if (mFigureList != null && mFigureList.size() > 0) {
							mSubLastSelectedView = null;
							mTabPostion = pos;
							initOutSubListView(view, pos);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		mTabListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
						switch (scrollState) {
						// Arrows are updated only once scrolling has stopped, using the position
						// stored at the last selection.
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							isShowUpOrDownIcon();
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

					}
				});
		mSubListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isHappen = false;
				// Only a LEFT key down is consumed, moving focus back to the figure list; other
				// keys fall through to the list's own handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 左方向键
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						mTabListView.requestFocus();
						isHappen = true;

					}
				}
				return isHappen;

			}
		});
		mSubListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Log.e("VipTabView", "sub菜单的第" + position + "被点击了");

						Rect reche = new Rect();
						// Returns the previous channel row to its plain look; it is null after a
						// figure change or on the first selection.
						if (mSubLastSelectedView != null) {
							TextView channel_name = (TextView) mSubLastSelectedView.findViewById(R.id.vip_channel_name_tv);
							channel_name.setBackgroundResource(0);
							channel_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelOffset(R.dimen.dimen_36));
							channel_name.setTextColor(Color.parseColor("#E6FFFFFF"));
						}
						if (view != null) {
							Rect recc = new Rect();
							view.getGlobalVisibleRect(recc);
							Log.e("VipTabView", "mTop == " + mTop+ "--- top == "+recc.top);
							Log.e("VipTabView", "heard == " + mSubListView.getHeaderViewsCount()+ "foot == "+ mSubListView.getFooterViewsCount());
							// The target top is one dimen_114 row per header plus 20 px. With 4
							// headers that is 4 × dimen_114 + 20, and the list then scrolls by the
							// row's global top minus that value.
							mTop = (getResources().getDimensionPixelOffset(R.dimen.dimen_114)*mSubListView.getHeaderViewsCount())+20;
							
							reche.set(recc);
							
							mSubListView.smoothScrollBy(reche.top - mTop, SMOOTH_SCROLL_TIME);
							TextView channel_name = (TextView) view
									.findViewById(R.id.vip_channel_name_tv);
							
							channel_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelOffset(R.dimen.dimen_40));
							channel_name.setTextColor(Color.parseColor("#FFFFFFFF"));
							// The stronger background is used only while the channel list holds
							// focus; otherwise the residual-focus look marks the choice.
							if(mSubListView.hasFocus()){
								channel_name.setBackgroundResource(R.drawable.btn_vip_tap_focused);
							}else{
								channel_name.setBackgroundResource(R.drawable.btn_vip_tap_residualfocus);
							}
						}
						mSubLastSelectedView = view;
						if (mListener != null) {
							// Headers are spacers, so subtracting their count turns the list
							// position into an index into the figure's channel list; with 3
							// headers, position 3 becomes channel 0.
							position = position
									- mSubListView.getHeaderViewsCount();
							mListener
									.onTabSelected(mLastFigure,
											lastSelected,
											position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mTabListView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isClick = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// A key down within 200 ms of the last accepted one returns true and is
					// dropped, which throttles fast d-pad repeats. Accepted presses return false
					// and reach the list.
					if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 200) {
						DOUBLE_CLICK_TIME = System.currentTimeMillis();
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							isSubUp = false;
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							isSubUp = false;
							break;
						}
					}else{
						isClick = true;
					}
				}
				return isClick;

			}
		});

		mTabListView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Styles the selected figure row for the new focus state. On loss it gets the
				// residual background and the list fades from full to half opacity. On gain it
				// gets the focused look, and fades back only if a previous loss set isTabRight.
				View mLastSelectedView = mTabListView.getSelectedView();
				int lastSelected = mTabListView.getSelectedItemPosition();
				if(mLastSelectedView !=null){
					TextView last = (TextView) mLastSelectedView.findViewById(R.id.vip_tab_onetv);
					RelativeLayout ll = (RelativeLayout) mLastSelectedView.findViewById(R.id.vip_tab_rl);
					if (arg1) {
						ll.setBackgroundResource(R.drawable.btn_vip_tap_focused);
						ImageView iv = (ImageView) mLastSelectedView
								.findViewById(R.id.vip_tab_oneiv);
						iv.setBackgroundResource(R.drawable.arrow_vip_tab_focused);
						if(isTabRight){
							Utils.setAlphaChanage(mTabListView, ALPHA_CHANAGE_TIME, 0.5f, 1);
							isTabRight = false;
						}
					} else {
						ll.setBackgroundResource(R.drawable.btn_vip_tap_residualfocus);
						ImageView iv = (ImageView) mLastSelectedView
								.findViewById(R.id.vip_tab_oneiv);
						iv.setBackgroundResource(R.drawable.arrow_vip_tab_normal);
						if(mTabListView != null){
							Utils.setAlphaChanage(mTabListView, ALPHA_CHANAGE_TIME, 1, 0.5f);
							isTabRight = true;
						}
					}
				}
			}
		});
		mSubListView.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Only the background and text size of the selected channel row change here; the
				// text color stays as onItemSelected set it.
				if(arg1){
					View mLastSelectedView = mSubListView.getSelectedView();
					if(mLastSelectedView !=null){
						TextView channel_name = (TextView) mLastSelectedView.findViewById(R.id.vip_channel_name_tv);
						channel_name.setBackgroundResource(R.drawable.btn_vip_tap_focused);
						channel_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelOffset(R.dimen.dimen_40));
					}
				}else{
					View mLastSelectedView = mSubListView.getSelectedView();
					if(mLastSelectedView !=null)
					((TextView) mLastSelectedView.findViewById(R.id.vip_channel_name_tv)).setBackgroundResource(R.drawable.btn_vip_tap_residualfocus);
				}
			}
		});

	}

	/**
	 * 设置上下箭头
	 */
	private void isShowUpOrDownIcon() {

		// Arrows appear only for more than 7 figures. With 10, positions 0–3 show only down, 4–5
		// show both, and 6–9 show only up, since the middle range ends below size - 4.
		if (mFigureList != null && mFigureList.size() > 7) {
			if (mTabPostion <= 3) {
				mUpIv.setVisibility(GONE);
				mDownIv.setVisibility(VISIBLE);
			} else if (mTabPostion > 3 && mTabPostion < mFigureList.size() - 4) {
				mUpIv.setVisibility(VISIBLE);
				mDownIv.setVisibility(VISIBLE);
			} else {
				mUpIv.setVisibility(VISIBLE);
				mDownIv.setVisibility(GONE);
			}
		} else {
			mUpIv.setVisibility(GONE);
			mDownIv.setVisibility(GONE);
		}

	}

	/**
	 * 设置第二级的listview
	 * 
	 * @param view
	 * @param i
	 */
	private void initOutSubListView(View view, int i) {
		// Restyles the previous figure row before the new one is recorded; the first selection
		// skips this because nothing is stored yet.
		if (mLasetSelectedView != null && mLastFigure != null) {
			restoreLastTabView();
		}
		mLasetSelectedView = view;
		lastSelected = i;
		mLastFigure = mFigureList.get(i);

		if (mLastFigure != null) {
			if (mLasetSelectedView != null) {
				setSelectedTabView();
			}

			Rect r = new Rect();

			// The row's global top drives a scroll that brings it toward the dimen_476 offset, the
			// same offset setFigureList uses for the default selection.
			view.getGlobalVisibleRect(r);
			int position = i;
			mTabListView.smoothScrollBy(
					r.top
							- getResources().getDimensionPixelOffset(
									R.dimen.dimen_476), SMOOTH_SCROLL_TIME);
		
			// A channel list with more than one entry gets the right-hand menu; one entry or none
			// hides it and reports channel -1 through initTabCallBack.
			if (mLastFigure.getChannelInfoList() != null
					&& mLastFigure.getChannelInfoList().size() > 1) {

				// Head plus foot is 6 in every branch, so initSubListView adds 8 spacers around
				// the channels. For example, with 10 figures, position 1 gives 1 and 5, position 5
				// gives 3 and 3, and position 8 gives foot 10 - 8 - 1 = 1 and head 5.
				if (mFigureList.size() > 7) {
					Log.e("zhang", "开始初始化二级菜单");
					if (position < 3) {

						mTop = r.top;
						int Heard = position;

						int Foot = 7 - Heard - 1;
						initSubListView(position, Heard, Foot);

					} else if (position >= 3
							&& position < mFigureList.size() - 3) {

						Log.e("zhang", "大于3");
						mTop = r.top;
						initSubListView(position, 3, 3);
						// In the middle range, mTop is overwritten with the dimen_478 resource
						// after the list is built, rather than keeping the row's own top.
						mTop = getResources().getDimensionPixelOffset(R.dimen.dimen_478);

					} else {
						Log.e("zhang", "最后3");
						mTop = r.top;
						int Foot = mFigureList.size() - position - 1;
						int Heard = 6 - Foot;
						initSubListView(position, Heard, Foot);
					}
				} else {
					// With 7 or fewer figures, head is the position itself; for example, position
					// 2 gives head 2 and foot 4.
					Log.e("zhang", "长度小于等于7");
					mTop = r.top;
					int Heard = position;
					int Foot = 6 - Heard;
					initSubListView(position, Heard, Foot);
				}

			} else {
				mTop = r.top;
				Log.e("zhang", "没有二级菜单的");
				initTabCallBack();
			}
		} else {
			Log.e("VipTabView", "mLastFigure == null");
		}

	}

	/**
	 * 设置回调
	 */
	private void initTabCallBack() {
		// A channel position of -1 tells the listener that the figure has no channel menu.
		if (mListener != null) {

			mListener.onTabSelected(mLastFigure, lastSelected, -1);

		}
		mSubListView.setVisibility(INVISIBLE);
	}

	/**
	 * Moves focus into the channel list; the left-key listener set in setFigureList moves it back.
	 */
	public void setSubRequestFocus() {
		mSubListView.requestFocus();
	}

	/**
	 * 初始化内部的listView
	 * 
	 * @param position
	 *            一级菜单中选中的位置
	 * @param head
	 *            上方的占位行数
	 * @param bot
	 *            下方的占位行数
	 */
	private void initSubListView(int position, int head, int bot) {
		mSubListView.setVisibility(VISIBLE);
		// Spacers from the previous figure are removed before new ones are added, so header and
		// footer counts do not build up across selections. The header count is what the channel
		// callback later subtracts.
		if (footList != null && footList.size() > 0) {
			Iterator<View> it = footList.iterator();
			while (it.hasNext()) {
				View v = it.next();
				mSubListView.removeFooterView(v);
			}
		}

		if (headList != null && headList.size() > 0) {
			Iterator<View> it = headList.iterator();
			while (it.hasNext()) {
				View v = it.next();
				mSubListView.removeHeaderView(v);
			}
		}
		footList.clear();
		headList.clear();

		// Each side gets one spacer more than asked; head 3 yields 4 headers.
		int headsize = head + 1;
		addSubHeadView(headsize);

		int footsize = bot + 1;
		addSubFootView(footsize);

		// A fresh adapter is set after the spacers are in place, so the list shows the new
		// figure's channels between them.
		subAdapter = new SubListAdapter();
		subAdapter.setData(mFigureList.get(position).getChannelInfoList());
		mSubListView.setAdapter(subAdapter);

		if (isSubUp) {
			mSubListView.post(new Runnable() {

				@Override
				public void run() {
					int pos = mSubListView.getAdapter().getCount() - mSubListView.getFooterViewsCount() - 1;
					mSubListView.setSelection(pos);
				}
			});
		}

	}

	/**
	 * Gives the stored figure row the selected look: focused background and arrow while the left
	 * list has focus, residual ones otherwise, plus larger white text.
	 */
	private void setSelectedTabView() {

		TextView last = (TextView) mLasetSelectedView
				.findViewById(R.id.vip_tab_onetv);
		RelativeLayout ll = (RelativeLayout) mLasetSelectedView
				.findViewById(R.id.vip_tab_rl);
		if (mTabListView.hasFocus()) {
			ll.setBackgroundResource(R.drawable.btn_vip_tap_focused);
			ImageView iv = (ImageView) mLasetSelectedView
					.findViewById(R.id.vip_tab_oneiv);
			iv.setBackgroundResource(R.drawable.arrow_vip_tab_focused);
		} else {
			ll.setBackgroundResource(R.drawable.btn_vip_tap_residualfocus);
			ImageView iv = (ImageView) mLasetSelectedView
					.findViewById(R.id.vip_tab_oneiv);
			iv.setBackgroundResource(R.drawable.arrow_vip_tab_normal);
		}
		last.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
		last.setTextColor(Color.parseColor("#FFFFFFFF"));
	}

	// 用于恢复选中的onetab的焦点的样式
	private void restoreLastTabView() {
		// Undoes setSelectedTabView on the stored row: no background, the smaller dimen_36 text
		// and the normal arrow.
		RelativeLayout ll = (RelativeLayout) mLasetSelectedView
				.findViewById(R.id.vip_tab_rl);
		TextView last = (TextView) mLasetSelectedView
				.findViewById(R.id.vip_tab_onetv);
		ll.setBackgroundDrawable(null);
		last.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_36));
		last.setTextColor(Color.parseColor("#E6FFFFFF"));
		ImageView iv = (ImageView) mLasetSelectedView
				.findViewById(R.id.vip_tab_oneiv);
		iv.setBackgroundResource(R.drawable.arrow_vip_tab_normal);
	}

	/**
	 * 向subListView中添加 头部视图
	 * 
	 * @param size
	 */
	private void addSubHeadView(int size) {

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        		mContext.getResources().getDimensionPixelOffset(
        				R.dimen.dimen_140), 
        				mContext.getResources().getDimensionPixelOffset(
                        R.dimen.dimen_114));
		// Spacers are added with isSelectable false, so d-pad selection cannot stop on them. The
		// first header uses the taller dimen_130 height and the rest use dimen_114.
		for (int i = 0; i < size; i++) {
			View view = new View(mContext);
			params = new AbsListView.LayoutParams(params.width,
					mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_114));
			if(i==0){
				 params.height = mContext.getResources().getDimensionPixelOffset(
		                    R.dimen.dimen_130);
			}
			view.setLayoutParams(params);
			mSubListView.addHeaderView(view, null, false);
			headList.add(view);
		}

	}

	/**
	 * 向subListView中添加底部视图
	 * 
	 * @param size
	 */
	private void addSubFootView(int size) {

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        		mContext.getResources().getDimensionPixelOffset(
        				R.dimen.dimen_140), 
        				mContext.getResources().getDimensionPixelOffset(
                        R.dimen.dimen_114));
		for (int i = 0; i < size; i++) {
			View view = new View(mContext);
			params = new AbsListView.LayoutParams(params.width,
					mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_114));
			// Mirrors the header case, except that here the last footer is the taller one.
			if (i == size - 1) {
			        params.height = mContext.getResources().getDimensionPixelOffset(
	                    R.dimen.dimen_130);
			}
			view.setLayoutParams(params);
			mSubListView.addFooterView(view, null, false);
			footList.add(view);
		}
	}

	/**
	 * Binds one figure per row, reusing views through the ViewHolder tag.
	 */
	class TabInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFigureList == null ? 0 : mFigureList.size();
		}

		@Override
		public Object getItem(int i) {
			return mFigureList != null ? mFigureList.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(arg2.getContext()).inflate(
						R.layout.listview_view_item, null);
				holder = new ViewHolder();
				holder.arrowIv = (ImageView) convertView
						.findViewById(R.id.vip_tab_oneiv);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.vip_tab_onetv);
				holder.relativelayout = (RelativeLayout) convertView
						.findViewById(R.id.vip_tab_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mFigureList != null) {
				VIPPrice.MemberPriceListBean figure = mFigureList.get(i);
				// The arrow shows under the same more-than-one-channel rule that
				// initOutSubListView uses to open the channel menu.
				if (figure.getChannelInfoList() != null
						&& figure.getChannelInfoList().size() > 1) {
					holder.arrowIv.setVisibility(VISIBLE);
				} else {
					holder.arrowIv.setVisibility(GONE);
				}
				if (i < mFigureList.size()) {
					if (figure != null) {
						holder.nameTv
								.setText(mFigureList.get(i).getFigureName());
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the channel list of one figure. setData does not notify, so callers set the adapter or
	 * call notifyDataSetChanged afterwards.
	 */
	class SubListAdapter extends BaseAdapter {
		private List<ChannelInfoListBean> sublist;

		public void setData(List<ChannelInfoListBean> list) {
			this.sublist = list;
		}

		@Override
		public int getCount() {
			return sublist == null ? 0 : sublist.size();
		}

		@Override
		public Object getItem(int i) {
			return sublist == null ? null : sublist.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(arg2.getContext()).inflate(
						R.layout.vip_channel_view, null);
				holder = new ViewHolder();
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.vip_channel_name_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (sublist != null) {
				ChannelInfoListBean info = sublist.get(i);
				if (i < sublist.size()) {
					if (info != null) {
						holder.nameTv.setText(sublist.get(i).getChannelName());
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Shared by both adapters; channel rows fill only nameTv.
	 */
	class ViewHolder {
		public RelativeLayout relativelayout;
		public TextView nameTv;
		public ImageView arrowIv;

	}

	public void setOnTabSelectedListener(OnTabItemSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * figurePosition is the index in the figure list; channelPosition is the channel index with
	 * headers removed, or -1 when the figure has no channel menu.
	 */
	public interface OnTabItemSelectedListener {

		void onTabSelected(VIPPrice.MemberPriceListBean figure,
				int figurePosition, int channelPosition);
	}


	/**
	 * 用新的数据刷新列表
	 */
	public void notifyDataSetChanged(VIPPrice vipPrice) {
		// Does nothing until setFigureList has set a list. It keeps the figure index lastSelected,
		// so the new list must be longer than that index. The channel adapter is refreshed in
		// place without rebuilding the spacers.
		if (vipPrice != null && vipPrice.getMemberPriceList() != null) {
			if (vipPrice.getMemberPriceList().size() > 0) {
				if (mFigureList != null) {
					Log.i("VipTabView", "lastSelected == " + lastSelected);
					mFigureList = vipPrice.getMemberPriceList();
					mTabAdapter.notifyDataSetChanged();
					mLastFigure = mFigureList.get(lastSelected);
					subAdapter.setData(mFigureList.get(lastSelected)
							.getChannelInfoList());
					subAdapter.notifyDataSetChanged();

				}
			} else {
				Log.i("VipTabView", "vipPrice.getMemberPriceList().size()<0");
			}
		} else {
			Log.i("VipTabView",
					"!(vipPrice!=null&&vipPrice.getMemberPriceList()!=null)");
		}
	}
}
