/*
 * Covers setting a wallpaper from the grid and from the viewer: the storage permission request
 * with its denial or grant, and the rationale dialog. It also covers copying the photo into the
 * pictures folder under a free file name and attaching its MediaStore row through the ATTACH_DATA
 * chooser. Finally it covers the direct WallpaperManager path when no app takes the chooser. Every
 * test runs with LegacyMediaStore installed and ends by clearing static Glide and ImageCache
 * state.
 */
package com.mivorio.dev660523.app873895;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installLegacyMediaStore() {
        // Installed before every test, so the app's MediaStore inserts and path queries reach the
        // list-backed provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /** The ATTACH_DATA chooser that the activity started, or null; returns the data it attaches. */
    private static Uri attachedPhoto(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Null means nothing was started since the last check.
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach.getData();
    }

    @Test
    public void fromTheGridTheStoragePermissionIsRequestedAndAGrantGoesOn() throws Exception {
        Gallery179960 grid = (Gallery179960) AppTestSupport.startApp();
        ShareTest.longPressAndPick(AppTestSupport.gridCell(grid, 0), 0);

        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // The app uses request code 2 for this permission.
        assertEquals(2, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Cleared so that only an intent started after the denial would be seen.
        shadowOf(grid).clearNextStartedActivities();
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial starts no chooser.
        assertNull(attachedPhoto(grid));

        // Granted in the shadow as well, as a real grant would be.
        shadowOf(app).grantPermissions(STORAGE);
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(attachedPhoto(grid));
    }

    @Test
    public void theViewersOptionsMenuExplainsFirstWhereThePlatformAsksForARationale() throws Exception {
        // When a rationale is wanted, the first step is an explanation dialog rather than a
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery179960_Content viewer = PhotoViewerTest.openFromGrid(0).get();
        RoboMenu options = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(options);
        viewer.onOptionsItemSelected(options.findItem(R.id.set_as_wallpaper));
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button's click queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The permission is requested only after the positive button, with the same code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void theViewersLongPressMenuCopiesThePhotoUnderAFreeNameAndAttachesItsMediaStoreRow() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Folder the copy is written to, under the public pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Urbex ppl wp Photos");
        ContentValues existing = new ContentValues();
        existing.put(MediaStore.Images.Media.DATA, new File(folder, "wallpaper.jpg").getAbsolutePath());
        // A row for wallpaper.jpg exists before the file does, and LegacyMediaStore gives it id 1.
        Uri existingRow = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, existing);
        Gallery179960_Content viewer = PhotoViewerTest.openFromGrid(1).get();
        View photo = PhotoViewerTest.page(viewer, 1).findViewById(R.id.photo);

        ShareTest.longPressAndPick(photo, 0);
        // The attached row is the existing one, so the app found it by path instead of inserting a
        // new one.
        assertEquals(ContentUris.parseId(existingRow), ContentUris.parseId(attachedPhoto(viewer)));
        // The copy named wallpaper.jpg has the asset's length, because page 1 holds photo_2.jpg.
        assertEquals(app.getAssets().openFd("Gallery179960/gallery_873895_660523_179960/photo_2.jpg").getLength(), new File(folder, "wallpaper.jpg").length());

        ShareTest.longPressAndPick(photo, 0);
        Uri second = attachedPhoto(viewer);
        // With wallpaper.jpg now on disk, the second copy goes to wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        // That file had no row, so a new row was inserted with a new id.
        assertTrue(ContentUris.parseId(second) != ContentUris.parseId(existingRow));
    }

    @Test
    public void withNoAppForAttachDataThePhotoIsSetDirectlyAndTheChangeIsAnnounced() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Makes Robolectric refuse intents that no activity resolves, which sends the app down its
        // direct path.
        shadowOf(app).checkActivities(true);
        Gallery179960 grid = (Gallery179960) AppTestSupport.startApp();
        ShareTest.longPressAndPick(AppTestSupport.gridCell(grid, 2), 0);

        // The photo was set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: the success message waits for the wallpaper-changed broadcast.
        assertNull(ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the app's receiver, which then shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
