package melriren.footballhd.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper where the "set as" chooser is not the way.
 */
public final class WallpaperSupport {
	private WallpaperSupport() {
	}

	/**
	 * Whether the chooser is used even where the wallpaper could be set directly; off in this build.
	 */
	public static boolean prefersChooser() {
		return false;
	}

	/**
	 * Whether a third-party wallpaper app is used when no app takes the chooser; off in this build.
	 */
	public static boolean hasThirdPartyWallpaperApp() {
		return false;
	}

	/**
	 * Lets the user pick one of the system's wallpaper pickers.
	 */
	public static void openThirdPartyWallpaperApp(Activity activity) {
		Intent pickers = new Intent(Intent.ACTION_SET_WALLPAPER);
		activity.startActivity(Intent.createChooser(pickers, activity.getString(R.string.set_as_chooser_title)));
	}
}
