/*
 * Shows a grid of photo thumbnails read from the app's assets, and lets the user open a photo or,
 * through a long-press menu, set it as the wallpaper or share it. onCreate sizes square thumbnails
 * from the display and hands them to GridAdapter. Its holders report taps back to onItemClick, and
 * they build context-menu entries whose item id is the adapter position. Setting a wallpaper first
 * checks the storage write permission, keeping the position in pendingPosition so
 * onRequestPermissionsResult can resume. It then either streams the asset to WallpaperManager or
 * saves a copy to the public Pictures folder, registers it with MediaStore and offers it through
 * an ACTION_ATTACH_DATA chooser, while wallpaperPending tells the change receiver to show a
 * success toast.
 */
package melriren.footballhd.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery213092 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    GridAdapter adapter;
    /**
     * Set to 2 just before the storage permission is requested; onRequestPermissionsResult acts
     * only on request code 2.
     */
    int permissionRequestCode;
    /**
     * The theme's accent colour. If -1, it is resolved through ThemeResolver.
     */
    int accentColor = -1;
    /**
     * Computed once when the class loads. It controls whether holders register a context menu,
     * whether the wallpaper entry is added, and whether either wallpaper method does anything.
     */
    private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();
    /**
     * Together with canSetWallpaper it decides whether a thumbnail gets a context menu at all;
     * with both false a long press shows nothing.
     */
    private static boolean canShare = true;
    /**
     * The adapter position kept across the permission request or rationale dialog, so the
     * wallpaper can be set for the right photo once permission is granted.
     */
    private int pendingPosition;

    private int savedIndex = -1;
    // set while this activity sets the wallpaper, so the change receiver can show a success toast
    private boolean wallpaperPending = false;
    /**
     * One receiver per activity instance: it is registered in onCreate and unregistered in
     * onDestroy, and it reads the enclosing instance's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Computed in onCreate from the display size, then passed to GridAdapter, which gives it to
     * every holder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Value 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
     * vertical LinearLayoutManager without it.
     */
    private int layoutType = 1;

    /**
     * Shared by all instances; isParentReachable asks it about this activity with the "material"
     * key.
     */
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();


    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast, including changes made by other apps, but
     * toasts only while wallpaperPending is set. It then clears the flag, so one request yields at
     * most one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery213092.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery213092.this.wallpaperPending = false;
            }
        }
    }
    /**
     * Reads the list of file names once, at construction, from the index files array, and the item
     * count is that array's length. The context actions look up Gallery213092_photo_files at the
     * same position, so both arrays must list photos in the same order.
     */
    public static final class GridAdapter extends RecyclerView.Adapter {
        int photoFilesArrayId = R.array.Gallery213092_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private int thumbnailSize;

        public GridAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String path = "Gallery213092/gallery_5/" + photoFiles[i];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.loadDrawable(path, imageLoadCallback);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates the entry without attaching it to the parent; every holder gets the same
            // square size and the activity as its click listener.
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), thumbnailSize, clickListener);
        }
        /**
         * Binds one grid cell. A tap goes to the listener, and a long press builds a menu whose
         * item ids carry the cell's adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener itemClickListener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);
                itemClickListener = listener;
                view.setOnClickListener(this);
                if (Gallery213092.canSetWallpaper || Gallery213092.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail into a square of thumbnailSize by thumbnailSize
                    // pixels, so cells match the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View view) {
                if (this.itemClickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) if the holder is no longer
                    // bound; that value is passed on unchanged.
                    this.itemClickListener.onItemClick(this.getAdapterPosition());
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's id, because onContextItemSelected only
                // gets the MenuItem and reads the photo index back from getItemId.
                int adapterPosition = this.getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery213092.canSetWallpaper) {
                    // Group 1 marks the wallpaper action and group 3 the share action;
                    // onContextItemSelected switches on these group ids.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery213092.canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }

            }
        }

    }

    private Uri saveToPictures(int position, boolean attachDataToWallpaper) {
        String relPhotoPath = getPhotoPath(position);
        File destFile = null;
        Uri destUri = null;
        Uri photoUri = (relPhotoPath != "" ? Uri.parse(relPhotoPath) : null);
        if (photoUri != null) {
            String filename = photoUri.getLastPathSegment();
            String extension = filename.substring(filename.lastIndexOf("."));
            String defFilename = "image";
            String defExtension = ".jpg";
            if (attachDataToWallpaper) {
                if (filename != null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    extension = defExtension;
                }
            } else {
                if (filename == null || "".equals(filename)) {
                    filename = defFilename;
                    extension = defExtension;
                }
            }
            File dir = null;
            // From Froyo on, the platform's public Pictures directory is used; older versions
            // build the same path by hand under external storage.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Football Wallpapers HD");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Football Wallpapers HD");
            }
            // Creates the folder and any missing parents on first use, so the copy can open its
            // output file.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String destFilenameUri = dir.getAbsolutePath();
            if (destFilenameUri != null) {
                destFilenameUri = uniqueFileUri(destFilenameUri, filename, extension);
            }
            if (destFilenameUri != null) {
                destUri = Uri.parse(destFilenameUri);
                if (destUri != null) {
                    destFile = new File(destUri.getPath());
                }
            }

            if (destFile != null) {
                try {
                    copyAsset(getResources().getAssets().openFd(relPhotoPath), destFile);
                    // Tells the media scanner about the new file so it appears in gallery apps and
                    // in the MediaStore lookup done by findMediaUri.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial file is removed when copying fails, so no truncated image is
                    // left in Pictures.
                    destFile.delete();
                }
            }
        }
        return destUri;
    }

    /**
     * Turns a file on external storage into a MediaStore content URI. It first looks for a row
     * whose DATA column equals the absolute path and builds the URI from its _ID. If no row exists
     * but the file does, it inserts a row holding only the path. When neither applies, it returns
     * null. The cursor is closed on every path that opens one.
     */
    private static Uri findMediaUri(Context context, File mediaFile) {
        Uri mediaUri = null;
        Cursor cursor = null;
        String filename = mediaFile.getAbsolutePath();
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filename}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (mediaFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filename);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    private static String uniqueFileUri(String destDir, String filename, String ext) {
        String destFilename = filename + ext;
        File destFile = new File(destDir, destFilename);
        int idx = 0;
        while (destFile.exists()) {
            idx++;
            destFilename = filename + idx + ext;
            destFile = new File(destDir, destFilename);
        }
        return "file://" + destDir + File.separator + destFilename;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. Any IOException is printed and rethrown so
     * the caller can delete the file. The finally block closes whichever streams were opened.
     */
    private static void copyAsset(AssetFileDescriptor af, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(af.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns "" when the entry at index is empty, otherwise the asset folder prefix plus the file
     * name. The index must lie within the photo files array.
     */
    private String getPhotoPath(int index) {
        String[] assetGalleryPhotos = getResources().getStringArray(R.array.Gallery213092_photo_files);
        String assetGalleryPath = "Gallery213092/gallery_5/";
        String photoPath = "";
        if (!"".equals(assetGalleryPhotos[index])) {
            photoPath = assetGalleryPath + assetGalleryPhotos[index];
        }
        return photoPath;
    }

    private void setAsWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }

        // before Gingerbread, set the wallpaper directly with setStream unless
        // the chooser is forced -- otherwise, use ACTION_ATTACH_DATA.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // The flag is raised before setStream, so the wallpaper-changed broadcast it
                    // causes finds it set; on IOException it is lowered again and a failure toast
                    // is shown.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    inputStream.close();
                    // Analytics
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            openSetAsChooser(index);
        }
    }

    /**
     * Saves the picture and lets the user pick an app through the Intent
     * Chooser to set it, with the MIME type image/*.
     */
    private void openSetAsChooser(int index) {
        if (!canSetWallpaper) {
            return;
        }

        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            // Because of the early return above, canSetWallpaper is true here, so the copy is
            // always saved under the base name "wallpaper".
            Uri mediaUri = saveToPictures(index, canSetWallpaper);
            mediaUri = findMediaUri(this, new File(mediaUri.getPath()));
            if (mediaUri == null) return;
            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            setAsIntent.setDataAndType(mediaUri, "image/*");
            setAsIntent.putExtra("mimeType", "image/*");
            // Grants the chosen app read and write access to the content URI for this request.
            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Analytics
            getActivityTitleForAnalytics();
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException e) {
                try {
                    // use the fallback setter if available; otherwise set the wallpaper directly
                    if (WallpaperSupport.hasThirdPartyWallpaperApp()) {
                        WallpaperSupport.openThirdPartyWallpaperApp(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                // The flag is raised before setStream so the receiver's success
                                // toast matches this request.
                                wallpaperPending = true;
                                InputStream inputStream = getResources().getAssets().open(photoPath);
                                WallpaperManager.getInstance(this).setStream(inputStream);
                                inputStream.close();

                                // Analytics
                                getActivityTitleForAnalytics();
                            }
                        } catch (IOException ioe) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    // This is called when the user clicks an item
    @Override
    public final void onItemClick(int index) {
        // Looks up the detail activity by class name, clears any copies of it above it in the back
        // stack, and passes the tapped index as "index_position". If the class cannot be found,
        // the tap does nothing.
        try {
            Class<?> contentActivityClass = Class.forName("melriren.footballhd.wallpapers.Gallery213092_Content");
            Intent intent = new Intent(this, contentActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also used as the toolbar title in onCreate.
        return getString(R.string.Gallery213092_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The class names of activities that may act as this screen's parent come from a resource
        // array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        // getAdapterPosition returns NO_POSITION when the holder was not bound at menu time, so
        // there is no photo to act on.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper, 3 shares, and
        // 2 is consumed without action; any other group goes to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // When permission is missing and a rationale is due, a dialog is shown; only
                    // OK requests the permission, and Cancel drops the action. Without a rationale
                    // the request is made at once, and when permission is already held the
                    // wallpaper is set directly.
                    permissionRequestCode = 2;//SET_WALLPAPER;
                    pendingPosition = position;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String permissionText =
                                    getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClick =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(
                                                        Gallery213092.this,
                                                        new String[]{
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }
                                        }
                                    };
                            android.support.v7.app.AlertDialog.Builder alertBuilder =
                                    new android.support.v7.app.AlertDialog.Builder(this);
                            alertBuilder.setMessage(permissionText)
                                    .setPositiveButton(android.R.string.ok, dialogClick)
                                    .setNegativeButton(android.R.string.cancel, dialogClick)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                // The item counts as handled even when wallpaper setting is disabled.
                return true;

            case 2:
                return true;

            case 3:
                Intent shareIntent = null;
                if (canShare) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is image/jpeg whatever the file's extension. The stream URI is
                    // the asset path appended to the app's asset provider authority, for example
                    // ending in "Gallery213092/gallery_5/x.jpg".
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://melriren.footballhd.wallpapers.provider.FileAssetProvider/" + photoPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        // With no file name for this position, nothing is started.
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first so wallpaper changes are seen for the whole life of the
        // activity; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        // A value of -1 means no colour has been chosen yet, so the theme's accent colour is
        // looked up once.
        if (accentColor == -1) {
            accentColor = ThemeResolver.getAccentColor(this);
        }


        setToolbarTitle(R.string.Gallery213092_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Calculate ideal column width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Columns
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the division left a remainder. On a 1080x1920
            // display the size is min(360, 640) = 360, which gives 3 columns of 360 pixels. On a
            // 1000x1500 display the size is 333; 1000/333 is 3, but 3 is less than 3.003, so there
            // are 4 columns of 250 pixels.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount += 1;
            }
            // Get final column width from whole column count
            thumbnailSize = display.getWidth() / columnCount;

            // Declares that the list's own size does not change with its content.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            //Adapter
            adapter = new GridAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Adds spacing between cells only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded at creation and again from onDelayedAdLoad, into the same container.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code stored in permissionRequestCode before the request; results for
            // other codes go to the superclass.
            case 2: { //SET_WALLPAPER:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper action for the photo remembered when the context item
                    // was chosen.
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout in which onCreate looks up recycler, and onCreate and
        // onDelayedAdLoad look up contentAdLayout.
        setContentView(R.layout.photo_index_main);
    }

}
