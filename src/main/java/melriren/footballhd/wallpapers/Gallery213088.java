/*
 * Shows a scrollable grid of photo thumbnails read from bundled assets, opens a detail screen when
 * one is tapped, and offers a long-press menu to set the photo as wallpaper or share it. onCreate
 * sizes the thumbnails from the display and hands them to the nested PhotoAdapter, whose
 * ThumbnailHolder sends taps back through onItemClick and builds the menu that
 * onContextItemSelected decodes. Setting a wallpaper first checks the storage write permission and
 * keeps the chosen position in selectedItemId, so onRequestPermissionsResult can resume after the
 * asynchronous request. A receiver registered in onCreate and removed in onDestroy shows a success
 * toast only while wallpaperPending is set.
 */
package melriren.footballhd.wallpapers;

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

/**
 * Index of photos for Football HD Wallpaper
 */
public class Gallery213088 extends AndromoActivity implements ItemClickListener {

    // Photo index view

    PhotoAdapter adapter;
    /**
     * -1 means the accent color has not been resolved yet; onCreate fills it in from ThemeResolver
     * only while it still holds this value.
     */
    int accentColor = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Static so the static nested ThumbnailHolder can read it. It is computed once, when the class
     * loads, and it gates the wallpaper menu entry and both wallpaper paths.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Static for the same reason as wallpaperEnabled; it gates the share menu entry and the share
     * branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Set to 2 before asking for the storage permission; the rationale dialog passes it to
     * requestPermissions, and onRequestPermissionsResult matches it in case 2.
     */
    int requestCode;
    /**
     * Adapter position picked from the context menu, kept so the wallpaper can be set after the
     * asynchronous permission answer arrives.
     */
    private int selectedItemId;

