package com.velsavan.android.monet.core;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.NonTarget;

import java.io.File;

/**
 * The image library that carries out Monet's requests.
 */
public interface LoadWorker {

    /** The type of target the worker draws into besides ImageView. */
    Class getTargetClass();

    DiskCache getDiskCache();

    MemCache getMemCache();

    /** Starts loading into the request's target. */
    void doRequest(LoadRequest loadRequest);

    /** Fetches the image into the disk cache and returns its file; blocks. */
    File downloadFile(LoadRequest request);

    /** Rank among workers; the higher one is chosen. */
    int getPrior();

    void setKeyGenerator(@NonNull IKeyGenerator keyGenerator);

    IKeyGenerator getKeyGenerator();

    void onTrimMemory(@NonNull LoadContext ctx);

    /** Loads and decodes the image at the given size; blocks. */
    Bitmap get(@NonNull LoadRequest<NonTarget> loadRequest, int width, int height) throws Exception;

    /** Cancels the load bound to view and frees what it holds. */
    void clear(@NonNull View view);
}
