/*
 * Acts as the outward entry point for the carousel: it owns one model, hands that same model to
 * every player view it creates, and forwards SDK setup, token and sign-on calls to it. The flag
 * that gates the two SDK init calls starts true, so setSimpleMode(false) must be called first for
 * those calls to reach the model. getView records the activity so that later key events can be
 * routed to the player layout found inside that activity's content view.
 */
package com.zalmevik.hitv.carouselwidgit.api.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.api.CarouselView;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselModel;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselPlayer;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.hitv.carouselwidgit.view.CarouselDisplayPlayerLayout;

import java.lang.ref.WeakReference;

/**
 * CarouselImpl to expose CarouselModel interface to outside.
 */
public class CarouselInternalImpl implements ICarouselInternal {

    private static final String TAG = "Carousel-" + CarouselInternalImpl.class.getSimpleName();

    /**
     * Held weakly so this long-lived object does not keep a finished activity alive; it is only
     * set through getView or setActivityWeakReference.
     */
    private WeakReference<Activity> mActivityWeakReference;
    private boolean mIsSimpleMode = true;

    private ICarouselModel mModel;

    public CarouselInternalImpl(Context context){
        // A single model is created here and shared by all views returned from getView, so token
        // and listener state set on it applies to each of them.
        mModel = new CarouselModelImpl(context);
        Utils.getScreenSize(context);
        Utils.configBitmapUtils(context);
    }

    public void setActivityWeakReference(Activity activity){
        mActivityWeakReference = new WeakReference<Activity>(activity);
    }

    /**
     * Returns null when no activity was ever recorded or when the recorded one has been
     * garbage-collected.
     */
    public Activity getActivityWeakReference(){
        return (null == mActivityWeakReference || null == mActivityWeakReference.get()) ?
            null : mActivityWeakReference.get();
    }

    @Override
    public void initQiyiSdk() {
        if(!mIsSimpleMode) {
            mModel.initQiyiSdk();
        }
    }

    @Override
    public void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId) {
        if(!mIsSimpleMode) {
            mModel.initTencentSdk(pt, licence, channel, pr, appKey, appId);
        }
    }

    @Override
    public void setToken(String token){
        mModel.setToken(token);
    }

    @Override
    public void setSignonInfo(String subscriberId, String customerId) {
        mModel.setSignonInfo(subscriberId, customerId);
    }

    @Override
    public ICarouselPlayer getView(Activity activity) {
        // Recording the activity here is what lets dispatchCarouselKeyEvent find the player later;
        // key events sent before the first getView call return false.
        setActivityWeakReference(activity);
        CarouselView carouselView = new CarouselView(activity);
        carouselView.setActivity(activity);
        carouselView.setModel(mModel);
        return carouselView;
    }

    @Override
    public boolean removeView(FrameLayout parentLayout) {
        return false;
    }

    @Override
    public void lowMemory() {

    }

    @Override
    public void preloadAllChannelList() {
        mModel.preloadAllChannelList();
    }

    @Override
    public boolean dispatchCarouselKeyEvent(KeyEvent event){
        boolean isSuccess = false;
        Activity activity = getActivityWeakReference();
        if(null == activity){
            Log.d(TAG, "Activity is null.");
            return isSuccess;
        }
        // The lookup is limited to the activity's content view and returns false when no view with
        // the play layout id is attached; the found view must be a CarouselDisplayPlayerLayout or
        // the cast throws.
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        View carouselView = decorView.findViewById(ConsCarousel.PLAY_LAYOUT_ID);
        if(null != carouselView){
            CarouselDisplayPlayerLayout displayPlayerView = ((CarouselDisplayPlayerLayout)carouselView);
            return displayPlayerView.dispatchCarouselKeyEvent(event);
        }

        return isSuccess;
    }

    @Override
    public void setSimpleMode(boolean isSimpleMode) {
        // Only this object's flag changes; the model keeps its own separate simple-mode value.
        mIsSimpleMode = isSimpleMode;
    }

}
