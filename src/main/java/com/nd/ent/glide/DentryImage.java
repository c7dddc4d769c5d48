package com.nd.ent.glide;

/**
 * Glide's model of a content service image (loaded through DentryImageLoader); two images with
 * the same address are one.
 */
public final class DentryImage {
    private final IUrlCreator mUrlCreator;

    public DentryImage(IUrlCreator urlCreator) {
        mUrlCreator = urlCreator;
    }

    public String getUrl() {
        return mUrlCreator.getUrl();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DentryImage && getUrl().equals(((DentryImage) o).getUrl());
    }

    @Override
    public int hashCode() {
        return getUrl().hashCode();
    }
}
