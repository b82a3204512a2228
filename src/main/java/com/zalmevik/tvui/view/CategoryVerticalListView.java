/*
 * Shows a two-pane TV browser: a left list of channel categories and a right vertical list of
 * content rows, both inside one horizontal scroll view that slides between them. setItems stores
 * the incoming data, rebuilds the left bar when asked to, and then either builds the row list or
 * shows the loading panel. A right key press on the category list slides right and hands focus to
 * the last selected row. The handler given to the row adapter handles MSG_SHOW_SIDE_BAR by sliding
 * back. Spacer headers and footers wrap both adapters so that end items can scroll toward
 * mid-screen.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.tvui.adapter.CategoryListAdapter;
import com.zalmevik.tvui.adapter.CategoryVerticalListAdapter;
import com.zalmevik.tvui.adapter.HeaderListAdapter;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.utils.Utils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryVerticalListView extends FrameLayout {

	public static final String TAG = "CategoryVerticalListView";
	private ListView verticalListView;
	private HorizontalScrollView mainHsv;
	private ListView categoryLv;
	private CategoryVerticalListAdapter adapter;
	private CategoryListAdapter categoryListAdapter;
	/**
	 * Reused across calls. It is cleared and refilled only when setItems gets isFirst, so later
	 * calls keep the earlier categories.
	 */
	private List<CategoryInfo.ChannelCategorysEntity> categories = new ArrayList<CategoryInfo.ChannelCategorysEntity>();
	private String categoryId;
	/**
	 * Replaced on every setItems call and may be null.
	 */
	private List<CategoryInfo.ChannelCategorysDatasEntity> items;
	private LinearLayout mLoadingLayout;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private OnHorizontalItemClickListener onHorizontalItemClickListener;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	private String categoryTitle;
	private ImageView arrowIv;
	/**
	 * Handled by scrollVerticalListViewHandler, which undoes the right-key slide and returns focus
	 * to the category bar.
	 */
	public static final int MSG_SHOW_SIDE_BAR = 1000;
	private static final int MSG_SCROLL_VERTICAL_LISTVIEW = 1001;
	private ImageButton mSearchButton;

	public CategoryVerticalListView(Context context) {
		this(context, null);
	}

	/**
	 * Half of Utils.SCREEN_HEIGHT (1080 gives 540). It is the target y for centring rows and the
	 * basis for the footer spacer heights.
	 */
	private int screenCenterY;

	public CategoryVerticalListView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.category_vertical_list_view, this);
		verticalListView = (ListView) view.findViewById(R.id.lv_projects);
		mainHsv = (HorizontalScrollView) view.findViewById(R.id.hsv_main);
		categoryLv = (ListView) view.findViewById(R.id.lv_categories);
		arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);
		mLoadingLayout = (LinearLayout) view.findViewById(R.id.data_loading_layout);
		mProgressBar = (ProgressBar) view.findViewById(R.id.dataload_progress_bar);
		mProgressText = (TextView) view.findViewById(R.id.dataload_progress_text);
		mSearchButton = (ImageButton) view.findViewById(R.id.ib_search);

		screenCenterY = Utils.SCREEN_HEIGHT / 2;
		// Lets focus enter each row's own child views, such as its horizontal list, instead of
		// stopping at the row itself.
		verticalListView.setItemsCanFocus(true);
		verticalListView.setVerticalScrollBarEnabled(false);

		mainHsv.setBackgroundResource(BaseApplication.sMainBg);
		mSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetInItDataUtil
						.targetSearchActivity(context, 2001, 0);
			}
		});

		verticalListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Clears the highlight on every attached child except the newly selected one; a
				// footer child instead has its text hidden.
				for (int index = 0; index < verticalListView.getChildCount(); index++) {
					if (verticalListView.getChildAt(index) != view) {
						View childView = verticalListView.getChildAt(index);
						if (childView instanceof CategoryVerticalItemView) {
							((CategoryVerticalItemView) childView).setItemAsCurrent(false);
						} else if (childView instanceof FooterView) {
							((FooterView) childView).setTextVisiable(false);
						}
					}
				}
				lastSelectedView = view;
				if (lastSelectedView != null) {
					Rect rect = new Rect();
					// Chooses the rectangle to centre. For a poster row with more than one child,
					// it uses the poster of the middle child (5 children gives index 2). Otherwise
					// it uses the lone poster, or the whole row when the row has no poster.
					if (lastSelectedView.findViewById(R.id.iv_poster) != null) {
						HListView contentHListView = (HListView) lastSelectedView.findViewById(R.id.hlv_content);
						if (contentHListView != null && contentHListView.getChildCount() > 1) {
							int posi = contentHListView.getChildCount() / 2;
							contentHListView.getChildAt(posi).findViewById(R.id.iv_poster).getGlobalVisibleRect(rect);
						} else
							lastSelectedView.findViewById(R.id.iv_poster).getGlobalVisibleRect(rect);
					} else {
						lastSelectedView.getGlobalVisibleRect(rect);
					}
					// Keep the selected row vertically centred on screen
					if (screenCenterY != (rect.top + rect.bottom) / 2) {
						// The footer is scrolled to by position. Other rows scroll by their
						// centre's offset from screen centre over 250 ms. For example, top 600 and
						// bottom 800 give centre 700, so the list scrolls by 700 - 540 = 160 px.
						if (lastSelectedView instanceof FooterView) {
							verticalListView.smoothScrollToPosition(position);
						} else
							verticalListView.smoothScrollBy((rect.top + rect.bottom) / 2 - screenCenterY, 250);
					}
					// A row is marked current only while the row list holds focus, so a selection
					// change made while the category bar is focused does not highlight it.
					if (lastSelectedView instanceof CategoryVerticalItemView) {
						if (verticalListView.hasFocus())
							((CategoryVerticalItemView) lastSelectedView).setItemAsCurrent(true);
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Only ACTION_DOWN events are handled. Returning true consumes the key so the ListView's
		// default navigation does not also run.
		categoryLv.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
						Rect rect2 = new Rect();
						categoryLv.getGlobalVisibleRect(rect2);
						
						Rect rect = new Rect();
						if (categoryLv.getSelectedView() != null)
							categoryLv.getSelectedView().getGlobalVisibleRect(rect);
						// Points the arrow back and tells the adapter the rows are active. It then
						// slides right by the custom_dp_394px dimension and restores focus and the
						// current mark on the last selected row. If no row was ever selected,
						// focus is not moved here.
						arrowIv.setImageResource(R.drawable.arrow_left_small);
						if (adapter != null)
							adapter.setListSelected(true);
						mainHsv.smoothScrollBy(getResources().getDimensionPixelOffset(R.dimen.custom_dp_394px), 0);
						if (lastSelectedView != null) {
							lastSelectedView.requestFocus();
						}
						if (lastSelectedView != null && lastSelectedView instanceof CategoryVerticalItemView) {
							((CategoryVerticalItemView) lastSelectedView).setItemAsCurrent(true);
						}
						result = true;
					} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
						// With one header and one footer, the last real category sits at
						// getCount() - 2. For 5 categories the count is 7, so position 5 stops
						// further down presses.
						if ((categoryLv.getSelectedItemPosition()) == categoryLv.getCount() - 2) {
							result = true;

						}
					} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
						// Left presses are consumed so focus cannot leave the bar toward the left.
						result = true;

					}
				}
				return result;
			}
		});
	}

	/**
	 * Set by the row list's selection listener and used to restore focus and highlighting when
	 * switching panes; refreshView does not reset it.
	 */
	private View lastSelectedView;
	/**
	 * Created without a Looper, so it runs on the thread that constructs this view.
	 */
	private Handler scrollVerticalListViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_SHOW_SIDE_BAR:
				// Reverses the right-key steps: it scrolls back to x 0, focuses the category list,
				// turns the arrow right and deselects the rows. It assumes refreshView has already
				// built the adapter.
				mainHsv.smoothScrollTo(0, 0);
				categoryLv.requestFocus();
				arrowIv.setImageResource(R.drawable.arrow_right_small);
				adapter.setListSelected(false);
				if (lastSelectedView != null && lastSelectedView instanceof CategoryVerticalItemView) {
					((CategoryVerticalItemView) lastSelectedView).setItemAsCurrent(false);
				}

				break;
			case MSG_SCROLL_VERTICAL_LISTVIEW:
				scrollVerticalListViewHandler.removeMessages(MSG_SCROLL_VERTICAL_LISTVIEW);
				if (!categoryLv.hasFocus()) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a fresh row adapter on every call and wraps it. The non-selectable header carries the
	 * title and is as tall as search_btn_width plus two header_view_padding_top. The footer is a
	 * blank spacer.
	 */
	private void refreshView() {
		adapter = new CategoryVerticalListAdapter(getContext(), items, onHorizontalItemClickListener, scrollVerticalListViewHandler);
		// 添加头和尾
		ArrayList<ListView.FixedViewInfo> headerViewInfos = new ArrayList<ListView.FixedViewInfo>();
		CategoryHeaderView headerView = (CategoryHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.category_header_view_item, null);
		headerView.setTitle(categoryTitle);
		ListView.FixedViewInfo headerInfo = verticalListView.new FixedViewInfo();
		headerInfo.data = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.search_btn_width)
						+ getResources().getDimensionPixelOffset(R.dimen.header_view_padding_top) * 2, 5000);
		headerInfo.isSelectable = false;
		headerInfo.view = headerView;
		headerViewInfos.add(headerInfo);

		ArrayList<ListView.FixedViewInfo> footerViewInfos = new ArrayList<ListView.FixedViewInfo>();
		ListView.FixedViewInfo footerInfo = verticalListView.new FixedViewInfo();
		// On a 1080-pixel screen this makes a 540 - 240 = 300 px blank area below the last row,
		// leaving room to scroll it upward.
		footerInfo.data = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, screenCenterY - 240, 5000);
		footerInfo.isSelectable = false;
		footerInfo.view = new View(getContext());
		footerViewInfos.add(footerInfo);

		// Through this wrapper, positions reported to listeners include the header, so the first
		// row is position 1.
		HeaderListAdapter headerListAdapter = new HeaderListAdapter(headerViewInfos, footerViewInfos, adapter);
		verticalListView.setAdapter(headerListAdapter);

	}

	/**
	 * Rebuilds the category bar with a 10 px top spacer. The bottom spacer is screenCenterY minus
	 * half an item's height; with 80 px items on a 1080 screen that is 500 px, enough for the last
	 * category to reach mid-screen.
	 */
	private void refreshLeftBar() {
		categoryListAdapter = new CategoryListAdapter(categories);
		ListView.FixedViewInfo headerViewInfo = categoryLv.new FixedViewInfo();
		headerViewInfo.data = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 10, 5000);
		headerViewInfo.isSelectable = false;
		headerViewInfo.view = new View(getContext());
		ArrayList<ListView.FixedViewInfo> headerViewInfos = new ArrayList<ListView.FixedViewInfo>();
		headerViewInfos.add(headerViewInfo);
		ListView.FixedViewInfo footerViewInfo = categoryLv.new FixedViewInfo();
		footerViewInfo.data = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, screenCenterY
				- getResources().getDimensionPixelOffset(R.dimen.category_list_item_height) / 2, 5000);
		footerViewInfo.isSelectable = false;
		footerViewInfo.view = new View(getContext());
		ArrayList<ListView.FixedViewInfo> footerViewInfos = new ArrayList<ListView.FixedViewInfo>();
		footerViewInfos.add(footerViewInfo);
		HeaderListAdapter hAdapter = new HeaderListAdapter(headerViewInfos, footerViewInfos, categoryListAdapter);
		categoryLv.setAdapter(hAdapter);
		// The caller's listener sees positions that count the spacer header.
		categoryLv.setOnItemSelectedListener(onItemSelectedListener);
		// Passes the list's focus state to the adapter and redraws, so items change their look as
		// focus enters or leaves the bar.
		categoryLv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				categoryListAdapter.setFocus(hasFocus);
				categoryListAdapter.notifyDataSetChanged();
			}
		});
		mainHsv.smoothScrollTo(0, 0);
		try {
			// Integer.valueOf throws on a null or non-numeric id, which is caught below and leaves
			// the selection unchanged. A match at index 3 selects position 4. No match gives -1 +
			// 1 = 0, which fails the test, so nothing is selected.
			int categoryId_int = getPosition(categories, Integer.valueOf(categoryId));
			// Offset by one for the header view
			if ((categoryId_int + 1) > 0)
				categoryLv.setSelection(categoryId_int + 1);
		} catch (Exception e) {
			VodLog.e(TAG, "GetPosition error, message::[" + e.getMessage() + "]");
		}
		categoryLv.requestFocus();
	}

	/**
	 * Main entry point, and mCategoryInfo must be non-null. When isFirst is set, the title becomes
	 * the name of the category whose id matches, if one does; otherwise it stays categoryName. The
	 * left bar is rebuilt on isFirst even when no categories came, and then it uses the old list.
	 */
	public void setItems(String categoryId, CategoryInfo mCategoryInfo, String categoryName, boolean isFirst,
			OnHorizontalItemClickListener onHorizontalItemClickListener,
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.categoryId = categoryId;
		this.items = mCategoryInfo.getChannel_categorys_datas();
		this.onHorizontalItemClickListener = onHorizontalItemClickListener;
		this.onItemSelectedListener = onItemSelectedListener;
		this.categoryTitle = categoryName;
		VodLog.i(TAG, "setItems---item.size = " + (items == null ? null : items.size()));
		if (isFirst) {
			if (mCategoryInfo.getChannel_categorys() != null) {
				categories.clear();
				categories.addAll(mCategoryInfo.getChannel_categorys());
				for (CategoryInfo.ChannelCategorysEntity model : mCategoryInfo.getChannel_categorys()) {
					// Ids are compared as strings. StringUtils.equals returns false for a null
					// categoryId instead of throwing.
					if (StringUtils.equals(categoryId, model.getChannel_category_id() + "")) {
						categoryTitle = model.getChannel_category_name();
						break;
					}
				}
			}
			refreshLeftBar();
		}
		if (items != null && items.size() > 0) {
			mLoadingLayout.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mProgressText.setVisibility(View.GONE);
			verticalListView.setVisibility(View.VISIBLE);
			Utils.storedPositions.clear();
			refreshView();
		} else {
			// For null or empty items, rows are hidden and the text message replaces the spinner.
			// The previous adapter stays attached to the hidden list.
			showProgressBar(false);
		}

	}

	/**
	 * The header spacer is not selectable, so a selected item is a category. The cast relies on
	 * CategoryListAdapter returning the entity for it.
	 */
	public CategoryInfo.ChannelCategorysEntity getSelectCategoryEntity() {
		if (categoryLv.getSelectedItem() != null)
			return (CategoryInfo.ChannelCategorysEntity) categoryLv.getSelectedItem();
		return null;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	/**
	 * Always hides the rows. True shows the spinner and false shows the text only; setItems makes
	 * the rows visible again once it has data.
	 */
	public void showProgressBar(boolean isLoading) {
		verticalListView.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
		if (isLoading) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mProgressText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear search returning the index of the first category whose id equals id. It returns -1
	 * for a null or empty list or when nothing matches.
	 */
	private int getPosition(List<CategoryInfo.ChannelCategorysEntity> list, int id) {
		int position = -1;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CategoryInfo.ChannelCategorysEntity model = list.get(i);
				if (model.getChannel_category_id() == id)
					return i;
			}
		}
		return position;
	}
}
