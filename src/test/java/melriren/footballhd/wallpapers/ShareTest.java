/*
 * Checks sharing from each gallery's thumbnail menu and the asset provider behind it. The shared
 * URI must name the photo's asset and read back its exact bytes, and a path that names no asset
 * must fail as not found.
 */
package melriren.footballhd.wallpapers;

import static melriren.footballhd.wallpapers.GalleryScreens.FOLDERS;
import static melriren.footballhd.wallpapers.GalleryScreens.app;
import static melriren.footballhd.wallpapers.GalleryScreens.assetBytes;
import static melriren.footballhd.wallpapers.GalleryScreens.bytesOf;
import static melriren.footballhd.wallpapers.GalleryScreens.choose;
import static melriren.footballhd.wallpapers.GalleryScreens.openGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class ShareTest {
    /**
     * FileAssetProvider's authority; the URI path after it is the asset path.
     */
    private static final String PROVIDER = "content://melriren.footballhd.wallpapers.provider.FileAssetProvider/";

    @Test
    public void shareHandsOtherAppsTheBytesOfThePhoto() throws Exception {
        for (int g = 0; g < FOLDERS.length; g++) {
            AndromoActivity gallery = openGallery(g);
            // Long-presses the second thumbnail and picks entry 1, Share.
            choose(gallery, 1, 1);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Uri.parse(PROVIDER + FOLDERS[g] + "photo_2.jpg"), photo);
            // Reading through the content resolver goes through FileAssetProvider.openAssetFile,
            // so equal bytes prove the provider maps the URI to that asset.
            assertArrayEquals(assetBytes(FOLDERS[g] + "photo_2.jpg"), bytesOf(app().getContentResolver().openInputStream(photo)));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoAssetIsNotFound() throws Exception {
        // photo_4.jpg names no asset, so openAssetFile's FileNotFoundException reaches the test.
        app().getContentResolver().openInputStream(Uri.parse(PROVIDER + FOLDERS[0] + "photo_4.jpg"));
    }
}
