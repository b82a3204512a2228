/*
 * Shows a full-screen dialog that pages through a list of picture URLs in an ImageSwitcher, with a
 * row of dots marking the current picture. The constructor builds one dot per URL and installs
 * itself as the switcher's view factory, so makeView loads the first picture. Arrow buttons, D-pad
 * left and right keys and horizontal flings all lead to showLeft or showRight. These load the
 * neighbouring URL into the switcher's hidden view, move the selected dot and animate the swap.
 * mCurrentDisplayPosition indexes both the URL list and the dot list; stepping past either end
 * dismisses the dialog, and show resets to the first picture.
 */
package com.zalmevik.hicloud.edca.activity.combo;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;

import java.util.ArrayList;
import java.util.List;

public class PictureSwitcherDialog extends Dialog implements ViewSwitcher.ViewFactory, View.OnClickListener {

    private Activity mActivity;
    private List<String> mPictureUrlList;
    private ImageSwitcher mSwitcher;
    private Button mArrowLeft;
    private Button mArrowRight;
    private LinearLayout mPointsContainer;
    private List<View> mPointsViewList;
    /**
     * Index of the shown picture in both mPictureUrlList and mPointsViewList. It is -1 until
     * makeView loads the first URL, and it stays -1 when the list is null or empty.
     */
    private int mCurrentDisplayPosition = -1;
    private GestureDetector mGestureDetector;
    private int mScreenWidth;
    /**
     * Pixel sizes read once from dimension resources in the constructor; makeView uses them to
     * size and centre each picture, and the dot loop uses them for the dots and the gaps between
     * them.
     */
    private int mDimenPicWidth_1653;
    private int mDimenPicHeight_930;
    private int mDimenPadding_60;
    private int mDimenDotWidth_20;
    private int mDimenDotSpace_12;
    
