/*
 * Robolectric tests of the launcher screen at a fixed screen size. They check that it lists the
 * five gallery titles in order, that each row opens the gallery with that title, and that Up in
 * each gallery leads back to the launcher.
 */
package melriren.footballhd.wallpapers;

import static melriren.footballhd.wallpapers.GalleryScreens.classOf;
import static melriren.footballhd.wallpapers.GalleryScreens.follow;
import static melriren.footballhd.wallpapers.GalleryScreens.galleryList;
import static melriren.footballhd.wallpapers.GalleryScreens.openGallery;
import static melriren.footballhd.wallpapers.GalleryScreens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class AppStartTest {
    private static final String[] TITLES = {"Wallpapers 1", "Wallpapers 2", "Wallpapers 3", "Wallpapers 4", "Wallpapers 5"};

    /** Starts the app from its launcher activity and prints what the screen shows. */
    @Test
    public void launcherListsTheGalleriesAndOpensTheOneTapped() throws Exception {
        Activity launcher = startApp();
        ListView list = galleryList(launcher);
        System.out.println(launcher.getTitle());
        assertEquals(TITLES.length, list.getCount());
        for (int i = 0; i < TITLES.length; i++) {
            System.out.println("  " + list.getItemAtPosition(i));
            assertEquals(TITLES[i], list.getItemAtPosition(i));
        }
        for (int i = 0; i < TITLES.length; i++) {
            // Each tap records one started intent and follow consumes it, so iteration i builds
            // exactly the gallery of row i.
            list.performItemClick(list.getChildAt(i), i, i);
            AppCompatActivity gallery = follow(launcher);
            // The gallery's action bar title must match the text of the launcher row.
            assertEquals(TITLES[i], gallery.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void upLeadsFromAGalleryToTheLauncher() throws Exception {
        for (int i = 0; i < TITLES.length; i++) {
            AndromoActivity gallery = openGallery(i);
            // A true result means the Up item was handled by the gallery, not passed on to default
            // handling.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(gallery).getNextStartedActivity();
            assertEquals(MainActivity.class, classOf(up));
            // The Up intent carries CLEAR_TOP and the gallery finishes, as
            // AndromoActivity.onOptionsItemSelected does when the parent is reachable.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(gallery.isFinishing());
        }
    }
}
