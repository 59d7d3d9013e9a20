/*
 * Robolectric tests of the Set as wallpaper entry in each gallery's thumbnail menu. With storage
 * permission, the photo's bytes are saved under the Pictures folder, announced to the media
 * scanner and offered through a chooser of apps that take image data. Without permission, the app
 * asks for it first, through a rationale dialog when one is due. When no app can take the chooser,
 * the wallpaper is set directly through WallpaperManager, and a changed broadcast is confirmed by
 * one toast. An empty file entry stops both saving and sharing.
 */
package melriren.footballhd.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static melriren.footballhd.wallpapers.GalleryScreens.FOLDERS;
import static melriren.footballhd.wallpapers.GalleryScreens.app;
import static melriren.footballhd.wallpapers.GalleryScreens.assetBytes;
import static melriren.footballhd.wallpapers.GalleryScreens.bytesOf;
import static melriren.footballhd.wallpapers.GalleryScreens.choose;
import static melriren.footballhd.wallpapers.GalleryScreens.decodeAsset;
import static melriren.footballhd.wallpapers.GalleryScreens.longPress;
import static melriren.footballhd.wallpapers.GalleryScreens.openGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp", shadows = WallpaperTest.DeviceWallpaper.class)
public class WallpaperTest {
    /**
     * The device's wallpaper, keeping the image last set. It replaces Robolectric's own shadow,
     * which needs a class that SDK 35 lacks.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static so tests can read and reset it; it holds the bitmap decoded from the last stream
         * the app passed to setStream.
         */
        static Bitmap image;

