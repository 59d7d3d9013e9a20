/*
 * Shows a grid of thumbnails for photos bundled as assets, opens a detail activity when one is
 * tapped, and offers a long-press menu to set the photo as wallpaper or share it. onCreate sizes
 * square cells from the display and attaches PhotoIndexAdapter, whose holders report taps back
 * through ItemClickListener and build the context menu with the adapter position as the menu item
 * id. onContextItemSelected reads that id back; the wallpaper branch first checks storage write
 * permission and stores pendingPosition so onRequestPermissionsResult can resume the same photo. A
 * wallpaper is set either by copying the asset to the public pictures folder, registering it with
 * MediaStore and opening an ACTION_ATTACH_DATA chooser, or by streaming the asset straight to
 * WallpaperManager; wallpaperPending is shared with the receiver so a success toast appears once.
 */
package melriren.footballhd.wallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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

public class Gallery213087 extends AndromoActivity implements ItemClickListener {

	/**
	 * Static because the static nested ThumbnailHolder reads it when deciding whether to offer a
	 * context menu and which entries to add.
	 */
	private static boolean wallpaperAllowed = !BuildFlags.isWallpaperDisabled();
	/**
	 * Nothing in this class assigns it, so the share entry is offered on every thumbnail.
	 */
	private static boolean shareAllowed = true;
	
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoIndexAdapter adapter;

	/**
	 * -1 marks the colour as not yet resolved, so onCreate asks ThemeResolver only once.
	 */
	int accentColor = -1;
	
	private int selectedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperChangeReceiver, so the success toast follows only changes this activity started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Cell edge in pixels and grid column count, both computed from the display in onCreate.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout and spacing decoration in onCreate; 0 selects a vertical list.
	 */
	private int layoutStyle = 1;
	
