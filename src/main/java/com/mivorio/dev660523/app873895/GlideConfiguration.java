/*
 * Configures Glide through its module hook to decode images preferring the 32-bit ARGB_8888
 * format; registerComponents is empty, so no loaders or decoders are added or replaced.
 */
package com.mivorio.dev660523.app873895;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    public GlideConfiguration() {
    }

    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    public final void registerComponents(Context context, Glide glide) {
    }
}