    /**
     * One helper shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker themeHelper = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return themeHelper.isReachable(this, "material");
    }

    private int pendingIndex = -1;

    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver after its toast or on
     * an IOException, so wallpaper changes this screen did not start show no toast. The chooser
     * path never sets it.
     */
    private boolean wallpaperPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. The pair must stay matched, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperChangeReceiver, filter);

        if (accentColor == -1) {
            accentColor = ThemeResolver.getAccentColor(this);
        }

        setToolbarTitle(R.string.Gallery213088_activity_title);

        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Takes a third of the shorter side, then rounds the column count up and divides the
            // width again so the columns fill it. Example 1080x1920: min(360, 640) = 360, 1080 /
            // 360 = 3 columns, 360 px. Example 1920x1080: min(640, 360) = 360, 1920 / 360 = 5 but
            // 5.33 as a double, so 6 columns, and 1920 / 6 = 320 px.
            thumbnailSize = Math.min(display.getWidth() / (THUMBNAILS_PER_ROW), display.getHeight() / (THUMBNAILS_PER_ROW));
            columnCount = (display.getWidth() / thumbnailSize);
            // The integer division truncates, so comparing it with the exact double quotient
            // detects a remainder and adds a column for it.
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }
            // Recomputed so that columnCount thumbnails of this size fill the width, apart from
            // the integer remainder.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // layoutStyle starts as LAYOUT_STYLE_GRID, and columnCount only matters for the grid
            // manager.
            switch (layoutStyle) {
                case LAYOUT_STYLE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case LAYOUT_STYLE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is passed as the ItemClickListener, so holder taps reach
            // onItemClick with the adapter position.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only between grid cells; the list layout gets none.
            if (layoutStyle == LAYOUT_STYLE_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded once here and again by onDelayedAdLoad into the same container.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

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
        // Matches the registerReceiver call in onCreate; the same final receiver object must be
        // used for both calls.
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery213088_activity_title);
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The detail screen is looked up by class name at run time; if that class is absent,
            // the ClassNotFoundException is swallowed and the tap does nothing. CLEAR_TOP removes
            // any activities above an existing instance of that screen, and "index_position" tells
            // it which photo to show.
            Class<?> contentActivityClass = Class.forName("melriren.footballhd.wallpapers.Gallery213088_Content");
            Intent intent = new Intent(Gallery213088.this, contentActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Both sizes stay 0 until onCreate derives them from the display.
     */
    private  int thumbnailSize = 0;

    private int columnCount = 0;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private static final int LAYOUT_STYLE_LIST = 0;
    private static final int LAYOUT_STYLE_GRID = 1;

    private int layoutStyle = LAYOUT_STYLE_GRID;

    /**
     * Divisor applied to the display's shorter side to get the starting thumbnail size in
     * onCreate.
     */
    private static final int THUMBNAILS_PER_ROW = 3;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri uri;
        Uri imageUri;
        File outputFile = null;

        String path = getAssetPath(position);
        if (path != "") {
            uri = Uri.parse(path);
        } else {
            return null;
        }

        if (uri == null) {
            return null;
        }

        String fileName = uri.getLastPathSegment();
        // The extension keeps its dot, for example "goal.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        String namePrefix;

        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                namePrefix = "wallpaper";
                extension = ".jpg";
            } else {
                // With isWallpaper set, saved copies are named wallpaper.png, then wallpaper1.png
                // and so on, through buildUniqueFileUri.
                namePrefix = "wallpaper";
                extension = fileName.substring(fileName.lastIndexOf("."));
            }

        } else {
            if (fileName == null || "".equals(fileName)) {
                namePrefix = "image";
                extension = ".jpg";
            } else {
                namePrefix = fileName;
            }
        }

        String filePath = null;
        File savedPictureDirectory;
        // getExternalStoragePublicDirectory exists from FROYO on, so older builds assemble the
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            savedPictureDirectory =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Football Wallpapers HD");
        } else {
            savedPictureDirectory =  new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Football Wallpapers HD");
        }

        if (!savedPictureDirectory.exists()) {
            // mkdirs also creates any missing parent directories.
            savedPictureDirectory.mkdirs();
        }

        if (savedPictureDirectory != null) {
            filePath = savedPictureDirectory.getAbsolutePath();
        }

        if (filePath != null) {
            filePath = buildUniqueFileUri(filePath, namePrefix, extension);
        }

        if (filePath != null) {
            imageUri = Uri.parse(filePath);
            if (imageUri != null) {
                outputFile = new File(imageUri.getPath());
            }
        } else {
            imageUri = null;
        }

        if (outputFile != null) {
            try {
                copyStream(getResources().getAssets().openFd(path), outputFile);

                // The scan broadcast makes the new file visible to MediaStore and gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
            }
        }

        return imageUri;
    }

    /**
     * Returns the MediaStore content Uri for file: it is the existing row whose DATA column equals
     * the absolute path, or otherwise a newly inserted row when the file exists, or null when the
     * file is missing. The chooser path needs a content Uri so it can grant read access to other
     * apps.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        final ContentResolver resolver = context.getContentResolver();

        String[] proj = { MediaStore.Images.Media._ID };

        Cursor cursor;

        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);

        // The cursor is closed on both the found and the not-found paths before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    // Returns a file:// URI for a name that does not exist yet, numbering it from 1 on collisions
    private static String buildUniqueFileUri(String dir, String namePrefix, String extension) {
        String name = namePrefix + extension;
        File f = new File(dir, name);
        // Example: if wallpaper.jpg and wallpaper1.jpg both exist, the loop stops at i = 2 and the
        // name becomes wallpaper2.jpg.
        for (int i = 1; f.exists(); i++) {
            name = namePrefix + i + extension;
            f = new File(dir, name);
        }
        return "file://" + dir + File.separator + name;
    }

    /**
     * Copies the asset into destinationFile in 8192-byte chunks. Failures are logged and rethrown
     * so saveToPictures can delete the partial file. Closing the buffered output in the finally
     * block flushes the last bytes, so the close cannot be dropped.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Positions index both this full-size array and the thumbnail array used by PhotoAdapter, so
     * the two arrays must list the photos in the same order. Callers test the result with == ""
     * and != "", which compare references; they match here only because both sides are the same
     * interned literal, so the empty case must keep returning the literal "".
     */
    private String getAssetPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery213088_photo_files);

        if (!"".equals(fileNames[position])) {
            return "Gallery213088/gallery_1/" + fileNames[position];
        } else {
            return "";
        }
    }

    private void setWallpaper(int position) {

        // When wallpapers are disabled, this does nothing at all, with no message.
        if (!wallpaperEnabled) {
            return;
        }

        // WallpaperManager.setStream is used here only below GINGERBREAD and when
        // WallpaperSupport.prefersChooser() is false. Every other case goes through the "set
        // as" chooser.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                && !WallpaperSupport.prefersChooser()) {
            InputStream in = null;

            Resources res = this.getResources();

            String assetPath = getAssetPath(position);

            if (assetPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast the call can
                    // produce finds the flag and shows the success toast.
                    wallpaperPending = true;

                    in = res.getAssets().open(assetPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(in);
                    in.close();

                    this.getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();

                }
            }
        } else {
            setWallpaperViaChooser(position);
        }
    }

    /**
     * Saves the asset into Pictures, finds or creates its MediaStore row, and offers the content
     * Uri to any app that handles ACTION_ATTACH_DATA. If no app can take the chooser, it falls
     * back to a third-party wallpaper app or else sets the wallpaper directly from the asset
     * stream.
     */
    private void setWallpaperViaChooser(int position) {

        if (!wallpaperEnabled) {
            return;
        }

        InputStream in = null;

        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return;
        }

        // wallpaperEnabled is known to be true after the early return, so the copy is always named
        // with the "wallpaper" prefix.
        Uri imageUri = saveToPictures(position, wallpaperEnabled);

        File imageFile = new File(imageUri.getPath());

        Uri attachmentUri = findOrInsertMediaUri(this, imageFile);
        if (attachmentUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

        intent.setDataAndType(attachmentUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The grant flags let the app the user picks read the content Uri without holding a
        // storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent,
                getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser start as its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getActivityTitleForAnalytics();

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // Fallback order: a third-party wallpaper app if WallpaperSupport reports one,
            // otherwise WallpaperManager.setStream on the raw asset, the same as in setWallpaper.
            if (WallpaperSupport.hasThirdPartyWallpaperApp()) {
                WallpaperSupport.openThirdPartyWallpaperApp(this);
            } else {

                try {
                    if (assetPath != "") {
                        try {
                            wallpaperPending = true;

                            in = this.getResources().getAssets().open(assetPath);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(in);
                            in.close();

                            this.getActivityTitleForAnalytics();
                        } catch (IOException exe) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                    .show();

                        }
                    }
                } catch (NullPointerException ex) {

                }
            }
        }
    }

    /**
     * Created together with the activity, so onCreate and onDestroy register and unregister the
     * same object.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

    /**
     * An inner class rather than a static one, so it can read and clear the activity's
     * wallpaperPending flag. It runs on the main thread.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one thumbnail per name in the photo index array, loading it through the shared
     * ImageCache at the square size computed by the activity.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        int fileArrayId = R.array.Gallery213088_photo_index_files;
        Resources r;
        String[] photoFileNames;

        private int thumbSize;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int initialThumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            r = context.getResources();
            photoFileNames = r.getStringArray(fileArrayId);
            thumbSize = initialThumbSize;
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return  photoFileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // Uses the same asset folder as getAssetPath, but names come from the index
                    // array rather than the full-size array.
                    final String photoFileName = "Gallery213088/gallery_1/" + photoFileNames[position];

                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, photoFileName);

                    // The tag records the path the view is waiting for. A drawable returned at
                    // once from the cache is shown directly and the tag is cleared; otherwise the
                    // tag stays set and the callback gets the view and the path.
                    thumbnailHolder.thumbnail.setTag(photoFileName);
                    final BitmapDrawable drawable = imageLoader.loadDrawable(photoFileName, imageLoadCallback);
                    if (drawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(drawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds one thumbnail cell; it forwards taps to the listener and builds the long-press
         * menu for its own position.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public  ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);

                // Without either action there would be nothing to offer, so no context menu is
                // registered.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square cell, thumbSize on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION while the item is
                    // removed or its layout is pending, and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int photoIndex = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share, and the item id carries the
                    // photo position; onContextItemSelected relies on both.
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);

                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. It is
        // RecyclerView.NO_POSITION when the holder had no position, and that case goes to the
        // superclass.
        final int photoIndex = item.getItemId();
        if (photoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        Intent intent;
        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }


                // Both values are saved first because the permission request may answer later, in
                // onRequestPermissionsResult.
                requestCode = 2;
                selectedItemId = photoIndex;

                if (ContextCompat.checkSelfPermission(this,
                                   android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, a dialog explains it first; both buttons share one
                    // listener, and only OK goes on to request the permission, so Cancel leaves
                    // the wallpaper unset.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        String permissionText = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery213088.this, new String[] {
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, }, requestCode);
                                }
                            }

                        };

                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(permissionText)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .create()
                                .show();

                    } else {
                        // The literal 2 here must match both requestCode and case 2 in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                    }
                } else {
                    // The permission is already held, so the wallpaper is set right away.
                    setWallpaper(selectedItemId);
                }
                break;

            case 2:
                break;

            case 3:
                if (!shareEnabled) {
                    break;
                }
                intent = null;

                if (shareEnabled) {
                    // The photo is shared as a content Uri built from the provider authority plus
                    // the asset path, for example
                    // ".../FileAssetProvider/Gallery213088/gallery_1/<name>", with an image/jpeg
                    // type whatever the file's extension.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    String assetPath = getAssetPath(photoIndex);
                    if (assetPath != "") {

                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://melriren.footballhd.wallpapers.provider.FileAssetProvider/"+assetPath));

                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        // A position with an empty file name starts nothing, yet the menu event is
                        // still reported as handled.
                        intent = null;
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the menu event as consumed, so the superclass is not asked.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request was interrupted, so both the length and
                // the first result are checked before the saved selectedItemId is used.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedItemId);
                }
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }
}
