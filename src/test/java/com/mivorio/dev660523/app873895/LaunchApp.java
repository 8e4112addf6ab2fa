/*
 * Starts the app as the launcher does, then waits until every grid item is laid out with its
 * thumbnail. It then draws the window's decor view into a bitmap and writes it as
 * target/start-screen.png. The NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev660523.app873895;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on its host, Robolectric (README: run only by the start command): starts the
 * launcher activity at a phone's size and writes a PNG of its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void start() throws Exception {
        Activity activity = AppTestSupport.startApp();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Waiting for every adapter item and every thumbnail means the picture shows the full,
        // loaded grid.
        AppTestSupport.waitFor(() -> recycler.getChildCount() == recycler.getAdapter().getItemCount() && AppTestSupport.allThumbnailsShown(recycler));

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view after layout, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target", "start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the started activity's class and the picture's absolute path.
        System.out.println("Started " + activity.getClass().getName() + "; screen: " + png);
    }
}
