package com.mivorio.dev660523.app873895;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    public GlideConfiguration() {
    }

    public final void a(GlideBuilder builder) {
        // ARGB_8888 takes 4 bytes per pixel: about 4 MB for 1000×1000.
        DecodeFormat defaultDecodeFormat = DecodeFormat.PREFER_ARGB_8888;
        builder.g = defaultDecodeFormat;
    }
}
