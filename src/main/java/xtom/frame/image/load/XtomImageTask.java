package xtom.frame.image.load;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;

/**
 * One image load for XtomImageWorker: a URL is downloaded, a String is a local file path. owner is
 * the object whose cache entries XtomImageCache.removeCacheInMemByObj drops later.
 */
public class XtomImageTask {
	/** Decode target; the image is sampled down to about this size. */
	public static class Size {
		final int width, height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * XtomImageWorker keys its newest-task map by this view.
	 */
	final ImageView imageView;
	final URL url;
	final String path;
	final Object owner;
	final View loadingView;
	final Size size;

	/**
	 * Public constructors fill either url or path, never both.
	 */
	private XtomImageTask(ImageView imageView, URL url, String path, Object owner, View loadingView, Size size) {
		this.imageView = imageView;
		this.url = url;
		this.path = path;
		this.owner = owner;
		this.loadingView = loadingView;
		this.size = size;
	}

	public XtomImageTask(ImageView imageView, URL url, Object owner) {
		this(imageView, url, null, owner, null, null);
	}

	public XtomImageTask(ImageView imageView, String path, Object owner) {
		this(imageView, null, path, owner, null, null);
	}

	public XtomImageTask(ImageView imageView, URL url, Object owner, View loadingView) {
		this(imageView, url, null, owner, loadingView, null);
	}

	public XtomImageTask(ImageView imageView, String path, Object owner, View loadingView) {
		this(imageView, null, path, owner, loadingView, null);
	}

	public XtomImageTask(ImageView imageView, URL url, Object owner, Size size) {
		this(imageView, url, null, owner, null, size);
	}

	public XtomImageTask(ImageView imageView, String path, Object owner, Size size) {
		this(imageView, null, path, owner, null, size);
	}

	public XtomImageTask(ImageView imageView, URL url, Object owner, View loadingView, Size size) {
		this(imageView, url, null, owner, loadingView, size);
	}

	public XtomImageTask(ImageView imageView, String path, Object owner, View loadingView, Size size) {
		this(imageView, null, path, owner, loadingView, size);
	}

	/** Cache key: the source plus the decode size. */
	String getKey() {
		// Example: path "/a.jpg" with Size(200, 150) gives "/a.jpg@200x150", and without a size
		// just "/a.jpg". Each size is cached separately.
		return (url != null ? url.toString() : path) + (size == null ? "" : "@" + size.width + "x" + size.height);
	}

	/** Called on the main thread with the loaded bitmap; shows it and hides the loading view. */
	public void setBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		hideLoading();
	}

	/** Called on the main thread when the image could not be loaded; the ImageView is left as it is. */
	public void failed() {
		hideLoading();
	}

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
