/*
 * Checks the gallery grid of a started app: the column count and cell size derived from the screen
 * width, the spacing, the thumbnail's content and format, the hidden ads, synchronous rebinding
 * from ImageCache, and that a late load skips a cell rebound to another path. Each test clears the
 * static Glide and ImageCache state afterwards.
 */
package com.mivorio.dev660523.app873895;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    /**
     * Asset folder that holds the gallery's photos and thumbnails, relative to the assets root.
     */
    private static final String FOLDER = "Gallery179960/gallery_873895_660523_179960/";

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /**
     * At xhdpi, density 2, 360dp is 720 px wide.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startShowsEveryThumbnailInTheComputedGrid() throws Exception {
        Gallery179960 activity = (Gallery179960) AppTestSupport.startApp();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The expected cell count is the length of the photo index array.
        int photos = activity.getResources().getStringArray(R.array.Gallery179960_photo_index_files).length;

        // Every cell fits on this screen, so the child count can reach the number of photos.
        AppTestSupport.waitFor(() -> recycler.getChildCount() == photos && AppTestSupport.allThumbnailsShown(recycler));
        // 720 px wide: cells of a third of the width, three columns.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        ImageView first = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        // 720 px / 3 = 240 px, and the cells are square.
        assertEquals(240, first.getLayoutParams().width);
        assertEquals(240, first.getLayoutParams().height);
        // 4dp between cells at xhdpi: 4 px on each side of a cell.
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        // Left inset of 4 px: the 8 px spacing halved.
        assertEquals(4, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
        // The first thumbnail is the first asset's picture: a red circle in the middle.
        Bitmap thumbnail = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertTrue(Color.red(thumbnail.getPixel(80, 80)) > 180 && Color.green(thumbnail.getPixel(80, 80)) < 100);
        // GlideConfiguration's decode format (Glide's own default decodes JPEGs to RGB_565).
        assertEquals(Bitmap.Config.ARGB_8888, thumbnail.getConfig());
        // The ad container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        // Bound again, a cell takes the thumbnail from memory at once, with no load left pending.
        BitmapDrawable cached = ImageCache.getInstance(activity).loadBitmap(FOLDER + "photo_1_thumb.jpg", new ThumbnailTarget(first, FOLDER + "photo_1_thumb.jpg"));
        // A cache hit returns the very drawable the cell already shows.
        assertSame(first.getDrawable(), cached);
        // Cleared so that only the rebind below can put the image back.
        first.setImageDrawable(null);
        // Binds directly through the adapter, so the check sees only what binding did.
        recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 0);
        assertSame(cached, first.getDrawable());
        // A null tag shows the bind took the cached path and left no load pending.
        assertNull(first.getTag());
    }

    /**
     * At mdpi, 320dp is 320 px.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void columnsRoundUpAndCellsShrinkWhenTheWidthIsNoWholeMultiple() throws Exception {
        Gallery179960 activity = (Gallery179960) AppTestSupport.startApp();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        AppTestSupport.waitFor(() -> recycler.getChildCount() > 0);
        // 320 px: cells of 106 px fit 3.02 times, so four columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // 320 / 4 = 80 px per cell.
        assertEquals(80, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    /**
     * Uses default qualifiers and no activity; only the cache and a bare ImageView are involved.
     */
    @Test
    public void aRecycledCellDoesNotTakeTheImageOfItsFormerPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageCache cache = ImageCache.getInstance(context);
        ImageView cell = new ImageView(context);
        String formerPath = FOLDER + "photo_2_thumb.jpg";
        // The tag already names another path, as after the cell was rebound.
        cell.setTag(FOLDER + "photo_3_thumb.jpg");

        // Null because the cache starts empty after the previous test's reset.
        assertNull(cache.loadBitmap(formerPath, new ThumbnailTarget(cell, formerPath)));
        ThumbnailTarget probe = new ThumbnailTarget(new ImageView(context), formerPath);
        // Polls with a separate probe: once the cache answers, the Glide callback has run and has
        // already notified the cell's target.
        AppTestSupport.waitFor(() -> cache.loadBitmap(formerPath, probe) != null);
        assertNull(cell.getDrawable());
        // The cell kept its newer tag and got no image.
        assertEquals(FOLDER + "photo_3_thumb.jpg", cell.getTag());
    }
}
