package xtom.frame.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import xtom.frame.image.cache.XtomImageCache;

/**
 * Loads images off the main thread (memory cache, else download or file read) and delivers each
 * to its task on the main thread. Only the newest task of an ImageView is delivered, so recycled
 * list rows do not get an older row's image.
 */
public class XtomImageWorker {
	/**
	 * Three daemon threads shared by every worker, so they never keep the process alive and total
	 * decoding stays bounded.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "XtomImageWorker");
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final XtomImageCache cache;
	/**
	 * Weak keys let discarded views drop out. It is synchronized because pool threads and the main
	 * thread both read it.
	 */
	private final Map<ImageView, XtomImageTask> current = Collections
			.synchronizedMap(new WeakHashMap<ImageView, XtomImageTask>());

	public XtomImageWorker(Context context) {
		cache = XtomImageCache.get(context);
	}

	public void loadImage(final XtomImageTask task) {
		// Registered before the cache lookup, so any older task still in flight for this view is
		// discarded.
		current.put(task.imageView, task);
		final Bitmap cached = cache.get(task.getKey(), task.owner);
		if (cached != null) {
			// A cache hit is delivered at once on the calling thread, so this must be called on
			// the main thread.
			current.remove(task.imageView);
			task.setBitmap(cached);
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// Skips the download when a newer task replaced this one or clearTasks ran while
				// it was queued.
				if (current.get(task.imageView) != task) {
					return;
				}
				final Bitmap bitmap = decode(task);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again because replacement can happen during decoding. A stale
						// bitmap is then neither cached nor shown.
						if (current.get(task.imageView) != task) {
							return;
						}
						current.remove(task.imageView);
						if (bitmap == null) {
							task.failed();
						} else {
							cache.put(task.getKey(), bitmap, task.owner);
							task.setBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Drops queued and running loads; none of them is delivered any more. */
	public void clearTasks() {
		current.clear();
	}

	/** Reads and decodes the image, sampled down to the task's size; null on any failure. */
	private static Bitmap decode(XtomImageTask task) {
		try {
			// The whole image is buffered because it is decoded twice, bounds then pixels, and a
			// stream can only be read once.
			InputStream in = task.url != null ? task.url.openStream() : new FileInputStream(task.path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (task.size != null) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				// Example: 4000x3000 with Size(1000, 700) gives sample 2, then 4 (1000x750), and
				// stops before 8 (500 < 1000).
				while (opts.outWidth / (sample * 2) >= task.size.width
						&& opts.outHeight / (sample * 2) >= task.size.height) {
					sample *= 2;
				}
				// Fresh options so inJustDecodeBounds is off for the real decode.
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
