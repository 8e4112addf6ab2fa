package com.mivorio.dev660523.app873895;

/**
 * Stand-in for the ad network's configuration (no ad SDK is part of this build): the banner
 * positions the screens name.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public enum Position {
        CONTENT
    }
}
