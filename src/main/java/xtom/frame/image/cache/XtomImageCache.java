package xtom.frame.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * App-wide memory cache of decoded images. Each entry remembers the owners that loaded it and is
 * dropped when the last one goes; recyclePics then recycles the dropped bitmaps.
 */
public class XtomImageCache {
	/**
	 * One cache for the whole app. The Context argument is not used, and synchronized get keeps
	 * two threads from making two instances.
	 */
	private static XtomImageCache instance;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final HashMap<String, HashSet<Object>> owners = new HashMap<String, HashSet<Object>>();
	private final ArrayList<Bitmap> dropped = new ArrayList<Bitmap>();

	public static synchronized XtomImageCache get(Context context) {
		if (instance == null) {
			instance = new XtomImageCache();
		}
		return instance;
	}

	/** The cached bitmap for key, now also held by owner; null if not cached. */
	public synchronized Bitmap get(String key, Object owner) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap != null) {
			// bitmaps and owners always hold the same keys, so an owner set exists here.
			owners.get(key).add(owner);
		}
		return bitmap;
	}

	public synchronized void put(String key, Bitmap bitmap, Object owner) {
		// A second put for a cached key keeps the first bitmap and only adds the owner.
		if (!bitmaps.containsKey(key)) {
			bitmaps.put(key, bitmap);
			owners.put(key, new HashSet<Object>());
		}
		owners.get(key).add(owner);
	}

	/** Forgets owner; entries no other owner holds leave the cache. */
	public synchronized void removeCacheInMemByObj(Object owner) {
		Iterator<Map.Entry<String, HashSet<Object>>> it = owners.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, HashSet<Object>> e = it.next();
			// Owners form a set, so one call releases an owner that loaded the same key several
			// times. The entry leaves only when its last owner goes.
			if (e.getValue().remove(owner) && e.getValue().isEmpty()) {
				it.remove();
				dropped.add(bitmaps.remove(e.getKey()));
			}
		}
	}

	/** Recycles the bitmaps that left the cache. */
	public synchronized void recyclePics() {
		// Dropped bitmaps can no longer be returned by get.
		for (Bitmap bitmap : dropped) {
			bitmap.recycle();
		}
		dropped.clear();
	}
}
