/*
 * Builds each viewer page from its argument bundle: onCreateView fills in the title and caption,
 * sets the caption's visibility and asks ImageCache for the photo. On a hit the photo shows at
 * once; otherwise ThumbnailTarget fills it in later. setCaptionVisible writes the new state into
 * the arguments first, so pages built after a toggle, or rebuilt after recreation, read the
 * current state.
 */
package com.mivorio.dev660523.app873895;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. Path, title, caption and caption
 * state live in the arguments, so a page the pager restores shows the same.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    private ImageCache imageCache;
    private View captionPanel;

    /**
     * The cache is handed over as a plain field, not as an argument, so a fragment that the system
     * recreates starts with it null.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionState, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_STATE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo opens the activity's context menu (wallpaper, share).
        registerForContextMenu(photo);
        if (imageCache == null) {
            // A page the pager restored has no cache handed over.
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag is set before the request so that ThumbnailTarget's tag check matches when the
        // load finishes later.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.loadBitmap(path, new ThumbnailTarget(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit is already on screen, so clearing the tag marks the view as no longer
            // waiting for a load.
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption; animate fades the change in or out.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored even when no view exists yet, so the next onCreateView shows this state.
        getArguments().putBoolean(ARG_CAPTION_STATE, visible);
        // Null until onCreateView has run.
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
