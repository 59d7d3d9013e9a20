/*
 * Shows the bundled gallery photos as a grid of thumbnails and lets the user open one, set it as
 * wallpaper or share it. The adapter builds its items from one string array of asset names, while
 * the wallpaper and share code maps the same positions onto a second array through
 * getPhotoAssetPath. Tapping a cell goes through onItemClick to the detail screen. Long-press runs
 * onCreateContextMenu, then onContextItemSelected, the storage permission check, and either
 * setAsWallpaper or a share chooser. The wallpaperPending flag is shared between the code that
 * sets the wallpaper and a receiver that lives from onCreate to onDestroy.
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
import android.provider.MediaStore.MediaColumns;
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

/**
 * The activity is its own ItemClickListener and hands itself to the adapter, so grid taps come
 * back to onItemClick.
 */
public class Gallery213090 extends AndromoActivity implements ItemClickListener {

    /**
     * Read once when the class loads. It gates the context menu entry, the wallpaper group in
     * onContextItemSelected and both wallpaper methods; the nested holder reads it too because it
     * is static.
     */
    private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();
    /**
     * Never reassigned in this class, so the share entry and share branch are always active.
     */
    private static boolean canShare = true;

    /**
     * Static, so one checker serves every instance; only isParentReachable uses it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    PhotoGridAdapter adapter;
    /**
     * -1 is the "not resolved yet" marker tested in onCreate.
     */
    int accentColor = -1;
    /**
     * Set to 2 before a permission request so the rationale dialog's listener asks with the same
     * code that onRequestPermissionsResult matches.
     */
    int pendingRequestCode;
    private int pendingIndex = -1;
    /**
     * Set true just before WallpaperManager.setStream and cleared on IOException or by
     * WallpaperChangeReceiver; the success toast appears only while it is true.
     */
    private boolean wallpaperPending = false;
    /**
     * Final so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the long-pressed position across the asynchronous permission request, because the
     * result arrives later in onRequestPermissionsResult.
     */
    private int selectedPosition;
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * 1 selects the grid layout and spacing decoration; 0 or any other value gives a vertical
     * list.
     */
    private int layoutStyle = 1;
    private Uri copyToPicturesDir(int position, boolean wallpaper) {
        Uri result = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "goal.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File picturesDir;
                // getExternalStoragePublicDirectory only exists from FROYO on, so older releases
                // build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Football Wallpapers HD");
                } else {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Football Wallpapers HD");
                }
                if (!picturesDir.exists()) {
                    // Creates the folder and any missing parents on the first save.
                    picturesDir.mkdirs();
                }
                Uri fileUri = null;
                File outFile = null;
                String dirName = picturesDir.getAbsolutePath();
                if (dirName != null) {
                    String fName = uniqueFileUri(dirName, fileName, fileExt);
                    if (fName != null) {
                        fileUri = Uri.parse(fName);
                        if (fileUri != null) {
                            outFile = new File(fileUri.getPath());
                        }
                    }
                }
                if (outFile != null) {
                    try {
                        // openFd can only open assets stored uncompressed in the package;
                        // otherwise it throws IOException, which lands in the catch below.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetDescriptor, outFile);
                        // The scan lets gallery apps see the new file, and lets the MediaStore
                        // lookup in findOrInsertMediaUri find a row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partly written file so a later save does not count it as taken
                        // in uniqueFileUri.
                        outFile.delete();
                    }
                }
                result = fileUri;
            }
        }
        return result;
    }

    /**
     * Turns a file path into a MediaStore content Uri. It first queries for a row whose DATA
     * column equals the absolute path and appends that row's _ID, so id 42 gives
     * EXTERNAL_CONTENT_URI/42. With no row it inserts one for the path, but only if the file
     * exists. Otherwise it returns null. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri result = null;
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaColumns._ID}, MediaColumns.DATA + "=? ", new String[] {path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaColumns._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaColumns.DATA, path);
                result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private static String uniqueFileUri(String dirName, String baseName, String ext) {
        String fileName = baseName + ext;
        File file = new File(dirName, fileName);
        int counter = 0;
        while (file.exists()) {
            counter += 1;
            fileName = baseName + counter + ext;
            file = new File(dirName, fileName);
        }
        return "file://" + dirName + File.separator + fileName;
    }

    /**
     * Streams the asset to the file in 8 KB chunks. Each write takes only the byte count that read
     * returned, because the last chunk is usually short. IOExceptions are logged and rethrown so
     * copyToPicturesDir can delete the file. Both streams are closed in finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e; // rethrow the exception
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
     * Maps a grid position to a full asset path under Gallery213090/gallery_3/. An empty array
     * entry gives "", which every caller treats as "no image". Positions must line up with the
     * adapter's Gallery213090_photo_index_files array, since that array decides what the user
     * pressed.
     */
    private String getPhotoAssetPath(int i) {
        String assetPath = "";
        String[] assets = this.getResources().getStringArray(R.array.Gallery213090_photo_files);
        if (!"".equals(assets[i])) {
            assetPath = "Gallery213090/gallery_3/" + assets[i];
        }
        return assetPath;
    }

    /**
     * Below GINGERBREAD, unless WallpaperSupport prefers a chooser, the asset is streamed straight
     * into WallpaperManager. Every other case goes to the "Set as" chooser.
     */
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast this
                    // causes finds it set and shows the success toast.
                    wallpaperPending = true;
                    InputStream istr = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(istr);
                    istr.close();

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery213090.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            launchSetAsChooser(position);
        }

    }

    /**
     * Copies the image out as a wallpaper file, resolves it to a MediaStore content Uri, and
     * offers an ACTION_ATTACH_DATA chooser. If no activity can handle it, a third-party wallpaper
     * app is opened when WallpaperSupport reports one. Otherwise the asset is streamed into
     * WallpaperManager directly, as in setAsWallpaper.
     */
    private void launchSetAsChooser(final int position) {
        if (!canSetWallpaper) {
            return;
        }
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // canSetWallpaper is true here because of the guard above, so the copy is always named
            // as a wallpaper file.
            final Uri imageUri = copyToPicturesDir(position, canSetWallpaper);
            File file = new File(imageUri.getPath());
            Uri uri = findOrInsertMediaUri(Gallery213090.this, file);
            // A null Uri means the file had no MediaStore row and could not be inserted, and
            // nothing is launched.
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                // The type is also passed as a "mimeType" extra, next to setDataAndType, for
                // receivers that read it from the extras.
                intent.putExtra("mimeType", "image/*");
                // Lets the chosen app open the content Uri, which it could not read on its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooserIntent);

                } catch (ActivityNotFoundException e) {
                    // Fallback order when no handler exists: a third-party wallpaper app first,
                    // then the direct WallpaperManager path.
                    if (WallpaperSupport.hasThirdPartyWallpaperApp()) {
                        WallpaperSupport.openThirdPartyWallpaperApp(this);
                    }
                    else {
                        try {
                            if (assetPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream istr = getResources().getAssets().open(assetPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(istr);
                                    istr.close();

                                    getActivityTitleForAnalytics();

                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery213090.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen, looked up by class name, with the tapped position in
     * "index_position". CLEAR_TOP closes anything stacked above an existing instance instead of
     * adding another. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(final int index) {
        try {
            Class detailActivityClass = Class.forName("melriren.footballhd.wallpapers.Gallery213090_Content");
            Intent detailActivityIntent = new Intent(this, detailActivityClass);

            detailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailActivityIntent.putExtra("index_position", index);
            ActivityLauncher.start(this, detailActivityIntent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery213090_activity_title);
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 sets the wallpaper, 3 shares, 2 does nothing.
        int pos = item.getItemId();
        if (pos != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1:
                    // set as wallpaper, only if allowed by build flags
                    if (canSetWallpaper) {
                        // Request code 2 is the one onRequestPermissionsResult handles for this
                        // flow.
                        pendingRequestCode = 2;
                        selectedPosition = pos;
                        // storage permission is checked at runtime
                        if (ContextCompat.checkSelfPermission
                                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // show an explanation to the user, then request the permission again
                                String msg = getString(R.string.file_save_permission_request);
                                // Only the positive button asks again. Cancel just closes the
                                // dialog and the wallpaper is not set.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery213090.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };

                                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create();
                                dialog.show();
                            } else {
                                // no explanation needed, just request the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // we have required permissions; set as wallpaper
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    // Marked handled even when wallpapers are disabled, so group 1 never reaches
                    // the base class.
                    handled = true;
                    break;
                case 2:
                    // nothing to do
                    handled = true;
                    break;
                case 3:
                    // share, only if allowed by build flags
                    if (canShare) {
                        Intent sendIntent = null;
                        if (canShare) {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String path = getPhotoAssetPath(pos);
                            if (path != "") {
                                // Shares through a content Uri on the app's FileAssetProvider,
                                // with the asset path appended, such as
                                // .../FileAssetProvider/Gallery213090/gallery_3/<name>. Nothing is
                                // written to storage on this path. The type is always image/jpeg,
                                // whatever the file extension.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://melriren.footballhd.wallpapers.provider.FileAssetProvider/" + path));
                                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                // An empty asset entry clears the intent, so no chooser is
                                // started.
                                sendIntent = null;
                            }
                        }
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    handled = true;
                    break;
            }
        }

        boolean result = false;
        if (handled) {
            result = true;
        } else {
            // Items from other groups, or with no position, go to the base class.
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver only listens while this
        // screen exists.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The accent colour is resolved only while it still holds the -1 default.
        if (accentColor == -1) {
            accentColor = ThemeResolver.getAccentColor(this);
        }
        setToolbarTitle(R.string.Gallery213090_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Targets cells about a third of the shorter screen side, rounds the column count up,
            // then spreads the full width over that count. On 1080x1920: min(360,640)=360,
            // 1080/360=3 with no remainder, width 360. On 1920x1080: 360, 1920/360=5 but 5<5.33 so
            // 6, width 1920/6=320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < display.getWidth() / (double)columnWidth)
                columnCount++;
            columnWidth = display.getWidth() / columnCount;

            // Item changes do not resize the RecyclerView itself, so it can skip a full
            // re-measure.
            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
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

            // The computed column width becomes each square thumbnail's size, and the activity
            // receives the taps.
            adapter = new PhotoGridAdapter(this, columnWidth, this);
            if (layoutStyle == 1) {
                // Spacing is only added in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate when the base class triggers a delayed load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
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
     * Code 2 is the storage request made for setting a wallpaper. An empty grantResults (an
     * interrupted request) or a denial leaves the wallpaper unchanged. Other codes go to the base
     * class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch(requestCode) {
            case 2:
                // check that we were granted permission
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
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
     * Static nested adapter with one item per entry of Gallery213090_photo_index_files. It draws
     * thumbnails through the shared ImageCache and passes the click listener on to each holder.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int photoFilesResId = R.array.Gallery213090_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoGridAdapter(final Context context, int itemSize, ItemClickListener cl) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            thumbnailSize = itemSize;
            this.listener = cl;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * The ImageView's tag is set to the asset path while a load may still be pending, and
         * cleared when the cache returns a drawable immediately. The callback receives the same
         * view and path for the deferred case.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    String assetPath = "Gallery213090/gallery_3/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, assetPath);
                    thumbnailHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable resultDrawable = imageCache.loadDrawable(assetPath, callback);
                    if (resultDrawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(resultDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        /**
         * Makes each cell a square of the given size. Clicks are reported as adapter positions.
         * The context menu listener is attached only when at least one menu action is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int size, ItemClickListener cl) {
                super(itemView);
                clickListener = cl;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Only groups 1 and 3 are ever added here, so the "do nothing" group 2 in
                // onContextItemSelected is never produced by this menu.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner (non-static) class, so it can read and clear the activity's wallpaperPending. It
     * toasts success once for each wallpaper change this screen started and ignores changes made
     * elsewhere.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }


    }

}
