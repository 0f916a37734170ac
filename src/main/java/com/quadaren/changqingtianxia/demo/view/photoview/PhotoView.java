/*
 * An ImageView that attaches a PhotoViewAttacher to itself when created and forwards the tap
 * listener to it; only the code constructor exists.
 */
package com.quadaren.changqingtianxia.demo.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView whose taps are reported through a PhotoViewAttacher
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}
}