    public PictureSwitcherDialog(Activity activity, List<String> pictureUrlList) {
        super(activity, R.style.qr_code_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_switcher);
        // Stretches the dialog window over the whole screen, so the picture can be centred against
        // the display width read below.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mActivity = activity;
        mPictureUrlList = pictureUrlList;
        
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mDimenPicWidth_1653 = mActivity.getResources().getDimensionPixelSize(R.dimen.picture_switcher_picture_width_1653);
        mDimenPicHeight_930 = mActivity.getResources().getDimensionPixelSize(R.dimen.picture_switcher_picture_height_930);
        mDimenPadding_60 = mActivity.getResources().getDimensionPixelSize(R.dimen.picture_switcher_padding_60);
        mDimenDotWidth_20 = mActivity.getResources().getDimensionPixelSize(R.dimen.picture_switcher_dot_width_20);
        mDimenDotSpace_12 = mActivity.getResources().getDimensionPixelSize(R.dimen.picture_switcher_dot_space_12);
        mSwitcher = (ImageSwitcher) findViewById(R.id.picture_switcher_is);
        mArrowLeft = (Button) findViewById(R.id.picture_switcher_arrow_left);
        mArrowLeft.setOnClickListener(this);
        mArrowRight = (Button) findViewById(R.id.picture_switcher_arrow_right);
        mArrowRight.setOnClickListener(this);
        mPointsContainer = (LinearLayout) findViewById(R.id.picture_switcher_points_container);
        
        // set to factory
        mSwitcher.setFactory(this);
        
        // initilize points view
        mPointsViewList = new ArrayList<View>();
        if (mPictureUrlList != null && mPictureUrlList.size() > 0) {
            // Each URL gets one dot in mPointsViewList, so a dot's index equals its picture's
            // index. Gap views go into the container between dots but not into the list. For three
            // URLs the container holds dot, gap, dot, gap, dot, and only the first dot starts as
            // selected.
            for(int i = 0; i < mPictureUrlList.size(); i++) {
                if (i > 0) {
                    View spaceView = new View(mActivity);
                    FrameLayout.LayoutParams spaceLp = new FrameLayout.LayoutParams(mDimenDotSpace_12,
                            mDimenDotWidth_20);
                    mPointsContainer.addView(spaceView, spaceLp);
                }
                int res = R.drawable.dot_default;
                if (i == 0) {
                    res = R.drawable.dot_selected;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mDimenDotWidth_20, mDimenDotWidth_20);
                lp.gravity = Gravity.CENTER_VERTICAL;
                View viewDot = new View(mActivity);
                viewDot.setBackgroundResource(res);
                mPointsContainer.addView(viewDot, lp);
                mPointsViewList.add(viewDot);
                String picUrl = mPictureUrlList.get(i);
            }
        }
        
        // Touches on the dialog reach this detector through onTouchEvent; only its fling callback
        // is overridden.
        mGestureDetector = new GestureDetector(new GestureListener());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the gesture detector, and its return value tells the dialog
        // whether the event was consumed.
        return mGestureDetector.onTouchEvent(event);
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Once the dialog leaves the window, Glide's in-memory image cache is cleared; any
            // exception from that is printed and the detach carries on.
            Glide.get(getContext()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View makeView() {
        // ImageSwitcher calls this for each of its two child views when the factory is set. The
        // side margin centres the fixed-width picture: a 1920 px screen with a 1653 px picture
        // gives (1920 - 1653) / 2 = 133 px on each side. The top margin is the padding dimension.
        int margin = (mScreenWidth - mDimenPicWidth_1653) / 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mDimenPicWidth_1653,
                mDimenPicHeight_930);
        lp.setMargins(margin, mDimenPadding_60, margin, 0);
        ImageView iv = new ImageView(mActivity);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(R.drawable.poster_default_1653_930);
        iv.setLayoutParams(lp);
        // Only the first call sees -1, so the first child view gets picture 0 and the position
        // becomes 0. The second child keeps the default poster until showLeft or showRight loads
        // into it.
        if (mCurrentDisplayPosition == -1
                && mPictureUrlList != null && mPictureUrlList.size() > 0) {
            String url = mPictureUrlList.get(0);
            // load the picture to the image view
            BaseApplication.loadImage(getContext(), iv, url,
                    R.drawable.poster_default_1653_930, R.drawable.poster_default_1653_930);
            mCurrentDisplayPosition = 0;
        }
        
        return iv;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Left and right D-pad keys are always consumed here, even when they lead to a dismiss;
        // every other key, such as Back, gets the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            showLeft();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            showRight();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    @Override
    public void show() {
        // Going back to the first picture before each show means a reopened dialog starts at
        // picture 0 with the first dot selected.
        showFirst();
        // The dialog is only shown while its activity is alive; for a null or finishing activity,
        // show returns without opening a window.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.show();
        }
    }
    
    private void showFirst() {
        // Nothing happens at position 0 or -1. Otherwise the first URL is loaded into the view now
        // on screen, with no slide animation, and the selection dot moves from the old position to
        // dot 0.
        if (mCurrentDisplayPosition > 0 && mPictureUrlList != null && mPictureUrlList.size() > 0) {
            // change the view state
            mPointsViewList.get(mCurrentDisplayPosition).setBackgroundResource(R.drawable.dot_default); 

            // load the picture to the image view
            String url = mPictureUrlList.get(0);
            ImageView iv = (ImageView) mSwitcher.getCurrentView();
            BaseApplication.loadImage(getContext(), iv, url,
                    R.drawable.poster_default_1653_930, R.drawable.poster_default_1653_930);
            mCurrentDisplayPosition = 0;
            
            // change the view state
            mPointsViewList.get(mCurrentDisplayPosition).setBackgroundResource(R.drawable.dot_selected);
        }        
    }
    
    private void showLeft() {
        // At the first picture, or at -1 when there are no pictures, a left step closes the dialog
        // instead of paging.
        if (mCurrentDisplayPosition <= 0) {
            dismiss();
        } else {
            // The new picture slides in from the left while the old one slides out to the right,
            // matching a step back through the list.
            mSwitcher.setInAnimation(mActivity, R.anim.slide_in_left);
            mSwitcher.setOutAnimation(mActivity, R.anim.slide_out_right);
            // getNextView is the switcher's hidden child, and loading the URL into it before
            // showNext keeps the visible picture in place until the animated swap. Example: from
            // position 2, dot 2 is cleared, the position becomes 1, URL 1 goes into the hidden
            // view and dot 1 is selected.
            ImageView iv = (ImageView) mSwitcher.getNextView();
            
            // change the view state
            mPointsViewList.get(mCurrentDisplayPosition).setBackgroundResource(R.drawable.dot_default);
            
            int picSize = mPictureUrlList.size();
            if (mCurrentDisplayPosition == 0) {
                mCurrentDisplayPosition = picSize - 1;
            } else {
                mCurrentDisplayPosition--;
            }
            // load the picture to the image view
            String url = mPictureUrlList.get(mCurrentDisplayPosition);
            BaseApplication.loadImage(getContext(), iv, url,
                    R.drawable.poster_default_1653_930, R.drawable.poster_default_1653_930);
            
            // change the view state
            mPointsViewList.get(mCurrentDisplayPosition).setBackgroundResource(R.drawable.dot_selected);
            mSwitcher.showNext();
        }
    }
    
    private void showRight() {
        // A null list, or being on the last picture, closes the dialog. An empty list also lands
        // here, because the position stays -1 and size - 1 is also -1.
        if (mPictureUrlList == null || mCurrentDisplayPosition >= mPictureUrlList.size() - 1) {
            dismiss();
        } else {
            // Mirror of showLeft: the new picture slides in from the right and the old one slides
            // out to the left. From position 0 in a three-item list, the position becomes 1 and
            // URL 1 is loaded into the hidden view before showNext.
            mSwitcher.setInAnimation(mActivity, R.anim.slide_in_right);
            mSwitcher.setOutAnimation(mActivity, R.anim.slide_out_left);
            ImageView iv = (ImageView) mSwitcher.getNextView();
            
            // change the view state
            mPointsViewList.get(mCurrentDisplayPosition).setBackgroundResource(R.drawable.dot_default);         
            
            int picSize = mPictureUrlList.size();
            if (mCurrentDisplayPosition == picSize - 1) {
                mCurrentDisplayPosition = 0;
            } else {
                mCurrentDisplayPosition++;
            }
            // load the picture to the image view
            String url = mPictureUrlList.get(mCurrentDisplayPosition);
            BaseApplication.loadImage(getContext(), iv, url,
                    R.drawable.poster_default_1653_930, R.drawable.poster_default_1653_930);
            
            // change the view state
            mPointsViewList.get(mCurrentDisplayPosition).setBackgroundResource(R.drawable.dot_selected);
            mSwitcher.showNext();
        }
    }

    @Override
    public void onClick(View v) {
        // Both arrow buttons share this listener and are told apart by view id.
        if (v.getId() == R.id.picture_switcher_arrow_left) {
            showLeft();
        } else if (v.getId() == R.id.picture_switcher_arrow_right) {
            showRight();
        }
    }
    
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // The sign of the horizontal travel picks the direction. A finger dragged more than 20
            // px to the left (e2.x - e1.x < -20) advances to the next picture, more than 20 px to
            // the right goes back, and any smaller travel is ignored.
            float rate = e2.getX() - e1.getX();
            if (rate < -20) {
                showRight();
            } else if (rate > 20) {
                showLeft();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        
    }
}
