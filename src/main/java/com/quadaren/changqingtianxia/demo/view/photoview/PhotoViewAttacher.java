/*
 * Sets itself as the image view's touch listener, feeds every touch to a gesture detector that
 * calls back into this object, and reports confirmed single taps to the listener with their
 * coordinates in the view.
 */
package com.quadaren.changqingtianxia.demo.view.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches an ImageView's touches and reports single taps with their position
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private ImageView mImageView;
	private GestureDetector mGestureDetector;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mGestureDetector = new GestureDetector(imageView.getContext(), this);
		// A clickable view receives the whole touch sequence, which the detector needs before it
		// can confirm a tap.
		imageView.setClickable(true);
		imageView.setOnTouchListener(this);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		// Returning false lets the view's own touch handling run after the detector.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (mViewTapListener != null) {
			mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
		}
		// With no listener set, the tap is still reported as handled.
		return true;
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
