package melriren.footballhd.wallpapers;

/**
 * Receives taps on the items of a list or grid.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
