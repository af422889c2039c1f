package com.syverex.Bonsoir;

import android.content.Context;
import android.content.Intent;

public final class WallpaperHelper {

	public static boolean prefersSetAsChooser() {
		// Fixed value: the "Set as" chooser is always preferred.
		return true;
	}

	// No handler besides the "Set as" chooser is known
	public static boolean hasAlternativeHandler() {
		return false;
	}

	public static void openAlternativeHandler(Context context) {
		// Opens the system wallpaper picker, not a chosen image.
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
