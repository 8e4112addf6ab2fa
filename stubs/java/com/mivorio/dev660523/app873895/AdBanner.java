package com.mivorio.dev660523.app873895;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner (no ad SDK is part of this build). It loads no ad: the slot
 * is shown only where the screen's AdHelper turns ads on, and stays empty; with network "none" it
 * is hidden.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static void show(Activity activity, LinearLayout layout, AdConfig.Position position) {
        if (layout == null) {
            return;
        }
        boolean adsOn = activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowAds();
        layout.setVisibility(adsOn ? View.VISIBLE : View.GONE);
    }
}
