/*
 * Shows a full-screen update dialog and keeps it current during a download. A constructor inflates
 * a layout and looks up its views. Setters such as setMessage, setAppName and setVersionInfo store
 * text, and onAttachedToWindow copies it into the views and installs key handling when the window
 * is shown. While downloading, setProgressAndText and upateMessage post messages to the dialog's
 * Handler, which writes megabyte counts into the rate label and progress bar. Button, scroll-view
 * and tip-image styling is picked by comparing the context's package name against a fixed list.
 */
package tv.quaritix.android.appupdate.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.download.Download;
import tv.quaritix.android.appupdate.views.CommonInfoBar;

public class CustomDialog extends Dialog {
    public static final String tag = "AppUpdate-CustomDialog";
    
    private Context mContext;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private String mTitle;
    private String mTipText;
    private TextView mDesc;
    private TextView mNewVersion;
    private TextView mLocalVersion;
    private ImageView mTipShowImg;
    
    private CommonInfoBar mScrollBar;
    private TextView mRate;
    private String mRateText;
    
    private TextView mAppName;
    private String mAppNameText;
    private ImageView mAppIcon;
    
    private ScrollView mScroolView;
    private TextView mForceintro;
    
    private Download mDownload;
    
    /**
     * Applies updates sent by upateMessage (what 1 replaces the description text) and
     * setProgressAndText (what 3 refreshes the size label and progress bar); other codes are
     * ignored. A no-argument Handler runs on the looper of the thread that built the dialog, so
     * callers on other threads reach the views through it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mDesc.setText(msg.obj.toString());
                    break;
                case 3:
                    
                    // temp is the total shown to the user; a negative size from Download is
                    // clamped to 0 so neither the label nor the bar shows a negative total.
                    long temp = 0;
                    if (mDownload.getSize()<0)
                        temp = 0;
                    else
                        temp = mDownload.getSize();
                    // download style 2: progress is measured against the diff size
                    if(msg.arg1 == 2)
                    {
                        if (mDownload.getDiffSize()<0)
                            temp = 0;
                        else
                            temp = mDownload.getDiffSize();
                        
                        mScrollBar.total = mDownload.getSize();
                    }
                    
                    // Byte counts are divided by 1,000,000 and given two decimals by getDouble, so
                    // 2,500,000 downloaded of 10,000,000 shows as "2.50M/10.00M".
                    String text = getDouble(mDownload.getDownloaded() / 1000000.0) + "M/" +
                                  getDouble(temp / 1000000.0) + "M";
                    mRate.setText(text);
                    // The bar draws curnum against total, so both are set before postInvalidate
                    // asks for a redraw.
                    mScrollBar.total=temp;
                    mScrollBar.curnum=mDownload.getDownloaded();
                    mScrollBar.postInvalidate();
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * Builds the dialog from a caller-supplied layout; a view the layout lacks stays null, which
     * is why the buttons are checked before being hidden. Both buttons start invisible and appear
     * only after setPositiveButton or setNegativeButton. A touch outside does not close the
     * dialog, and the window is stretched to the full screen.
     */
    public CustomDialog(Context context, int theme,int layoutResID) {
        super(context, theme);
        this.setContentView(layoutResID);
        mContext=context;

        mDesc = (TextView) findViewById(R.id.errordesc);
        mPositiveButton = (Button) findViewById(R.id.exit_ts);
        mNegativeButton = (Button) findViewById(R.id.continue_ts);
        if (mPositiveButton != null) {
            mPositiveButton.setVisibility(View.INVISIBLE);
        }
        if(mNegativeButton != null) {
            mNegativeButton.setVisibility(View.INVISIBLE);
        }
        mLocalVersion=(TextView) findViewById(R.id.localversion);
        mNewVersion=(TextView) findViewById(R.id.newversion);
        
        mScrollBar = (CommonInfoBar) findViewById(R.id.scroll_bar);
        
        mRate = (TextView) findViewById(R.id.rate);
        mAppName = (TextView) findViewById(R.id.appname);
        mForceintro = (TextView)findViewById(R.id.forceintro);
        
        mAppIcon = (ImageView) findViewById(R.id.appicon);
        mScroolView = (ScrollView) findViewById(R.id.notice);
        
        mTipShowImg = (ImageView)findViewById(R.id.show_tip_img);
        setCanceledOnTouchOutside(false);
        this.getWindow().setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
                android.view.WindowManager.LayoutParams.FILL_PARENT);
    }

    /**
     * Uses the default layout, so both buttons are expected to exist and are hidden without null
     * checks. Unlike the other constructor it applies the package-based button styling at once and
     * does not look up the progress bar, rate label, scroll view or forced-update note.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.appupg_def_dialog_one);
        mContext=context;

        mDesc = (TextView) findViewById(R.id.errordesc);
        mLocalVersion=(TextView) findViewById(R.id.localversion);
        mNewVersion=(TextView) findViewById(R.id.newversion);
        
        mPositiveButton = (Button) findViewById(R.id.exit_ts);
        mNegativeButton = (Button) findViewById(R.id.continue_ts);
        mTipShowImg = (ImageView)findViewById(R.id.show_tip_img);
        mPositiveButton.setVisibility(View.INVISIBLE);
        mNegativeButton.setVisibility(View.INVISIBLE);
        
        mAppName = (TextView) findViewById(R.id.appname);
        mAppIcon = (ImageView) findViewById(R.id.appicon);
        
        setCanceledOnTouchOutside(false);
        
        setBtnSelector();
    }
    
    /**
     * Each button and the scroll view gets a background selector chosen by package name; the first
     * three names share one style, and an unmatched package keeps the layout's own backgrounds.
     * Null views are skipped, so this works with either constructor's layout.
     */
    public void setBtnSelector(){
        Log.d("aaa","setBtnSelector mContext.getPackageName()"+mContext.getPackageName());
        if(mPositiveButton!=null){
            if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                mPositiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhk_btn_selector));
            }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                mPositiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhw_btn_selector));
            }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                mPositiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhy_btn_selector));
            }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                mPositiveButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jxg_btn_selector));
            }
        }
        if(mNegativeButton!=null){
            if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                mNegativeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhk_btn_selector));
            }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                mNegativeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhw_btn_selector));
            }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                mNegativeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhy_btn_selector));
            }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                mNegativeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jxg_btn_selector));
            }
        }
        
        if(mScroolView!=null){
            if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                mScroolView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhk_textview_outer_selector));
            }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                mScroolView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhx_textview_outer_selector));
            }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                mScroolView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jhy_textview_outer_selector));
            }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                mScroolView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.update_jxg_textview_outer_selector));
            }
        }
    }
    
    /**
     * Codes 1 and 2 show the same tip image, 3 a loading image and 4 a success image, each in the
     * variant for the matching package. Any other code, an unmatched package or a missing image
     * view leaves the image as it is.
     */
    public void setImgTipShow(int tipsContent){
        if(mTipShowImg != null){
            if(tipsContent == 1){
                if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jhk);
                }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jhw);
                }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jhy);
                }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jxg);
                }
            }else if(tipsContent == 2){
                if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jhk);
                }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jhw);
                }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jhy);
                }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.tip_jxg);
                }
            }else if(tipsContent == 4){
                if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.succeed_jhk);
                }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.succeed_jhw);
                }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.succeed_jhy);
                }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.succeed_jxg);
                }
            }else if(tipsContent == 3){
                if("com.zalmevik.vod".equals(mContext.getPackageName()) || "com.fenmevik.tv.vod".equals(mContext.getPackageName()) || "com.zalmevik.webcast".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.loading_jhk);
                }else if("com.zalmevik.tv.gamecenter".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.loading_jhw);
                }else if("com.zalmevik.store.tv".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.loading_jhy);
                }else if("com.zalmevik.hitv.shopping".equals(mContext.getPackageName())){
                    mTipShowImg.setImageResource(R.drawable.loading_jxg);
                }
            }
        }
    }
    
    /**
     * A null drawable is ignored; otherwise the layout must contain upg_dialog_bg as a
     * LinearLayout.
     */
    public void setBackground (Drawable d) {
        if(d != null) {
            LinearLayout bg = (LinearLayout) findViewById(R.id.upg_dialog_bg);
            bg.setBackgroundDrawable(d);
        }
    }
    
    public void setAppImg(int resid) {
        mAppIcon.setImageResource(resid);
    }
    
    public void setAppImg(Drawable d) {
        mAppIcon.setImageDrawable(d);
    }
    
    /**
     * Flag 2 shows the forced-update note and sets the negative button to GONE so it takes no
     * space; any other value only hides the note. Call this after setNegativeButton, because that
     * method makes the button visible again.
     */
    public void setForceFlag(int flag) {
        if(flag == 2) {
            mForceintro.setVisibility(View.VISIBLE);
            mNegativeButton.setVisibility(View.GONE);
        } else {
            mForceintro.setVisibility(View.GONE);
        }
    }
    
    /**
     * Always two decimal places, for example 0.5 becomes "0.50" and 3 becomes "3.00".
     */
    private String getDouble(double d) {
        DecimalFormat   df   =   new   DecimalFormat("0.00");
        return df.format(d);
    }
    
    /**
     * The name is only stored; it reaches the view in onAttachedToWindow, so a call after the
     * dialog is shown has no visible effect until the next attach.
     */
    public void setAppName(String appname) {
        mAppNameText = appname;
    }
    
    /**
     * Runs as the dialog's window is attached. It copies the stored tip text and app name into the
     * views, and resets progress to zero of the full size if a Download was already given. It then
     * focuses the positive button and installs D-pad scrolling.
     */
    @Override
    public void onAttachedToWindow() {
        if(!TextUtils.isEmpty(mTipText)) {
            mDesc.setText(mTipText);
        }
        
        if(mAppName != null) {
            mAppName.setText(mAppNameText);
        }
        
        if(mDownload != null && mRate != null) {
            double tempd = mDownload.getSize() / 1000000.0;
            Log.i(tag, "getDouble=" + getDouble(tempd));
            // This first label uses the raw double rather than getDouble, so 10,000,000 bytes
            // shows as "0M/10.0M" until the first progress message formats it again.
            String temp = "0M" + "/" +
                    mDownload.getSize() / 1000000.0 + "M";
            mRate.setText(temp);
            mScrollBar.total=mDownload.getSize();
            mScrollBar.curnum=0;
            mScrollBar.postInvalidate();
        }
        if(mPositiveButton != null) {
            // Key input starts on the positive button.
            mPositiveButton.requestFocus();
        }

        if(mScroolView!=null){
        }
        
        // D-pad up and down scroll the notice text by 50 pixels per key press. Returning false
        // leaves the key unconsumed, so normal dialog key handling still follows.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if(mScroolView!=null)
                            mScroolView.scrollBy(0, -50);
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if(mScroolView!=null)
                            mScroolView.scrollBy(0, 50);
                    }
                }
                return false;
            }
        });
        
        super.onAttachedToWindow();
    }
    
    

    /**
     * Stores the Download so the handler can read its current sizes, then posts a what-3 message
     * with the download style in arg1. The handler reads mDownload, not msg.obj, so this may be
     * called from a worker thread.
     */
    public void setProgressAndText(Download d) {
        mDownload = d;
        
        Message msg = new Message();
        msg.obj = d;
        msg.what = 3;
        msg.arg1 = d.getDownloadStyle();
        handler.sendMessage(msg);
    }
    
    public void setMessage(String tip) {
        mTipText = tip;
    }
    
    /**
     * Returns the first run of word characters, any single character, then word characters. For
     * example, "v2.10 build" gives "v2.10", while "12" finds no match and gives null. The
     * unescaped dot also matches characters other than a period.
     */
    private String getVersionName(String string) {
        Pattern p = Pattern.compile("\\w+.\\w+");
        String version = null ;
        Matcher m = p.matcher(string);
        boolean isFinded = m.find();

        Log.i(tag, "isFinded=" + isFinded);
        if(isFinded) {
            version = m.group();
        }
        
        Log.i(tag, "version=" + version);
        return version;
    }
    
    /**
     * 
     * @param localversion 本地版本名称
     * @param newversion 服务器版本名称
     * @param tipmesage 提示信息内容
     */
    public void setVersionInfo(String localversion, String newversion,
            String tipmesage) {
        // The local version is set without a check, so the layout must contain localversion. The
        // new version is skipped when its view or the value is null. The tip text is only stored
        // and appears at attach time.
        mLocalVersion.setText(localversion);
        if (mNewVersion != null && newversion != null) {
            mNewVersion.setText(newversion);
        }
        this.mTipText = tipmesage;
    }

    /**
     * Unlike setMessage, this also updates a dialog already on screen. The text is stored for the
     * next attach and also posted as a what-1 message, so the handler sets it on its own thread.
     */
    public void upateMessage(String message) {
        Log.i(tag, "upateMessage");

        mTipText =message;
        Message msg = new Message();
        msg.obj = message;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * This is the button that the Back key triggers in dispatchKeyEvent.
     */
    public void setNegativeButton(String left,View.OnClickListener listener) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(left);
        mNegativeButton.setOnClickListener(listener);
    }
    
    public void setPositiveButton(String right,View.OnClickListener listener) {
        if(mPositiveButton != null) {
            mPositiveButton.setVisibility(View.VISIBLE);
            mPositiveButton.setText(right);
            mPositiveButton.setOnClickListener(listener);
        }
    }
    
    /**
     * On key-down of Back, the negative button is clicked whenever it exists, even while hidden or
     * never configured; only a layout without it makes Back dismiss directly. The event is still
     * passed to the superclass afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mNegativeButton != null)
                    mNegativeButton.performClick();
                else
                    dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
