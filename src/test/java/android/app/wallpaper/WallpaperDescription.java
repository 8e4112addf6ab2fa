package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow at SDK 35 names this API 36
 * class, which android-all 15 lacks. The empty class lets WallpaperManager load in tests.
 */
public final class WallpaperDescription {
}
