/*
 * Photo screen of one gallery: images come from asset folder Gallery213087/gallery_0/, names from
 * its file list.
 */
package melriren.footballhd.wallpapers;

/**
 * A photo of gallery 213087.
 */
public class Gallery213087_Content extends PhotoContentActivity {
	public Gallery213087_Content() {
		super("Gallery213087/gallery_0/", R.array.Gallery213087_photo_files, R.string.Gallery213087_activity_title);
	}
}
