package net.neoforged.api.distmarker;

/**
 * Stand-in for the loader's sides.
 */
public enum Dist {
    /**
     * No DEDICATED_SERVER side here, unlike the loader.
     */
    CLIENT
}
