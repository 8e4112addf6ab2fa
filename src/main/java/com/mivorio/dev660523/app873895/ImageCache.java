/*
 * Process-wide image loader. A memory LRU keyed by asset path answers repeat requests
 * synchronously. A miss goes to Glide, whose callback fills the cache and then notifies the
 * waiting ThumbnailTarget. Every caller shares the one instance from getInstance, so the cache
 * outlives single screens.
 */
package com.mivorio.dev660523.app873895;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's asset images through Glide and keeps the decoded ones in memory.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> memoryCache;

    private ImageCache(Context context) {
        // The application context is kept so that the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        // Sized in kilobytes: an eighth of the heap the app may use.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.memoryCache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Cost is counted in kilobytes, the same unit as maxKb, so the limit measures
                // bitmap bytes.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls build one instance; every later call ignores its
     * context argument.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is in memory. Otherwise returns null and loads the asset
     * through Glide; the target gets the drawable when it arrives.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ThumbnailTarget target) {
        BitmapDrawable cached = memoryCache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two misses for one path before either load ends start two loads; each target is
        // notified, and the later put replaces the earlier entry.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                memoryCache.put(assetPath, drawable);
                target.onLoaded(drawable);
            }
        });
        return null;
    }
}
