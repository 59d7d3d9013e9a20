/*
 * Photo screen of one gallery: images come from asset folder Gallery213089/gallery_2/, names from
 * its file list.
 */
package melriren.footballhd.wallpapers;

/**
 * A photo of gallery 213089.
 */
public class Gallery213089_Content extends PhotoContentActivity {
	public Gallery213089_Content() {
		super("Gallery213089/gallery_2/", R.array.Gallery213089_photo_files, R.string.Gallery213089_activity_title);
	}
}
