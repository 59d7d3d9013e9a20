/*
 * Shared steps for the Robolectric tests, which drive the app only through its screens. They start
 * the manifest's launcher, tap a title row, build the activity it asked for and wait until the
 * gallery's thumbnails are decoded. Further helpers long-press a thumbnail to reach its menu and
 * compare the shown bitmaps or bytes with the assets.
 */
package melriren.footballhd.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does: from the launcher screen into the galleries. */
final class GalleryScreens {
    /**
     * Asset folders of the five galleries in the launcher's row order: index g here matches row g
     * and the folder that gallery's photo screen passes.
     */
    static final String[] FOLDERS = {"Gallery213087/gallery_0/", "Gallery213088/gallery_1/",
            "Gallery213089/gallery_2/", "Gallery213090/gallery_3/", "Gallery213092/gallery_5/"};

    private GalleryScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as the launcher. */
    static Activity startApp() throws Exception {
        // Resolving the launcher through the package manager tests the manifest entry, not a class
        // named here.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    static ListView galleryList(Activity launcher) {
        // MainActivity sets its ListView as the whole content, so the list is the content frame's
        // first child.
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the activity that the given one asked for. */
    static <T extends Activity> T follow(Activity from) {
        // Consuming the intent means the next call sees the following start; if nothing was
        // started, classOf fails on the null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        // setup() takes the activity through creation, start and resume, so its views exist and
        // are visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component that names no loadable class fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** Taps the gallery's title on the launcher screen and waits for its thumbnails. */
    static AndromoActivity openGallery(int index) throws Exception {
        // Each call starts a new launcher activity.
        ListView list = galleryList(startApp());
        list.performItemClick(list.getChildAt(index), index, index);
        // The list's context is the launcher activity that recorded the tap.
        AndromoActivity gallery = follow((Activity) list.getContext());
        waitForThumbnails(grid(gallery));
        return gallery;
    }

    static RecyclerView grid(Activity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(Activity gallery, int position) {
        // position is a child index, which matches the adapter position only while the grid is
        // unscrolled.
        return grid(gallery).getChildAt(position).findViewById(R.id.thumbnail);
    }

    static void waitForThumbnails(RecyclerView grid) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            // Idling the main looper runs the callbacks that ImageCache posted from its loader
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid never counts as loaded. The helper waits up to 500 rounds of 10 ms,
            // about five seconds, before failing.
            boolean loaded = grid.getChildCount() > 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(10);
        }
        fail("thumbnails not loaded");
    }

    /** Long-presses a thumbnail and returns the context menu that it shows. */
    static AlertDialog longPress(Activity gallery, int position) {
        assertTrue(grid(gallery).getChildAt(position).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the menu appear; it is then the latest dialog shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses an entry of a thumbnail's context menu: 0 "set as wallpaper", 1 "share". */
    static void choose(Activity gallery, int position, int entry) {
        ListView entries = longPress(gallery, position).getListView();
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
        // Idling runs whatever the chosen entry posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bitmapOf(ImageView view) {
        // Expects a BitmapDrawable to be set already; an empty view fails here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap decodeAsset(String path) throws IOException {
        try (InputStream in = app().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static byte[] bytesOf(InputStream in) throws IOException {
        // Closes the given stream when done, reading 8 KiB chunks until the end of the stream.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] assetBytes(String path) throws IOException {
        return bytesOf(app().getAssets().open(path));
    }
}
