/*
 * Single static entry point that passes an intent to the given activity's startActivity.
 */
package com.mivorio.dev660523.app873895;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
    private Navigator() {
    }

    static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
