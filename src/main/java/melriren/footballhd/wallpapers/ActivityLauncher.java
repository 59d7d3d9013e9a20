/*
 * Static helper that starts the screen an intent names from the given activity; never
 * instantiated.
 */
package melriren.footballhd.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
