/*
 * Stand-in for xUtils 2's BitmapUtils (open source, not served by Maven Central): the members the
 * app calls, handing the loading and caching on to Glide 3.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils(Context context, String diskCachePath, int diskCacheSize) {
        this(context, diskCachePath);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public void display(ImageView view, String uri) {
        Glide.with(context).load(uri).placeholder(loadingImage).error(loadFailedImage).into(view);
    }

    public <T extends View> void display(final T view, final String uri, final BitmapLoadCallBack<T> callBack) {
        Glide.with(context).load(uri).asBitmap().placeholder(loadingImage).error(loadFailedImage).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                callBack.onLoadCompleted(view, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callBack.onLoadFailed(view, uri, errorDrawable);
            }
        });
    }

    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }
}
