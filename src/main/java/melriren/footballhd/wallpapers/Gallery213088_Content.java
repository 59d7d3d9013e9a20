/*
 * Photo screen of one gallery: images come from asset folder Gallery213088/gallery_1/, names from
 * its file list.
 */
package melriren.footballhd.wallpapers;

/**
 * A photo of gallery 213088.
 */
public class Gallery213088_Content extends PhotoContentActivity {
	public Gallery213088_Content() {
		super("Gallery213088/gallery_1/", R.array.Gallery213088_photo_files, R.string.Gallery213088_activity_title);
	}
}
