package melriren.footballhd.wallpapers;

/**
 * Switches fixed when the app is built.
 */
public final class BuildFlags {
	private BuildFlags() {
	}

	/**
	 * Setting photos as the wallpaper is on in this build.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
