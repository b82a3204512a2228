/*
 * Shows a list of carousel pictures in a ViewPager that advances every three seconds, and in
 * full-screen mode overlays a prompt for jumping to the picture's product. setImageResources
 * copies the pictures, replaces the pager adapter and starts the timer. A main-thread Handler then
 * moves the pager one page per message and queues the next message while isStop is false. The
 * adapter reports a near-endless page count and maps each page position to a picture by modulo, so
 * the pager keeps moving forward instead of jumping back. The full- and short-screen switches set
 * mIsFullScreen, which the handler and the adapter read to choose prompt visibility and image
 * size.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicDetail;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends FrameLayout {

    private static final String TAG = "Carousel-" + ImageCycleView.class.getSimpleName();
    /**
     * What code handled by mHandler; the only message this view sends.
     */
    private static final int MSG_REFRESH_PIC = 100;
    /**
     * Delay in milliseconds between page advances, 3 seconds.
     */
    private static final long REFRESH_PIC_TIME = 3000L;

    private Context mContext;

    private ViewPager mBannerPager = null;
    private ImageCycleAdapter mAdvAdapter;
    private ImageCycleViewListener mImageCycleViewListener;
    /**
     * Next pager position the handler will show. startImageTimerTask resets it to 0 and each
     * advance adds one, so it counts pager pages, not picture indexes.
     */
    private int mImageIndex = 1;
    /**
     * Owned copy of the caller's pictures, read by the adapter and the index helpers. It is
     * cleared and refilled in place rather than replaced.
     */
    private List<CarouselPicDetail> mPictureUrlList;
    /**
     * Picture count captured in setImageResources; the handler checks it to decide whether to
     * advance at all.
     */
    private int picSize;
    private boolean mIsFullScreen = false;

    private LayoutInflater mInflater;
    private ViewGroup mGroup;
    
    private RelativeLayout mProductLayout;
    private TextView mEduProduct;
    private RelativeLayout mAppProductLayout;
    
    private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;
    private ICarouselReporter.OnCarouselPlayEventListener mOnCarouselPlayEventListener;

    /**
     * When true, a pending MSG_REFRESH_PIC is dropped instead of advancing. The stop and pause
     * methods set it, and the start methods clear it.
     */
    private boolean isStop = false;

    /**
     * Both constructors run the same setup: they inflate the carousel layout into this frame and
     * cache the pager, the product prompt views and the group container.
     */
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPictureUrlList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.carousel_image_cycle_view, this);
        mBannerPager = (ViewPager) findViewById(R.id.pager_banner);
        mProductLayout = (RelativeLayout) findViewById(R.id.product_layout);
        mEduProduct = (TextView) findViewById(R.id.tv_carousel_product);
        mAppProductLayout = (RelativeLayout) findViewById(R.id.app_product);
        mBannerPager.setFocusable(false);
        mGroup = (LinearLayout) findViewById(R.id.viewGroup);
    }

    public ImageCycleView(Context context) {
        super(context);
        mContext = context;
        mPictureUrlList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.carousel_image_cycle_view, this);
        mBannerPager = (ViewPager) findViewById(R.id.pager_banner);
        mProductLayout = (RelativeLayout) findViewById(R.id.product_layout);
        mEduProduct = (TextView) findViewById(R.id.tv_carousel_product);
        mAppProductLayout = (RelativeLayout) findViewById(R.id.app_product);
        mBannerPager.setFocusable(false);
        mGroup = (LinearLayout) findViewById(R.id.viewGroup);
    }

    /**
     * Set image/detailUrl data
     * 
     * @param pictureUrlList
     * @param imageCycleViewListener
     */
    public void setImageResources(List<CarouselPicDetail> pictureUrlList, ImageCycleViewListener imageCycleViewListener) {

        // Empties the group container before the new data is loaded.
        mGroup.removeAllViews();
        // picSize must be set before the timer starts, because the first queued handler message
        // reads it. An empty list leaves the pager idle.
        picSize = pictureUrlList.size();
        mPictureUrlList.clear();
        mPictureUrlList.addAll(pictureUrlList);

        // Release the items of the previous adapter
        if (mAdvAdapter != null) {
            mAdvAdapter.destroyAllItem();
        }

        mImageCycleViewListener = imageCycleViewListener;
        // Setting a freshly built adapter makes the pager rebuild its pages from the new list.
        mAdvAdapter = new ImageCycleAdapter(mContext, mImageCycleViewListener);
        mBannerPager.setAdapter(mAdvAdapter);
        // Auto play
        startImageTimerTask();

    }
    
    public void startImageCycle() {
       isStop = false;
       // Posts an immediate advance to the current mImageIndex without resetting it, so playback
       // resumes at the position where it paused.
       mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PIC, 0L);
    }

    public void stopImageCycle() {
        isStop = true;
        mHandler.removeMessages(MSG_REFRESH_PIC);
        // Removing all callbacks and messages drops anything queued on this handler, not only the
        // refresh message. The adapter then removes its page views and releases their images.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdvAdapter != null) {
            mAdvAdapter.clearAllItemCache();
        }
    }

    /**
     * Unlike stopImageCycle, keeps the adapter's page views and images in place.
     */
    public void pauseImageCycle() {
        isStop = true;
        mHandler.removeMessages(MSG_REFRESH_PIC);
    }

    private void startImageTimerTask() {
        // Restarts from pager position 0. The queue is emptied first so that an older delayed
        // message cannot start a second, overlapping advance chain.
        mImageIndex = 0;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(MSG_REFRESH_PIC);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PIC, 0L);
        isStop = false;
    }

    /**
     * Auto scroll
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_PIC:
                    // While stopped, any other queued refresh is discarded and nothing is
                    // rescheduled, which ends the chain until a start method posts again.
                    if (isStop) {
                        removeMessages(MSG_REFRESH_PIC);
                        break;
                    }
                    if (picSize != 0) {
                        // With one picture the page is set once and no further message is sent, so
                        // the carousel stays still.
                        if (picSize == 1) {
                            Log.d(TAG, "Only have one picture.");
                            //如果只有一个 则只循环显示第一份 不需要自动轮播
                            mBannerPager.setCurrentItem(mImageIndex);
                        } else {
                            // Example: after startImageTimerTask, messages show positions 0, 1, 2,
                            // … every 3 s, and with 3 pictures these map to pictures 0, 1, 2, 0, …
                            // The prompt is updated for the shown picture before the next message
                            // is queued.
                            mBannerPager.setCurrentItem(mImageIndex);
                            // Reads back the page the pager now holds and maps it to a picture by
                            // modulo.
                            CarouselPicDetail detail = getCurrentItemInfo();
                            Log.d(TAG, "JumpUrl:" + detail.getJumpUrl() + ",mIsFullScreen" + mIsFullScreen);
                            if (mIsFullScreen) {
                                showProductView(detail);
                            } else {
                                hideProductView();
                            }
                            mImageIndex++;
                            sendEmptyMessageDelayed(MSG_REFRESH_PIC, REFRESH_PIC_TIME);
                        }
                    }
                    break;

            }
        }

    };

    /**
     * Returns the pictures reordered to start from the current one.
     * 
     * @return List<CarouselPicDetail>
     */
    public List<CarouselPicDetail> reOrderData() {
        // Rotates the list so that the current picture comes first. Example: 4 pictures with
        // current index 2 gives the order 2, 3, 0, 1. An empty list stays empty.
        List<CarouselPicDetail> exchangeList = new ArrayList<>();
        // An empty list is handled here before getCurrentIndex runs, because that method takes a
        // modulo by the list size.
        int index = mPictureUrlList.isEmpty() ? 0 : getCurrentIndex();
        List<CarouselPicDetail> restList = new ArrayList<>();
        for (int i = 0; i < mPictureUrlList.size(); i++) {
            CarouselPicDetail detail = mPictureUrlList.get(i);
            if (i < index) {
                restList.add(detail);
            } else {
                exchangeList.add(detail);
            }
        }
        exchangeList.addAll(restList);
        return exchangeList;
    }

    /**
     * Maps the pager's current position to a picture; with the endless page count, position 7 on 3
     * pictures gives picture 1.
     */
    public CarouselPicDetail getCurrentItemInfo() {
        int index = mBannerPager.getCurrentItem();
        return mPictureUrlList.get(index%mPictureUrlList.size());
    }

    /**
     * Same mapping as getCurrentItemInfo, but returns the picture index; for example, position 5
     * with 4 pictures gives 1.
     */
    public int getCurrentIndex() {
        int index = mBannerPager.getCurrentItem() % mPictureUrlList.size();
        return index;
    }

    /**
     * Shows the prompt for the current picture at once, then restarts the 3-second delay so the
     * next advance comes a full interval after the switch. Later advances keep the prompt updated
     * because mIsFullScreen is now true.
     */
    public void setFullScreen() {
        Log.d(TAG, "setFullScreen.");
        mIsFullScreen = true;
        
        int index = getCurrentIndex();
        CarouselPicDetail detail = mPictureUrlList.get(index);
        Log.d(TAG, "JumpUrl:" + detail.getJumpUrl());
        showProductView(detail);
        
        mHandler.removeMessages(MSG_REFRESH_PIC);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PIC, REFRESH_PIC_TIME);
        
        if (mOnCarouselPlayEventListener != null) {
            mOnCarouselPlayEventListener.onFullScreen(null);
        }
        
    }

    /**
     * Counterpart of setFullScreen: clears the flag, hides the prompt, restarts the 3-second
     * interval and reports the short-screen event.
     */
    public void setShortScreen(int width,int height) {
        Log.d(TAG, "setShortScreen.");
        mIsFullScreen = false;
        
        hideProductView();

        mHandler.removeMessages(MSG_REFRESH_PIC);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PIC, REFRESH_PIC_TIME);
        
        if (mOnCarouselPlayEventListener != null) {
            mOnCarouselPlayEventListener.onShortScreen();
        }
        
    }

    /**
     * Pager adapter that creates one ImageView per page it is asked for and loads the picture
     * through the listener. It keeps the pager container so the outer view can clear every page at
     * once.
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private Context mContext;
        private ImageCycleViewListener mImageCycleViewListener;
        
        /**
         * Container passed to the latest instantiateItem call; null until the pager first creates
         * a page.
         */
        private ViewGroup mContainer;

        public ImageCycleAdapter(Context context, ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            mImageCycleViewListener = imageCycleViewListener;
        }

        @Override
        public int getCount() {
            // With pictures, makes the pager effectively endless. Every position wraps to a
            // picture through modulo.
            return mPictureUrlList.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the page position to a picture; for example, position 10 with 4 pictures loads
            // picture 2. The pager only asks for pages when getCount is non-zero, so the list is
            // not empty here.
            final int imageViewIndex = position % mPictureUrlList.size();
            ImageView imageView = null;
            Log.d(TAG, "instantiateItem position:" + imageViewIndex);
            
            mContainer = container;
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            CarouselPicDetail detail = mPictureUrlList.get(imageViewIndex);
            final String imageUrl = detail.getUrl();
            int screenWidth = Utils.SMALL_SCREEN_WIDTH; 
            int screenHeight = Utils.SMALL_SCREEN_HEIGHT;
            
            // The image size requested from the listener follows the current screen mode. Pages
            // created before a mode switch keep the size they were loaded with.
            if (mIsFullScreen) {
                screenWidth = Utils.SCREEN_WIDTH;
                screenHeight = Utils.SCREEN_HEIGHT;
            }
            
            Log.d(TAG, "ImageUrl:" + imageUrl);
            mImageCycleViewListener.displayImage(imageUrl, imageView, screenWidth, screenHeight);
            
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Glide.clear cancels any pending load for the view before its drawable is dropped, so
            // a late load is not applied to a removed view.
            ImageView view = (ImageView) object;
            container.removeView(view);
            try {
                Glide.clear(view);
                view.setImageDrawable(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void destroyAllItem() {
            if (mContainer != null) {
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    try {
                        ImageView view = (ImageView)mContainer.getChildAt(i);
                        
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                mContainer.removeAllViews();
            }
        }
        
        /**
         * Cancels loads and releases the images of every page view still in the container, then
         * removes them all. Exceptions are only printed, so stopping the carousel does not throw.
         */
        public void clearAllItemCache() {
            try {
                if (mContainer != null) {
                    for (int i = 0; i < mContainer.getChildCount(); i++) {
                        ImageView imageView = (ImageView) mContainer.getChildAt(i);
                        if (imageView!=null) {
                            
                            Glide.clear(imageView);
                            Utils.recycleImageView(imageView);
                        }
                    }
                    mContainer.removeAllViews();
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The index is a child position inside the container, not a pager or picture position. An
         * out-of-range index, or no container yet, gives null.
         */
        public ImageView getCurrentImageView(int position) {
            if (mContainer != null && position >= 0 && position < mContainer.getChildCount() ) {
                return (ImageView)mContainer.getChildAt(position);
            }
            return null;
        }

    }

    /**
     * Callback that loads an image URL into the given view at the requested pixel size.
     */
    public interface ImageCycleViewListener {

        void displayImage(String imageURL, ImageView imageView, int width,int height);

    }
    
    public void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener listener) {
        mOnProductJumpListener = listener;
    }
    
    public void setOnCarouselPlayEventListener(ICarouselReporter.OnCarouselPlayEventListener listener) {
        mOnCarouselPlayEventListener = listener;
    }
    
    /**
     * On a centre or enter key-down, asks the product jump listener to jump. The method returns
     * false on every path, so the caller still processes the key.
     */
    public boolean dispatchCarouselKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            Log.d(TAG, "keyCode=" + keyCode);
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (mOnProductJumpListener != null) {
                    mOnProductJumpListener.onJump(null);
                    return false;
                }
            }
        }
        return false;
    }
    
    private void showProductView(CarouselPicDetail detail) {
        // The full-screen product layout is inflated only as a template: its text view supplies
        // the layout params and text size copied onto the live prompt.
        View parent = mInflater.inflate(R.layout.carousel_product_layout_full, null);
        View productLayoutView = mProductLayout;
        final String packageName = mContext.getPackageName();

        
        // The prompt is shown only when the picture has a non-empty jump URL; otherwise it is made
        // invisible but keeps its space.
        boolean canJump = false;
        if (!TextUtils.isEmpty(detail.getJumpUrl())) {
            canJump = true;
        }
        // Prompt text and visibility depend on the host application's package name. For a package
        // not matched here, no prompt view is changed.
        if ("com.zalmevik.hicloud.edca".equals(packageName)) {
            mEduProduct.setVisibility(canJump ? View.VISIBLE : View.INVISIBLE);
            TextView textView = (TextView) parent.findViewById(R.id.tv_carousel_product);
            TextView eduTextView = null;
            eduTextView = (TextView) productLayoutView.findViewById(R.id.tv_carousel_product);
            eduTextView.setLayoutParams(textView.getLayoutParams());
            eduTextView.setText(getResources().getString(R.string.tip_ok_order_carousel));
            eduTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        } else if ("com.zalmevik.store.tv".equals(packageName)) {
            mAppProductLayout.setVisibility(View.GONE);
        } else if ("com.fenmevik.tv.vod".equals(packageName) || packageName.equals("com.zalmevik.webcast")) {
            mEduProduct.setVisibility(canJump ? View.VISIBLE : View.INVISIBLE);
            TextView textView = (TextView) parent.findViewById(R.id.tv_carousel_product);
            TextView eduTextView = null;
            eduTextView = (TextView) productLayoutView.findViewById(R.id.tv_carousel_product);
            eduTextView.setLayoutParams(textView.getLayoutParams());
            eduTextView.setText(getResources().getString(R.string.tip_ok_watch_video));
            eduTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        } 

    }
    
    /**
     * Both views are set GONE so they take no space in short-screen mode.
     */
    private void hideProductView() {
        mEduProduct.setVisibility(View.GONE);
        mAppProductLayout.setVisibility(View.GONE);
    }
    
    
}
