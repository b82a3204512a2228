/*
 * Decodes a successful response body into a Bitmap with BitmapFactory, using the padding rectangle
 * and options given at construction, and turns any exception raised while reading or decoding into
 * an HttpException with code 1002.
 */
package com.ju.lib.datacommunication.network.http.core.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;

public abstract class BitmapCallback extends AbstractCallback<Bitmap> {
    private Rect mOutPadding;
    private BitmapFactory.Options mOpts;

    public BitmapCallback(Rect outPadding, BitmapFactory.Options opts) {
        this.mOutPadding = outPadding;
        this.mOpts = opts;
    }

    @Override
    final Bitmap parse(HiResponse response) throws HttpException {
        try {
            // decodeStream returns null when the data cannot be decoded; the base callback then
            // reports that null as error 1002.
            return BitmapFactory.decodeStream(response.getBody().getInputStream(), mOutPadding, mOpts);
        } catch (Exception e) {
            throw new HttpException(1002, e);
        }
    }
}
