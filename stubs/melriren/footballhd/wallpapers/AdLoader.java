package melriren.footballhd.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which this build does not include: no ad is loaded, and the
 * holder stays empty.
 */
public final class AdLoader {
	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout holder) {
	}
}
