/*
 * Holds static settings and shared state for the weibo module. It reads the current user's uid and
 * display name through UserAdapterHelper, and builds image loader options once, on first request,
 * both backed by size-limited disc caches in the same cache directory. It also builds a picture
 * long-click menu, resolves audio cache files, and keeps an org id pair where -1 means unset. The
 * lazy getters are synchronized so that concurrent first calls build only one instance.
 */
package com.nd.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.QRDetectClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.ViewInBrowseClickItem;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.org.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class WeiboConfig {
    public static PermissionConfigInfo permissionConfig;
    
    private static String cacheDirName = "weibo";
    private static String audioDirName = "audio";

    /**
     * 1024 * 1024 * 128 = 134,217,728 bytes; each options object gets its own cache with this
     * limit over the same directory.
     */
    private static int maxDiscCacheSize = 1024 * 1024 * 128;// 128M
    
    /**
     * Both stay null until their getter is first called.
     */
    private static DisplayImageOptions imageOptions = null;
    private static DisplayImageOptions plainImageOptions = null;
    
    public static Context appContext;

    private static HashMap<String, String> rangeParams = null;
    
    /**
     * -1 is the same sentinel that clearOrgIds and hasOrgIds use for the org ids.
     */
    public static long unsetId = -1L;

    private static long currentOrgId = -1L;
    private static long currentVOrgId = -1L;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static long getCurrentUid() {
        return UserAdapterHelper.getCurrentUserUid();
    }

    public static String getCurrentUserName() {
        // If the cached user has no display name, the uid itself is returned as text; for example,
        // uid 1001 gives "1001".
        UserInfo userInfo = UserAdapterHelper.getUserInfoFromCache(getCurrentUid());
        String displayName = UserAdapterHelper.getDisplayName(userInfo);
        if (TextUtils.isEmpty(displayName)) {
            displayName = "" + getCurrentUid();
        }

        return displayName;
    }

    public static synchronized DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            // Loading, empty-URI and failure cases all show placeholder drawables; the plain
            // options below are the same except they have no placeholders.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.weibo_image_loading)
                    .showImageForEmptyUri(R.drawable.weibo_image_failed)
                    .showImageOnFail(R.drawable.weibo_image_failed)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .writeLog(true)
                    .discCache(new TotalSizeLimitedDiscCache(getCacheDir(), maxDiscCacheSize))
                    .build();
        }
        
        return imageOptions;
    }
    
    public static synchronized DisplayImageOptions getPlainImageOptions() {
        if (plainImageOptions == null) {
            plainImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .writeLog(true)
                    .discCache(new TotalSizeLimitedDiscCache(getCacheDir(), maxDiscCacheSize))
                    .build();
        }
        
        return plainImageOptions;
    }
    
    public static synchronized SDPLongClickPlugin createPicLongClickListener(Context context) {
        // Builds a new plugin on every call, with its items added in this order: view in browser,
        // QR detection, save.
        SDPLongClickPlugin listener = new SDPLongClickPlugin.Builder()
            .item(new ViewInBrowseClickItem())
            .item(new QRDetectClickItem())
            .item(new SaveClickItem())
            .build();
        
        return listener;
    }
    
    public static File getCacheDir() {
        // Uses the application context and the "weibo" directory name; it does not create the
        // directory itself.
        return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), cacheDirName);
    }
    
    public static synchronized HashMap<String, String> getRangeParams() {
        if (rangeParams == null) {
            rangeParams = new HashMap<String, String>();
            // Every caller receives this same map instance, so any change one caller makes is seen
            // by all the others.
            rangeParams.put("range", "");
        }

        return rangeParams;
    }
    
    public static void setOrgIds(long orgId, long vOrgId) {
        currentOrgId = orgId;
        currentVOrgId = vOrgId;
    }

    public static void clearOrgIds() {
        currentOrgId = -1L;
        currentVOrgId = -1L;
    }

    public static boolean hasOrgIds() {
        // Both ids must be set; for example, (5, -1) gives false.
        return (currentOrgId != -1L && currentVOrgId != -1L) ? true : false;
    }

    public static long getOrgId() {
        return currentOrgId;
    }

    public static long getVOrgId() {
        return currentVOrgId;
    }
    
    public static File getAudioCacheDir() {
    	File parentFile = getCacheDir();
        // The parent directory is created before the audio subdirectory; the results of mkdirs are
        // not checked.
        if (!parentFile.exists()) {
        	parentFile.mkdirs();
        }

        File file = new File(parentFile, audioDirName);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static File getAudioFile(String dentryId) {
        // For example, dentry id "abc" maps to audio/abc.amr under the cache directory; only the
        // directories are created here, not the file.
        return new File(getAudioCacheDir(), dentryId + ".amr");
    }

    public static boolean isGuestMode() {
        return UserAdapterHelper.isGuestMode();
    }

    /** The lite square: one menu in the public-first order, without circles or follow groups. */
    public static boolean isLiteVersion() {
        return WeiboComponent.PROPERTY_WEIBO_LITE_VERSION;
    }

    /** Whose follow groups the square menu shows: the signed-in user's. */
    public static long getRelationUid() {
        return getCurrentUid();
    }

    /** The relation the square menu's groups are of: the users one follows. */
    public static String getRelationType() {
        return "follow";
    }
}