        @Implementation
        protected void setStream(InputStream data) {
            // Decoding here lets the test compare pixels with the asset through sameAs.
            image = BitmapFactory.decodeStream(data);
        }
    }

    /**
     * Menu entry positions: 0 sets the wallpaper and 1 shares.
     */
    private static final int WALLPAPER = 0;
    private static final int SHARE = 1;
    /**
     * Result array for a granted request of one permission.
     */
    private static final int GRANTED[] = {PackageManager.PERMISSION_GRANTED};

    /**
     * Folder the app saves wallpapers to, inside the public Pictures directory.
     */
    private static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Football Wallpapers HD");
    }

    private static void clearSavedFolder() {
        // listFiles returns null while the folder doesn't exist, and the loop condition allows for
        // that. Clearing matters because a save next to an existing wallpaper.jpg gets a different
        // name.
        File[] saved = savedFolder().listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    /** Checks that the photo was saved under the given name and offered to the apps that set wallpapers. */
    private static void assertSetThroughChooser(AndromoActivity gallery, String photo, String fileName) throws Exception {
        File saved = new File(savedFolder(), fileName);
        // Byte-for-byte equality means the asset is copied, not decoded and re-encoded.
        assertArrayEquals(assetBytes(photo), bytesOf(new FileInputStream(saved)));
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The scan request must be the most recent broadcast and must name the saved file's path.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri row = attach.getData();
        // Dropping the last segment, the row id, from for example .../images/media/42 must leave
        // the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), row.toString().substring(0, row.toString().lastIndexOf('/')));
    }

    @Test
    public void setAsWallpaperSavesThePhotoAndOffersItToTheWallpaperApps() throws Exception {
        // The permission is granted up front, so choosing the entry saves at once.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        for (int g = 0; g < FOLDERS.length; g++) {
            clearSavedFolder();
            AndromoActivity gallery = openGallery(g);
            AlertDialog menu = longPress(gallery, 1);
            assertEquals("Photo", shadowOf(menu).getTitle());
            ListView entries = menu.getListView();
            assertEquals("Set as wallpaper", entries.getItemAtPosition(0).toString());
            assertEquals("Share", entries.getItemAtPosition(1).toString());
            choose(gallery, 1, WALLPAPER);
            assertSetThroughChooser(gallery, FOLDERS[g] + "photo_2.jpg", "wallpaper.jpg");
            // wallpaper.jpg already exists from the previous choice, so photo_3 is saved as
            // wallpaper1.jpg.
            choose(gallery, 2, WALLPAPER);
            assertSetThroughChooser(gallery, FOLDERS[g] + "photo_3.jpg", "wallpaper1.jpg");
        }
    }

    @Test
    public void withoutPermissionItAsksAndSetsThePhotoOnlyOnAGrant() throws Exception {
        for (int g = 0; g < FOLDERS.length; g++) {
            clearSavedFolder();
            AndromoActivity gallery = openGallery(g);
            // Without the grant, choosing the entry only requests the permission.
            choose(gallery, 1, WALLPAPER);
            PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            assertFalse(new File(savedFolder(), "wallpaper.jpg").exists());
            // Results are delivered directly with the request's own code, and a denial saves
            // nothing.
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertFalse(new File(savedFolder(), "wallpaper.jpg").exists());
            // A later grant completes the save for the photo chosen before the request.
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
            assertSetThroughChooser(gallery, FOLDERS[g] + "photo_2.jpg", "wallpaper.jpg");
        }
    }

    @Test
    public void theRationaleAsksForThePermissionOnOkOnly() throws Exception {
        // Makes the app show its rationale before asking.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        for (int g = 0; g < FOLDERS.length; g++) {
            AndromoActivity gallery = openGallery(g);
            choose(gallery, 1, WALLPAPER);
            android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app().getString(R.string.file_save_permission_request),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            // Cancelling closes the rationale without requesting the permission.
            assertTrue(rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(gallery).getLastRequestedPermission());
            choose(gallery, 1, WALLPAPER);
            rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Pressing OK requests the storage permission.
            assertTrue(rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            assertEquals(2, request.requestCode);
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        for (int g = 0; g < FOLDERS.length; g++) {
            AndromoActivity gallery = openGallery(g);
            DeviceWallpaper.image = null;
            // Starting an intent that no activity resolves now throws ActivityNotFoundException,
            // so the chooser cannot start. Checking is turned off again below, before the next
            // gallery opens.
            shadowOf(app()).checkActivities(true);
            // The toast count restarts for each gallery.
            ShadowToast.reset();
            app().sendBroadcast(changed);
            shadowOf(Looper.getMainLooper()).idle();
            // A change the app didn't make brings no toast.
            assertEquals(0, ShadowToast.shownToastCount());
            choose(gallery, 1, WALLPAPER);
            // Nothing was started; the wallpaper went straight to WallpaperManager.setStream,
            // where DeviceWallpaper caught it.
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertTrue(DeviceWallpaper.image.sameAs(decodeAsset(FOLDERS[g] + "photo_2.jpg")));
            app().sendBroadcast(changed);
            app().sendBroadcast(changed);
            shadowOf(Looper.getMainLooper()).idle();
            // Two change broadcasts after one set give exactly one confirmation toast.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            shadowOf(app()).checkActivities(false);
        }
    }

    /** Gives the gallery resources whose photo file list holds an empty entry at the given position. */
    private static void emptyPhotoEntry(final AndromoActivity gallery, final int position) throws Exception {
        final Resources real = gallery.getResources();
        // The gallery's file-list array is named after its class, for example
        // Gallery213087_photo_files.
        final int photoFiles = real.getIdentifier(gallery.getClass().getSimpleName() + "_photo_files", "array", gallery.getPackageName());
        // These resources use the same assets, metrics and configuration, and differ only in that
        // array's entry at position.
        Resources edited = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = real.getStringArray(id);
                if (id == photoFiles) {
                    entries[position] = new String(""); // a string read from resources, not the literal
                }
                return entries;
            }
        };
        // Puts the edited resources into AppCompatActivity's private mResources field by
        // reflection, so the gallery's resource lookups can use them.
        Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(gallery, edited);
    }

    @Test
    public void aPhotoWithAnEmptyFileEntryIsNeitherSavedNorShared() throws Exception {
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        for (int g = 0; g < FOLDERS.length; g++) {
            clearSavedFolder();
            AndromoActivity gallery = openGallery(g);
            emptyPhotoEntry(gallery, 1);
            // The empty entry is the second photo, the one that both choices act on.
            choose(gallery, 1, WALLPAPER);
            choose(gallery, 1, SHARE);
            // Neither a saved file nor a started chooser follows.
            assertFalse(new File(savedFolder(), "wallpaper.jpg").exists());
            assertNull(shadowOf(gallery).getNextStartedActivity());
        }
    }
}
