/*
 * Returns the theme resource id declared on the manifest's application element, or 0 when none is
 * declared.
 */
package com.mivorio.dev660523.app873895;

import android.content.Context;

/**
 * Resolves the theme the screens apply: the application theme named in the manifest.
 */
final class ThemeResolver {
    private ThemeResolver() {
    }

    static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}
