/*
 * Fixed wallpaper switches: the chooser is never forced and the fallback is never offered.
 */
package com.mivorio.dev660523.app873895;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a wallpaper: through the ATTACH_DATA chooser, and where no app takes it,
 * directly with WallpaperManager. This build ships no fallback screen.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    static boolean isChooserForced() {
        return false;
    }

    static boolean canShowFallback() {
        return false;
    }

    static void showFallback(Activity activity) {
        // Opens the platform's wallpaper picker with ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
