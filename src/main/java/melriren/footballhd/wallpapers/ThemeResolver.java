/*
 * Reads the current theme's colorAccent, following references to colour resources, and returns the
 * resolved colour as an int.
 */
package melriren.footballhd.wallpapers;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
public final class ThemeResolver {
	private ThemeResolver() {
	}

	public static int getAccentColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
		return value.data;
	}
}
