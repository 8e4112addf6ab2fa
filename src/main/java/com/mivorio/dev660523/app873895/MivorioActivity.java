/*
 * Template for the app's screens: subclasses supply the layout, title, screen name and ad choice.
 * Their onCreate calls setupActivity, which applies the manifest theme before inflating the
 * layout.
 */
package com.mivorio.dev660523.app873895;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each names its layout, title and ads, and calls setupActivity() from
 * onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected abstract String getScreenName();

    protected boolean isDetailActivity() {
        // Every screen counts as a detail screen unless a subclass overrides this.
        return true;
    }

    protected int getThemeStyle() {
        return ThemeResolver.resolve(this);
    }

    /**
     * Applies the theme before the layout is inflated, then sets the title.
     */
    protected void setupActivity() {
        this.setTheme(this.getThemeStyle());
        this.inflateLayout();
        this.setTitle(this.getActivityTitle());
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void reloadAds() {
    }

    public static class AdHelper {
        /**
         * Ads show only for a named ad network; "none" turns them off.
         */
        public boolean shouldShowAds(Activity activity, String network) {
            // A null network or "none" gives false; any other value gives true.
            return network != null && !"none".equals(network);
        }
    }
}
