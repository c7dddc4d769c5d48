/*
 * Provides the gallery with one image-loader implementation found through AnnotationServiceLoader,
 * held by a lazily created process-wide manager. getInstance creates the manager on the first call
 * while holding the class lock. The constructor takes the first implementation the loader's
 * iterator yields and throws IllegalArgumentException when there is none, so a missing loader
 * library fails on first use.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

/**
 * Gallery 图片加载器入口类
 */
public class GalleryImageLoaderManager {

    private static final String TAG = "GalleryImageLoader";
    private static final String MODULE_VALUE = "NDGalleryImageLoader";

    public static GalleryImageLoaderManager sGalleryImageLoaderManager;
    private final GalleryImageLoader mGalleryImageLoader;

    /**
     * 获取 GalleryImageLoader 单例
     *
     * @param context 上下文
     *
     * @return {@link GalleryImageLoaderManager}
     */
    public static GalleryImageLoaderManager getInstance(Context context) {
        // The field is checked once without the lock and again inside it, so two threads racing on
        // the first call still create only one manager here. Once the instance exists, the context
        // passed by later callers is ignored.
        if (sGalleryImageLoaderManager == null) {
            synchronized (GalleryImageLoaderManager.class) {
                if (sGalleryImageLoaderManager == null) {
                    sGalleryImageLoaderManager = new GalleryImageLoaderManager(context);
                }
            }
        }
        return sGalleryImageLoaderManager;
    }

    /**
     * 构造函数，并且初始化 GalleryImageLoader
     *
     * @param context 上下文
     */
    public GalleryImageLoaderManager(Context context) {
        AnnotationServiceLoader<GalleryImageLoader> loader = AnnotationServiceLoader.load(GalleryImageLoader.class);
        Iterator<GalleryImageLoader> iterator =  loader.iterator();
        if (!iterator.hasNext()) {
            throw new IllegalArgumentException("Please compile the Gallery Image Loader lib");
        }
        // Only the first implementation the iterator yields is used; any others are never
        // instantiated from here.
        mGalleryImageLoader = iterator.next();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取 Gallery Image Loader
     * @return {@link GalleryImageLoader}
     */
    public GalleryImageLoader getGalleryImageLoader() {
        return mGalleryImageLoader;
    }

}
