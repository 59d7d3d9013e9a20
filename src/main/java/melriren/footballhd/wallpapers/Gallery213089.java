/*
 * Shows a grid of bundled asset images listed in a string-array resource, opens a detail activity
 * when one is tapped, and offers set-as-wallpaper and share actions from a long-press context
 * menu. onCreate sizes square thumbnails from the display, builds the nested adapter that loads
 * each thumbnail through an image cache, and registers a receiver for wallpaper-changed
 * broadcasts. Choosing the wallpaper action first checks the write-storage permission and keeps
 * the chosen position in selectedPosition, so the permission callback can carry on with it. A
 * wallpaper is applied either by copying the asset to the public Pictures directory and handing
 * its media-store URI to a "set as" chooser, or by streaming the asset straight to
 * WallpaperManager. wallpaperPending is raised before a direct set so that the receiver shows a
 * success toast once.
 */
package melriren.footballhd.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery213089 extends AndromoActivity
        implements ItemClickListener {

    /**
     * Read once when the class loads. It gates the wallpaper menu entry, both wallpaper methods,
     * and whether holders register a context-menu listener at all.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Never reassigned in this class, so the share entry is always offered and holders always get
     * a context menu.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Request code read by the rationale dialog's OK button. It is set to 2 before the dialog
     * appears, which matches the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Position of the image to set as wallpaper. It is kept across the asynchronous permission
     * request so onRequestPermissionsResult can still use it.
     */
    private int selectedPosition;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * -1 means "not resolved yet"; onCreate replaces it with the theme's accent color.
     */
    int themeColor = -1;
    private int pendingColumnCount = -1;
    /**
     * Raised just before a direct WallpaperManager set. It is lowered on IOException or when the
     * receiver reports the change, so the success toast only follows wallpapers set from here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid of columnCount columns with spacing; 0 or any other value selects a plain
     * vertical list.
     */
    private int layoutType = 1;

    private Uri saveImageToPictures(int position, boolean isWallpaper) {
        File outputFile = null;
        Uri fileUri = null;
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return null;
        }

        // The asset path is parsed only so its last segment can serve as the file name.
        fileUri = Uri.parse(assetPath);

        if (fileUri != null) {
            String parentDstDir;
            String fileName = fileUri.getLastPathSegment();
            // The extension keeps its dot: for example "goal.png" gives ".png".
            String filenameExtension = fileName.substring(fileName.lastIndexOf("."));
            String wallpaperLeafName;
            if (isWallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    wallpaperLeafName = "wallpaper";
                    filenameExtension = ".jpg";
                } else {
                    wallpaperLeafName = "wallpaper";
                    filenameExtension = fileName.substring(fileName.lastIndexOf("."));
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    wallpaperLeafName = "image";
                    filenameExtension = ".jpg";
                } else {
                    // the original file name is kept as the leaf name
                    wallpaperLeafName = fileName;
                }
            }

            // From FROYO (API 8) on, the public-directory API supplies the Pictures folder. Older
            // releases build the same path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                parentDstDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Football Wallpapers HD"
                ).getAbsolutePath();
            } else {
                switch (Build.VERSION.SDK_INT) {
                    default:
                        parentDstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                                File.separator + "Football Wallpapers HD").getAbsolutePath();
                        break;
                }
            }

            File dstDir = new File(parentDstDir);
            // Creates any missing parent directories so the copy has somewhere to go.
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }

            String copyFileUri = uniqueFilePath(parentDstDir, wallpaperLeafName, filenameExtension);
            if (copyFileUri != null) {
                fileUri = Uri.parse(copyFileUri);
                if (fileUri != null) {
                    outputFile = new File(fileUri.getPath());
                }
            } else {
                fileUri = null;
            }

            if (outputFile != null) {
                try {
                    AssetFileDescriptor srcAfd = getResources().getAssets().openFd(assetPath);
                    copyAsset(srcAfd, outputFile);
                    // Broadcasting a scan lets the media store index the new copy. The scan is
                    // asynchronous, which is why findOrInsertMediaUri can still insert a row
                    // itself.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // Removes the partly written file so a failed copy leaves no truncated image
                    // behind.
                    outputFile.delete();
                }
            }
        }

        return fileUri;
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID: for example, id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
     * If no row matches and the file exists, it inserts a row holding only the DATA path and
     * returns the URI the insert gives. It returns null when neither case applies.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{ MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { filePath };
        String sortOrder = null;
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        Uri mediaItemUri = null;

        if (null != c && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            mediaItemUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaItemUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed whether or not a row was found.
        if (c != null) {
            c.close();
        }

        return mediaItemUri;
    }

    private static String uniqueFilePath(String parentDir, String filename, String fileExt) {
        String newFilename = filename + fileExt;
        File file = new File(parentDir, newFilename);
        int sequenceNumber = 0;
        while (file.exists()) {
            sequenceNumber++;
            newFilename = filename + sequenceNumber + fileExt;
            file = new File(parentDir, newFilename);
        }
        return "file://" + parentDir + File.separator + newFilename;
    }

    /**
     * Streams the asset through an 8 KB buffer into dstFile, replacing its contents. Read and
     * write errors are logged and rethrown, so the caller can delete the file. The streams are
     * closed in finally on both success and failure.
     */
    private static void copyAsset(AssetFileDescriptor srcAfd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcAfd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            int lengthRead;
            // read returns -1 at end of stream, and only the bytes actually read in each pass are
            // written.
            while ((lengthRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, lengthRead);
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
     * Maps an index in the photo_files array to a path under the gallery's asset folder; an empty
     * entry gives "", which callers treat as nothing to do. The index must lie within the array,
     * or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int itemIndex) {
        String assetPath;
        String[] filenames = getResources().getStringArray(R.array.Gallery213089_photo_files);
        if (!"".equals(filenames[itemIndex])) {
            assetPath = "Gallery213089/gallery_2/" + filenames[itemIndex];
        } else {
            assetPath = "";
        }
        return assetPath;
    }

    /**
     * On GINGERBREAD (API 9) and later, or when WallpaperSupport prefers a chooser, this hands off
     * to setAsWallpaperViaChooser. Otherwise it streams the asset directly into WallpaperManager.
     * A failure lowers wallpaperPending and shows a toast; success is confirmed later by
     * WallpaperChangeReceiver.
     */
    private void setWallpaperFromAsset(int positionIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
            setAsWallpaperViaChooser(positionIndex);
            return;
        }

        String assetPath = getAssetPath(positionIndex);
        if (assetPath == "") {
            return;
        }

        try {
            // Raised before setStream so that the wallpaper-changed broadcast triggered by the set
            // finds it already true.
            wallpaperPending = true;
            InputStream wallpaperStream = getResources().getAssets().open(assetPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setStream(wallpaperStream);
            wallpaperStream.close();
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the asset into Pictures, resolves the copy to a media-store content URI, and offers
     * an ACTION_ATTACH_DATA chooser so the user picks which app applies it. The read and write
     * grant flags let the chosen app open the URI, and NEW_TASK starts the chooser in its own
     * task. If nothing handles the chooser, an installed third-party wallpaper app is opened when
     * WallpaperSupport finds one; otherwise it falls back to the same direct setStream used in
     * setWallpaperFromAsset.
     */
    private void setAsWallpaperViaChooser(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(index);
        if (assetPath == "") {
            return;
        }

        // wallpaperEnabled is true at this point, since the method returned earlier otherwise, so
        // the copy gets the "wallpaper" leaf name.
        Uri imageUri = saveImageToPictures(index, wallpaperEnabled);
        imageUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));

        if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            );

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException anf) {
                if (WallpaperSupport.hasThirdPartyWallpaperApp()) {
                    WallpaperSupport.openThirdPartyWallpaperApp(this);
                    return;
                }
                // no chooser available: set the wallpaper directly from the asset
                try {
                    try {
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException npe) {
                    // ignored
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped position, finding its class by name at run time.
     * CLEAR_TOP reuses an existing instance and drops any activities above it, and
     * "index_position" tells the detail screen which image to show. If the class can't be found,
     * the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?>contentActivityClass = Class.forName("melriren.footballhd.wallpapers.Gallery213089_Content");
            Intent intent = new Intent(this, contentActivityClass);
            Intent launchIntent = intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("index_position", position);
            ActivityLauncher.start(this, launchIntent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery213089_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item's id carries the adapter position and its group id picks the action: 1 is
     * wallpaper and 3 is share, matching ThumbnailHolder.onCreateContextMenu, while group 2 is
     * consumed with no action. Wallpaper needs WRITE_EXTERNAL_STORAGE because the chooser path
     * writes a copy into Pictures. Without it, the code either shows a rationale dialog or
     * requests the permission directly with code 2, and onRequestPermissionsResult resumes from
     * there.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        // NO_POSITION (-1) comes from a holder that was no longer bound when its menu was built,
        // and such items go to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    // Stored before any asynchronous permission step, because the result callback
                    // receives no position of its own.
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String askMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // Only OK sends the request; Cancel just closes the
                                            // dialog.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Gallery213089.this,
                                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            }
                                        }
                                    };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(askMessage).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set straight away.
                        setWallpaperFromAsset(selectedPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;

                    if (shareEnabled) {
                        // Sharing sends ACTION_SEND with a content URI under the app's
                        // FileAssetProvider authority, built from the asset path, so the receiving
                        // app reads the image through that provider. The type is always
                        // image/jpeg. An empty array entry leaves intent null, so nothing is
                        // started.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            share.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://melriren.footballhd.wallpapers.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(share, getString(R.string.share_using));
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Registers the wallpaper receiver, resolves the accent color once, then sets up the grid and
     * ad area. If the layout has no recycler view, the grid setup is skipped and only the ad is
     * loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeColor == -1) {
            themeColor = ThemeResolver.getAccentColor(this);
        }

        setToolbarTitle(R.string.Gallery213089_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For example, a 1920x1080 landscape display gives min(640, 360) = 360 and 1920 / 360
            // = 5 with a remainder, so the next step raises the column count to 6.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3 );
            columnCount = display.getWidth() / thumbnailSize;
            // round the column count up when the width is not an exact multiple
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            // Recomputing the size from the rounded-up column count makes the columns fill the
            // whole width: 1920 / 6 = 320 in the landscape example, while portrait 1080x1920 keeps
            // 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;
            // The list's own bounds do not change when items change, so RecyclerView can skip
            // measuring itself again.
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
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            // The spacing decoration is added only for the grid layout.
            if (layoutType == 1) {
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // The ad area is filled here and again in onDelayedAdLoad.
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
        // Balances the registerReceiver in onCreate for this instance.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both request paths use code 2. An empty grantResults, which happens when the request is
     * interrupted, counts as a denial, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows one square thumbnail for each entry of photo_index_files. The activity resolves the
     * same position against photo_files, so the two arrays are expected to list images in the same
     * order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        int photoFilesArrayId = R.array.Gallery213089_photo_index_files;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private ImageCache imageLoader = null;

        public PhotoAdapter(Context context, int size, ItemClickListener clickHandler) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailSize = size;
            clickListener = clickHandler;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Tags the ImageView with the asset path before asking the cache. A drawable the cache
         * already holds is set at once and the tag is cleared; otherwise the callback, given the
         * view and path, is left to fill the view later.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            String assetName, assetPath;
            if ((null == thumbnailHolder) || (null == thumbnailHolder.thumbnail)) {
                return;
            }

            assetName = photoFiles[position];
            assetPath = "Gallery213089/gallery_2/" + assetName;
            ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, assetPath);
            thumbnailHolder.thumbnail.setTag(assetPath);
            BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(assetPath, callback);
            if (null != bitmapDrawable) {
                thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        /**
         * Inflates the entry without attaching it to the parent and passes thumbnailSize so the
         * holder can make the image square.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * A tap forwards the adapter position to the activity's onItemClick. A long-press menu is
         * registered only when wallpaper or share is enabled.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Fixes the image to a square of thumbnailSize pixels per side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (null != clickListener) {
                    // getAdapterPosition can be NO_POSITION (-1) for a holder that has just been
                    // removed; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is stored as the item id, and group ids 1 and 3 are the cases
                // onContextItemSelected handles.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class, so it can read and lower the activity's wallpaperPending. It toasts only
     * when the change follows a wallpaper set from this activity, and only once per set because it
     * lowers the flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
