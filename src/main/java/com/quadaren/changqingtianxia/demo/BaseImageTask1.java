/*
 * Loads an image into an ImageView through the framework's image task and turns it into a square
 * image with rounded corners of radius 40 before display. Every constructor passes its arguments
 * straight to the matching XtomImageTask overload, so the only behaviour this class adds is the
 * reshaping step in setBitmap.
 */
package com.quadaren.changqingtianxia.demo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class BaseImageTask1 extends XtomImageTask {

	/**
	 * flag is assigned only by the constructor that takes a URL and a String; width and height are
	 * not assigned anywhere in this class.
	 */
	private String flag;
	private int width;
	private int height;

	public BaseImageTask1(ImageView imageView, String url, Object xtomFrameObject,
			View loadingView) {
		super(imageView, url, xtomFrameObject, loadingView);
	}

	public BaseImageTask1(ImageView imageView, URL url, Object xtomFrameObject,
			View loadingView) {
		super(imageView, url, xtomFrameObject, loadingView);
	}

	public BaseImageTask1(ImageView imageView, String imgurl,
			Object xtomFrameObject) {
		super(imageView, imgurl, xtomFrameObject);
	}

	public BaseImageTask1(ImageView imageView, URL url, Object xtomFrameObject) {
		super(imageView, url, xtomFrameObject);
	}

	/**
	 * This is the one constructor that also records a flag; the rest only forward to the
	 * superclass.
	 */
	public BaseImageTask1(ImageView imageView, URL imgurl, Object object,
			String flag) {
		super(imageView, imgurl, object);
		this.flag = flag;
	}

	public BaseImageTask1(ImageView imageView, URL url, Object xtomFrameObject, View loadingView, Size size) {
		super(imageView, url, xtomFrameObject, loadingView, size);
	}

	public BaseImageTask1(ImageView imageView, String url,
			Object xtomFrameObject, Size size) {
		super(imageView, url, xtomFrameObject, size);
	}

	public BaseImageTask1(ImageView imageView, String url,
			Object xtomFrameObject, View loadingView, Size size) {
		super(imageView, url, xtomFrameObject, loadingView, size);
	}

	public BaseImageTask1(ImageView imageView, URL url, Object xtomFrameObject,
			Size size) {
		super(imageView, url, xtomFrameObject, size);
	}

	@Override
	public void setBitmap(Bitmap paramBitmap) {
		// The bitmap is replaced by a square, rounded copy before it reaches the superclass, so
		// whatever is loaded is displayed in that shape.
		super.setBitmap(XtomImageUtil.getSquareRoundedCornerBitmap(paramBitmap,40.0F));
	}

}
