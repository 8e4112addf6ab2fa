/*
 * Checks sharing from the grid's long-press menu and from the viewer's options and long-press
 * menus. Each must start a chooser that wraps ACTION_SEND of image/jpeg with a FileAssetProvider
 * content URI, and a receiving app must read the exact asset bytes through that URI.
 */
package com.mivorio.dev660523.app873895;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Provider authority followed by the asset folder; the provider turns the URI path back into
     * the asset path.
     */
    private static final String PHOTO_URI = "content://com.mivorio.dev660523.app873895.provider.FileAssetProvider/Gallery179960/gallery_873895_660523_179960/";

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /** Long-presses the view and picks the context menu's item at index (0 wallpaper, 1 share). */
    static void longPressAndPick(View view, int index) {
        view.performLongClick();
        // The context menu appears as a dialog, so the latest dialog is the menu.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(index);
    }

    private static Uri sharedPhoto(Activity activity) {
        // Takes the next intent the activity started and fails unless it is a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void theGridsLongPressMenuSharesThatPhoto() throws Exception {
        Gallery179960 grid = (Gallery179960) AppTestSupport.startApp();
        // The cell at position 1 shares photo_2.jpg: positions count from 0 and file numbers from
        // 1.
        longPressAndPick(AppTestSupport.gridCell(grid, 1), 1);
        assertEquals(Uri.parse(PHOTO_URI + "photo_2.jpg"), sharedPhoto(grid));
    }

    @Test
    public void theViewersOptionsAndLongPressMenusShareTheCurrentPhoto() throws Exception {
        Gallery179960_Content viewer = PhotoViewerTest.openFromGrid(0).get();
        viewer.pager.setCurrentItem(2);
        // The options menu is filled into a RoboMenu and its item is selected directly, with no
        // toolbar involved.
        RoboMenu options = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(options);
        viewer.onOptionsItemSelected(options.findItem(R.id.share));
        assertEquals(Uri.parse(PHOTO_URI + "photo_3.jpg"), sharedPhoto(viewer));

        // The long press goes to the photo on the current page, 2, and shares the same file.
        longPressAndPick(PhotoViewerTest.page(viewer, 2).findViewById(R.id.photo), 1);
        assertEquals(Uri.parse(PHOTO_URI + "photo_3.jpg"), sharedPhoto(viewer));
    }

    @Test
    public void theReceivingAppReadsThePhotosBytesFromTheSharedUri() throws Exception {
        Gallery179960 grid = (Gallery179960) AppTestSupport.startApp();
        longPressAndPick(AppTestSupport.gridCell(grid, 0), 1);
        Uri shared = sharedPhoto(grid);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The type comes from FileAssetProvider's name-based guess.
        assertEquals("image/jpeg", resolver.getType(shared));
        try (InputStream received = resolver.openInputStream(shared);
             InputStream asset = grid.getAssets().open("Gallery179960/gallery_873895_660523_179960/photo_1.jpg")) {
            // Both streams are read to the end and must match byte for byte.
            assertArrayEquals(asset.readAllBytes(), received.readAllBytes());
        }
    }
}
