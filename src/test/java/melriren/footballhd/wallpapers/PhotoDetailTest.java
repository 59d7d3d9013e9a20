/*
 * For each gallery, taps the second thumbnail and checks the photo screen it starts: its class,
 * its position extra, its title and its image.
 */
package melriren.footballhd.wallpapers;

import static melriren.footballhd.wallpapers.GalleryScreens.FOLDERS;
import static melriren.footballhd.wallpapers.GalleryScreens.bitmapOf;
import static melriren.footballhd.wallpapers.GalleryScreens.decodeAsset;
import static melriren.footballhd.wallpapers.GalleryScreens.follow;
import static melriren.footballhd.wallpapers.GalleryScreens.grid;
import static melriren.footballhd.wallpapers.GalleryScreens.openGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class PhotoDetailTest {

    @Test
    public void tappingTheSecondThumbnailShowsTheSecondPhoto() throws Exception {
        for (int g = 0; g < FOLDERS.length; g++) {
            AndromoActivity gallery = openGallery(g);
            assertTrue(grid(gallery).getChildAt(1).performClick());
            AndromoActivity detail = follow(gallery);
            // Each gallery class pairs with a photo screen named after it plus _Content, for
            // example Gallery213087 and Gallery213087_Content.
            assertEquals(gallery.getClass().getName() + "_Content", detail.getClass().getName());
            // Tapping child 1 of the grid passes position 1.
            assertEquals(1, detail.getIntent().getIntExtra("index_position", -1));
            assertEquals(gallery.getSupportActionBar().getTitle(), detail.getSupportActionBar().getTitle());
            ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            // Position 1 picks the second file entry, photo_2.jpg, shown as the content frame's
            // only image.
            assertTrue(bitmapOf(photo).sameAs(decodeAsset(FOLDERS[g] + "photo_2.jpg")));
        }
    }
}
