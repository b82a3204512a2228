/*
 * Runs a TV-style search panel in which an on-screen letter or digit pad builds the query in a
 * shared StringBuffer, mirrors it into the search box and, after each edit, schedules a delayed
 * search that reaches the SearchResultListener. A toggle label swaps the pads for a list of up to
 * five recent searches with a clear button, and picking an entry replaces the query and searches
 * at once. Key, touch and focus listeners share the boolean flags, mPosition and mCurrentView, all
 * on the main thread. DPAD-right on edge keys asks the SearchKeyboardListener to change keyboard
 * status. onCreateView must run before the public methods, which use the views it looks up.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.tvui.listeners.SearchKeyboardListener;
import com.zalmevik.tvui.listeners.SearchResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Full search fragment, Include update HotList, search history, full keyboard.
 */
@SuppressLint("NewApi")
public class SearchKeyBoardFragment extends Fragment {
	private static final String TAG = SearchKeyBoardFragment.class
			.getSimpleName();

	private TextView mSearchBox;
	private ListView mHistoryList;
	private Button mClearHistory;

	/**
	 * No arguments are set, so the host attaches callbacks afterwards through
	 * setCommonSearchListener and setSearchKeyboardListener.
	 */
	public static SearchKeyBoardFragment newInstance() {
		SearchKeyBoardFragment f = new SearchKeyBoardFragment();
		return f;
	}

	/**
	 * Resource lookups and row inflation in this class all go through this override, so they use
	 * the application context from BaseApplication and do not depend on the fragment being
	 * attached to an activity.
	 */
	@Override
	public Context getContext() {
		return BaseApplication.getInstace().getApplicationContext();
	}

	private SearchHistoryAdapter mHistoryAdapter;
	/**
	 * Bound to the main looper, so the debounced SearchRunnable and the posted focus-styling
	 * runnables all run on the UI thread, in order with the listeners that post them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private View mFullKeyboardView;

	private DbManager mDbManager;
	/**
	 * The history row currently drawn as focused; setOldItemNormal restores it before another row
	 * is styled, and it is set back to null when the list loses focus.
	 */
	private View mCurrentView;
	/**
	 * Index of the last selected history row, used to restore selection when the list regains
	 * focus; reset to 0 on resume and on every toggle click, so re-entry starts at the first row.
	 */
	private int mPosition;
	/**
	 * Backing data for SearchHistoryAdapter; rows map one-to-one to its indexes, which the click
	 * and getView code rely on.
	 */
	private ArrayList<String> mHistoryString;
	/**
	 * Optional per-row result type strings that getView copies onto each row's title tag.
	 */
	private String[] mResultType;

	private Button mButton_A, mButton_B, mButton_C, mButton_D, mButton_E,
			mButton_F, mButton_G, mButton_H, mButton_I, mButton_J, mButton_K,
			mButton_L, mButton_M, mButton_N, mButton_O, mButton_P, mButton_Q,
			mButton_R, mButton_S, mButton_T, mButton_U, mButton_V, mButton_W,
			mButton_X, mButton_Y, mButton_Z;
	private Button mButton0, mButton1, mButton2, mButton3, mButton4, mButton5,
			mButton6, mButton7, mButton8, mButton9;
	private Button mABCToNum, mNumToABC;
	private Button mButtonAbcDel, mButtonNumDel;
	private TextView mHistoryToAbc;
	private TextView mDelIcon;
	private LinearLayout mKeyboardNum, mKeyboardAbc;

	/**
	 * True while the letter pad is the active pad; toKeyboard uses it to decide which pad to bring
	 * back, and the toggle uses it to label itself.
	 */
	private boolean ISABC = true;
	/**
	 * True while the history list is shown in place of both pads.
	 */
	private boolean HISDISPLAY = false;
	/**
	 * One-shot flags: CLICK_ABC is set when a pad switch key is pressed and CLICK_CLEAR_HISTORY
	 * when history is cleared; the toggle's focus-gain runnable resets them.
	 */
	private boolean CLICK_ABC = false;
	private boolean CLICK_CLEAR_HISTORY = false;
	/**
	 * Set from setHotListNum; when true, the history list's DPAD-right fallback leaves the row
	 * styling unchanged.
	 */
	private boolean mHotListNull = false;

