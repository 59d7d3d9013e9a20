/*
 * Robolectric tests of the gallery screens' thumbnail grid and of ImageCache delivery. One test
 * opens each gallery and checks for a spaced three-column grid whose first three thumbnails are
 * photo_1 to photo_3. The other checks that a decoded image reaches only views still tagged with
 * its path.
 */
package melriren.footballhd.wallpapers;

import static melriren.footballhd.wallpapers.GalleryScreens.FOLDERS;
import static melriren.footballhd.wallpapers.GalleryScreens.app;
import static melriren.footballhd.wallpapers.GalleryScreens.bitmapOf;
import static melriren.footballhd.wallpapers.GalleryScreens.decodeAsset;
import static melriren.footballhd.wallpapers.GalleryScreens.grid;
import static melriren.footballhd.wallpapers.GalleryScreens.openGallery;
import static melriren.footballhd.wallpapers.GalleryScreens.thumbnail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class GalleryGridTest {

    @Test
    public void eachGalleryShowsItsPhotosAsASpacedGridOfThreeColumns() throws Exception {
        for (int g = 0; g < FOLDERS.length; g++) {
            AndromoActivity gallery = openGallery(g);
            RecyclerView grid = grid(gallery);
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
            // Exactly three cells exist per gallery at this screen size, one for each thumbnail
            // checked below.
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < 3; i++) {
                // Thumbnail i must equal photo_(i+1), so child 0 shows photo_1.jpg.
                assertTrue(bitmapOf(thumbnail(gallery, i)).sameAs(decodeAsset(FOLDERS[g] + "photo_" + (i + 1) + ".jpg")));
            }
            // A gap between the first two cells shows that the spacing decoration takes effect.
            assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
            // The ad container stays empty.
            assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
        }
    }

    @Test
    public void aLoadedPhotoGoesOnlyToTheViewsStillWaitingForIt() throws Exception {
        String path = FOLDERS[0] + "photo_1.jpg";
        String next = FOLDERS[0] + "photo_2.jpg";
        ImageView rebound = new ImageView(app());
        ImageView waiting = new ImageView(app());
        // rebound already shows next, so its callback for path is stale; waiting is tagged with
        // the same path its callback carries.
        rebound.setTag(next);
        waiting.setTag(next);
        ImageCache cache = ImageCache.getInstance(app());
        // Both calls return null because getInstance builds a new cache when the application
        // context changes, so neither path is cached yet.
        assertNull(cache.loadDrawable(path, new ImageLoadCallback(rebound, path)));
        assertNull(cache.loadDrawable(next, new ImageLoadCallback(waiting, next)));
        // One loader thread and the main looper's order: once waiting has its photo, rebound's callback has run.
        for (int tries = 0; tries < 500 && waiting.getDrawable() == null; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(bitmapOf(waiting).sameAs(decodeAsset(next)));
        // ImageLoadCallback compared path with the tag next and skipped the stale update.
        assertNull(rebound.getDrawable());
        // A cached path comes back at once as the same drawable, and the callback is not used.
        assertEquals(waiting.getDrawable(), cache.loadDrawable(next, new ImageLoadCallback(rebound, next)));
    }
}
