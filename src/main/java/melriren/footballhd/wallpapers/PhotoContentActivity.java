/*
 * Base of each gallery's photo screen: subclasses pass an asset folder, a string-array resource of
 * file names and a title. AndromoActivity.onCreate calls setContentView(), which decodes the
 * chosen asset into a full-width ImageView. After that, onCreate here titles the action bar.
 */
package melriren.footballhd.wallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of a gallery, the one at the "index_position" extra, full width under the
 * gallery's title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
	private final String assetFolder;
	private final int photoFilesId;
	private final int titleId;

	/**
	 * @param assetFolder the gallery's asset folder, ending in a slash
	 */
	protected PhotoContentActivity(String assetFolder, int photoFilesId, int titleId) {
		this.assetFolder = assetFolder;
		this.photoFilesId = photoFilesId;
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
	}

	@Override
	protected void setContentView() {
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.FIT_START);
		// A missing extra falls back to the first photo; the position must lie within the file
		// list.
		int position = getIntent().getIntExtra("index_position", 0);
		// For example, folder Gallery213087/gallery_0/ plus entry photo_2.jpg gives
		// Gallery213087/gallery_0/photo_2.jpg.
		String path = assetFolder + getResources().getStringArray(photoFilesId)[position];
		try (InputStream in = getAssets().open(path)) {
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(photo);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Up is off here, so onOptionsItemSelected never reads the empty parent list returned above.
	 */
	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
