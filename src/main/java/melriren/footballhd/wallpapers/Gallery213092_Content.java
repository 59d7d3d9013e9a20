/*
 * Photo screen of one gallery: images come from asset folder Gallery213092/gallery_5/, names from
 * its file list.
 */
package melriren.footballhd.wallpapers;

/**
 * A photo of gallery 213092.
 */
public class Gallery213092_Content extends PhotoContentActivity {
	public Gallery213092_Content() {
		super("Gallery213092/gallery_5/", R.array.Gallery213092_photo_files, R.string.Gallery213092_activity_title);
	}
}
