/*
 * Decodes one asset image off the main thread, then on the main thread stores it in ImageCache. It
 * shows the image only if the ImageView's tag still names this file, and clears the tag
 * afterwards.
 */
package com.syverex.Bonsoir;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String filename;

	public ThumbnailLoadTask(ImageView imageView, String filename) {
		this.imageView = imageView;
		this.filename = filename;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream stream = imageView.getContext().getAssets().open(filename)) {
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			// A stream that does not decode yields null, handled like a missing file.
			return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			// Failures are not cached, so a later bind tries again.
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(filename, drawable);
		// The view may have been bound to another photo meanwhile
		if (filename.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