	/**
	 * Kept as a field so the rationale dialog's listener can pass the same code (2) to
	 * requestPermissions.
	 */
	int requestCode;
	/**
	 * Photo chosen for wallpaper, held across the asynchronous permission request.
	 */
	private int pendingPosition;

	
	/**
	 * Looks the file up by its DATA path; an existing row yields its content URI, otherwise a
	 * missing file yields null and an existing one gets a new row, whose URI insert returns. The
	 * finally block closes the cursor on every return path.
	 */
	private static Uri insertImageIntoMediaStore(Context context, File imageFile) {
		final String filePath = imageFile.getAbsolutePath();
		
		//-- Check if the file is already in the MediaStore database
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
		try {
			if ((cursor != null) && (cursor.moveToFirst())) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * Derives an available filename based on the requested name and extension for the specified directory.
	 */
	private static String uniqueFileUri(String folderPath, String filename, String extension) {
		String newFileName = filename + extension;
		File file = new File(folderPath, newFileName);
		int addOn = 0;
		while (file.exists()) {
			addOn++;
			newFileName = filename + addOn + extension;
			file = new File(folderPath, newFileName);
		}
		return "file://" + folderPath + File.separator + newFileName;
	}
	
	
	/**
	 * Copies the contents of the specified asset to the specified file.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File outFile) throws IOException {
		// Streams in 8 KB chunks; an IOException is logged and rethrown so saveWallpaperFile can
		// delete the incomplete output.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			byte[] buffer = new byte[8 * 1024];
			int bytes;
			while ((bytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytes);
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
	 * Position indexes the full-size photo_files array, not the thumbnail array the adapter uses;
	 * an empty entry gives "", which every caller treats as no photo.
	 */
	private String getPhotoAssetPath(int position) {
		String filePath = "";
		final String[] photoFilenamesArray = getResources().getStringArray(R.array.Gallery213087_photo_files);
		if (!"".equals(photoFilenamesArray[position])) {
			filePath = "Gallery213087/gallery_0/" + photoFilenamesArray[position];
		}
		return filePath;
	}
	
	private void setWallpaper(int position) {

		if (!wallpaperAllowed) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) { // From SDK 9 on, or when preferred, the wallpaper is set through the chooser.
			setWallpaperViaChooser(position);
			return;
		}
		
		// Only reached below API 9 when the chooser is not preferred: the asset is streamed
		// straight into WallpaperManager.
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") { //-- Ensure we found a photo asset path url.
			try {
				// Raised before setStream because the change broadcast may reach the receiver
				// before this method finishes.
				wallpaperPending = true;
				InputStream in = getResources().getAssets().open(assetPath); // The stream to set as the wallpaper
				WallpaperManager.getInstance(this).setStream(in);
				in.close();
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Saves a copy of the asset, registers it with MediaStore and lets the user pick a set-as
	 * activity; if none exists it falls back to a third-party wallpaper app or, failing that, the
	 * direct stream used by setWallpaper.
	 */
	private void setWallpaperViaChooser(int position) {
		if (!wallpaperAllowed) {
			return;
		}
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") { //-- Ensure we found a photo asset path url.
			//-- Save the file to Picture folder on the SD card.
			Uri imageUri = saveWallpaperFile(position, wallpaperAllowed);
			File imageFile = new File(imageUri.getPath());
			//-- Add the file to the MediaStore
			imageUri = insertImageIntoMediaStore(this, imageFile);
			if (imageUri != null) {
				//-- Prepare an intent for the set wallpaper activity, wrapped in a chooser.
				Intent setAsFileWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				setAsFileWallpaperIntent.setDataAndType(imageUri, "image/*");
				setAsFileWallpaperIntent.putExtra("mimeType", "image/*");
				// The grant flags let the chosen activity open the MediaStore content URI without
				// its own storage permission.
				setAsFileWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(setAsFileWallpaperIntent, getString(R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					// Start the chooser activity.
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException anfe) {
					// Check if the user has a 3rd party wallpaper app.
	    			if (WallpaperSupport.hasThirdPartyWallpaperApp()) {
	    				// Open a 3rd part wallpaper app using the chooser dialog.
	    				WallpaperSupport.openThirdPartyWallpaperApp(this);
	    			} else {
	    				// No 3rd party wallpaper app exists, or one is unavailable, so use the default method of setting the wallpaper.
	    				try {
	    					// Same direct WallpaperManager write as setWallpaper, so
	    					// wallpaperPending and the failure toast behave identically here.
	    					if (assetPath != "") { //-- Ensure we found a photo asset path url.
	    						try {
	    							wallpaperPending = true;
	    							InputStream in = getResources().getAssets().open(assetPath);
	    							WallpaperManager.getInstance(this).setStream(in);
	    							in.close();
	    							getActivityTitleForAnalytics();
	    						} catch (IOException e) {
	    							wallpaperPending = false;
	    							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    						}
	    					}
	    				} catch (NullPointerException npe) {
	    				}
	    			}
				}
			}
		}
	}
	
	/**
	 * Saves the specified asset to the device file system.
	 * @param position The positional index of the desired asset within the Gallery.
	 * @return Returns a Uri containing the file's location.
	 */
	private Uri saveWallpaperFile(int position, boolean forWallpaper) {
		// A wallpaper copy is named "wallpaper" plus the asset's extension, so repeated saves
		// become wallpaper.jpg, wallpaper1.jpg and so on; other saves keep the asset's own file
		// name. Returns null when the asset path is empty.
		File outFile;
		Uri imageUri = null;
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") { //-- Ensure we found a photo asset path url.
			outFile = null;
			Uri baseUri = Uri.parse(assetPath);
			if (baseUri != null) {
				// For "Gallery213087/gallery_0/a.jpg" the last segment is "a.jpg" and the
				// extension ".jpg".
				String baseFileName = baseUri.getLastPathSegment();
				String fileName = baseFileName;
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				if (forWallpaper) {
					fileName = "wallpaper";
					if ((baseFileName == null) || ("".equals(baseFileName))) {
						fileName = "wallpaper";
						fileExt = ".jpg";
					} else {
						fileExt = baseFileName.substring(baseFileName.lastIndexOf("."));
					}
				} else {
					fileName = baseFileName;
					if ((baseFileName == null) || ("".equals(baseFileName))) {
						fileName = "image";
						fileExt = ".jpg";
					}
				}
				File imageFolder;
				// From API 8 the public pictures directory is used; earlier versions build the
				// same Pictures/Football Wallpapers HD path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Football Wallpapers HD");
				} else {
					imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Football Wallpapers HD");
				}
				if (!imageFolder.exists()) {
					imageFolder.mkdirs();
				}
				String folderPath = imageFolder.getAbsolutePath();
				if (folderPath != null) {
					String imageFilePathUri = uniqueFileUri(folderPath, fileName, fileExt);
					if (imageFilePathUri != null) {
						imageUri = Uri.parse(imageFilePathUri);
						if (imageUri != null) {
							outFile = new File(imageUri.getPath());
						}
					}
				}
				// After a successful copy the media scanner broadcast lets gallery apps index the
				// file; on an IOException the partial file is deleted, yet the URI is still
				// returned.
				if (outFile != null) {
					try {
						AssetFileDescriptor inFile = getResources().getAssets().openFd(assetPath);
						copyAsset(inFile, outFile);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						this.sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						outFile.delete();
					}
				}
			}
		}
		return imageUri;
	}
	

	@Override
	public final void onItemClick(int position) {
		final String contentClassName = "melriren.footballhd.wallpapers.Gallery213087_Content";
		Class<?> content;
		try {
			content = Class.forName(contentClassName);
			Intent intent = new Intent(this, content);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}


	/**
	 * Binds the thumbnail index array to square cells, loading each image through the shared
	 * ImageCache.
	 */
	public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

		/**
		 * Edge length in pixels applied to every thumbnail view; onCreate passes itemSize.
		 */
		private int thumbnailSize;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		private ItemClickListener clickListener;
		int photoIndexArrayId = R.array.Gallery213087_photo_index_files;
		String[] photoFiles;
		Resources resources;


		public PhotoIndexAdapter(Context context, int size, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Thumbnail names come from photo_index_files, while getPhotoAssetPath reads
			// photo_files for the same position, so both arrays must stay in the same order.
			photoFiles = resources.getStringArray(photoIndexArrayId);
			thumbnailSize = size;
			this.clickListener = clickListener;
		}


		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null) {
				if (thumbnailHolder.thumbnail != null) {
					String photoPath = "Gallery213087/gallery_0/" + photoFiles[position];
					//-- Set up an ImageLoadCallback to update the cell's thumbnail image once it is ready.
					ImageLoadCallback imgCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, photoPath);
					// The tag marks the view as awaiting this path; when the cache already holds
					// the drawable it is shown at once and the tag cleared.
					thumbnailHolder.thumbnail.setTag(photoPath);
					BitmapDrawable imgDrawable = imageCache.loadDrawable(photoPath, imgCallback);
					if (imgDrawable != null) {
						thumbnailHolder.thumbnail.setImageDrawable(imgDrawable);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, thumbnailSize, clickListener);
		}


		/**
		 * Holds one cell and forwards taps and long-presses; the context menu listener is attached
		 * only when wallpaper or share is enabled.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;
			
			public ThumbnailHolder(View itemView, int size, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				if (wallpaperAllowed || shareAllowed) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// LinearLayout.LayoutParams matches the thumbnail's parent in index_grid_entry
					// and makes the cell size by size pixels.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the list is being
					// laid out; the value is passed through unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperAllowed) {
					// The group id selects the action (FIRST wallpaper, FIRST + 2 share) and the
					// item id carries the adapter position, which onContextItemSelected decodes.
					menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed) {
					menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}


	@Override
	protected String getActivityTitleForAnalytics() {
		// Returns the localized activity title.
		return getString(R.string.Gallery213087_activity_title);
	}


	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed activity type string.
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
		// The item id is the adapter position set in ThumbnailHolder.onCreateContextMenu;
		// NO_POSITION means no valid cell, so the item goes to the superclass.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case Menu.FIRST: // Wallpaper
			if (wallpaperAllowed) {
				// Code 2 matches the case handled in onRequestPermissionsResult, which resumes
				// with pendingPosition.
				requestCode = 2;
				pendingPosition = position;
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					//-- Explain why write access to external storage is needed
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						final DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								switch (i) {
								case DialogInterface.BUTTON_POSITIVE:
									//-- Request permission from user.
									ActivityCompat.requestPermissions(Gallery213087.this , new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									//-- App cannot meaningfully proceed.
									break;
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Gallery213087.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, requestListener)
						.setNegativeButton(android.R.string.cancel, requestListener)
						.create()
						.show();
					} else {
					    	//-- Request permission from user.
					    ActivityCompat.requestPermissions(Gallery213087.this , new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
					}
					// Returns without setting the wallpaper; it continues in
					// onRequestPermissionsResult once permission is granted.
					return true;
				}
				setWallpaper(pendingPosition);
			}
			break;
		// This group is never added by the context menu, so it only consumes the event.
		case Menu.FIRST + 1:
			break;
		case Menu.FIRST + 2: // Share
			if (shareAllowed) {
				Intent shareIntent = null;
				if (shareAllowed) {
					shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String assetPath = getPhotoAssetPath(position);
					if (assetPath != "") { //-- Ensure we found a photo asset path url.
						// Shares through a content URI on the app's FileAssetProvider authority
						// with the asset path appended, so no file copy is made.
						Uri contentUri = Uri.parse("content://melriren.footballhd.wallpapers.provider.FileAssetProvider/" + assetPath);
						shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here is paired with unregisterReceiver in onDestroy.
		super.onCreate(savedInstanceState);

		//-- Enable a wallpaper change transmission receiver.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (accentColor == -1) {
			accentColor = ThemeResolver.getAccentColor(this);
		}

		setToolbarTitle(R.string.Gallery213087_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {

			//-- Determine appropriate cell dimensions.
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Picks a cell about a third of the shorter side, rounds the column count up and
			// refits cells to the width. For 1080x1920: min(360, 640) = 360, 3 columns, cell 360.
			// For 1920x1080: cell 360, 1920/360 = 5 rounded up to 6, cell 1920/6 = 320.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			if ((double) spanCount < ((double) display.getWidth() / (double) itemSize)) {
				spanCount++;
			}
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutStyle) {
			case 0: // List View
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: // Grid View
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			// The activity is its own ItemClickListener, so taps reach onItemClick.
			adapter = new PhotoIndexAdapter(this, itemSize, this);

			if (layoutStyle == 1) {
				// Spacing is only added in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);

		}
		
		final LinearLayout adViewHolder = findViewById(R.id.contentAdLayout);
		// The ad container is filled here and again on onDelayedAdLoad.
		AdLoader.loadAd(this, adViewHolder);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout headerAdViewHolder = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, headerAdViewHolder);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: //-- Storage permission requested for setting a wallpaper.
			//-- Determine whether permission was granted, canceled, or denied.
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		// Supplies the layout in which onCreate looks up R.id.recycler and R.id.contentAdLayout.
		setContentView(R.layout.photo_index_main);
	}
	

	/**
	 * This receiver shows a confirmation message in response to a wallpaper
	 * change broadcast when a wallpaper change was started by this activity.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes made by other apps also arrive while the receiver is registered;
			// the flag ignores them unless this activity's own change is still pending.
			if (wallpaperPending) {
				//-- Tell the user the wallpaper was set.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				//-- Set the wallpaper pending flag to false so the Toast only occurs once; otherwise if this callback were to be called again the Toast message might occur again too.
				wallpaperPending = false;
			}
		}
	}

}
