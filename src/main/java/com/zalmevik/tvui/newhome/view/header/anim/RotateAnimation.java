package com.zalmevik.tvui.newhome.view.header.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip about the vertical axis through (centerX, centerY): the view turns edge-on in the
 * first half and comes back face-on in the second, so whatever the listener swaps in at half
 * time is shown the right way round.
 */
public class RotateAnimation extends Animation {

    /**
     * Told the interpolated time (0 to 1) of each frame.
     */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float time);
    }

    private final float mCenterX;
    private final float mCenterY;
    /** Turn towards negative angles (true) or positive ones. */
    private final boolean mReverse;
    private Camera mCamera;
    private InterpolatedTimeListener mListener;

    public RotateAnimation(float centerX, float centerY, boolean reverse) {
        mCenterX = centerX;
        mCenterY = centerY;
        mReverse = reverse;
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mListener != null) {
            mListener.interpolatedTime(interpolatedTime);
        }
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
        }
        if (mReverse) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
