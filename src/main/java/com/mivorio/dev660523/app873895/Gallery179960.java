/*
 * Shows a scrolling grid of bundled photo thumbnails whose asset names come from a string-array
 * resource, with cells sized so a whole number of them fills the screen width. A tap opens a
 * detail activity at that index. A long press opens a context menu whose wallpaper and share
 * choices return to onContextItemSelected, with the adapter position carried as the menu item id.
 * Setting a wallpaper checks the storage write permission first, keeping the position in
 * pendingPosition until the permission result arrives. It then either streams the asset straight
 * into WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore
 * and offers it through a "set as" chooser. A receiver registered in onCreate and removed in
 * onDestroy shows a success toast when a wallpaper change arrives while wallpaperPending is set.
 */
package com.mivorio.dev660523.app873895;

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

public class Gallery179960 extends MivorioActivity implements ItemClickListener
{
	/**
	 * Static so the nested static PhotoViewHolder can read it when deciding whether to attach and
	 * fill the context menu.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once, when the class loads; both the context menu and setWallpaper check it.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * The value -1 means no theme has been resolved yet, so onCreate resolves it only on that
	 * first pass.
	 */
	int themeId = -1;
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	private int selectedPosition = -1;
	/**
	 * Set to true just before a direct setStream call so WallpaperReceiver knows the next
	 * wallpaper change came from here; an IOException or the receiver's success toast clears it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * The value 0 selects a vertical list and 1 selects a grid; any other value falls back to the
	 * list.
	 */
	private int layoutMode = 1; // Layout style grid
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	@Override
	protected final boolean shouldShowAds()
	{
		return adHelper.shouldShowAds(this, "none");
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery179960_activity_title);
	}

	@Override
	protected final void inflateLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper action can start, and unregistered in onDestroy so the
		// receiver does not outlive the activity.
		this.registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1)
		{
			themeId = ThemeResolver.resolve(this);
		}
		setupActivity();

		this.recyclerView = findViewById(R.id.recycler);

		// Auto-fit the grid cells
		if (this.recyclerView != null)
		{
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// The cell edge starts as a third of the shorter screen side, so at least three cells
			// fit across either orientation.
			int minDimension = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// These are the dimensions we'll pass to our adapter and use to bind to our views, taking into account the width of the screen and the minimum per-cell dimension
			itemSize = minDimension;
			spanCount = display.getWidth() / itemSize;

			// Round the column count up when the width isn't a whole multiple of the cell size, then shrink the cells to fill the width exactly
			if (spanCount < display.getWidth() / (double) itemSize)
			{
				spanCount++;
			}

			// Dividing the full width by the final column count means the columns use up the width
			// with at most a few pixels left over from integer division.
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// Set the layout manager
			switch (layoutMode)
			{
				case 0:
					this.layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					this.layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					this.layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity is passed as the click listener, so a tap on any cell ends up in
			// onItemClick.
			adapter = new PhotoAdapter(this, itemSize, this);

			if (layoutMode == 1)
			{
				// Spacing between cells is added only in grid mode; the list layout gets no
				// decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		// Load in-content banner ad
		AdBanner.show(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public final void reloadAds()
	{
		super.reloadAds();
		// After the base class reloads its ads, the in-content banner is shown again so it follows
		// the same reload.
		AdBanner.show(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// onCreateContextMenu stores the adapter position as the item id and picks the action
		// through the group id. A value of -1 is RecyclerView.NO_POSITION, meaning no bound cell,
		// so the item goes to the base class.
		final int position = item.getItemId();
		if(position == -1)
		{
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId())
		{
			case 1: // Wallpaper behavior
			{
				// Wallpaper support disabled
				if (!wallpaperEnabled)
				{
					return true;
				}
				// Request code 2 must match case 2 in onRequestPermissionsResult. The position is
				// stored in a field because the permission answer arrives later, in a separate
				// callback.
				final int requestCode = 2;
				permissionRequestCode = requestCode;
				pendingPosition = position;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					// When a rationale is due, the request is made only from the dialog's OK
					// button; Cancel closes the dialog and the wallpaper is not set.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						String text = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									ActivityCompat.requestPermissions(Gallery179960.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							}
						};
						new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick).create().show();
					} else
					{
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
					}
				} else
				{
					// The permission is already granted, so the wallpaper is set at once.
					setWallpaper(pendingPosition);
				}
				break;
			}
			// onCreateContextMenu adds only groups 1 and 3, so this case just consumes the
			// selection.
			case 2: // View behavior is handled by the item click
				break;
			case 3: // Share behavior
			{
				// getShareIntent returns null when sharing is off or the photo has no path, and
				// then nothing is started.
				Intent shareIntent = getShareIntent(position);
				if (shareIntent != null)
				{
					startActivity(shareIntent);
				}
				break;
			}
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	/**
	 * Kept in a field so the anonymous dialog listener can read the request code when OK is
	 * pressed.
	 */
	int permissionRequestCode;
	private int pendingPosition;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pendingPosition);
				}

				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds one cell per entry of a string-array resource of thumbnail file names, loading each
	 * image through the shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private int itemSize;
		private ItemClickListener clickListener;
		private ImageCache imageCache = null;
		String[] photoFiles;
		Resources resources;

		/**
		 * Thumbnails come from this array, while getPhotoPath reads
		 * R.array.Gallery179960_photo_files at the same position, so sharing and wallpaper use
		 * that second array's entry for a cell.
		 */
		int arrayResId = R.array.Gallery179960_photo_index_files;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
			if(photoViewHolder != null && photoViewHolder.thumbnail != null)
			{
				// The view's tag is set to the path before the cache lookup. When the cache
				// returns a drawable right away, the image is shown immediately and the tag is
				// cleared.
				String path = "Gallery179960/gallery_873895_660523_179960/" + photoFiles[position];
				ThumbnailTarget target = new ThumbnailTarget(photoViewHolder.thumbnail, path);

				photoViewHolder.thumbnail.setTag(path);
				BitmapDrawable drawable = imageCache.loadBitmap(path, target);
				if (drawable != null)
				{
					photoViewHolder.thumbnail.setImageDrawable(drawable);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			// Every holder gets the same square size and listener that were given to the adapter's
			// constructor.
			return new PhotoViewHolder(view, this.itemSize, this.clickListener);
		}

		public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			// The file list is read once here; getItemCount returns its length, so the grid never
			// changes size afterwards.
			this.photoFiles = this.resources.getStringArray(this.arrayResId);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			@Override
			public final void onClick(View view)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can return -1 while a layout is pending, and that value
					// is passed on unchanged.
					int position = this.getAdapterPosition();
					this.clickListener.onItemClick(position);
				}
			}

			public PhotoViewHolder(View itemView, int itemSize, ItemClickListener clickListener)
			{
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);

				// Context menu for wallpaper and share actions
				if(wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				// Size the thumbnail to the grid cell
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null)
				{
					// Makes each thumbnail an itemSize by itemSize square, matching the cell size
					// worked out in onCreate.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes every menu item's id so onContextItemSelected knows which
				// photo was pressed.
				int position = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					// The order parameter can be used to sort the menu, if needed
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public final void onItemClick(int position)
	{
		// The detail activity is looked up by name at run time; if the class cannot be found, the
		// exception is swallowed and the tap does nothing.
		String className = "com.mivorio.dev660523.app873895.Gallery179960_Content";
		Class<?> imageClass;
		try
		{
			imageClass = Class.forName(className);
			Intent intent = new Intent(this, imageClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped index under the extra key "index_position".
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException e)
		{
			// Shouldn't happen
		}
	}

	/**
	 * Builds the asset-relative path of a photo by adding the gallery folder prefix to the file
	 * name stored at that position in R.array.Gallery179960_photo_files.
	 */
	private String getPhotoPath(int position)
	{
		String path = "";
		String[] files = this.getResources().getStringArray(R.array.Gallery179960_photo_files);
		if (files[position] != "")
		{
			path = "Gallery179960/gallery_873895_660523_179960/" + files[position];
		}
		return path;
	}

	private Intent getShareIntent(int position)
	{
		if (shareEnabled)
		{
			// Shares a JPEG by handing ACTION_SEND a content URI whose path is the asset path,
			// served by the app's file asset provider, wrapped in a chooser.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String path = getPhotoPath(position);
			if (path != "")
			{
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app873895.provider.FileAssetProvider/" + path));

				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	private void setWallpaper(int position)
	{
		// Wallpaper support disabled
		if (!wallpaperEnabled)
		{
			return;
		}

		// On old platforms set the wallpaper directly unless the chooser is required
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserForced())
		{
			String path = getPhotoPath(position);
			if (path != "")
			{
				try
				{
					wallpaperPending = true;
					InputStream inputStream = this.getResources().getAssets().open(path);
					try
					{
						WallpaperManager.getInstance(this).setStream(inputStream);
					} finally
					{
						inputStream.close();
					}
				} catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
			}
			return;
		}

		Uri attachData = null;
		if (wallpaperEnabled)
		{
			String path = getPhotoPath(position);
			if (path != "")
			{
				attachData = exportToPictures(position, wallpaperEnabled);

				File externalFile = new File(attachData.getPath());
				String filePath = externalFile.getAbsolutePath();

				// Attach to this file
				ContentResolver cr = getContentResolver();
				// Looks for an existing MediaStore row for the copied file. If one is found, its
				// content URI is used; otherwise a new row is inserted, but only if the file
				// exists. A failed copy deletes the file, so attachData ends up null and no
				// chooser is shown.
				Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

				if (cursor != null && cursor.moveToFirst())
				{
					// Get the id
					int idx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int imageId = cursor.getInt(idx);
					attachData = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				} else
				{
					if (externalFile.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);

						attachData = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else
					{
						attachData = null;
					}
				}
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}

		if (attachData == null)
		{
			return;
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(attachData, "image/*");
			intent.putExtra("mimeType", "image/*");
			// The grant flags let whichever app handles ATTACH_DATA open the MediaStore URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			// The chooser is started with FLAG_ACTIVITY_NEW_TASK.
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try
			{
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException e)
			{
				// When no app handles ATTACH_DATA, WallpaperSupport's fallback is shown if it is
				// available; otherwise the asset is streamed straight into WallpaperManager, as on
				// old platforms.
				if (WallpaperSupport.canShowFallback())
				{
					WallpaperSupport.showFallback(this);
					return;
				}

				try
				{
					String path = getPhotoPath(position);
					if (path != "")
					{
						try
						{
							wallpaperPending = true;
							InputStream inputStream = this.getResources().getAssets().open(path);
							try
							{
								WallpaperManager.getInstance(this).setStream(inputStream);
							} finally
							{
								inputStream.close();
							}
						}
						catch (IOException e2)
						{
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
					}
					return;
				} catch (NullPointerException npe)
				{
					// Ignored
				}
			}
		}
	}

	private Uri exportToPictures(int position, boolean wallpaper)
	{
		String path = getPhotoPath(position);
		if (path != "")
		{
			// Parsing the asset path as a Uri makes its last path segment the bare file name,
			// whose extension is kept for the copy.
			Uri photoUri = Uri.parse(path);
			if (photoUri != null)
			{
				String ext;
				String filename = photoUri.getLastPathSegment();
				ext = filename.substring(filename.lastIndexOf("."));

				// Example: for ".../photo.png" a wallpaper export is named "wallpaper" with
				// extension ".png", and uniqueFileName then adds a number if needed.
				if (wallpaper)
				{
					if (filename == null || "".equals(filename))
					{
						// Shouldn't happen, but use safe value
						filename = "wallpaper";
						ext = ".jpg";
					} else
					{
						ext = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else if (filename == null || "".equals(filename))
				{
					filename = "image";
					ext = ".jpg";
				}

				File imageDirectory;
				// From Froyo (API 8) the public Pictures directory comes from the platform; older
				// versions build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Urbex ppl wp Demo");
				}
				else
				{
					imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Urbex ppl wp Demo");
				}

				// The target folder is created on first use.
				if (!imageDirectory.exists())
				{
					imageDirectory.mkdirs();
				}

				// Get a unique file name to avoid overwriting existing files
				String uniqueFileName = imageDirectory.getAbsolutePath();
				if (uniqueFileName != null)
				{
					uniqueFileName = uniqueFileName(uniqueFileName, filename, ext);
				}

				Uri uniqueUri = null;
				File uniqueFile = null;
				if (uniqueFileName != null)
				{
					uniqueUri = Uri.parse(uniqueFileName);
					if (uniqueUri != null)
					{
						uniqueFile = new File(uniqueUri.getPath());
					}
				}

				if (uniqueFile != null)
				{
					try
					{
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; for other assets it throws an IOException, which the catch
						// below handles.
						copyAsset(getResources().getAssets().openFd(path), uniqueFile);
						// Ask the media scanner to index the new file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uniqueUri));
					} catch (IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed, so the caller finds no file and attaches nothing.
						uniqueFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// The Uri is returned even when the copy failed; setWallpaper then finds no file
				// and does not insert a MediaStore row.
				return uniqueUri;
			}
		}
		return null;
	}

	private static String uniqueFileName(String path, String filename, String extension)
	{
		String newFilename = filename + extension;
		File test = new File(path, newFilename);
		int idx = 0;
		while (test.exists())
		{
			idx++;
			newFilename = filename + idx + extension;
			test = new File(path, newFilename);
		}
		return "file://" + path + File.separator + newFilename;
	}

	/**
	 * Copies the asset into the target file in 8 KB chunks. Read or write errors are logged and
	 * rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File to) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			final byte[] buf = new byte[8192];
			int len;

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(to));

			// read returns -1 at the end of the stream, and only len bytes are written because the
			// last chunk is usually shorter than the buffer.
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * An inner class, so it reads the activity's wallpaperPending. It receives every
	 * wallpaper-changed broadcast but shows the toast only when the change follows a direct set
	 * from this screen.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected final boolean isDetailActivity()
	{
		// Returns false because this screen is the photo index rather than a single-photo detail
		// view.
		return false;
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}
}
