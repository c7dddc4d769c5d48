package com.velsavan.android.monet.core;

import java.io.File;
import java.util.List;

/**
 * The disk cache of loaded images, looked up by image address.
 */
public interface DiskCache {

    /** The cached files of the image at url (empty when none). */
    List<File> findFiles(String url);

    /** Drops the cached image at url, so the next load fetches it again. */
    void remove(String url);

    void remove(LoadContext ctx, String url);
}
