/*
 * Wallpaper actions are never switched off: the check always answers false.
 */
package com.syverex.Bonsoir;

public final class FeatureFlags {

	public static boolean isWallpaperDisabled() {
		return false;
	}
}
