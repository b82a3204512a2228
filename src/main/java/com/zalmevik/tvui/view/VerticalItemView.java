/*
 * Shows one titled row of a TV-style vertical list: a horizontal HListView of cards fed by a
 * HorizontalListAdapter, with a title and an "index/size" counter. Selection changes and D-pad key
 * events go through showSelectedItem and hideDesp, which enlarge or reset the selected card, log
 * browsing, write position fields on BaseApplication and post a delayed background-change message
 * to the supplied handler. Row data is loaded lazily through loadData and released through
 * clearData. Neighbouring rows are coordinated through the static VerticalListView state
 * (mListStatus, Num, getCurrentView), so that loading stays near the focused row. The row is only
 * usable after the data constructor or initData has run, because both end in initView, which wires
 * the adapter and listeners.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.tvui.adapter.HorizontalListAdapter;
import com.zalmevik.tvui.bean.HorizontalItem;
import com.zalmevik.tvui.bean.HorizontalPosition;
import com.zalmevik.tvui.bean.VerticalItem;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.utils.HorizontalItemType;
import com.zalmevik.tvui.utils.Utils;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class VerticalItemView extends FrameLayout{
	public static final String TAG = "VerticalItemView";
	/**
	 * Replaced whole, not updated in place, by refreshNewData and updateData4history, so loadData
	 * and clearData always act on the current adapter.
	 */
	private HorizontalListAdapter adapter;
	private TextView titleTv;
	private TextView cursorTv;
	private HListView horizontalListView;
	private VerticalItem verticalItem;
	private AdapterView.OnItemClickListener onHorizontalItemClickListener;
	private Context context;
	/**
	 * Receives message 1001 with the selected adapter position in arg1 and a poster URL, or a
	 * fixed fallback string, in obj.
	 */
	private Handler changeMainBgHandler;
	private boolean horizontalShotable;
	/**
	 * Card that showSelectedItem last enlarged; hideDesp restores exactly this view, so it must be
	 * updated before any new card is highlighted.
	 */
	private View lastSelectedView;
	
	private Animation mAnimBig;
	private Animation mAnimSmall;
	
	/**
	 * Index of this row within the vertical list; keys into mListStatus, Utils.storedPositions and
	 * BaseApplication.masterViewTitleNew.
	 */
	private int verticalSelectedPosition;
	private int verticalItemSize;
	
	/**
	 * Facet id last sent to Uploadlog, so re-selecting the same tile is not logged twice in a row.
	 */
	private String mLastViewId;
	/**
	 * Last adapter position reported by onItemSelected; the key-up handler uses it for the counter
	 * text.
	 */
	private int mPosition;
	
	public void setVerticalPosition(int pos) {
	    verticalSelectedPosition = pos;
	}
	
	/**
	 * Swaps in a new adapter for item and loads it at once. The row index is passed to the adapter
	 * before it is attached, so setVerticalPosition must run first when the row changes.
	 */
	public void refreshNewData(VerticalItem item) {
	    verticalItem = item;
	    adapter = new HorizontalListAdapter(context, item);
	    adapter.setVerticalPosition(verticalSelectedPosition);
        horizontalListView.setAdapter(adapter);
        adapter.loadData();
	}
	
	/**
	 * Loads adapter data at most once until clearData resets the flag, so repeated preload calls
	 * from neighbouring rows cost nothing.
	 */
	public void loadData() {
	    if (!isDataLoaded) {
	        isDataLoaded = true;
	        adapter.loadData();
	    }
	}
	
	public VerticalItemView(Context context) {
		super(context);
		initUI(context);
	}
	
	/**
	 * Layout-inflated path: it adds spacer header and footer views but sets no data, so initData
	 * must follow. The header sits at adapter position 0, which is why other code subtracts one
	 * from adapter positions to get item indexes.
	 */
	public VerticalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
		View headView = new View(context);
		// Header width is 1.3 times the header dimension; for example, a 100 px dimen gives a 130
		// px spacer, 1 px high.
		AbsHListView.LayoutParams lp = new AbsHListView.LayoutParams((int)(1.3*getResources().getDimensionPixelOffset(R.dimen.horizontal_list_header_width)), 1);
		headView.setLayoutParams(lp);
		// Added as not selectable, so D-pad selection never lands on the spacer.
		horizontalListView.addHeaderView(headView, null, false);
		View footView = new View(context);
		AbsHListView.LayoutParams lp2 = new AbsHListView.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.horizontal_list_footer_width), 1);
		footView.setLayoutParams(lp2);
		horizontalListView.addFooterView(footView, null, false);
	}
	
	/**
	 * Programmatic path: it stores data, listener and handler before initUI and initView, because
	 * initView reads verticalItem and the listener.
	 */
	public VerticalItemView(Context context, VerticalItem verticalItem, AdapterView.OnItemClickListener onHorizontalItemClickListener, Handler mainhandler) {
		super(context);
		this.context = context;
		this.onHorizontalItemClickListener = onHorizontalItemClickListener;
		this.changeMainBgHandler = mainhandler;
		this.verticalItem = verticalItem;
		initUI(context);
		initView();
	}

	private boolean isAnimBig = false;
	private boolean isDataLoaded = false;
	
	/**
	 * Inflates into this FrameLayout and caches the three child views; every constructor calls it
	 * before anything touches titleTv, cursorTv or horizontalListView.
	 */
	private void initUI(Context context) {
		View parentView = LayoutInflater.from(context).inflate(R.layout.vertical_item_view, this);
		titleTv = (TextView) parentView.findViewById(R.id.tv_title);
		cursorTv = (TextView) parentView.findViewById(R.id.tv_cursor);
		horizontalListView = (HListView) parentView.findViewById(R.id.hlv_content);
	}
	
	/**
	 * Shared setup for both data paths. It needs verticalItem, context and the click listener set,
	 * and it preloads only rows 0 and 1.
	 */
	public void initView(){
		horizontalShotable = true;
		titleTv.setText(verticalItem.getTitle());
		adapter = new HorizontalListAdapter(context, verticalItem);
		// Divider is the dimen scaled by DENSITY/1.5. For example, a 30 px dimen with DENSITY 2.0
		// gives 30*2.0/1.5 = 40 px, and with DENSITY 1.5 it stays 30 px.
		horizontalListView.setDividerWidth((int)(1f*getResources().getDimensionPixelOffset(R.dimen.horizontal_list_divider_width)*Utils.DENSITY/1.5f));
		horizontalListView.setAdapter(adapter);
		horizontalListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                // Resets the previously enlarged card before the new selection is highlighted.
                if (lastSelectedView != null) {
                    hideDesp();
                }
                // Real focus inside this row: highlight, update the counter and centre the card.
                if (horizontalListView.hasFocus()) {
                    showSelectedItem();
                    //焦点在TAB上的时候,计算焦点位置和应该在的位置的偏差,并smooth scroll过去
                    cursorTv.setText(position + "/" + verticalItem.getHorizontalItems().size());
                    scrollHorizontalListView();
                    VerticalListView.setHeaderViewFocusAble(true);
                    
                } else {
                    // Without focus, only row 0 is highlighted, and only when no navigation update
                    // is pending. A pending IS_UPDATE is consumed once here, so the next unfocused
                    // selection is handled normally.
                    if (!VerticalListView.IS_UPDATE) {
                      //用户未切换navigation时，通过阻止switch navigation造成的伪焦点
                        if (verticalSelectedPosition == 0) {
                            showSelectedItem();
                            //记录该item，之后需要手动将其变为未焦点
                            VerticalListView.lastSelectedView = view;
                        }
                    } else {
                        VerticalListView.IS_UPDATE = false;
                    }
                }
                
                // Publishes this row as the current one in the shared static state.
                if (VerticalListView.sCurrentVerticalPosition != verticalSelectedPosition) {
                    VerticalListView.sCurrentVerticalPosition = verticalSelectedPosition;
                }
                
                mPosition = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			    
			}
		});
		horizontalListView.setOnItemClickListener(onHorizontalItemClickListener);
		horizontalListView.setOnKeyListener(horizontalListOnKeyListener);
		// Restores the card position saved by storePosition for this row index; the saved left
		// edge is shifted by 20 px when reapplied.
		HorizontalPosition storedPosition = null;
		if (Utils.storedPositions.containsKey(verticalSelectedPosition)) {
			storedPosition = Utils.storedPositions.get(verticalSelectedPosition);
		}
		if (storedPosition != null) {
			horizontalListView.setSelectionFromLeft(storedPosition.getPosition(), storedPosition.getLeft() + 20);
		}
		//添加预加载
		if (verticalSelectedPosition < 2) {
		    isDataLoaded = true;
		    adapter.loadData();
		}
		
	}
	
	/**
	 * Scrolls so the selected card is centred on screen. For example, with SCREEN_WIDTH 1920 the
	 * centre is 960; a card spanning 1000..1200 has centre 1100, so it scrolls by 140 over 250 ms.
	 */
	private void scrollHorizontalListView() {
		View currentSelectionView = horizontalListView.getSelectedView();
    	if (currentSelectionView != null) {
    		int centerPointX = Utils.SCREEN_WIDTH/2;
    		Rect currentSelectionViewRect = new Rect();
    		currentSelectionView.getGlobalVisibleRect(currentSelectionViewRect);
    		int currentLeft = currentSelectionViewRect.left;
    		int currentRight = currentSelectionViewRect.right;
    		int viewCenter = (currentLeft+currentRight)/2;
    		if (viewCenter != centerPointX){
    			int offset = viewCenter - centerPointX;
    			horizontalListView.smoothScrollBy(offset, 250, false);
    		}
    	}
    }

	/**
	 * Switches the title and counter between focused and normal styling. On false, hideDesp runs
	 * first, so the enlarged card shrinks before the counter is cleared. Does nothing but log if
	 * the views were not inflated.
	 */
	public void setItemAsCurrent(boolean current){
		if (titleTv != null && cursorTv != null) {
			if (current) {
				titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
				titleTv.setShadowLayer(2f, 0.0F, 1.0F, getResources().getColor(R.color.title_txt_shadow_color_focus));
				cursorTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
				cursorTv.setShadowLayer(2f, 0.0F, 1.0F, getResources().getColor(R.color.title_txt_shadow_color_focus));
				cursorTv.setText(horizontalListView.getSelectedItemPosition()+"/"+verticalItem.getHorizontalItems().size());
				showSelectedItem();
			} else {
				hideDesp();
				titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_normal));
				titleTv.setShadowLayer(2f, 0.0F, 1.0F, getResources().getColor(R.color.title_txt_shadow_color_normal));
				cursorTv.setTextColor(getResources().getColor(R.color.title_txt_color_normal));
				cursorTv.setShadowLayer(2f, 0.0F, 1.0F, getResources().getColor(R.color.title_txt_shadow_color_normal));
				cursorTv.setText("");
			}
		} else {
			Log.d(TAG, "titleTv is null or cursorTv is null");
		}
	}
	
	/**
	 * Moves focus between rows on up/down and keeps data loaded only around the focused row. It
	 * returns false on every path, so the HListView still handles each key itself.
	 */
	private OnKeyListener horizontalListOnKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
		    
			// On key-up the focus has already moved, so this row restores its focused title and
			// counter and makes sure it and its neighbours are loaded.
			if (KeyEvent.ACTION_UP == event.getAction()) {
			    Log.e("keytrace", "tag - up = " + getTag());
				if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode) {
					VerticalListView.lastSelectedView = horizontalListView.getSelectedView();
					titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
					cursorTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
					cursorTv.setVisibility(View.VISIBLE);
					cursorTv.setText(mPosition + "/" + verticalItem.getHorizontalItems().size());
					// Row 0 is skipped here because its loading is handled on the up key-down
					// branch.
					if (verticalSelectedPosition != 0) {
						if (VerticalListView.mListStatus.get(verticalSelectedPosition) == 0) {
						    loadData();
						    VerticalListView.mListStatus.set(verticalSelectedPosition, 1);
						}
						
						if (verticalSelectedPosition + 1 <= VerticalListView.Num - 1 
						        && VerticalListView.mListStatus.get(verticalSelectedPosition + 1) == 0) {
						    // Neighbour views are looked up by row index plus 10, both here and in
						    // every other getCurrentView call.
						    VerticalListView.getCurrentView(verticalSelectedPosition + 1 + 10).loadData();
						    VerticalListView.mListStatus.set(verticalSelectedPosition + 1, 1);
						}
						
						if (verticalSelectedPosition - 1 >= 0
						        && VerticalListView.mListStatus.get(verticalSelectedPosition - 1) == 0) {
						    VerticalListView.getCurrentView(verticalSelectedPosition - 1 + 10).loadData();
						    VerticalListView.mListStatus.set(verticalSelectedPosition - 1, 1);
						}
					}
					// Up released on the last row, or down released on row 0, re-highlights this
					// row and aligns the list without smooth scrolling.
					if ((KeyEvent.KEYCODE_DPAD_UP == keyCode  && verticalSelectedPosition == VerticalListView.Num - 1) 
							|| (KeyEvent.KEYCODE_DPAD_DOWN == keyCode  && verticalSelectedPosition == 0)) {
						showSelectedItem();
						VerticalListView.setOffset(verticalSelectedPosition,false);
					}
				}
			} else if (KeyEvent.ACTION_DOWN ==  event.getAction()){
			    Log.e("keytrace", "tag - down = " + getTag());
				// WAIT is the gap between consecutive key-downs across all rows; the offset code
				// below uses it to choose the scrolling mode.
				long time = System.currentTimeMillis();
				VerticalListView.WAIT = time - VerticalListView.TIME;
				VerticalListView.TIME = time;
				
				if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode) {
					VerticalListView.lastSelectedView = horizontalListView.getSelectedView();
					titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_normal));
					cursorTv.setVisibility(View.GONE);
					// Moving down from the last row hands focus to the footer and marks the
					// current position as -2.
					if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
					    if (verticalSelectedPosition == VerticalListView.Num - 1) {
					        //在末尾向下,直接跳回header
					        VerticalListView.sCurrentVerticalPosition = -2;
					        VerticalListView.setFooterOffset();
					    }
					    // Moving down from row p unloads row p-2. For example, leaving row 5
					    // clears row 3, while rows 4 to 6 stay loaded.
					    if (verticalSelectedPosition > 1) {
					        //最多保持三个加载状态
                            if (VerticalListView.mListStatus.get(verticalSelectedPosition - 2) == 1) {
                                VerticalListView.getCurrentView(verticalSelectedPosition - 2 + 10).clearData();
                                VerticalListView.mListStatus.set(verticalSelectedPosition - 2, 0);
                            }
					    }
					    //中间的一串赋焦
                        if (verticalSelectedPosition + 1 <= VerticalListView.Num - 1) {
                            //根据键按时长计算是smooth还是手动寻址
                            if (VerticalListView.WAIT >= 100L) {
                                VerticalListView.setOffset(verticalSelectedPosition + 1,false);
                            } else {
                                VerticalListView.setOffset(verticalSelectedPosition + 1,true);
                            }
                            VerticalListView.getCurrentView(verticalSelectedPosition + 1 + 10).showSelectedItem();
                        }
                        // Only true on the last row; loads it if its status is still 0.
                        if ((verticalSelectedPosition+1) == VerticalListView.Num
                                && VerticalListView.mListStatus.get(verticalSelectedPosition) == 0) {
                            loadData();
                            VerticalListView.mListStatus.set(verticalSelectedPosition, 1);
                        }
					} else if (verticalSelectedPosition == 0) {
					    VerticalListView.setHeaderViewFocusAble(true);
					    if (VerticalListView.mListStatus.get(verticalSelectedPosition) == 0) {
					        loadData();
					        VerticalListView.mListStatus.set(verticalSelectedPosition, 1);
					        if (verticalSelectedPosition + 1 <= VerticalListView.Num - 1
					                && VerticalListView.mListStatus.get(verticalSelectedPosition + 1) == 0) {
					            VerticalListView.getCurrentView(verticalSelectedPosition + 1 + 10).loadData();
					            VerticalListView.mListStatus.set(verticalSelectedPosition + 1, 1);
					        }
					    }
					} else {
					    // Moving up from row p unloads row p+2, as long as p+2 is a valid row.
					    if (verticalSelectedPosition < VerticalListView.Num - 2) {
					      //最多保持三个加载状态
                            if (VerticalListView.mListStatus.get(verticalSelectedPosition + 2) == 1) {
                                VerticalListView.getCurrentView(verticalSelectedPosition + 2 + 10).clearData();
                                VerticalListView.mListStatus.set(verticalSelectedPosition + 2, 0);
                            }
					        
					    }
					    if (verticalSelectedPosition - 1 >= 0) {
                            if (VerticalListView.WAIT >= 100L) {
                                VerticalListView.setOffset(verticalSelectedPosition - 1,false);
                            } else {
                                VerticalListView.setOffset(verticalSelectedPosition - 1,true);
                            }
					        VerticalListView.getCurrentView(verticalSelectedPosition - 1 + 10).showSelectedItem();
					    }
					}
					
					// Runs for both directions, after the target row has been highlighted, so only
					// the departing row's card shrinks.
					hideDesp();
				}
			}
			return false;
		}
		
	};
	
	
	
	/**
	 * Highlights the selected card and reports it. The tile index is the adapter position minus
	 * one because of the header. For example, position 3 in a 10-item row gives tile 2, counter
	 * "3/10" and the poster of item 2.
	 */
	public void showSelectedItem() {
		lastSelectedView = horizontalListView.getSelectedView();
		
		int mainX = horizontalListView.getSelectedItemPosition();
		int mainY = horizontalListView.getSelectedItemPosition() -1;
		
		// Logging and the global position fields are skipped when the row or tile index is outside
		// masterViewTitleNew or its tiles.
		if (verticalSelectedPosition>=0 && verticalSelectedPosition < BaseApplication.masterViewTitleNew.size()) {
			MasterViewNew mc = BaseApplication.masterViewTitleNew.get(verticalSelectedPosition);
			if (mc != null && mc.getTiles() != null &&  mainY >=0 && mainY < mc.getTiles().length) {
				FacetNew[] facets = mc.getTiles()[mainY].getFacets();
				if (facets != null && facets.length >0 && facets[0] != null) {
					if (mLastViewId == null
							|| !mLastViewId.equals(facets[0].getId())) {

						Uploadlog.uploadColumnBrowse(getContext(),
								mc.getNavigationId(), verticalSelectedPosition, mainY,
								facets[0].getTypeCode(), facets[0].getId());
					
						mLastViewId = facets[0].getId();
					}
					
					// Records the focused row, tile and navigation id on BaseApplication whenever
					// a valid first facet exists, even if the log was skipped.
					BaseApplication.mainUIX = verticalSelectedPosition;
					BaseApplication.mainUIY = mainY;
					BaseApplication.mEntranceMsg = mc.getNavigationId()+"";
				}
			}
		}
		
		if (lastSelectedView != null) {
	        View selectedView = lastSelectedView;
	        if (selectedView.findViewById(R.id.hiv_content) != null) {
				selectedView.findViewById(R.id.hiv_content).setBackgroundResource(R.drawable.card_bg_focused);
			}
			
			if (mAnimBig == null) {
	            mAnimBig = new ScaleAnimation(1.0f,1.15f,1.0f,1.15f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	            mAnimBig.setFillAfter(true);
	            mAnimBig.setDuration(250);
	            mAnimBig.setInterpolator(new AccelerateDecelerateInterpolator());
	        }
			
			// isAnimBig stops the grow animation from restarting while the same row stays
			// enlarged; hideDesp clears it.
			if (!isAnimBig) {
	            isAnimBig = true;
	            selectedView.startAnimation(mAnimBig);
	        }
			
			//普通展示
			showDespLl(true);
			
			
			titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
			cursorTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
			cursorTv.setVisibility(View.VISIBLE);
			cursorTv.setText(mainX+"/"+verticalItem.getHorizontalItems().size());
			// Removing any pending 1001 before posting the new one with a 500 ms delay means that,
			// during fast scrolling, only the last selection reaches the handler.
			changeMainBgHandler.removeMessages(1001);
			Message msg = new Message();
			msg.what = 1001;
			msg.arg1 = horizontalListView.getSelectedItemPosition();
			// Position 0 or an item without a poster falls back to the fixed string in obj.
			if (horizontalListView.getSelectedItemPosition() > 0
					&& !TextUtils.isEmpty(verticalItem.getHorizontalItems().get(horizontalListView.getSelectedItemPosition() - 1).getPosterUrl())) {
				msg.obj = verticalItem.getHorizontalItems().get(horizontalListView.getSelectedItemPosition() - 1).getPosterUrl();
			} else {
				msg.obj = "2130837625";
			}
			changeMainBgHandler.sendMessageDelayed(msg, 500);
		} 
	}
	
	/**
	 * Undoes showSelectedItem on lastSelectedView: normal background, a scale animation back to
	 * full size (its fill-after replaces the enlarged state) and the description hidden. Does
	 * nothing when no card was highlighted.
	 */
	public void hideDesp(){
		if (lastSelectedView != null) {
			View unSelectedView = lastSelectedView;
			if(unSelectedView.findViewById(R.id.hiv_content) != null) {
				unSelectedView.findViewById(R.id.hiv_content).setBackgroundResource(R.drawable.card_movie_bg_normal);
			}
			
			if (mAnimSmall == null) {
	            mAnimSmall = new ScaleAnimation(1.0f,1.0f,1.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	            mAnimSmall.setFillAfter(true);
	            mAnimSmall.setDuration(250);
	            mAnimSmall.setInterpolator(new AccelerateDecelerateInterpolator());
	        }
			
	        if (isAnimBig) {
	            isAnimBig = false;
	            unSelectedView.startAnimation(mAnimSmall);
	        }
	        
	      //普通展示
            showDespLl(false);
		}
	}
	
	/**
	 * Callers must ensure lastSelectedView is non-null. The description block is shown only for
	 * TYPE_TEXT_BELOW_POSTER_IMAGE items and is hidden otherwise, including on position 0.
	 */
	private void showDespLl(boolean show) {
	    if(lastSelectedView.findViewById(R.id.ll_desp) != null) {
            HorizontalItem curHI = null;
            if (verticalItem.getHorizontalItems().size() > 0 && horizontalListView.getSelectedItemPosition() > 0) {
                curHI = verticalItem.getHorizontalItems().get(horizontalListView.getSelectedItemPosition() - 1);
            }
            
            if (show && curHI != null && curHI.getHorizontalItemType() == HorizontalItemType.TYPE_TEXT_BELOW_POSTER_IMAGE) {
                lastSelectedView.findViewById(R.id.ll_desp).setVisibility(View.VISIBLE);
            }else {
                lastSelectedView.findViewById(R.id.ll_desp).setVisibility(View.GONE);
            }
        }
	}
	
	/**
	 * Binds this row to entry listItemPosition of verticalItems and wraps the listener so it
	 * receives the row index and an item index without the header. For example, a click at adapter
	 * position 4 in row 2 calls onItemClick with 2 and 3.
	 */
	public void initData(List<VerticalItem> verticalItems,final int listItemPosition,final OnHorizontalItemClickListener onHorizontalItemClickListener,Handler mainhandler) {
		context = getContext();
		changeMainBgHandler = mainhandler;
		this.onHorizontalItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onHorizontalItemClickListener.onItemClick(parent, view, listItemPosition, position - 1);
            }
        };
		verticalItem = verticalItems.get(listItemPosition);
		verticalSelectedPosition = listItemPosition;
		verticalItemSize = verticalItems.size();
		initView();
	}
    
    public void setSelection(int position){
		int firstPosition =horizontalListView.getFirstVisiblePosition();
		// Selects the given absolute adapter position.
		horizontalListView.setSelection(position);
    }

	/**
	 * Rebinds the row to new data. It does nothing when the list is null or position is not below
	 * its size.
	 */
	public void updateData(List<VerticalItem> verticalItemList,final int position){
		if (verticalItemList!=null&&position<verticalItemList.size()) {
			verticalItem = verticalItemList.get(position);
            verticalSelectedPosition = position;
            verticalItemSize = verticalItemList.size();
			horizontalShotable = true;
			titleTv.setText(verticalItem.getTitle());
            refreshNewData(verticalItem);
            // Runs 50 ms after the new adapter is set, and highlights only if the list still holds
            // focus at that time.
            postDelayed(new Runnable(){
            	@Override
            	public void run() {
            		// The focus check avoids highlighting a row that lost focus during the delay.
            		if(horizontalListView.hasFocus()){
            			showSelectedItem();
            		}
            	}
            }, 50);
		}
	}
	
	/**
	 * Rebinds without the bounds check of updateData; position must be a valid index into
	 * verticalItemList.
	 */
	public void updateData4history(List<VerticalItem> verticalItemList,final int position){
		verticalItem = verticalItemList.get(position);
		verticalSelectedPosition = position;
		verticalItemSize = verticalItemList.size();
		horizontalShotable = true;
		titleTv.setText(verticalItem.getTitle());
		// Like updateData, this builds a new adapter, but it does not load its data here.
		adapter = new HorizontalListAdapter(context,verticalItem);
        horizontalListView.setAdapter(adapter);
        postDelayed(new Runnable(){
        	@Override
        	public void run() {
        		if(horizontalListView.hasFocus()){
        			showSelectedItem();
        		}
        	}
        }, 50);
	}

	/**
	 * Saves the selected adapter position and its on-screen left edge for this row, for initView
	 * to restore. It saves nothing when no card is selected.
	 */
	public void storePosition() {
		Rect r = new Rect();
		if (horizontalListView.getSelectedView() != null) {
			horizontalListView.getSelectedView().getGlobalVisibleRect(r);
			Utils.storedPositions.put(verticalSelectedPosition, new HorizontalPosition(horizontalListView.getSelectedItemPosition(), r.left));
		}
	}


	/**
	 * Releases adapter data once and resets the flag, so a later loadData reloads it.
	 */
	public void clearData() {
	    if (isDataLoaded) {
            isDataLoaded = false;
            adapter.clearData();
        }
	}
}