	/**
	 * Integer tags stored on the delete views; their handlers unbox getTag(), so each such view
	 * needs one. TAG_DELETE and TAG_CLEAR both remove one character, and only TAG_DELETE lets
	 * DPAD-right leave the pad.
	 */
	private static final int TAG_DELETE = 1;
	private static final int TAG_CLEAR = 2;
	private static final int TAG_TOP_DEL = 3;

	/**
	 * StringBuffer used to caches user's input text
	 */
	private StringBuffer mFullSearchTextBuffer;

	/**
	 * Receives keyboard status changes (0 when focus leaves the pad to the right, 1 on return to
	 * the keyboard) and history previews; every use is null-checked.
	 */
	private SearchKeyboardListener mSearchKeyboardListener;

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts history focus at the first row.
		mPosition = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.search_keyboard_view, container,
				false);
		// A fresh list per view creation, so entries from an earlier view are gone until
		// setHistoryData is called again.
		mHistoryString = new ArrayList<String>();

		mSearchBox = (TextView) view.findViewById(R.id.search_box);
		mSearchBox.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mSearchBox.setHint(getContext().getResources().getString(
				R.string.fullscreen_search_box_hint_vod));
		mHistoryList = (ListView) view.findViewById(R.id.search_history_list);

		// Shared database helper from the application, used here only to wipe stored history.
		mDbManager = BaseApplication.mDbManager;

		mClearHistory = (Button) view.findViewById(R.id.clear_history);
		// Clearing empties the adapter's list and the stored history, returns to the keyboard and
		// focuses the toggle. When a result listener is set, it also empties the query and
		// requests the hot list for an empty keyword.
		mClearHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				CLICK_CLEAR_HISTORY = true;
				mHistoryAdapter.clearData();
				mHistoryAdapter.notifyDataSetChanged();
				mDbManager.cleanSearchHistory();

				Map<String, String> logMap = new HashMap<String, String>();
				logMap.put("srceventcode", "202000");
				HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("202000","202005",logMap);

				// toKeyboard hides the list and this button, so focus is then moved to the toggle,
				// which stays visible.
				toKeyboard();
				mHistoryToAbc.requestFocus();
				mHistoryToAbc.setTextColor(getContext().getResources()
						.getColor(R.color.focus_text));
				if (mCommonSearchListener != null) {
					mSearchBox.setText("");
					// delete(0, length) empties the buffer; the length check skips an already
					// empty one.
					if (mFullSearchTextBuffer != null
							&& mFullSearchTextBuffer.length() > 0) {
						mFullSearchTextBuffer.delete(0,
								mFullSearchTextBuffer.length());
					}
					mCommonSearchListener.updateHotList("");
				}
			}
		});

		// avoid right key of ListView event
		mClearHistory.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// DPAD-right is always consumed here, even with no keyboard listener, so focus
				// never moves right from the clear button by default.
				if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mSearchKeyboardListener != null) {
						mSearchKeyboardListener.changeKeyboardStatus(0);
					}
					handled = true;
				}
				return handled;
			}
		});

		// No divider, so the list's height in setHistoryData is just row count times the row
		// dimension.
		mHistoryList.setDividerHeight(0);
		mHistoryAdapter = new SearchHistoryAdapter();
		mHistoryList.setAdapter(mHistoryAdapter);

		// Replaces the query with the chosen entry by emptying the buffer and then appending it.
		// It marks the search as a history search and calls canSearch directly, with no 800 ms
		// delay. mCommonSearchListener is used without a null check, so it must be set before the
		// list can be clicked.
		mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String itemStr = mHistoryString.get(position);

				int searchTextLength = mFullSearchTextBuffer.length();
				if (searchTextLength > 0) {
					mFullSearchTextBuffer.delete(0, searchTextLength);
				}

				setInputFrameText(itemStr);

				BaseApplication.sIsHistorySearch = true;

				mCommonSearchListener.canSearch(itemStr);
			}
		});

		// When the list has focus, the previous row (mCurrentView) is unstyled, the new row is
		// styled and its index is stored. A selection that happens without focus is drawn as a
		// normal row instead.
		mHistoryList
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {

						Log.v(TAG, "onItemSelected ");
						if (mHistoryList.hasFocus()) {
							setOldItemNormal();
							setCurrentItemFocus(view);
							mPosition = position;
							Log.v(TAG, "onItemSelected position" + mPosition);
						} else {
							Log.v(TAG, "onItemSelected ***");
							setItemNormal(view);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Styling work is posted to the front of the main queue so it runs ahead of other pending
		// messages rather than inside the focus callback.
		mHistoryList
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						Log.v(TAG, "onFocusChange ");
						if (hasFocus) {
							Log.v(TAG, "onFocusChange hasFocus mPosition "
									+ mPosition);
							mHandler.postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									Log.v(TAG,
											"onFocusChange hasFocus postAtFrontOfQueue ");
									// getChildAt takes an index among visible children; it matches
									// the adapter position here because setHistoryData sizes the
									// list to show every row.
									mHistoryList.setSelection(mPosition);
									mCurrentView = mHistoryList
											.getChildAt(mPosition);
									if (mCurrentView != null) {
										LinearLayout layout = (LinearLayout) mCurrentView
												.findViewById(R.id.history_container);
										layout.setBackgroundResource(R.drawable.btn_focused);
										TextView textview = (TextView) mCurrentView
												.findViewById(R.id.search_history_title);
										textview.setTextColor(getContext()
												.getResources().getColor(
														R.color.focus_text));
										textview.setSelected(true);
										String keyword = textview.getText()
												.toString();
										// The tag getView stored from mResultType, or "2"; it can
										// be null when no result types were ever given.
										String resultType = (String) textview
												.getTag();
										// Focusing into the list previews the remembered entry and
										// its type through the keyboard listener, with false as
										// the third argument.
										if (mSearchKeyboardListener != null) {
											mSearchKeyboardListener
													.setHotListAsHistory(
															keyword,
															resultType, false);
										}
									}
								}
							});
						} else {
							Log.v(TAG, "onFocusChange no hasFocus");
							// On focus loss the remembered row is drawn normal and forgotten, so a
							// later setOldItemNormal will not touch it.
							mHandler.postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									if (mHistoryList.getChildAt(mPosition) != null) {
										setItemNormal(mHistoryList
												.getChildAt(mPosition));
									}
									mCurrentView = null;
								}
							});
						}
					}
				});

		// avoid right key of ListView event
		mHistoryList.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// With a keyboard listener, DPAD-right hands off (status 0) and is consumed.
				// Without one, the row is unstyled unless mHotListNull is true, and the event is
				// not consumed, so default focus search still runs.
				if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mSearchKeyboardListener != null) {
						mSearchKeyboardListener.changeKeyboardStatus(0);
						handled = true;
					} else {
						if (mHistoryList.getChildAt(mPosition) != null && !mHotListNull) {
							setItemNormal(mHistoryList.getChildAt(mPosition));
						}
					}
				}
				return handled;
			}
		});

		mHistoryToAbc = (TextView) view.findViewById(R.id.top_history_icon_text);
		mDelIcon = (TextView) view.findViewById(R.id.top_del_icon);
		// When the list is shown, a click returns to the keyboard. Otherwise it logs, labels the
		// toggle with the pad it will return to ("ABC" or "123" per ISABC), hides both pads, shows
		// the list and the clear button, and asks the listener for history.
		mHistoryToAbc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPosition = 0;
				if (HISDISPLAY) {
					toKeyboard();
				} else {

					Map<String, String> logMap = new HashMap<String, String>();
					logMap.put("srceventcode", "202000");
					HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("202000","202004",logMap);

					if (ISABC) {

						mHistoryToAbc.setText(getContext().getResources()
								.getString(R.string.keyboard_key_text_abc));
					} else {
						mHistoryToAbc.setText(getContext().getResources()
								.getString(R.string.keyboard_key_text_123));
					}
					mHistoryList.setVisibility(View.VISIBLE);
					mClearHistory.setVisibility(View.VISIBLE);
					mKeyboardAbc.setVisibility(View.GONE);
					mKeyboardNum.setVisibility(View.GONE);
					HISDISPLAY = true;
					if (mCommonSearchListener != null) {
						mCommonSearchListener.historySearch();
					}

				}
			}
		});

		// On focus gain the posted runnable resets one flag: CLICK_ABC if it is set, otherwise
		// CLICK_CLEAR_HISTORY. On focus loss the last setTextColor call applies
		// search_history_normal, whatever HISDISPLAY is.
		mHistoryToAbc
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (hasFocus) {
							mHandler.postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									if (!CLICK_ABC) {
										if (CLICK_CLEAR_HISTORY) {
											CLICK_CLEAR_HISTORY = false;
										}
									} else {
										CLICK_ABC = false;
									}
								}
							});
						} else {
							mHandler.postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									if (HISDISPLAY) {
										mHistoryToAbc.setTextColor(getContext()
												.getResources().getColor(
														R.color.focus_text));
									} else {
										mHistoryToAbc
												.setTextColor(getContext()
														.getResources()
														.getColor(
																R.color.search_history_normal));
									}
									mHistoryToAbc
											.setTextColor(getContext()
													.getResources()
													.getColor(
															R.color.search_history_normal));

								}
							});
						}
					}
				});

		// The tag must be set before setTopListener installs its handlers, because they unbox
		// getTag() and a missing tag would throw NullPointerException.
		mDelIcon.setTag(TAG_TOP_DEL);
		setTopListener(mDelIcon);

		mDelIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mHandler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							mDelIcon.setTextColor(getContext().getResources()
									.getColor(R.color.focus_text));

						}
					});
				} else {
					mHandler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							mDelIcon.setTextColor(getContext().getResources()
									.getColor(R.color.search_history_normal));

						}
					});
				}
			}
		});

		// Created before initFullKeyboard registers the key handlers that append to it.
		mFullSearchTextBuffer = new StringBuffer();
		mFullKeyboardView = view.findViewById(R.id.search_full_keyboard_view);
		// mButton_M is used right after without a check, so the layout must contain the keyboard
		// view for focus setup to work.
		if (mFullKeyboardView != null) {
			initFullKeyboard();
		}

		mButton_M.requestFocus();
		mButton_M.requestFocusFromTouch();

		return view;
	}


	public boolean isHistoryListVisibile() {
		return HISDISPLAY;
	}

	/**
	 * update UI, back to keyboard mode
	 */
	public void toKeyboard() {
		// Restores the history label, reports status 1 and shows whichever pad ISABC selects. It
		// hides the list and clear button and clears HISDISPLAY; it is called by the clear button
		// and the toggle and can be called by the host.
		mHistoryToAbc.setText(getContext().getResources().getString(
				R.string.search_keyboard_history));
		if (mSearchKeyboardListener != null) {
			mSearchKeyboardListener.changeKeyboardStatus(1);
		}
		if (ISABC) {
			mKeyboardAbc.setVisibility(View.VISIBLE);
			mKeyboardNum.setVisibility(View.GONE);
		} else {
			mKeyboardAbc.setVisibility(View.GONE);
			mKeyboardNum.setVisibility(View.VISIBLE);
		}
		mHistoryList.setVisibility(View.GONE);
		mClearHistory.setVisibility(View.GONE);
		HISDISPLAY = false;
	}

	/**
	 * Expects a row inflated from search_history_title_adapter, with history_container and
	 * search_history_title children; a null row is ignored.
	 */
	private void setItemNormal(View view) {
		if (view != null) {
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.history_container);
			layout.setBackgroundResource(R.drawable.transparent);
			TextView textview = (TextView) view
					.findViewById(R.id.search_history_title);
			textview.setTextColor(getContext().getResources().getColor(
					R.color.search_history_normal));
			textview.setSelected(false);
			Log.v(TAG, "setItemNormal ");
		}
	}

	/**
	 * set list item history data
	 *
	 */
	public void setHistoryData(ArrayList<String> history) {
		// Keeps at most five entries in reverse input order. The list then gets a fixed width and
		// a height of one row dimension per entry, placed with RelativeLayout params, so its
		// parent must be a RelativeLayout.
		if (mHistoryString != null) {
			mHistoryString.clear();
		} else {
			mHistoryString = new ArrayList<String>();
		}
		if (history != null) {
			int count = history.size();
			for (int i = count - 1; i >= 0; i--) {
				// count - i runs 1, 2, 3... from the last element, so only the last five pass;
				// with 8 entries, indices 7, 6, 5, 4, 3 are added and 0 to 2 are skipped.
				if (count - i < 6) {
					mHistoryString.add(history.get(i));
				}
			}
		}
		// Height is entries × dimen_75, for example 3 entries give 3 × dimen_75; an empty list
		// gets zero height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getContext().getResources().getDimensionPixelOffset(
						R.dimen.dimen_460),
				mHistoryString.size()
						* getContext().getResources().getDimensionPixelOffset(
								R.dimen.dimen_75));
		lp.setMargins(getContext().getResources().getDimensionPixelOffset(
				R.dimen.dimen_50), getContext().getResources()
				.getDimensionPixelOffset(R.dimen.dimen_344), 0, 0);
		mHistoryList.setLayoutParams(lp);
		// The adapter reads mHistoryString directly, so it is notified after the list is rebuilt.
		mHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * request focus on the delete icon unless the history list is shown.
	 */
	public void setKeyboardFocus() {
		// Focus goes to the delete icon only while the pads are showing, not while the history
		// list is.
		if (!HISDISPLAY) {
			mDelIcon.requestFocus();
			mDelIcon.requestFocusFromTouch();
		}
	}

	/**
	 * set UI request focus
	 */
	public void setDeleteKeyRequestFocus() {
		// Null-checked so the call is harmless before onCreateView has run.
		if (mDelIcon != null) {
			mDelIcon.requestFocus();
		}
	}

	/**
	 * adapter
	 */
	private class SearchHistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mHistoryString != null ? mHistoryString.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; callers index mHistoryString directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Empties the shared list in place; the caller must call notifyDataSetChanged afterwards.
		 */
		public void clearData() {
			mHistoryString.clear();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder as the tag, which saves a repeat findViewById.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.search_history_title_adapter, null);
				holder = new ViewHolder();
				holder.record = (TextView) convertView
						.findViewById(R.id.search_history_title);
				convertView.setTag(holder);
			}

			if (mHistoryString != null && mHistoryString.size() != 0) {
				String record = mHistoryString.get(position);
				if (record != null) {
					holder.record.setText(mHistoryString.get(position));
					// A row gets its own type only when mResultType covers every row and that
					// entry is non-empty, otherwise "2". When mResultType is null, setTag is
					// skipped and a recycled row keeps its earlier tag.
					if (mResultType != null) {
						if (mResultType.length >= getCount()
								&& !TextUtils.isEmpty(mResultType[position])) {
							holder.record
									.setTag(mResultType[position]);
						} else {
							holder.record.setTag("2");
						}
					}
				}
			}

			return convertView;
		}
	}

	private static class ViewHolder {
		TextView record;
	}

	/**
	 * Same normal styling as setItemNormal, applied to the remembered mCurrentView.
	 */
	private void setOldItemNormal() {
		if (mCurrentView != null) {
			LinearLayout layout = (LinearLayout) mCurrentView
					.findViewById(R.id.history_container);
			layout.setBackgroundResource(R.drawable.transparent);
			TextView textview = (TextView) mCurrentView
					.findViewById(R.id.search_history_title);
			textview.setTextColor(getContext().getResources().getColor(
					R.color.search_history_normal));
			textview.setSelected(false);
			Log.v(TAG, "setOldItemNormal ");
		}
	}

	/**
	 * Styles only while the list has focus, and records the row as mCurrentView so the next
	 * selection can restore it.
	 */
	private void setCurrentItemFocus(View view) {
		if (mHistoryList.hasFocus()) {
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.history_container);
			layout.setBackgroundResource(R.drawable.btn_focused);
			TextView textview = (TextView) view
					.findViewById(R.id.search_history_title);
			textview.setTextColor(getContext().getResources().getColor(
					R.color.focus_text));
			textview.setSelected(true);
			Log.v(TAG, "setCurrentItemFocus ");
			mCurrentView = view;
		}
	}

	/**
	 * An alternate focused style using the focus drawable and color_daffffff; like
	 * setCurrentItemFocus it acts only with list focus and records mCurrentView.
	 */
	private void setCurrentItemBigger(View view, int position) {
		if (mHistoryList.hasFocus()) {
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.history_container);
			layout.setBackgroundResource(R.drawable.focus);
			TextView textview = (TextView) view
					.findViewById(R.id.search_history_title);
			textview.setTextColor(getContext().getResources().getColor(
					R.color.color_daffffff));
			textview.setSelected(true);
			mCurrentView = view;
		}
	}

	/**
	 *
	 * @param size
	 *            used to computer hot list num, if size > 0, mHotListNull set
	 *            false;otherwise,mHotListNull set true.
	 */
	public void setHotListNum(int size) {
		// Any positive size marks the hot list as non-empty; zero or negative marks it empty.
		if (size > 0) {
			mHotListNull = false;
		} else {
			mHotListNull = true;
		}
	}

	/**
	 * The pending delayed search, or null when none is queued.
	 */
	private SearchRunnable mSearchRunnable;

	/**
	 * Search interface. to start search
	 */
	private void startToSearch() {
		// Debounce: each edit cancels the queued run and reposts it for 800 ms, so typing "a" then
		// "b" within 800 ms gives one search for "ab" 800 ms after the second key.
		if (mSearchRunnable == null) {
			mSearchRunnable = new SearchRunnable();
		} else {
			mHandler.removeCallbacks(mSearchRunnable);
		}
		mHandler.postDelayed(mSearchRunnable, 800);
	}

	/**
	 * Reads the buffer when it runs, so the latest text is searched. Clearing the field first lets
	 * the next startToSearch create a fresh runnable.
	 */
	private class SearchRunnable implements Runnable {
		@Override
		public void run() {
			mSearchRunnable = null;
			String keyWord = mFullSearchTextBuffer.toString();

			Log.d("CEXX", "CommonSearch ---> keyWord : " + keyWord);

			if (mCommonSearchListener != null) {
				Log.d("CEXX", "CommonSearch ---> canSearch ---> keyWord : " + keyWord);
				mCommonSearchListener.canSearch(keyWord);
			}

		}
	}

	/**
	 * Gets canSearch, updateHotList and historySearch calls; null is tolerated everywhere except
	 * the history item click.
	 */
	private SearchResultListener mCommonSearchListener;

	/**
	 * set search result interface
	 * @param listener
	 */
	public void setCommonSearchListener(SearchResultListener listener) {
		mCommonSearchListener = listener;
	}

	public void setSearchKeyboardListener(SearchKeyboardListener listener) {
		mSearchKeyboardListener = listener;
	}

	/**
	 * init full keyboard from the full keyboard view, register tag and
	 * listener for all the buttons.
	 */
	private void initFullKeyboard() {
		// Every id must exist in the keyboard layout, since the buttons are later used without
		// null checks.
		mButton_A = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_a);
		mButton_B = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_b);
		mButton_C = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_c);
		mButton_D = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_d);
		mButton_E = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_e);
		mButton_F = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_f);
		mButton_G = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_g);
		mButton_H = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_h);
		mButton_I = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_i);
		mButton_J = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_j);
		mButton_K = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_k);
		mButton_L = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_l);
		mButton_M = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_m);
		mButton_N = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_n);
		mButton_O = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_o);
		mButton_P = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_p);
		mButton_Q = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_q);
		mButton_R = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_r);
		mButton_S = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_s);
		mButton_T = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_t);
		mButton_U = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_u);
		mButton_V = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_v);
		mButton_W = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_w);
		mButton_X = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_x);
		mButton_Y = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_y);
		mButton_Z = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_z);

		mButton0 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_0);
		mButton1 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_1);
		mButton2 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_2);
		mButton3 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_3);
		mButton4 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_4);
		mButton5 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_5);
		mButton6 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_6);
		mButton7 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_7);
		mButton8 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_8);
		mButton9 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_9);

		mABCToNum = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_abc_num);
		mNumToABC = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_num_abc);

		mButtonAbcDel = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_del_abc);
		mButtonNumDel = (Button) mFullKeyboardView
				.findViewById(R.id.keyboard_btn_del_num);

		mKeyboardAbc = (LinearLayout) mFullKeyboardView
				.findViewById(R.id.keyboard_abc);
		mKeyboardNum = (LinearLayout) mFullKeyboardView
				.findViewById(R.id.keyboard_num);

		// Letter and digit keys share one handler that appends the button's own label text, so the
		// layout text defines what gets typed.
		setListener(mButton_A);
		setListener(mButton_B);
		setListener(mButton_C);
		setListener(mButton_D);
		setListener(mButton_E);
		setListener(mButton_F);
		setListener(mButton_G);
		setListener(mButton_H);
		setListener(mButton_I);
		setListener(mButton_J);
		setListener(mButton_K);
		setListener(mButton_L);
		setListener(mButton_M);
		setListener(mButton_N);
		setListener(mButton_O);
		setListener(mButton_P);
		setListener(mButton_Q);
		setListener(mButton_R);
		setListener(mButton_S);
		setListener(mButton_T);
		setListener(mButton_U);
		setListener(mButton_V);
		setListener(mButton_W);
		setListener(mButton_X);
		setListener(mButton_Y);
		setListener(mButton_Z);

		setListener(mButton0);
		setListener(mButton1);
		setListener(mButton2);
		setListener(mButton3);
		setListener(mButton4);
		setListener(mButton5);
		setListener(mButton6);
		setListener(mButton7);
		setListener(mButton8);
		setListener(mButton9);

		// Pad switch keys pick their action from their label, "123" or "ABC".
		setClickChangePadListener(mABCToNum);
		setClickChangePadListener(mNumToABC);

		// Tags must be set before setClickListener, whose handlers unbox them.
		mButtonAbcDel.setTag(TAG_DELETE);
		mButtonNumDel.setTag(TAG_CLEAR);
		setClickListener(mButtonAbcDel);
		setClickListener(mButtonNumDel);
	}


	/**
	 * only one button will use this listener -- delete icon.
	 *
	 * @param imageview
	 */
	private void setTopListener(TextView imageview) {

		// Touch-down deletes one character; returning false lets the view's normal touch handling
		// continue.
		imageview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int tag = (Integer) v.getTag();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& tag == TAG_TOP_DEL) {
					delOneWord();
				}
				return false;
			}
		});

		imageview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// DPAD-right is consumed only when a keyboard listener takes the hand-off. Centre
				// or Enter deletes a character and is consumed; any other key is left unconsumed.
				int tag = (Integer) v.getTag();
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& tag == TAG_TOP_DEL) {
					if (mSearchKeyboardListener != null) {
						mSearchKeyboardListener.changeKeyboardStatus(0);
						handled = true;
					}
				} else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (tag == TAG_TOP_DEL) {
						delOneWord();
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * delete the last character of user's input
	 */
	private void delOneWord() {
		// On an empty buffer nothing changes and no search is scheduled.
		if (mFullSearchTextBuffer != null && mFullSearchTextBuffer.length() > 0) {
			mFullSearchTextBuffer.deleteCharAt(mFullSearchTextBuffer.length() - 1);
			mSearchBox.setText(mFullSearchTextBuffer);
			startToSearch();
		}
	}

	/**
	 * Appends rather than replaces and schedules no search; callers that want replacement empty
	 * the buffer first, as the history item click does. It needs the buffer that onCreateView
	 * creates.
	 */
	public void setInputFrameText(String inputFrameText) {
		// Get characters added in input frame
		mFullSearchTextBuffer.append(inputFrameText);
		if (mSearchBox != null) {
			mSearchBox.setText(mFullSearchTextBuffer);
		}
	}

	/**
	 * single character listener, but not including delete button, or change
	 * keyboard button.
	 *
	 * @param button
	 */
	private void setListener(final Button button) {
		// Touch-down appends the label only while the buffer holds 10 or fewer characters, so
		// input stops at 11: at length 10 one more is added, and at 11 a toast is shown instead.
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					String str = button.getText().toString();
					if (mFullSearchTextBuffer.length() > 10) {
						Toast.makeText(
								getContext(),
								getContext().getResources().getString(
										R.string.search_keyboard_too_long),
								Toast.LENGTH_SHORT).show();
					} else {
						mFullSearchTextBuffer.append(str);
						mSearchBox.setText(mFullSearchTextBuffer);
						startToSearch();

					}

				}
				return false;
			}
		});
		button.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// handled starts true but is reset to false for any key other than Centre or
				// Enter, so only those and a successful right-edge hand-off are consumed.
				boolean handled = true;
				String str = button.getText().toString();
				if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					// These are the right-column keys of the letter pad (E J O T Y) and digit pad
					// (5, 0). With a listener, DPAD-right there reports status 0 and resets
					// mCount; without one, it falls through unconsumed.
					if ("E".equals(str) || "J".equals(str)
							|| "O".equals(str) || "T".equals(str)
							|| "Y".equals(str) || "5".equals(str)
							|| "0".equals(str)) {
						mCount++;
						if (mSearchKeyboardListener != null && mCount > 0) {
							mSearchKeyboardListener.changeKeyboardStatus(0);
							mCount = 0;
							return handled;
						}
					}
				}
				// Key presses follow the same 11-character limit and debounce as touch.
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					if (mFullSearchTextBuffer.length() > 10) {
						Toast.makeText(
								getContext(),
								getContext().getResources().getString(
										R.string.search_keyboard_too_long),
								Toast.LENGTH_SHORT).show();
					} else {
						mFullSearchTextBuffer.append(str);
						mSearchBox.setText(mFullSearchTextBuffer);
						startToSearch();
					}

				} else {
					handled = false;
				}
				return handled;
			}
		});
	}

	/**
	 * Counter shared by the character-key and delete-key DPAD-right handlers; it is reset to 0
	 * whenever a hand-off happens.
	 */
	private int mCount;

	/**
	 * True when focus is on either top item, the delete icon or the history toggle.
	 */
	public boolean isTopItemHasFocus(){
		return mDelIcon.hasFocus() || mHistoryToAbc.hasFocus();
	}
	
	/**
	 * Covers the delete icon, the letter pad's right column and both delete keys.
	 */
	public boolean isRightButtonHasFocus(){
		return mDelIcon.hasFocus() || mButton_E.hasFocus() || mButton_J.hasFocus()
				|| mButton_O.hasFocus() || mButton_T.hasFocus() || mButton_Y.hasFocus()
				   || mButtonAbcDel.hasFocus() || mButtonNumDel.hasFocus();

	}

	/**
	 * used to implement change keyboard function
	 *
	 * @param button
	 */
	private void setClickChangePadListener(final Button button) {
		// Centre or Enter swaps the pads, records ISABC and moves focus to 3 or M. It also sets
		// CLICK_ABC, which the touch path does not; other keys are not consumed.
		button.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = true;
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					CLICK_ABC = true;
					if ("123".equals(button.getText().toString())) {
						mKeyboardAbc.setVisibility(View.GONE);
						mKeyboardNum.setVisibility(View.VISIBLE);
						ISABC = false;
						mButton3.requestFocus();
						mButton3.requestFocusFromTouch();
					} else if ("ABC".equals(button.getText().toString())) {
						mKeyboardAbc.setVisibility(View.VISIBLE);
						mKeyboardNum.setVisibility(View.GONE);
						ISABC = true;
						mButton_M.requestFocus();
						mButton_M.requestFocusFromTouch();
					}
				} else {
					handled = false;
				}
				return handled;
			}
		});
		// Touch-down does the same swap and is consumed, so no click or other touch handling
		// follows it.
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if ("123".equals(button.getText().toString())) {
						mKeyboardAbc.setVisibility(View.GONE);
						mKeyboardNum.setVisibility(View.VISIBLE);
						ISABC = false;
						mButton3.requestFocus();
						mButton3.requestFocusFromTouch();
					} else if ("ABC".equals(button.getText().toString())) {
						mKeyboardAbc.setVisibility(View.VISIBLE);
						mKeyboardNum.setVisibility(View.GONE);
						ISABC = true;
						mButton_M.requestFocus();
						mButton_M.requestFocusFromTouch();
					}
				} else {
					handled = false;
				}
				return handled;
			}
		});

	}

	/**
	 * used to implement delete function. including delete single character.
	 *
	 * @param view
	 */
	private void setClickListener(View view) {
		// DPAD-right leaves the pad only from the TAG_DELETE key. Centre or Enter deletes one
		// character; the extra startToSearch only restarts the 800 ms timer, and it still
		// schedules a search when nothing was deleted.
		view.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = true;
				int tag = (Integer) v.getTag();
				if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					mCount++;
					if ((tag == TAG_DELETE) && mSearchKeyboardListener != null
							&& mCount > 0) {
						mSearchKeyboardListener.changeKeyboardStatus(0);
						mCount = 0;
						return handled;
					}
				}
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					clickDelSearch(tag);
					startToSearch();
				} else {
					handled = false;
				}
				return handled;
			}
		});

		// Touch-down deletes and schedules a search, and is consumed; other touch actions pass
		// through.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int tag = (Integer) v.getTag();
					clickDelSearch(tag);
					startToSearch();
				} else {
					handled = false;
				}
				return handled;
			}
		});
	}

	/**
	 * Cancels a queued search so canSearch is not called after the fragment detaches.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (mSearchRunnable != null) {
			mHandler.removeCallbacks(mSearchRunnable);
		}
	}

	/**
	 *
	 * @param tag
	 *            DELETE and CLEAR both delete the last character
	 */
	private void clickDelSearch(int tag) {
		// Both delete tags remove one character from the end; any other tag does nothing.
		if (tag == TAG_DELETE) {
			delOneWord();
		} else if (tag == TAG_CLEAR) {
			delOneWord();
		}
	}

}
