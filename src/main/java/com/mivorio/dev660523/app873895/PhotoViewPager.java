/*
 * A plain ViewPager plus one package-visible field. Code uses the one-argument constructor; layout
 * inflation uses the one that takes attributes.
 */
package com.mivorio.dev660523.app873895;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager (photo_main.xml).
 */
public class PhotoViewPager extends ViewPager {
    /**
     * State kept for the page being left; the activity clears it when another page is selected.
     */
    Object previousPageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
