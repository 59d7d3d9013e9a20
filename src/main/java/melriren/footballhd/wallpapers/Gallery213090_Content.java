/*
 * Photo screen of one gallery: images come from asset folder Gallery213090/gallery_3/, names from
 * its file list.
 */
package melriren.footballhd.wallpapers;

/**
 * A photo of gallery 213090.
 */
public class Gallery213090_Content extends PhotoContentActivity {
	public Gallery213090_Content() {
		super("Gallery213090/gallery_3/", R.array.Gallery213090_photo_files, R.string.Gallery213090_activity_title);
	}
}
