/*
 * Robolectric tests that drive the gallery from its launcher activity. They cover thumbnails
 * loading into the grid and its cache, a tap opening the photo screen, sharing through
 * FileAssetProvider, and saving a photo as wallpaper through the storage permission flow.
 * AsyncTasks run inline and the main looper is idled after each step, so every effect can be
 * checked synchronously. Each test starts the activity afresh through start().
 */
package com.syverex.Bonsoir;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private static final String FOLDER = "Gallery132771/gallery_0/";
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Group ids of the context menu items that choose() selects.
	 */
	private static final int WALLPAPER = 1, SHARE = 3;

	@Before
	public void runTasksInPlace() {
		// Runs every AsyncTask body inline at execute(), so a ThumbnailLoadTask has finished its
		// background work before the looper idle delivers onPostExecute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// The app's start: the launcher activity that the manifest declares, created as a phone would
	static Gallery132771 start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.syverex.Bonsoir");
		// The cast fails the test if the manifest's launcher is not Gallery132771.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so the RecyclerView lays out its cells.
		Gallery132771 gallery = (Gallery132771) Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling delivers the posted thumbnail results to the views.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	private static RecyclerView recycler(Activity activity) {
		return activity.findViewById(R.id.recycler);
	}

	private static byte[] photo(int position) throws IOException {
		// Assets are named photo_<position>.jpg, so position 2 reads photo_2.jpg.
		return RuntimeEnvironment.getApplication().getAssets().open(FOLDER + "photo_" + position + ".jpg").readAllBytes();
	}

	private static void assertShows(int position, ImageView view) throws IOException {
		// Decoding both sides and comparing with sameAs checks pixels, not drawable identity.
		Bitmap expected = BitmapFactory.decodeByteArray(photo(position), 0, photo(position).length);
		assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
	}

	// Picks an item of the context menu that the cell builds, as a long press and a tap would
	private static void choose(Gallery132771 gallery, int cell, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// The cell fills the menu itself, as its context-menu listener would on a long press.
		recycler(gallery).getChildAt(cell).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				// Every item of the group is chosen, in menu order.
				gallery.onContextItemSelected(menu.getItem(i));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browseShowsEachPhotoAsThumbnail() throws Exception {
		Gallery132771 gallery = start();
		assertEquals(gallery.getString(R.string.Gallery132771_activity_title), gallery.getActionBar().getTitle());
		// The grid screen is expected to show no Up arrow.
		assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		RecyclerView recycler = recycler(gallery);
		// Expects three cells, checked against photo_0 to photo_2.
		assertEquals(3, recycler.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertShows(i, (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail));
		}
		// Bound again, a cell shows its cached thumbnail at once
		RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
		// From here any AsyncTask execution fails the test, showing that the bind is served from
		// ImageCache.
		ShadowPausedAsyncTask.overrideExecutor(task -> fail("loaded again"));
		// Position 2 was loaded during start(), so its drawable is already cached.
		recycler.getAdapter().bindViewHolder(holder, 2);
		assertShows(2, (ImageView) holder.itemView.findViewById(R.id.thumbnail));
	}

	@Test
	public void thumbnailLoadedForAViewBoundElsewhereIsNotShown() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The tag names another file, as after a rebind, so onPostExecute must not set the
		// drawable.
		view.setTag(FOLDER + "photo_1.jpg");
		// The task still puts photo_0 into ImageCache; only the view stays empty.
		new ThumbnailLoadTask(view, FOLDER + "photo_0.jpg").execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
	}

	@Test
	public void tapOpensThatPhotoAndUpReturns() throws Exception {
		Gallery132771 gallery = start();
		// Clicking cell 1 should start the content activity with index_position 1.
		recycler(gallery).getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery132771_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
		Activity content = Robolectric.buildActivity(Gallery132771_Content.class, started).setup().get();
		assertShows(1, (ImageView) content.findViewById(R.id.photo));
		// Gallery132771_Content is a detail activity, so the Up option is set.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// Up calls finish() in AndromoActivity.onOptionsItemSelected.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertTrue(content.isFinishing());
	}

	@Test
	public void shareHandsThePhotosBytesToThePickedApp() throws Exception {
		Gallery132771 gallery = start();
		// Third cell, share group.
		choose(gallery, 2, SHARE);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser's EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading the stream URI back through the ContentResolver must yield exactly the bytes of
		// photo_2.jpg.
		assertArrayEquals(photo(2), gallery.getContentResolver().openInputStream(stream).readAllBytes());
	}

	@Test(expected = FileNotFoundException.class)
	public void sharedPathWithNoAssetIsNotFound() throws Exception {
		// openFd fails for a path with no asset, and the provider rethrows that as
		// FileNotFoundException.
		RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
			Uri.parse("content://com.syverex.Bonsoir.provider.FileAssetProvider/" + FOLDER + "none.jpg"));
	}

	private static File saved(String name) {
		// Saved wallpapers are expected in a Bonsoir folder under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bonsoir/" + name);
	}

	@Test
	public void grantedWallpaperIsSavedAndOfferedToSetAs() throws Exception {
		Gallery132771 gallery = start();
		choose(gallery, 1, WALLPAPER);
		// The test expects request code 2 for the storage permission.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Granting in the shadow first, then delivering the result, follows the order the system
		// dialog would.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(photo(1), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
		// The started chooser wraps an ATTACH_DATA intent whose data URI has the media authority,
		// the one MediaStore uses.
		Intent setAs = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("media", setAs.getData().getAuthority());
		// Granted already: the next photo is saved at once, under a name of its own
		choose(gallery, 0, WALLPAPER);
		// The existing wallpaper.jpg is kept; the next name adds a counter, here 1.
		assertArrayEquals(photo(0), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
	}

	@Test
	public void refusedWallpaperSavesNothing() throws Exception {
		Gallery132771 gallery = start();
		choose(gallery, 1, WALLPAPER);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Discards any activity started while asking, so the later null check sees only what the
		// denial causes.
		shadowOf(gallery).getNextStartedActivity();
		gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(saved("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void rationaleDialogAsksOnItsPositiveButton() throws Exception {
		Gallery132771 gallery = start();
		// With a rationale due, the gallery shows a dialog instead of requesting at once.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		choose(gallery, 1, WALLPAPER);
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button handler runs through a posted message, so the looper must be idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	/**
	 * WallpaperSetter replaces WallpaperManager.setStream for this test only.
	 */
	@Test
	@Config(shadows = WallpaperSetter.class)
	public void withNoSetAsAppTheWallpaperIsSetDirectly() throws Exception {
		Gallery132771 gallery = start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		// checkActivities makes startActivity throw when no activity resolves, so no Set-as
		// handler is found and the gallery falls back to WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		choose(gallery, 0, WALLPAPER);
		// The bytes reaching setStream must be those of photo_0.jpg.
		assertArrayEquals(photo(0), WallpaperSetter.wallpaper);
		// A success toast confirms the wallpaper was set.
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	// The system's part of WallpaperManager.setStream: keeps the bytes and broadcasts the change
	@Implements(WallpaperManager.class)
	public static class WallpaperSetter {
		/**
		 * Static so the test can read what the shadow received; the value persists across tests.
		 */
		static byte[] wallpaper;

		@Implementation
		protected void setStream(InputStream stream) throws IOException {
			wallpaper = stream.readAllBytes();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		}
	}
}
