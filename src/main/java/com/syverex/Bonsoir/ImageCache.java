/*
 * Process-wide cache of thumbnail drawables keyed by asset file name. On a miss it starts the
 * caller's load task, which later fills the cache through put.
 */
package com.syverex.Bonsoir;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

public final class ImageCache {

	private static ImageCache instance;

	/**
	 * LruCache's default sizeOf counts entries, so the limit is 64 drawables whatever their bitmap
	 * size.
	 */
	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(64);

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	// The cached drawable, or null after starting the task that loads it
	public BitmapDrawable getDrawable(String filename, ThumbnailLoadTask loadTask) {
		BitmapDrawable drawable = drawables.get(filename);
		if (drawable == null) {
			loadTask.execute();
		}
		return drawable;
	}

	void put(String filename, BitmapDrawable drawable) {
		drawables.put(filename, drawable);
	}
}
