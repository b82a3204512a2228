/*
 * Builds a vertically scrolling list of rows between a header and a footer, and scrolls the
 * container so a chosen row sits at a fixed offset. Each item becomes an inflated row view with
 * the tag 10 plus its index, and rows are found again later by that tag. Row heights, their
 * running total, a per-row status and the row count live in static fields. Inserting and deleting
 * rows must keep these fields aligned with the items list. setItems must run before refreshView
 * builds every row, and the update methods then insert, replace or delete single rows.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.bean.VerticalItem;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class VerticalListView extends FrameLayout {

	private OnHorizontalItemClickListener onHorizontalItemClickListener;
	/**
	 * Passed to every row through initData; its handleMessage body is empty, so messages sent to
	 * it do nothing here.
	 */
	private Handler changeMainBgHandler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {

		};
	};
	private static final int radius = 4;
	private Animation fadeInAnim, fadeOutAnim;
	/**
	 * The header, footer and both containers are static so the static methods can reach them; each
	 * constructor call overwrites them, so those methods act on the most recently constructed
	 * instance.
	 */
	private static HeaderView mHeaderView;
	private static NewFooterView mFooterView;
	private View mRootView;
	private Context mContext;
	private static LinearLayout ll;
	/**
	 * Assigned only by setItems, while refreshView and the row updates read it, so setItems has to
	 * come first.
	 */
	private List<VerticalItem> items;
	private static VerticalLinearLayoutContainer scroll_ll;
	private int screenCenterY;
	public static View lastSelectedView;
	/**
	 * Index of the row that setOffset last scrolled to; an insertion at or above it shifts it by
	 * one so it keeps pointing at the same row.
	 */
	public static int sCurrentVerticalPosition;
	public static final String TAG = "VerticalListView";
	/**
	 * Row count, kept equal to the number of row views and to items.size() by each insert and
	 * delete.
	 */
	public static int Num;
	/**
	 * Sum of every row height, used to size the scroll container and to compute the footer offset.
	 */
	private static int mImageHeight;
	public static int VERTICAL_LIST_VIEW_SCROLL_STATE = 0;
	/**
	 * One status per row: 1 for the first two rows built by refreshView, 0 for every other row,
	 * inserted ones included.
	 */
	public static LinkedList<Integer> mListStatus = new LinkedList<Integer>();
	/**
	 * Height of each row in pixels, indexed like items; setOffset sums it up to the target row.
	 */
	private static LinkedList<Integer> mHeight = new LinkedList<Integer>();
	private static int currentBgIndex;
	public static boolean IS_UPDATE = false;
	public static long TIME;
	public static long WAIT;

	public VerticalListView(Context context) {
		this(context, null);
	}

	public static void setHeaderViewFocusAble(boolean focus) {
		mHeaderView.setFocusAble(focus);
	}

	public VerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Inflating with this as root attaches the layout to this FrameLayout, so the header,
		// footer and containers are found beneath mRootView.
		mRootView = LayoutInflater.from(context).inflate(R.layout.vertical_list_view, this);

		fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
		fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
		fadeInAnim.setFillAfter(true);
		fadeOutAnim.setFillAfter(true);

		Utils.getScreenSize(context);
		screenCenterY = Utils.SCREEN_HEIGHT / 2;

		mHeaderView = (HeaderView) mRootView.findViewById(R.id.header_view);
		mFooterView = (NewFooterView) mRootView.findViewById(R.id.footer_view);
		ll = (LinearLayout) mRootView.findViewById(R.id.list_container);
		scroll_ll = (VerticalLinearLayoutContainer) mRootView.findViewById(R.id.scroll_ll);
	}

	/*
	 * 重置参数并重新创建所有行
	 */
	public void refreshView() {
		// Every per-row list is rebuilt from scratch here, and the loop reads items, so it must
		// already be set.
		Num = items.size();
		mListStatus.clear(); // 重置position状态列表
		mHeight.clear(); // 重置列表每行的高度
		mImageHeight = 0; // 重置全部行的总高度
		ll.removeAllViews();
		setHeaderViewFocusAble(false); // 设置 HeaderView为不获取焦点
		mHeaderView.clearButtonFocus(); // 清除HeaderView上按钮的焦点
		// Jumps back to the top without animation before the rows are rebuilt.
		setOffset(0, true); // 设置偏移量

		// With zero or one row the footer icon is hidden at once; for longer lists setOffset hides
		// it on reaching the last row.
		if (Num <= 1) {
			mFooterView.setIconInvisibile(); // 设置footerView图标为不可见
		}

		for (int i = 0; i < Num; i++) {

			/*
			 * 为每行列表的状态赋值，前两行为1，其余为0
			 */
			if (i < 2) {
				mListStatus.add(1);
			} else {
				mListStatus.add(0);
			}
			/*
			 * 每行的高度为子图高度加上固定的150 + 92
			 */
			int imageHeight = 150 + 92 + items.get(i).getImageHeight();
			// An item image 300 px tall gives a row of 150 + 92 + 300 = 542 px; the same value is
			// the row's layout height and its mHeight entry, so the two match.
			mHeight.add(imageHeight);
			// 将高度累加
			mImageHeight += imageHeight;

			// 创建每行列表项
			VerticalItemView v = (VerticalItemView) LayoutInflater.from(mContext).inflate(R.layout.vertical_list_item,
					null);

			// 为每个view依次设置一个 整形的tag
			// 从10开始
			v.setTag(10 + i);

			/*
			 * 根据每行的高度向布局中设置LayoutParams
			 */
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageHeight));

			// 初始化子图的内容
			v.initData(items, i, onHorizontalItemClickListener, changeMainBgHandler);
			// 添加到列表
			ll.addView(v);
		}

		/*
		 * 设置整个view的高度，加上HeaderView的高度和1000的余量
		 */
		scroll_ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mImageHeight + mHeaderView.getHeight()
				+ 1000));
		/*
		 * get第0个row，获取焦点
		 */
		if (Num > 0) {
			// Row 0 carries tag 10, so this focuses the first row; the check skips an empty list,
			// where the lookup finds nothing.
			getCurrentView(0 + 10).requestFocus();
		}

	}

	// 设置上下移动的位移距离
	public static void setOffset(int position, boolean isFast) {
		sCurrentVerticalPosition = position;

		// Reaching the last row hides the footer icon; setFooterOffset shows it again.
		if (position == (Num - 1)) {
			mFooterView.setIconInvisibile();
		}

		if (position != 0) {
			int height = 0;
			for (int i = 0; i < position; i++) {
				height += mHeight.get(i);
			}
			// Puts the row's midpoint 540 px below the container top once the header and all rows
			// above are skipped: with header 100 and heights 542 then 442, position 1 gives 540 −
			// 221 − 542 − 100 = −323, so the container scrolls to y = 323.
			int offset = 540 - mHeight.get(position) / 2 - height - mHeaderView.getHeight();

			// isFast chooses an instant 0 ms jump over a 500 ms animated scroll.
			if (!isFast) {
				scroll_ll.smoothScrollTo(0, 0 - offset, 500);
			} else {
				scroll_ll.smoothScrollTo(0, 0 - offset, 0);
			}
		} else {
			// Position 0 always returns to y = 0 instead of centring the first row.
			if (!isFast) {
				scroll_ll.smoothScrollTo(0, 0, 500);
			} else {
				scroll_ll.smoothScrollTo(0, 0, 0);
			}
		}
	}

	public static VerticalItemView getCurrentView(int tag) {
		VerticalItemView mView;
		// The Integer tag is matched by equals, so 10 + index finds its row by value; null comes
		// back when no row carries that tag.
		mView = (VerticalItemView) ll.findViewWithTag(tag);
		return mView;
	}

	public void setItems(List<VerticalItem> items, OnHorizontalItemClickListener onHorizontalItemClickListener) {
		this.items = items;
		this.onHorizontalItemClickListener = onHorizontalItemClickListener;

	}

	public void updateOneRow(VerticalItem verticalItem, int posiotn, boolean isNew) {

		IS_UPDATE = true;

		// A position past the last item forces an insertion even when isNew is false.
		if (posiotn > (items.size() - 1)) {
			isNew = true;
		}

		if (isNew) {

			Log.e("xiaokui", "add one rows");

			items.add(posiotn, verticalItem);
			mListStatus.add(posiotn, 0);

			int imageHeight = 150 + 92 + items.get(posiotn).getImageHeight();
			mHeight.add(posiotn, imageHeight);

			// 将高度累加
			mImageHeight += imageHeight;

			VerticalItemView v = (VerticalItemView) LayoutInflater.from(mContext).inflate(R.layout.vertical_list_item,
					null);

			for (int i = posiotn; i < Num; i++) {
				getCurrentView(i + 10).setVerticalPosition(i + 1);
			}
			// Retagging runs from the last row down; going upward would give row i the tag row i+1
			// still holds, and findViewWithTag could then return the wrong view.
			for (int i = Num - 1; i >= posiotn; i--) {

				getCurrentView(i + 10).setTag(i + 10 + 1);
			}
			// Num grows only after both loops, which walk the old rows; the new view then takes
			// the freed tag 10 + posiotn.
			Num++;
			// 为每个view设置一个整形的tag
			v.setTag(10 + posiotn);
			/*
			 * 根据每行的高度向布局中设置LayoutParams
			 */
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageHeight));
			// 初始化子图的内容
			v.initData(items, posiotn, onHorizontalItemClickListener, changeMainBgHandler);
			// 添加到列表
			ll.addView(v, posiotn);

			/*
			 * 设置整个view的高度，加上HeaderView的高度和1000的余量
			 */
			scroll_ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					mImageHeight + mHeaderView.getHeight() + 1000));
			v.setVerticalPosition(posiotn);
			// Keeps the same row selected when the new one lands at or above it, then scrolls back
			// to it with animation.
			if (sCurrentVerticalPosition >= posiotn) {
				sCurrentVerticalPosition++;
			}

			setOffset(sCurrentVerticalPosition, false);

		} else {

			// Replacing reuses the existing row view and only refreshes what it displays.
			items.set(posiotn, verticalItem);
			getCurrentView(posiotn + 10).refreshNewData(items.get(posiotn));
		}

	}

	/**
	 * Performs the same steps as updateOneRow.
	 */
	public void updateOneRow4history(VerticalItem verticalItem, int posiotn, boolean isNew) {

		IS_UPDATE = true;

		if (posiotn > (items.size() - 1)) {
			isNew = true;
		}

		if (isNew) {

			Log.e("xiaokui", "add one rows");

			items.add(posiotn, verticalItem);
			mListStatus.add(posiotn, 0);

			int imageHeight = 150 + 92 + items.get(posiotn).getImageHeight();
			mHeight.add(posiotn, imageHeight);

			// 将高度累加
			mImageHeight += imageHeight;

			VerticalItemView v = (VerticalItemView) LayoutInflater.from(mContext).inflate(R.layout.vertical_list_item,
					null);

			for (int i = posiotn; i < Num; i++) {
				getCurrentView(i + 10).setVerticalPosition(i + 1);
			}
			for (int i = Num - 1; i >= posiotn; i--) {

				getCurrentView(i + 10).setTag(i + 10 + 1);
			}
			Num++;
			// 为每个view设置一个整形的tag
			v.setTag(10 + posiotn);
			/*
			 * 根据每行的高度向布局中设置LayoutParams
			 */
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageHeight));
			// 初始化子图的内容
			v.initData(items, posiotn, onHorizontalItemClickListener, changeMainBgHandler);
			// 添加到列表
			ll.addView(v, posiotn);

			/*
			 * 设置整个view的高度，加上HeaderView的高度和1000的余量
			 */
			scroll_ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					mImageHeight + mHeaderView.getHeight() + 1000));
			v.setVerticalPosition(posiotn);
			if (sCurrentVerticalPosition >= posiotn) {
				sCurrentVerticalPosition++;
			}

			setOffset(sCurrentVerticalPosition, false);

		} else {

			items.set(posiotn, verticalItem);
			getCurrentView(posiotn + 10).refreshNewData(items.get(posiotn));
		}

	}

	/*
	 * 重新加载全部行的数据
	 */
	public void updateAllRow() {
		for (int i = 0; i < Num; i++) {

			// Each row is found by its tag and asked to load its data again.
			getCurrentView(i + 10).loadData();
		}
	}

	/*
	 * 当删除某一行的时候调用
	 */
	public void deleteOneRow(int position) {

		/*
		 * 删除该行view
		 */
		ll.removeView(getCurrentView(position + 10));

		/*
		 * 删除item
		 */
		items.remove(position);

		/*
		 * 修改全局高度
		 */
		mImageHeight = mImageHeight - mHeight.get(position);// 减去该行高度
		// The view was removed while tags still matched indexes, and the height is read before its
		// entry is dropped, so mImageHeight loses exactly that row's height.
		mHeight.remove(position);// 删除该行高度

		mListStatus.remove(position); // 删除状态

		// Runs while Num still counts the removed row, so the loops cover the old index range.
		setAllRowsPosition(position);

		Num--;
		// After the decrement, the row now at position is the one that followed the deleted row;
		// it reloads unless the last row was deleted.
		if (position < Num) {
			getCurrentView(position + 10).loadData();
		}
	}

	private void setAllRowsPosition(int position) {

		// Row i becomes i − 1 in both index and tag, and ascending order works because each target
		// tag was just vacated; deleting position 2 of five rows turns tags 13 and 14 into 12 and
		// 13.
		for (int i = position + 1; i < Num; i++) {
			getCurrentView(i + 10).setVerticalPosition(i - 1);
		}
		for (int i = position + 1; i < Num; i++) {
			getCurrentView(i + 10).setTag(i + 10 - 1);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key code 19 is KEYCODE_DPAD_UP; it is consumed while the header was last selected, so
		// focus cannot move up past it.
		if (event.getAction() == KeyEvent.ACTION_DOWN && 19 == event.getKeyCode()) {
			if (lastSelectedView != null && lastSelectedView instanceof HeaderView) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void setCouponsDotVisible(int newCount) {
		if (mHeaderView != null) {
			mHeaderView.setCouponsDotVisible(newCount);
		}
	}

	/*
	 * 设置footerview的offset
	 */
	public static void setFooterOffset() {
		mFooterView.setIconVisibile();
		// With rows totalling 984 px and a header of 100, offset is 365 − 984 − 100 = −719, so the
		// container scrolls to y = 719 over 600 ms.
		int offset = 365 - mImageHeight - mHeaderView.getHeight();
		scroll_ll.smoothScrollTo(0, 0 - offset, 600);
	}

	/**
	 * This method and the two after it only forward to the header view.
	 */
	public void refreshIcon() {
		mHeaderView.refreshAccount();
	}

	public void refreshCouponTips(String coupons) {
		mHeaderView.refreshCouponTips(coupons);
	}

	public void refreshOffLineFlag() {
		mHeaderView.showOffLineFlag();
	}
}
