/*
 * Drives the photo viewer from a real grid tap. openFromGrid captures the intent the tap sent and
 * builds the viewer from it; page reads a live fragment's view through the adapter's position map.
 * The tests check the starting page, swiping, the captions toggle on live and later pages, and
 * caption state surviving recreation.
 */
package com.mivorio.dev660523.app873895;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /** Taps the grid's cell at position and starts the viewer with the intent that the tap sent. */
    static ActivityController<Gallery179960_Content> openFromGrid(int position) throws Exception {
        Gallery179960 grid = (Gallery179960) AppTestSupport.startApp();
        AppTestSupport.gridCell(grid, position).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // viewer itself.
        Intent sent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery179960_Content.class.getName(), sent.getComponent().getClassName());
        // Returns the controller rather than the activity, so a test can recreate the viewer.
        return Robolectric.buildActivity(Gallery179960_Content.class, sent).setup();
    }

    static View page(Gallery179960_Content viewer, int position) {
        // Throws if the adapter has no entry for the position, so callers first wait for the page
        // or know it exists.
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedPhotoOpensAtItsPageAndSwipingShowsTheNext() throws Exception {
        // Position 1 is the second photo.
        Gallery179960_Content viewer = openFromGrid(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green square", text(page, R.id.title));
        assertEquals("A placeholder photo: one green square.", text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        // The photo arrives through Glide, so the test waits instead of checking at once.
        AppTestSupport.waitFor(() -> photo.getDrawable() != null);
        assertEquals(480, photo.getDrawable().getIntrinsicWidth());

        viewer.pager.setCurrentItem(2);
        // Waits until the adapter has recorded page 2.
        AppTestSupport.waitFor(() -> viewer.pagerAdapter.fragmentRefs.containsKey(2));
        assertEquals("Blue triangle", text(page(viewer, 2), R.id.title));
        // Captions start out visible.
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void theCaptionsItemTogglesTheLivePagesAndPagesMadeLater() throws Exception {
        Gallery179960_Content viewer = openFromGrid(0).get();
        // Page 2 is beyond the pager's offscreen limit: not made yet.
        assertNull(viewer.pagerAdapter.fragmentRefs.get(2));

        // Both pages the pager holds hide at once.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        viewer.pager.setCurrentItem(2);
        AppTestSupport.waitFor(() -> viewer.pagerAdapter.fragmentRefs.containsKey(2));
        // A page made after the toggle also starts hidden.
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A second toggle shows the captions again on the pages still held.
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenTheViewerIsRecreated() throws Exception {
        ActivityController<Gallery179960_Content> controller = openFromGrid(2);
        // Captions are hidden before recreation so that their restored state can be checked.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);

        Gallery179960_Content recreated = controller.recreate().get();
        // The current page survives recreation.
        assertEquals(2, recreated.pager.getCurrentItem());
        View page = page(recreated, 2);
        assertEquals("Blue triangle", text(page, R.id.title));
        // The restored page reads the hidden state from its saved arguments.
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        // The restored fragment did not get a cache through newInstance, so this checks that its
        // image still loads.
        AppTestSupport.waitFor(() -> photo.getDrawable() != null);
    }
}
