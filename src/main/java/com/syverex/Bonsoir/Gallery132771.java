/*
 * Shows a grid of photo thumbnails packaged as app assets, opens a detail screen when one is
 * tapped, and offers set-as-wallpaper and share actions from a long-press menu. onCreate sizes
 * square cells from the display and hands them to GalleryAdapter. Its ThumbnailHolder reports taps
 * back through openContentAt and builds the context menu, whose chosen item reaches
 * onContextItemSelected with the grid position as its item id. A wallpaper request first passes a
 * storage permission check, with the position kept in pendingPosition until
 * onRequestPermissionsResult. It then either streams the asset straight to WallpaperManager, or
 * copies it into the public Pictures folder and hands a MediaStore URI to a set-as chooser, while
 * a receiver registered for the activity's lifetime reports success only when a direct set has
 * marked wallpaperPending.
 */
package com.syverex.Bonsoir;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery132771 extends AndromoActivity implements ItemClickListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Created in onCreate only when the layout has a recycler view, and stays null otherwise.
	 */
	GalleryAdapter adapter;

	/**
	 * -1 means not yet resolved; onCreate fills it once through ContentIdResolver.
	 */
	int contentId = -1;
	private int lastPosition = -1;
	/**
	 * Set to 2 before a wallpaper permission request; onRequestPermissionsResult handles only that
	 * code itself and passes any other code to the superclass.
	 */
	int permissionRequestCode;

	/**
	 * Grid position waiting on the storage permission answer; it is read only when the request is
	 * granted.
	 */
	private int pendingPosition;
	/**
	 * Set true just before a direct WallpaperManager.setStream call, and cleared either on failure
	 * or by WallpaperSetReceiver after it shows the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Static so the static nested ThumbnailHolder can read it when deciding which context menu
	 * entries to offer; the wallpaper methods check it again before acting.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	/**
	 * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Edge length in pixels of each square thumbnail, computed in onCreate together with
	 * spanCount.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;

	private int layoutType = 1; // layout types: 0 = linear vertical, 1 = grid

	@Override
	public void openContentAt(int position) {
		// Starts the detail activity resolved by class name, passing the tapped grid position as
		// index_position; CLEAR_TOP closes activities above an existing instance in the task. If
		// the class cannot be loaded, the exception is swallowed and the tap does nothing.
		try {
			// The content activity is looked up by name
			Class<?> contentActivityClass = Class.forName("com.syverex.Bonsoir.Gallery132771_Content");
			Intent intent = new Intent(this, contentActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		}

		catch(ClassNotFoundException e) { }
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery132771_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
        return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position set in ThumbnailHolder.onCreateContextMenu, and
		// the group id picks the action (1 wallpaper, 3 share); -1 is RecyclerView's no-position
		// value, so such items go to the superclass.
		final int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// The request code and position are kept in fields because the permission
					// answer arrives later, in onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When the user has declined before, an explanation dialog is shown first
						// and the request is made only if they press OK; cancel leaves the
						// wallpaper unchanged.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener requestPermissionOnClick = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery132771.this,
											new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								}
							};
							new AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, requestPermissionOnClick)
								.setNegativeButton(android.R.string.cancel, requestPermissionOnClick)
								.create()
								.show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					} else {
						// Permission already held, so no request is made and the wallpaper is
						// applied at once.
						applyWallpaper(position);
					}
				}
				break;
			case 2: break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String shareImagePath = getImagePath(position);
						if (shareImagePath != "") {
							// The stream points at the asset path under this app's
							// FileAssetProvider authority, so the receiving app reads the image
							// through that provider.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.syverex.Bonsoir.provider.FileAssetProvider/" + shareImagePath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}

					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		// Both handled groups report the item as consumed.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Wallpaper-changed broadcasts drive the success toast in WallpaperSetReceiver; this
		// registration must be matched by the unregister in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (contentId == -1) {
			contentId = ContentIdResolver.resolve(this);
		}

		setToolbarTitle(R.string.Gallery132771_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Cells start at a third of the shorter side. On a 1000x1800 display, itemWidth =
			// min(333, 600) = 333 and spanCount = 1000/333 = 3. Because 3 < 3.003 a fourth column
			// is added, and itemWidth = 1000/4 = 250, so the columns fill the width exactly.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			// Add one more column if the screen width is not an exact multiple of the item width
			if (spanCount < ((double)display.getWidth()) / itemWidth) {
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0: // linear layout option
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // grid layout option
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default: // default to linear vertical
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new GalleryAdapter(this, itemWidth, this);

			// If we use a grid layout, add item decoration to it with an offset of 4
			if (layoutType == 1) {
				SpacingItemDecoration decoration = new SpacingItemDecoration(this, 4.0F);
				recyclerView.addItemDecoration(decoration);
			}

			recyclerView.setAdapter(adapter);
		}

		// The banner goes into contentAdLayout; onDelayedAdLoad repeats this call later.
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Loads the content ad when the delayed ad load happens
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; leaving it out would leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// A denied or interrupted request arrives with no granted first result, so nothing
				// happens and pendingPosition goes unused.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pendingPosition);
				}
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	private String getImagePath(int position) {
		// The same position indexes this array and the adapter's photo_index_files array, so the
		// two resource arrays must list images in the same order and count.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery132771_photo_files);
		if (photoFiles[position] != "") {
			// Builds the asset path of the full-size image; an entry rose.jpg gives
			// Gallery132771/gallery_0/rose.jpg.
			return "Gallery132771/gallery_0/" + photoFiles[position];
		}
		return "";
	}

	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			// Old devices set the wallpaper directly, newer ones use the "set as" chooser
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
				String imagePath = getImagePath(position);
				if (imagePath != "") {
					try {
						// Marked pending before the call, so the WALLPAPER_CHANGED broadcast it
						// triggers shows the success toast; the IOException path clears the mark
						// again.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(imagePath);
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
						return;
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
				return;
			}
			// Every other case, including all newer devices, goes through the copied-file chooser.
			setWallpaperUsingChooser(position);
		}
	}

	private void setWallpaperUsingChooser(int position) {
		if (wallpaperEnabled) {
			String imagePath = getImagePath(position);
			if (imagePath != "") {
				// The asset must first exist as a real file so the media store can index it; a
				// null result ends the attempt, and a failed copy has already shown a toast.
				Uri savedUri = saveImageToPictures(position, wallpaperEnabled);
				if (savedUri == null) {
					return;
				}
				Uri mediaUri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Read and write grants let the app picked in the chooser open the media URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
						return;
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasAlternativeHandler()) {
							WallpaperHelper.openAlternativeHandler(this);
							return;
						}
						// No chooser available, set the wallpaper directly
						try {
							if (imagePath != "") {
								try {
									wallpaperPending = true;
									InputStream stream = getResources().getAssets().open(imagePath);
									WallpaperManager.getInstance(this).setStream(stream);
									stream.close();
									getActivityTitleForAnalytics();
									return;
								} catch (IOException e1) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									return;
								}
							}
							return;
						} catch (NullPointerException e1) {
							return;
						}
					}
				}
			}
		}
	}

	private Uri saveImageToPictures(int position, boolean asWallpaper) {
		String imagePath = getImagePath(position);
		File imageFile = null;
		if (imagePath != "") {
			Uri imageUri = Uri.parse(imagePath);
			if (imageUri != null) {
				String name = imageUri.getLastPathSegment();
				String extension = name.substring(name.lastIndexOf("."));
				// For a wallpaper the base name is replaced but the extension kept: asset rose.png
				// is saved as wallpaper.png, or as wallpaper1.png and so on if that name is taken.
				if (asWallpaper) {
					if (name != null && !"".equals(name)) {
						extension = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						name = "wallpaper";
						extension = ".jpg";
					}
				} else if (name == null || "".equals(name)) {
					name = "image";
					extension = ".jpg";
				}

				File directory;
				// getExternalStoragePublicDirectory exists from FROYO on; older versions build the
				// same Pictures/Bonsoir path from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Bonsoir");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
						+ File.separator + "Bonsoir");
				}
				if (!directory.exists()) {
					// Creates Bonsoir and any missing parents; if that fails, opening the output
					// file throws and the copy's error path reports it.
					directory.mkdirs();
				}

				String path = directory.getAbsolutePath();
				if (path != null) {
					path = buildUniqueFilePath(path, name, extension);
				}

				Uri savedUri;
				if (path != null) {
					savedUri = Uri.parse(path);
					if (savedUri != null) {
						imageFile = new File(savedUri.getPath());
					}
				} else {
					savedUri = null;
				}

				if (imageFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the package;
						// otherwise it throws, and this method shows a toast and returns null.
						copyAsset(getResources().getAssets().openFd(imagePath), imageFile);
						// Let the media scanner pick up the new file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return null;
					}
				}
				return savedUri;
			}
		}
		return null;
	}

	/**
	 * Looks up the image in MediaStore by its absolute path in the DATA column and returns
	 * EXTERNAL_CONTENT_URI/<id> when found. Otherwise it inserts a row for the path if the file
	 * exists and returns the new URI, or returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File image) {

		// Get the path for the image file
		String mediaPath = image.getAbsolutePath();

		// Does the media URI already exist for this path?
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
			MediaStore.Images.Media.DATA + "=? ",
			new String[]{mediaPath}, null);

		// If so, return it
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}

		if (cursor != null) {
			cursor.close();
		}

		// Otherwise, must insert into media content provider first
		if (image.exists()) {
			// If file exists
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, mediaPath);
			return context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		// Could not create or find media URI
		return null;
	}

	// Appends a number to the name until no file with that name exists in the directory
	private static String buildUniqueFilePath(String directory, String name, String extension) {
		// Numbering starts at 1 after the plain name: with wallpaper.jpg and wallpaper1.jpg
		// present, the loop checks both and settles on wallpaper2.jpg.
		String fileName = name + extension;
		File file = new File(directory, fileName);
		int counter = 0;
		for (; file.exists(); file = new File(directory, fileName)) {
			counter++;
			fileName = name + counter + extension;
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Streams the descriptor's bytes into the file in 8 KB chunks; both streams are closed in
	 * finally, and any IOException is logged and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(descriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Supplies one square thumbnail cell per entry of the photo_index_files array; a cell's
	 * position here is the index used by every action in the activity.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
		int photoFilesArrayId = R.array.Gallery132771_photo_index_files;
		String[] photoFiles;
		Resources resources;

		private ImageCache imageCache = null;
		private ItemClickListener listener;
		private final LayoutInflater inflater;
		private int thumbnailSize;

		public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener listener) {

			inflater = LayoutInflater.from(context);

			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);

			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if (thumbHolder != null && thumbHolder.thumbnail != null) {

				String filename = "Gallery132771/gallery_0/" + photoFiles[position];

				ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbHolder.thumbnail,
					filename);

				// The tag records which file the view is waiting for. On a cache hit the drawable
				// is applied at once and the tag cleared; otherwise loadTask has been passed to
				// the cache.
				thumbHolder.thumbnail.setTag(filename);

				BitmapDrawable drawable = imageCache.getDrawable(filename, loadTask);
				if (drawable != null) {
					thumbHolder.thumbnail.setImageDrawable(drawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

			// The second parameter is really the view type, not a position; every cell uses the
			// same layout.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry,
				viewGroup, false);
			return new ThumbnailHolder(view, thumbnailSize, listener);
		}

		/**
		 * Holds one cell, forwarding taps to the ItemClickListener and building the long-press
		 * menu; the menu listener is attached only when at least one of the two actions is
		 * enabled.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnCreateContextMenuListener {

			private ItemClickListener clickListener;

			ImageView thumbnail = null;

			public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener listener) {
				super(view);
				clickListener = listener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				// Make the thumbnail a square of the given size in pixels
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item was
					// removed, and the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.openContentAt(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The group id selects the action and the item id carries the position,
					// matching the switch in onContextItemSelected.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Inner rather than static so it can read and clear the activity's wallpaperPending;
	 * chooser-based sets never raise the flag, so only direct sets produce this toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		private WallpaperSetReceiver(){}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
