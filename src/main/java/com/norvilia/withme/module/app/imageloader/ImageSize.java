package com.norvilia.withme.module.app.imageloader;

/**
 * The size, in pixels, a loaded image is scaled to.
 */
public enum ImageSize {
    SIZE_SSS(120);

    final int pixels;

    ImageSize(int pixels) {
        this.pixels = pixels;
    }
}
