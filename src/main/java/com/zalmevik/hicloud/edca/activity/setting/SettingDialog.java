/*
 * Builds and shows the full-screen settings dialogs of a TV interface: an eye-protection reminder
 * grid, a message-popup switch, an order-deletion confirmation, device info and a default video
 * definition picker. It also starts the network diagnosis activity. Each getDialog...View method
 * inflates the layout the caller passes in, lays a blurred capture of the current screen behind it
 * through setViewBackGround, wires its listeners and shows it. Choices are written to shared
 * preferences and announced by posting an AreaInfo on the BusProvider bus, whose id tells
 * subscribers which setting changed. In the reminder dialog, left and right keys reach
 * setSelectValue through mOnKeyListener, which then rebinds GridAdapter.
 */
package com.zalmevik.hicloud.edca.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.sdk.domain.AreaInfo;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog {

    private Context mContext;
    private Handler mHandler;
    private Dialog mEyeRemind;
    private Dialog mOrderDel;
    private Dialog mDistricts;
    private Dialog mUpDataWindow;
    private Dialog mDefinition;
    private Dialog mDeviceInfo;
    private Dialog mNetDiagnose;
    private Dialog mMessageWindow;
    private GridView mListView;
    private GridAdapter mAdapter;
    private static SettingDialog mSettingDialog;
    /**
     * Static, so one screen capture taken by getRootBitmap is reused by later dialogs of any
     * instance; it stays null under a low-memory configuration, and the dialogs then use a plain
     * drawable background.
     */
    public static Bitmap mRootBitmap;
    /**
     * Holder of the row most recently bound by DefinitionAdapter.getView; every bind overwrites
     * it.
     */
    private DefinitionItem mDdfinitionItem;
    /**
     * Row view currently showing the chosen definition; set by DefinitionAdapter.getView and by
     * the click and selection handlers so the old row's radio can be switched back when the choice
     * or focus moves.
     */
    private View onStatusView;
    /**
     * Ids posted in AreaInfo so subscribers can tell which setting a bus event reports.
     */
    public static final int DEFINITION_ID = 1;
    public static final int EYEREMIND_ID = 2;
    public static final int MESSAGE_ID = 3;
    private int mBgColor = R.color.bg_color_black;
    /**
     * ARGB white at two alphas: colorEnable marks the focused description and the enabled reminder
     * rows, colorUnable the rest.
     */
    int colorEnable = 0xDAFFFFFF;
    int colorUnable = 0x81FFFFFF;
    /**
     * Last focused definition row that was not the chosen one; reset to the unfocused look when
     * selection moves on.
     */
    private View definitionLastView;
    private View mEyeLastView;
    int colorNomal = 0xE6FFFFFF;
    int colorFocuse = 0xFFFFFFFF;

    private SharedPreferences mSharePreferences;

    /**
     * Parsed in the constructor; a row position in the definition dialog indexes this list, and
     * the item's definitionId is the value stored under "quality".
     */
    private List<DefinitionDataItem> definitionString = new ArrayList<DefinitionDataItem>();

    /**
     * Attached only to the eye-reminder dialog and acts on ACTION_DOWN alone, so a key press is
     * handled once and not again on release; returning false lets the grid still process the key.
     */
    private  DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        	if(event.getAction() == KeyEvent.ACTION_DOWN){
        		switch (keyCode) {
        		case KeyEvent.KEYCODE_DPAD_LEFT:
        		case KeyEvent.KEYCODE_DPAD_RIGHT:
        	        setSelectValue(mListView.getSelectedView(), keyCode, mListView.getSelectedItemPosition());
        			break;
        		case KeyEvent.KEYCODE_DPAD_DOWN:
        			// while the reminder is off, focus may not move down to its dependent items
        			if(!mIsOpenRemind) {
        				return true;
        			}
        		// With the reminder on, DPAD_DOWN falls through here and returns false, so the
        		// grid moves focus normally.
        		default:
        			break;
        		}
        	}
            return false;
        }
    };

    /**
     * Reminder bounds in milliseconds: 3600000 is 60 minutes, the minimum is 20 minutes, and each
     * step is 300000, i.e. 5 minutes.
     */
    private final int MAX_REMIND_TIME = 3600000;
    private final int MIN_REMIND_TIME = 20 * 60 * 1000;
    private final int DURATTION_TIME = 300000;
    /**
     * Mirrors "protect_eye_remind" == 0; read when the reminder dialog opens and flipped in
     * setSelectValue; it blocks DPAD_DOWN and greys rows 1 and 2 while false.
     */
    private boolean mIsOpenRemind = true;

    /**
     * Must run on a thread with a looper, since both Handler fields bind to the creating thread.
     */
    public SettingDialog(Context context) {
        mContext = context;
        mHandler = new Handler();

        // Falls back to a built-in three-entry list when the application holds no definition data.
        if(TextUtils.isEmpty(BaseApplication.mDefinitionData)){
            BaseApplication.mDefinitionData = "[{\"definitionId\": 31,\"definitionName\": \"超清\"},{\"definitionId\": 21,\"definitionName\": \"高清\"},{\"definitionId\": 11,\"definitionName\": \"标清\"}]";
        }

        Gson gson= new Gson();
        // The anonymous TypeToken keeps the generic element type, which erasure would otherwise
        // drop, so Gson builds DefinitionDataItem objects rather than maps.
        definitionString = gson.fromJson(BaseApplication.mDefinitionData,new TypeToken<ArrayList<DefinitionDataItem>>(){}.getType());
    }

    /**
     * dialog-护眼提醒
     *
     * @param layout dialog布局
     */
    public void getDialogEyeRemindView(int layout) {
        // mListView and mAdapter are fields because the key listener and setSelectValue work on
        // them, so they always refer to the reminder dialog opened last.
        mEyeRemind = new Dialog(mContext, R.style.fullscreen_setting_dialog);

        View view = LayoutInflater.from(mContext).inflate(layout, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg_eyeshield_dialog);
        setViewBackGround(view,bg);

        TextView title = (TextView) view.findViewById(R.id.tv_setting_title);
        title.setText("护眼提醒");

        mListView = (GridView) view.findViewById(R.id.setting_list);
        mAdapter = new GridAdapter();
        mListView.setAdapter(mAdapter);
        
        // A stored 0, or no value at all, means the reminder is on.
        mIsOpenRemind = (getFlag("protect_eye_remind", 0) == 0);

        mEyeRemind.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEyeRemind.setOnKeyListener(mOnKeyListener);

        // Dims the description of the previously selected row and brightens the new one, so only
        // one description is highlighted at a time.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mEyeLastView != null) {
                    TextView descLast = (TextView) mEyeLastView.findViewById(R.id.setting_item_desc);
                    descLast.setTextColor(colorUnable);
                }

                if (view != null) {
                    TextView descNew = (TextView) view.findViewById(R.id.setting_item_desc);
                    descNew.setTextColor(colorEnable);
                    mEyeLastView = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Here v is the grid itself; findViewById returns the first matching description beneath
        // it, and the grid is recorded as the last view so the next selection dims that text
        // again.
        mListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TextView descNew = (TextView) v.findViewById(R.id.setting_item_desc);
                    descNew.setTextColor(colorEnable);
                    mEyeLastView = v;
                }
            }
        });
        mEyeRemind.show();
    }

    /**
     * 辅助：设置dialog背景
     *
     * @param view     dialog布局
     * @param viewById dialog的背景主体
     */
    private void setViewBackGround(View view, View viewById) {
        // The screen is captured only once; later calls reuse the static bitmap.
        if (mRootBitmap == null) {
            mRootBitmap = getRootBitmap();
        }
        if (mRootBitmap != null) {
            // setBackground exists only from API 16, so older systems use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The blur (radius 7) is recomputed on every call; the inner view then gets a
                // translucent dark color over it.
                view.setBackground(new BitmapDrawable(mContext.getResources(),Blur.doBlur(mRootBitmap,7,true)));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),Blur.doBlur(mRootBitmap,7,true)));
            }
            viewById.setBackgroundColor(mContext.getResources().getColor(R.color.AA000000));
        } else {
            // Without a capture the inner view gets a plain drawable and the outer view keeps its
            // layout background.
            viewById.setBackgroundResource(R.drawable.myview_dialog_bg);
        }
    }

    /**
     * dialog-消息弹窗
     *
     * @param layout dialog布局
     */
    public void getDialogMessageWindowView(int layout) {
        mMessageWindow = new Dialog(mContext, R.style.fullscreen_setting_dialog);
        View view = LayoutInflater.from(mContext).inflate(layout, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg_message_dialog);
        setViewBackGround(view,bg);

        TextView title = (TextView) view.findViewById(R.id.tv_setting_title);
        title.setText("消息弹窗");

        Button messageClose = (Button) view.findViewById(R.id.mymessage_close);
        Button messageOpen = (Button) view.findViewById(R.id.mymessage_open);
        TextView messagePrompt = (TextView) view.findViewById(R.id.mymessage_prompt);
        // Read once when the dialog opens; each button compares against this value, so a click
        // that would not change the setting writes and posts nothing.
        final boolean showAdDialog = BaseApplication.mSharedPreferences.getBoolean("IfShowAdDialog", true);
        final AreaInfo messageInfo = new AreaInfo();
        // Example: stored true, pressing close writes false and posts MESSAGE_ID with "不允许";
        // pressing open in that state only dismisses. Both buttons always dismiss.
        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAdDialog) {
                    BaseApplication.mSharedPreferences.edit().putBoolean("IfShowAdDialog", false).commit();
                    messageInfo.setId(MESSAGE_ID);
                    messageInfo.setName("不允许");
                    BusProvider.getInstance().post(messageInfo);
                }
                mMessageWindow.dismiss();
            }
        });
        messageOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showAdDialog) {
                    BaseApplication.mSharedPreferences.edit().putBoolean("IfShowAdDialog", true).commit();
                    messageInfo.setId(MESSAGE_ID);
                    messageInfo.setName("允许");
                    BusProvider.getInstance().post(messageInfo);
                }
                mMessageWindow.dismiss();
            }
        });
        mMessageWindow.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMessageWindow.show();
        // Focus is requested after show so the button is attached to the dialog window when it
        // takes focus.
        messageOpen.requestFocus();
    }

    /**
     * dialog-删除订单
     *
     * @param layout dialog布局
     */
    public void getDialogOrderDelView(int layout, final DialogOrderDel dialogOrderDel) {
        mOrderDel = new Dialog(mContext, R.style.fullscreen_setting_dialog);

        View view = LayoutInflater.from(mContext).inflate(layout, null);
        // The same view is passed twice, so the dark overlay color lands on the blurred root and
        // covers it.
        setViewBackGround(view,view);

        Button messageClose = (Button) view.findViewById(R.id.dialog_order_del_close);
        Button messageOpen = (Button) view.findViewById(R.id.dialog_order_del_open);
        // Neither button dismisses the dialog itself; the callback receives it and decides. The
        // close button calls dialogOK, the open button dialogNO.
        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOrderDel.dialogOK(mOrderDel, v);
            }
        });
        messageOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogOrderDel.dialogNO(mOrderDel, v);
            }
        });
        mOrderDel.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOrderDel.show();
        messageOpen.requestFocus();
    }

    /**
     * dialog-本机信息
     *
     * @param layout dialog布局
     */
    public void getDialogDeviceInfoView(int layout) {
        mDeviceInfo = new Dialog(mContext, R.style.fullscreen_setting_dialog);

        View view = LayoutInflater.from(mContext).inflate(layout, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg_device_dialog);
        setViewBackGround(view,bg);

        TextView title = (TextView) view.findViewById(R.id.tv_setting_title);
        title.setText("本机信息");

        TextView dialogUserInfo = (TextView) view.findViewById(R.id.tv_dialog_user_info);
        TextView dialogTvInfo = (TextView) view.findViewById(R.id.tv_dialog_tv_info);
        Button BackDialogDevice = (Button) view.findViewById(R.id.back_dialog_device);

        BackDialogDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo.dismiss();
            }
        });

        SignonInfo signInfo = BaseApplication.getInstace().getmSignonInfo();
        // Each line is filled only when its value exists; otherwise the layout's own text stays.
        if (signInfo != null && signInfo.getCustomerId() != null) {
            dialogUserInfo.setText(mContext.getResources().getString(R.string.user_info_reminder) + "  " + signInfo.getCustomerId());
        }

        if (BaseApplication.decviceID != null) {
            dialogTvInfo.setText(mContext.getResources().getString(R.string.machine_info_reminder) + "  " + BaseApplication.decviceID);
        }
        mDeviceInfo.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDeviceInfo.show();
    }

    /*
    *@ 选择观看的清晰度
    * */
    public void getDialogDefinitionView(int layout) {
        mSharePreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Stored definition id, with 21 when nothing was saved; the adapter turns it into a row
        // index.
        int type = mSharePreferences.getInt("quality", 21);

        mDefinition = new Dialog(mContext, R.style.fullscreen_setting_dialog);

        View view = LayoutInflater.from(mContext).inflate(layout, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg_definition_dialog);
        setViewBackGround(view,bg);

        TextView title = (TextView) view.findViewById(R.id.tv_setting_title);
        title.setText("默认清晰度");

        final ListView listView = (ListView) view.findViewById(R.id.lv_dialog_definition);
       final  DefinitionAdapter mDefinitionAdapter = new DefinitionAdapter(type);
        listView.setAdapter(mDefinitionAdapter);

        // Posted so the selection is applied on a later pass of the main loop, after the list set
        // up above has been shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(mDefinitionAdapter.getIndex());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Clicking the row already chosen does nothing. Example with the built-in list and
            	// stored 21: index is 1; clicking position 0 stores 31, sets the default quality
            	// to 31 and posts the name at position 0.
            	if (position != mDefinitionAdapter.getIndex()){
            		// Swaps the radio drawables between the old and new chosen rows before the
            		// index moves.
            		if (onStatusView != null) {
	                    DefinitionItem mDefinitionItem = (DefinitionItem) onStatusView.getTag();
	                    mDefinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_off_normal);
	                    mDefinitionItem.tv.setTextColor(colorNomal);
	                }
	                if (view != null) {
	                    DefinitionItem mDefinitionItem = (DefinitionItem) view.getTag();
	                    mDefinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_on_focused1);
	                    mDefinitionItem.tv.setTextColor(colorFocuse);
	                    onStatusView = view;
	                    
	                }
	                mDefinitionAdapter.setIndex(position);
	                if (mSharePreferences != null){
	                    AreaInfo dialogInfo = new AreaInfo();
	                    mSharePreferences.edit().putInt("quality", (definitionString.get(position).definitionId)).commit();
                        BaseApplication.sDefaultVideoQuality =  definitionString.get(position).definitionId;
	                    dialogInfo.setId(DEFINITION_ID);
	                    dialogInfo.setName(definitionString.get(position).definitionName);
	                    BusProvider.getInstance().post(dialogInfo);
	                }
            	}         
            }
        });
        // Resets the previous non-chosen focused row and the chosen row to the unfocused look,
        // then gives the new row the focused background with an on or off radio depending on
        // whether it is the chosen index.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (definitionLastView != null) {
                    DefinitionItem mDefinitionItem = (DefinitionItem) definitionLastView.getTag();
                    mDefinitionItem.bg.setBackgroundResource(R.color.transparent);
                    mDefinitionItem.tv.setTextColor(colorNomal);
                    mDefinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_off_normal);
                }
                if (onStatusView != null) {
                    DefinitionItem mDefinitionItem = (DefinitionItem) onStatusView.getTag();
                    mDefinitionItem.bg.setBackgroundResource(R.color.transparent);
                    mDefinitionItem.tv.setTextColor(colorNomal);
                    mDefinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_on_normal1);
                }
                if (view != null) {
                   	if (position == mDefinitionAdapter.getIndex()) {
                        DefinitionItem mDefinitionItem = (DefinitionItem) view.getTag();
                        mDefinitionItem.bg.setBackgroundResource(R.drawable.btn_newfocused);
                        mDefinitionItem.tv.setTextColor(colorFocuse);
                        mDefinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_on_focused1);
                        onStatusView = view;
					} else{
			               DefinitionItem mDefinitionItem = (DefinitionItem) view.getTag();
			               mDefinitionItem.bg.setBackgroundResource(R.drawable.btn_newfocused);
			               mDefinitionItem.tv.setTextColor(colorFocuse);
			               mDefinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_off_focused1);
			               definitionLastView = view;
			          }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mDefinition.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDefinition.show();
    }

    /**
     * dialog-网络诊断
     */
    public void getDialogNetDiagnoseView() {
        // Refreshes the static capture from the current screen before leaving it for the new
        // activity.
        getRootBitmap();
        Intent intent = new Intent(mContext, NetDiagnoseActivity.class);
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP brings back an existing
        // instance by finishing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /*
    *@used 获取背景
    * */
    private Bitmap getRootBitmap() {
        if (!Utils.isLowMemoryConfiguration()) {
            mRootBitmap = Utils.getRootBitmap((Activity) mContext);
        }
        return mRootBitmap;
    }

    /**
     * Called with the grid's selected row and its position; a null row, meaning nothing is
     * selected, does nothing.
     */
    private void setSelectValue(View item, final int keyCode, int position) {
    	if(item != null) {
    		final TextView selectTx = (TextView) item.findViewById(R.id.setting_item_select);;
	    	final ImageView leftBtn = (ImageView) item.findViewById(R.id.setting_left_arrow);
	    	final ImageView rightBtn = (ImageView) item.findViewById(R.id.setting_right_arrow);
	    	
	    	// Flashes the pressed arrow in its focused drawable; the runnable below restores it 50
	    	// ms later.
	    	if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
	    		leftBtn.setImageResource(R.drawable.setting_item_arrow_left_focus);
	    	} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
	    		rightBtn.setImageResource(R.drawable.setting_item_arrow_right_focus);
	    	} 
	    	selectorHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						leftBtn.setImageResource(R.drawable.setting_item_arrow_left_normal);
					} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						rightBtn.setImageResource(R.drawable.setting_item_arrow_right_normal);
					}
					
				}
			}, 50);
	    	
	    	// Positions follow GridAdapter's row order: 0 switches the reminder, 1 toggles the
	    	// reminder type, 2 steps the interval. For rows 0 and 1, left and right both toggle.
	    	switch(position) {
    		case 0:
    			final TextView titleTx = (TextView) item.findViewById(R.id.setting_item_title);;
    			AreaInfo tempInfo = new AreaInfo();
	            // Turning on writes 0, turning off writes 1, matching the reading in
	            // getDialogEyeRemindView and getView.
	            if (getFlag("protect_eye_remind", 0) == 1) {
	                mIsOpenRemind = true;
	                selectTx.setText("开启"); 
	                setFlag("protect_eye_remind", 0);
	                tempInfo.setId(EYEREMIND_ID);
	                tempInfo.setName("开启");
	            } else{
	                mIsOpenRemind = false;
	                selectTx.setText("关闭"); 
	                setFlag("protect_eye_remind", 1);
	                tempInfo.setId(EYEREMIND_ID);
	                tempInfo.setName("未开启");
	            }
	            BusProvider.getInstance().post(tempInfo);
	    		break;
    		case 1: 
    			 if (getFlag("remind_type", 0) == 0) {
	                setFlag("remind_type", 1);
	            } else{
	                setFlag("remind_type", 0);
	            }
    			break;
    		case 2: 
    			// Example: stored 30 minutes and RIGHT gives 35; at 60 minutes RIGHT only hides
    			// the right arrow; at 20 minutes LEFT only hides the left arrow. Those early
    			// returns skip saving and the rebind.
    			int time = getFlag("remind_time", 30 * 60 * 1000);
	    		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
	    			rightBtn.setVisibility(View.VISIBLE);
			    	if (time <= MIN_REMIND_TIME){
	    				leftBtn.setVisibility(View.INVISIBLE);
	    				return;
	    			}
			    	time -= DURATTION_TIME;
	    		} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
	    			leftBtn.setVisibility(View.VISIBLE);
	    			if (time >= MAX_REMIND_TIME){
	    				rightBtn.setVisibility(View.INVISIBLE);
	    				return;
	    			}
	    			
	    			time += DURATTION_TIME;
	    		}
	    		setFlag("remind_time", time);
	    		// The label reads the value just saved, so it shows the new minutes.
	    		selectTx.setText(mContext.getResources().getString(R.string.person_center_remind_time_unit ,
	    				getFlag("remind_time", 30) / (60*1000)));
    			break;
	    	}
	    	
	    	// Rebinding lets rows 1 and 2 pick up their enabled or greyed colors after row 0
	    	// changes mIsOpenRemind.
	    	mAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Uses the default shared preferences, the same store as the "quality" value in the definition
     * dialog.
     */
    private int getFlag(String name, int defaultValue) {
    	SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(mContext);
        return spEd.getInt(name, defaultValue);
    }
    
    private void setFlag(String name, int defaultValue) {
    	SharedPreferences.Editor spEd = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        spEd.putInt(name, defaultValue);
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getFlag sees the new value.
        spEd.apply();
    }
    
    /**
     * Callback for the order-deletion dialog; it gets the dialog so it can dismiss it.
     */
    public interface DialogOrderDel {
        void dialogOK(Dialog dialog, View v);
        void dialogNO(Dialog dialog, View v);
    }

    /**
     * Views of one reminder row, kept as the row's tag to skip repeated lookups.
     */
    class GridViewHolder {
        private TextView mTitleTv;
        private TextView mDesTv;
        private TextView mSelectTv;
        private RelativeLayout rl;
    }
    
    class Entry {
        String title;
        String desc;
    }

    /**
     * Three fixed rows whose order matches the positions handled in setSelectValue and
     * mOnKeyListener.
     */
    class GridAdapter extends BaseAdapter {

        List<Entry> mData = new ArrayList<Entry>();
        Entry entry = null;

        public GridAdapter() {
        	entry = new Entry();
        	entry.title = mContext.getResources().getString(R.string.person_center_protect_eyes_remind_title);
        	entry.desc = mContext.getResources().getString(R.string.person_center_protect_eyes_remind_desc);
        	mData.add(entry);
        	
        	entry = new Entry();
        	entry.title = mContext.getResources().getString(R.string.person_center_remind_type_title);
        	entry.desc = mContext.getResources().getString(R.string.person_center_remind_type_desc);
            mData.add(entry);
            
            entry = new Entry();
        	entry.title = mContext.getResources().getString(R.string.person_center_remind_time_title);
        	entry.desc = mContext.getResources().getString(R.string.person_center_remind_time_desc);
        	mData.add(entry);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new GridViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_list_item, null);
                viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.setting_item_title);
                viewHolder.mDesTv = (TextView) convertView.findViewById(R.id.setting_item_desc);
                viewHolder.mSelectTv = (TextView) convertView.findViewById(R.id.setting_item_select);
                viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_setting_list_item);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }

            // Texts and colors are read from preferences on every bind, so notifyDataSetChanged
            // shows stored values; row 0 keeps its layout colors.
            viewHolder.mTitleTv.setText(mData.get(position).title);
            viewHolder.mDesTv.setText(mData.get(position).desc);
            
            if(position == 0) {
	            viewHolder.mSelectTv.setText(getFlag("protect_eye_remind", 0) == 0 
	            		? mContext.getResources().getString(R.string.person_center_open_txt) 
	            		: mContext.getResources().getString(R.string.person_center_close_txt));
            } else if(1 == position) {
    			if(mIsOpenRemind) {
            		viewHolder.mTitleTv.setTextColor(colorEnable);
                	viewHolder.mSelectTv.setTextColor(colorEnable);
            	} else {
            		viewHolder.mTitleTv.setTextColor(colorUnable);
                	viewHolder.mSelectTv.setTextColor(colorUnable);
            	}
            	viewHolder.mSelectTv.setText(getFlag("remind_type", 0) == 0 
            			? mContext.getResources().getString(R.string.person_center_pause_play) 
            			: mContext.getResources().getString(R.string.person_center_continue_play));
    		} else if(2 == position) {
    			if(mIsOpenRemind) {
            		viewHolder.mTitleTv.setTextColor(colorEnable);
                	viewHolder.mSelectTv.setTextColor(colorEnable);
            	} else {
            		viewHolder.mTitleTv.setTextColor(colorUnable);
                	viewHolder.mSelectTv.setTextColor(colorUnable);
            	}
            	viewHolder.mSelectTv.setText(mContext.getResources().getString(R.string.person_center_remind_time_unit ,
            				getFlag("remind_time", 30 * 60 * 1000) / (60*1000)));
    		}
            
            // Set on both paths, so a recycled view keeps its holder.
            convertView.setTag(viewHolder);

            return convertView;
        }
    }

    /**
     * Views of one definition row, stored as the row's tag.
     */
    class DefinitionItem {
        public View upLine;
        public View bottomLin;
        public Button iv;
        public TextView tv;
        public RelativeLayout bg;
    }

    /**
     * Field names match the JSON keys Gson maps from the definition data.
     */
    class DefinitionDataItem{
        public int definitionId;
        public String definitionName;
    }

    /**
     * Runs the delayed arrow reset from setSelectValue on the thread that built this object.
     */
    private Handler selectorHandler = new Handler();

    class DefinitionAdapter extends BaseAdapter {

        /**
         * Row of the chosen definition, or -1 when the stored id matches no item.
         */
        private int index = -1;

        public DefinitionAdapter(int type) {
            // With duplicate ids the last match wins.
            for (int i=0; i<definitionString.size(); i++){
                if (type == definitionString.get(i).definitionId){
                    index = i;
                }
            }
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public int getCount() {
            return  definitionString.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mDdfinitionItem = new DefinitionItem();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_definition_item, null);
                mDdfinitionItem.bottomLin = convertView.findViewById(R.id.bottomline_dialog_definition_item);
                mDdfinitionItem.iv = (Button) convertView.findViewById(R.id.iv_dialog_definition_item);
                mDdfinitionItem.tv = (TextView) convertView.findViewById(R.id.tv_dialog_definition_item);
                mDdfinitionItem.bg = (RelativeLayout) convertView.findViewById(R.id.bg_dialog_definition_item);
                convertView.setTag(mDdfinitionItem);
            } else {
                mDdfinitionItem = (DefinitionItem) convertView.getTag();
            }
            mDdfinitionItem.tv.setText(definitionString.get(position).definitionName);
            // The chosen row gets the on radio and is recorded as onStatusView, so a later click
            // can switch it off.
            if (index == position) {
                mDdfinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_on_normal);
                onStatusView = convertView;
            } else {
                mDdfinitionItem.iv.setBackgroundResource(R.drawable.btn_radio_off_normal);
            }
            return convertView;
        }
    }

}
