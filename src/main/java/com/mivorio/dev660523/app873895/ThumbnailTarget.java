/*
 * Pairs an ImageView with the path it asked for; onLoaded applies the image only while the view's
 * tag still equals that path.
 */
package com.mivorio.dev660523.app873895;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives an image that ImageCache loaded for a view. The view's tag holds the path it still waits
 * for; a view that was bound to another path since (a recycled cell) keeps its image.
 */
public class ThumbnailTarget {
    private final ImageView view;
    private final String path;

    public ThumbnailTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        // A null tag never matches, so a view that already shows a cached image is left alone.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
