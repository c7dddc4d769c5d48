/*
 * Holds shared image-loading settings and the activity recorded as current. init builds two static
 * DisplayImageOptions sets, one for avatars and one for community headers, which display code
 * reads directly. getInstance supplies a lazily created single object, and setActivity with
 * isCurrentActivity lets callers check which activity was last recorded.
 */
package com.nd.schoollife.common.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 加载图片类
 *
 */
public final class ImageLoaderHelper {

    /**
     * Both option fields stay null until init runs, and once built they are kept for the life of
     * the process.
     */
    public static DisplayImageOptions headerOptions;
    public static DisplayImageOptions avatarOptions;
    private static ImageLoaderHelper instance;
    private Activity activity;

    private ImageLoaderHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context ctx) {
        buildImageOptions(ctx);
    }

    private void buildImageOptions(Context ctx) {
        // Each set is built only while null, so repeated init calls do nothing more and keep the
        // first context's cache directory; both sets share the "schoollife" disk cache. RGB_565
        // stores two bytes per pixel without alpha, half of ARGB_8888.
        if (null == avatarOptions) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory().cacheOnDisc().bitmapConfig(
                            Bitmap.Config.RGB_565)
                    .showStubImage(R.drawable.contentservice_ic_circle_default)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.drawable.forum_ic_load_image_failed)
                    .showImageOnLoading(R.drawable.forum_ic_loading_image)
                    .showImageForEmptyUri(R.drawable.forum_ic_load_image_failed)
                    .discCache(new UnlimitedDiscCache(StorageUtils
                            .getIndividualCacheDirectory(ctx, "schoollife")))
                    .build();
        }

        if (null == headerOptions) {
            // Headers use the same community drawable for the stub, loading, failure and empty-uri
            // states.
            headerOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showStubImage(R.drawable.forum_ic_community_header)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.drawable.forum_ic_community_header)
                    .showImageOnLoading(R.drawable.forum_ic_community_header)
                    .showImageForEmptyUri(R.drawable.forum_ic_community_header)
                    .discCache(new UnlimitedDiscCache(StorageUtils
                            .getIndividualCacheDirectory(ctx, "schoollife")))
                    .build();
        }
    }

    public static ImageLoaderHelper getInstance() {
        if (null == instance) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public boolean isCurrentActivity(String activityName) {
        boolean isAt = false;
        // Before any setActivity call, or after setting null, the answer is false; the match uses
        // the simple class name only, so a class named "MainActivity" in any package matches
        // "MainActivity".
        if (null != activity) {
            String actName = activity.getClass().getSimpleName();
            isAt = actName.equals(activityName);
        }
        return isAt;
    }

    public void setActivity(Activity act) {
        activity = act;
    }

}
