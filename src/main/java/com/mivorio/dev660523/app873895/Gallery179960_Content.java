/*
 * Shows one gallery's photos one per page in a swipeable pager, backed by asset files listed in a
 * string array, with an options menu and a context menu that toggle captions, share the current
 * photo or set it as wallpaper. The caption toggle lives in captionState, which is saved across
 * recreation and pushed into the page fragments, including those the adapter tracks through weak
 * references it records as pages are created and destroyed. Sharing points a chooser at a provider
 * URI built from the asset path. Setting wallpaper first obtains storage write permission, then
 * either streams the asset straight to the wallpaper manager or copies it into the public pictures
 * folder, registers it with the media store and offers an attach-data chooser. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, shows a success toast when the
 * system reports a wallpaper change after a direct set.
 */
package com.mivorio.dev660523.app873895;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery179960_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate jumps to the page index passed in the launching intent's extras; the
     * constructor sets it to true.
     */
    private boolean applyIntentIndex;
    int selectedIndex;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Set just before a direct stream set and cleared on failure or by the receiver, so the
     * success toast appears only for a set this activity started.
     */
    private boolean wallpaperPending;
    /**
     * Set to 2 before each permission request; the rationale dialog's listener reads it, and
     * onRequestPermissionsResult matches the same value.
     */
    private int permissionRequestCode;
    /**
     * Caption visibility shared by all pages; new fragments receive it in getItem, and live ones
     * are updated by the menu toggle and page callbacks.
     */
    private boolean captionState;
    private ImageCache imageCache;
    /**
     * Static, so every instance of this screen shares one helper.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    /**
     * Created once in the constructor so that onCreate and onDestroy register and unregister the
     * same receiver instance.
     */
    private final BroadcastReceiver wallpaperReceiver;

    public Gallery179960_Content() {
        this.selectedIndex = -1;
        this.applyIntentIndex = true;
        this.wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperChangeReceiver();
        this.wallpaperPending = false;
        // Provisional value; onCreate overwrites it from the saved bundle or from captionsEnabled.
        this.captionState = this.captionsEnabled;
        this.imageCache = null;
    }

    protected final boolean shouldShowAds() {
        return adHelper.shouldShowAds(this, "none");
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts; any other theme passes
     * through unchanged.
     */
    protected final int getThemeStyle() {
        int theme = super.getThemeStyle();
        switch(theme) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                return R.style.DetailOverrides_PinnedWithBackgroundImage;
            case R.style.DetailOverrides_UnpinnedNoImage:
                return R.style.DetailOverrides_PinnedNoImage;
            default:
                return theme;
        }
    }

    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected final String getScreenName() {
        return "Photo";
    }

    protected final boolean allowsCaptions() {
        return true;
    }

    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery179960_activity_title);
    }

    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_main);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActivity();
        if(savedInstanceState != null) {
            // A missing key defaults to showing captions.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionState = this.captionsEnabled;
        }

        // captionState and imageCache are both set before the adapter exists, because getItem
        // reads them when it builds each page fragment.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter wallpaperReceiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, wallpaperReceiverFilter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // 16dp in pixels, truncated by the cast: 32 px at density 2.0, 24 px at 1.5.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // An absent extra leaves -1, which skips the jump; setCurrentItem with false moves there
        // without a scroll animation.
        if(this.applyIntentIndex) {
            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();
            int selectedIndex = -1;
            if(bundle != null) {
                selectedIndex = bundle.getInt("index_position", -1);
            }

            if(selectedIndex != -1) {
                this.pager.setCurrentItem(selectedIndex, false);
            }
        }

        AdBanner.show(this, this.findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public final void reloadAds() {
        super.reloadAds();
        AdBanner.show(this, this.findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    private Intent createShareIntent(int photoIndex) {
        if(!this.shareEnabled) {
            return null;
        } else {
            Intent shareIntent = null;
            if(this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String path = this.getPhotoPath(photoIndex);
                if(path != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app873895.provider.FileAssetProvider/" + path));
                } else {
                    shareIntent = null;
                }
            }

            return shareIntent != null?Intent.createChooser(shareIntent, this.getString(R.string.share_using)):null;
        }
    }

    /**
     * Returns the asset-relative path for a photo, or an empty string when the index is out of
     * range or its array entry is blank. With a three-entry array, index 3 or -1 both yield the
     * empty string, which callers check before using the path.
     */
    private String getPhotoPath(int index) {
        Resources resources = this.getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery179960_photo_files);
        if(index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            String photoFile = photoFiles[index];
            return "Gallery179960/gallery_873895_660523_179960/" + photoFile;
        } else {
            return "";
        }
    }

    /**
     * instantiateItem returns the fragment already attached for that position or builds one
     * through getItem, and records a weak reference to it. Positions outside the adapter's range
     * are ignored, which covers position + 1 on the last page.
     */
    private void updateFragmentCaptions(int position, boolean state, boolean showCaptions) {
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionVisible(state, showCaptions);
            }
        }

    }

    /**
     * During a drag both the page being left and the one to its right get the current caption
     * state, with showCaptions false, so neither shows a stale state as it slides in.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateFragmentCaptions(position, this.captionState, false);
        this.updateFragmentCaptions(position + 1, this.captionState, false);
    }

    public final void onPageSelected(int position) {
        // The pager's stored previous-page state is cleared on every newly settled page before its
        // captions are updated.
        this.pager.previousPageState = null;
        this.updateFragmentCaptions(position, this.captionState, false);
    }

    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Captions and wallpaper entries come from the menu resource and are removed when disabled;
     * share is added in code as an always-visible action with an icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // Only the current page is updated with showCaptions true; the other tracked pages
                // get the new state with showCaptions false.
                this.captionState = !this.captionState;
                int currentPosition = this.pager.getCurrentItem();
                this.updateFragmentCaptions(currentPosition, this.captionState, true);

                // Only pages that are still alive get the new caption state.
                for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // The map is keyed by position; a page never instantiated has no entry, and a
                    // destroyed or collected page gives a null fragment, so it is skipped.
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
                    if(fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment pageFragment = (PhotoViewerFragment)fragment;
                    if(i != currentPosition && pageFragment != null) {
                        pageFragment.setCaptionVisible(this.captionState, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                this.requestStorageAndSetWallpaper();
                return true;
            case R.id.share:
                Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
                if(shareIntent != null) {
                    this.startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With permission already granted, the wallpaper is set at once. Otherwise a rationale dialog,
     * shown when the platform asks for one, lets the user trigger the request, or the request goes
     * out directly; either way the outcome arrives in onRequestPermissionsResult under code 2.
     */
    private void requestStorageAndSetWallpaper() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener allowSaveListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            // The negative button and everything else do nothing, so the
                            // permission is not requested.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery179960_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery179960_Content.this.permissionRequestCode);
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, allowSaveListener).setNegativeButton(android.R.string.cancel, allowSaveListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Only code 2, the storage request for wallpaper, is handled here; any other code goes to the
     * superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // The results array is empty when the request is interrupted. A denial does
                // nothing.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each entry is told apart by its group id (1 wallpaper, 3 share) because all item ids are 0;
     * onContextItemSelected switches on the group.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        // With no current page there is nothing to act on, so the superclass handles the item.
        if(currentItem == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.requestStorageAndSetWallpaper();
                    }

                    return true;
                case 2:
                    return true;
                case 3:
                    if(this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentItem);
                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }

                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
    }

    /**
     * Chooses between two routes. Below Gingerbread, unless the chooser is forced, the asset is
     * streamed straight to the wallpaper manager. Otherwise the photo is copied to the pictures
     * folder, given a media store URI and offered through an ATTACH_DATA chooser; if no app can
     * take it, the fallback screen or a direct stream set is used.
     */
    private void setWallpaper(int index) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserForced()) {
                String path = this.getPhotoPath(index);
                if(path != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast; an IOException lowers it again so a later
                        // unrelated change shows nothing.
                        this.wallpaperPending = true;
                        InputStream wallpaperStream = this.getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException error) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                if(!this.wallpaperEnabled) {
                    return;
                }

                String path = this.getPhotoPath(index);
                if(path != "") {
                    Uri contentUri = null;
                    Uri imageUri = this.copyPhotoToPictures(index, this.wallpaperEnabled);
                    File imageFile = new File(imageUri.getPath());
                    String absoluteImageFilePath = imageFile.getAbsolutePath();
                    // Looks up an existing media store row for the copied file's absolute path,
                    // reusing its id; a new row is inserted only if the file exists, since a
                    // failed copy deletes it and then no chooser is shown.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absoluteImageFilePath}, null);
                    if(cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // The row id is appended to the collection URI, so an id of 42 gives the
                        // external images URI followed by /42.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if(imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absoluteImageFilePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if(cursor != null) {
                        cursor.close();
                    }

                    if(contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app handles the chooser read the image
                        // behind the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooserIntent);
                        } catch (ActivityNotFoundException error) {
                            // When the fallback helper can show its own screen, that replaces the
                            // direct set and the method stops here.
                            if(WallpaperSupport.canShowFallback()) {
                                WallpaperSupport.showFallback(this);
                                return;
                            }

                            // No app handles ATTACH_DATA, so set the asset as wallpaper directly.
                            try {
                                if(path != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream wallpaperStream = this.getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        } finally {
                                            wallpaperStream.close();
                                        }
                                    } catch (IOException streamError) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }

        }
    }

    private Uri copyPhotoToPictures(int index, boolean wallpaper) {
        String path = this.getPhotoPath(index);
        if(path == "") {
            return null;
        } else {
            Uri sourceUri = Uri.parse(path);
            if(sourceUri == null) {
                return null;
            } else {
                String originalName = sourceUri.getLastPathSegment();
                // The extension keeps its dot: an asset named b.png gives .png.
                String ext = originalName.substring(originalName.lastIndexOf("."));
                String fileName;
                if(wallpaper) {
                    if(originalName != null && !"".equals(originalName)) {
                        fileName = "wallpaper";
                        ext = originalName.substring(originalName.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if(originalName != null && !"".equals(originalName)) {
                    fileName = originalName;
                } else {
                    fileName = "image";
                    ext = ".jpg";
                }

                File imageDirectory;
                // The public pictures directory accessor exists from Froyo on; older builds
                // assemble the same location from the storage root by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Urbex ppl wp Photos");
                } else {
                    imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Urbex ppl wp Photos");
                }

                if(!imageDirectory.exists()) {
                    imageDirectory.mkdirs();
                }

                String uniqueFilePath = null;
                String imageDirectoryName = imageDirectory.getAbsolutePath();
                if(imageDirectoryName != null) {
                    uniqueFilePath = uniqueFilePath(imageDirectoryName, fileName, ext);
                }

                Uri imageUri = null;
                if(uniqueFilePath != null) {
                    imageUri = Uri.parse(uniqueFilePath);
                }

                File imageFile = null;
                if(imageUri != null) {
                    imageFile = new File(imageUri.getPath());
                }

                if(imageFile != null) {
                    try {
                        copyAssetToFile(this.getResources().getAssets().openFd(path), imageFile);
                        // The scan request makes the new file visible to gallery apps through the
                        // media store.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException error) {
                        error.printStackTrace();
                        // A partial copy is removed, so the caller finds no file and attaches nothing.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned whether or not the copy succeeded; a failed copy leaves no file behind.
                return imageUri;
            }
        }
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFilePath(String directoryName, String name, String ext) {
        // The first candidate carries no number; if wallpaper.jpg and wallpaper1.jpg both exist,
        // the loop settles on wallpaper2.jpg.
        String filePath = name + ext;
        File imageFile = new File(directoryName, filePath);

        for(int i = 0; imageFile.exists(); imageFile = new File(directoryName, filePath)) {
            ++i;
            filePath = name + i + ext;
        }

        return "file://" + directoryName + File.separator + filePath;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, closes both streams in the finally
     * block, and rethrows any IOException so the caller can delete the partial file and show the
     * failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAssetDescriptor, File destinationFile) throws IOException {
        byte[] buffer = new byte[8192];
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(sourceAssetDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int len;
            while((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException error) {
            error.printStackTrace();
            throw error;
        } finally {
            try {
                if(inputStream != null) {
                    inputStream.close();
                }

                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }
    }

    /**
     * Saved under the same key that onCreate and onRestoreInstanceState read back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            outState.putBoolean("CaptionState", this.captionState);
        }

    }

    /**
     * Restored before the superclass call, so captionState already holds the saved value while the
     * superclass restores the view state.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Page count comes from the photo file array, and titles and captions are read at the same
     * position, so both of those arrays must be at least as long as the file array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // The array is read from resources on every call rather than cached.
            return Gallery179960_Content.this.getResources().getStringArray(R.array.Gallery179960_photo_files).length;
        }

        public final Fragment getItem(int position) {
            Resources resources = Gallery179960_Content.this.getResources();
            if(resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery179960_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery179960_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery179960_photo_captions);
                if(photoFiles != null && titles != null && captions != null) {
                    String photoFile = photoFiles[position];
                    String title = titles[position];
                    String caption = captions[position];
                    // Each fragment receives the caption state current at its creation, plus the
                    // shared image cache.
                    return PhotoViewerFragment.newInstance("Gallery179960/gallery_873895_660523_179960/" + photoFile, title, caption, Gallery179960_Content.this.captionState, Gallery179960_Content.this.imageCache);
                }
            }

            return null;
        }

        /**
         * The weak reference is cleared but its map entry stays, so the caption toggle loop reads
         * a null fragment for a destroyed page.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> objectFragmentRef = this.fragmentRefs.get(position);
            if(objectFragmentRef != null) {
                objectFragmentRef.clear();
            }

        }

        /**
         * Any earlier reference for the position is cleared and replaced, so the map always points
         * at the fragment last attached there.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if(object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> objectFragmentRef = this.fragmentRefs.get(position);
                if(objectFragmentRef != null) {
                    objectFragmentRef.clear();
                }

                objectFragmentRef = new WeakReference<Fragment>(fragment);
                this.fragmentRefs.put(position, objectFragmentRef);
            }

            return object;
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        /**
         * Any wallpaper change while a direct set is pending shows the toast once and lowers the
         * flag.
         */
        public final void onReceive(Context context, Intent intent) {
            if(Gallery179960_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery179960_Content.this.wallpaperPending = false;
            }
        }
    }
}
