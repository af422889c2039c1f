/*
 * Shows one gallery photo full screen. It reads the index_position extra (default 0), looks up
 * that file name in Gallery132771_photo_files, and decodes the asset from Gallery132771/gallery_0/
 * into the photo view. As a detail activity its action bar shows Up, which finishes it.
 */
package com.syverex.Bonsoir;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class Gallery132771_Content extends AndromoActivity {

	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery132771_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	public String[] getParentClassNamesArray() {
		// Parent names are the app's activity class list, so Up counts as reachable whenever that
		// list holds another class.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.canNavigateUp(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery132771_photo_files);
		// An index outside the array throws ArrayIndexOutOfBoundsException before any asset is
		// opened.
		int position = getIntent().getIntExtra("index_position", 0);
		try (InputStream stream = getAssets().open("Gallery132771/gallery_0/" + photoFiles[position])) {
			((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(stream, null));
		} catch (IOException e) {
			// A missing asset leaves the photo view empty instead of failing the activity.
			e.printStackTrace();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}
}
