/*
 * Build-time switches as constant methods; the wallpaper feature is always enabled here.
 */
package com.mivorio.dev660523.app873895;

/**
 * Build-time switches of the app's features.
 */
final class FeatureFlags {
    private FeatureFlags() {
    }

    static boolean isWallpaperDisabled() {
        return false;
    }
}
