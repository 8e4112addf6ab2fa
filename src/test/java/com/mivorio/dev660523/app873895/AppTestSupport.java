/*
 * Helpers shared by the Robolectric tests. startApp launches the manifest's launcher activity, and
 * waitFor polls the main looper while Glide works on background threads. gridCell and
 * allThumbnailsShown inspect the laid-out grid. resetSingletons, run from each test's @After,
 * clears static state so that the next test's Application gets fresh Glide and ImageCache
 * instances.
 */
package com.mivorio.dev660523.app873895;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the app's own start, waiting for Glide, and clearing singletons. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the activity that the manifest's launcher intent names, as the launcher does. */
    static Activity startApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so about five seconds plus the time spent
        // idling.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs the main-thread tasks queued so far, including Glide's delivery of
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Glide, its application RequestManager and ImageCache keep static singletons bound to the Application of an earlier test. */
    static void resetSingletons() throws Exception {
        // tearDown is reached by reflection with access checks turned off.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        // Clears the retriever's cached application RequestManager.
        manager.set(RequestManagerRetriever.get(), null);
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears ImageCache's singleton, so the next getInstance builds a cache with an empty LRU.
        instance.set(null, null);
    }

    /** True when every cell that the grid lays out shows its thumbnail. */
    static boolean allThumbnailsShown(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Every child must hold an ImageView with the id thumbnail; a missing one throws.
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** The grid's cell at position, once the grid has laid it out. */
    static View gridCell(Gallery179960 grid, int position) throws InterruptedException {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Child indexes match adapter positions only while the grid shows its first rows, as it
        // does right after start.
        waitFor(() -> recycler.getChildCount() > position);
        return recycler.getChildAt(position);
    }
}
