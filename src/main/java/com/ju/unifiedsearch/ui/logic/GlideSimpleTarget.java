/*
 * Glide target that applies a loaded bitmap to an ImageView only if the view still carries the
 * same url. Callers must tag the view with the url, using the view's own id as the key, before
 * loading. A tag that is not a String fails the cast.
 */
package com.ju.unifiedsearch.ui.logic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideSimpleTarget extends SimpleTarget<Bitmap> {

    String url = "";
    ImageView imageView = null;

    public GlideSimpleTarget(String url, ImageView imageView){
        this.url = url;
        this.imageView = imageView;
    }
    public String getUrl(){
        return url;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if(imageView != null) {
            // 只有当ImageView仍绑定该url时才设置图片
            String _url = (String)imageView.getTag(imageView.getId());
            if (!TextUtils.isEmpty(_url) && url != null && _url.equals(url)) {
                imageView.setBackgroundResource(0);
                imageView.setImageBitmap(resource);
            }
        }
    }
}
