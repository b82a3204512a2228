/*
 * Moves and resizes a border view onto the focused view, then pads the main up view to fit the
 * first ImageView inside it. flyWhiteBorder works out the target size from the scale factors and
 * the offset from the two views' locations. It cancels the set held in mCurrentAnimatorSet and
 * plays translation and size animators together. The main up view is hidden while they run, and
 * calcUpRectPadding runs before it is shown again.
 */
package obrania.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NormalEffectBridge extends OpenEffectBridge {
	/**
	 * One instance is reused on every call and handed to setDrawUpRectPadding each time.
	 */
	Rect paddingRect = new Rect();
	
	@Override
	public void flyWhiteBorder(View focusView, View moveView, float scaleXvalue, float scaleYvalue ) {
		int newWidth = 0;
		int newHeight = 0;
		int oldWidth = 0;
		int oldHeight = 0;

		float newX = 0;
		float newY = 0;
		// With a null focusView every target stays 0, so moveView goes to translation 0 and size
		// 0.
		if (focusView != null) {
			newWidth = (int) Math.rint(focusView.getMeasuredWidth() * scaleXvalue);
			newHeight = (int) Math.rint(focusView.getMeasuredHeight() * scaleYvalue);					
			oldWidth = moveView.getMeasuredWidth();
			oldHeight = moveView.getMeasuredHeight();
			Rect fromRect = findLocationWithView(moveView);
			
			Rect toRect = findLocationWithView(focusView);
			int x = toRect.left - fromRect.left;
			int y = toRect.top - fromRect.top;
			// Shifts left by half the growth so the scaled border stays centred. For example,
			// width 200 at scale 1.1 gives 220, and 20/2 moves x back by 10; the division is on
			// ints.
			newX = x - Math.abs(focusView.getMeasuredWidth() - newWidth) / 2;
			newY = y - Math.abs(focusView.getMeasuredHeight() - newHeight) / 2;

		}
		// Cancelling also delivers onAnimationEnd to the old set's listener, so the padding for
		// the previous focus view is computed first.
		if (mCurrentAnimatorSet != null) {
			mCurrentAnimatorSet.cancel();
		}
		AnimatorSet mAnimatorSet;
		ObjectAnimator transAnimatorX = ObjectAnimator.ofFloat(moveView,"translationX", newX);
		ObjectAnimator transAnimatorY = ObjectAnimator.ofFloat(moveView,"translationY", newY);
		
		// Width and height go from moveView's current measured size to the scaled size through the
		// ScaleView wrapper's properties.
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofInt(
				new BaseEffectBridgeWrapper.ScaleView(moveView), "width", oldWidth, newWidth);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofInt(
				new BaseEffectBridgeWrapper.ScaleView(moveView), "height", oldHeight, newHeight);

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(transAnimatorX,transAnimatorY,scaleXAnimator,scaleYAnimator);
		// A 1 ms duration makes the move an immediate jump.
		mAnimatorSet.setDuration(1);
		mAnimatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				getMainUpView().setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				calcUpRectPadding(focusView);
				getMainUpView().setVisibility(View.VISIBLE);
			}
		});
		mAnimatorSet.start();
		mCurrentAnimatorSet = mAnimatorSet;
	}
	
	/**
	 * Splits the width difference evenly between left and right, and uses the vertical offset of
	 * the focus view from the image as top padding. For example, image 220x120, focus 200x100 and
	 * focus 10 px lower give l=r=10, t=10, b=10. An odd difference loses 1 px to integer division.
	 * A ViewGroup with no ImageView leaves the padding unchanged.
	 */
	private void calcUpRectPadding(View focusView){

		if(focusView instanceof ViewGroup){

			Rect rt = new Rect();
			
			int[] location = getViewLocationScreen(focusView);
			focusView.getDrawingRect(rt);
			ImageView iv = findImageView((ViewGroup)focusView);
			if(iv!=null){
				int [] roterPos = getViewLocationScreen(iv);
				Rect childRt = new Rect();
				iv.getDrawingRect(childRt);
				int horPadding = childRt.width() - rt.width();
				int verPadding = childRt.height() - rt.height();
				int x = location[0] - roterPos[0];
				int y = location[1] - roterPos[1];
				int lPadding = horPadding / 2;
				int rPadding = horPadding / 2;
				int tPadding = y;
				int bPadding = verPadding - y;
				paddingRect.set(lPadding, tPadding, rPadding, bPadding);
				getMainUpView().setDrawUpRectPadding(paddingRect);
			}
		}else{
			paddingRect.set(0, 0, 0, 0);
			getMainUpView().setDrawUpRectPadding(paddingRect);
		}

	}
	
	/**
	 * The search ends at the first child that is an ImageView or a ViewGroup. A nested result,
	 * even null, is returned without checking later siblings.
	 */
	private ImageView findImageView(ViewGroup parent){
		ImageView result = null;
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if(child instanceof ImageView){
				result = (ImageView)child;
				break;
			}else if(child instanceof ViewGroup){
				result = findImageView((ViewGroup)child);
				break;
			}
		}
		return result;
	}

}
