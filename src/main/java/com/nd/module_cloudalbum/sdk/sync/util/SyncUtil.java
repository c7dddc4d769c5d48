package com.nd.module_cloudalbum.sdk.sync.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 同步的常用方法：图片的标识、本地文件、下载保存、网络类型
 */
public final class SyncUtil {
    private static final String TAG = "SyncUtil";

    private SyncUtil() {
    }

    /**
     * The key an image is stored under in the sync tables: its md5, else its source.
     */
    public static String getImageId(Image image) {
        if (image == null) {
            return null;
        }
        return TextUtils.isEmpty(image.getMd5()) ? image.getSrc() : image.getMd5();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isImageFileAvailable(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }

    public static boolean isUseMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static String fileName(Image image) {
        String mime = image.getMime();
        String ext = TextUtils.isEmpty(mime) ? "jpg" : mime.substring(mime.lastIndexOf('/') + 1);
        return Math.abs(String.valueOf(getImageId(image)).hashCode()) + "." + ext;
    }

    /**
     * Downloads the image into the folder (through the image loader's cache); the file, or null.
     */
    public static File saveImage(String folder, Image image) {
        if (TextUtils.isEmpty(folder) || image == null || TextUtils.isEmpty(image.getSrc())) {
            return null;
        }
        String url = CommonUtils.getImageNormalUrl(image.getSrc());
        File source = ImageUtils.findImageLoaderCacheFile(url);
        if (source == null || !source.exists()) {
            source = ImageUtils.downloadByMonet(url);
        }
        return copy(source, new File(folder, fileName(image)));
    }

    /**
     * The second way to save an image: read straight from its address, into the folder if the
     * path is one, else into the file the path names.
     */
    public static File saveImageFix(String path, Image image) {
        if (TextUtils.isEmpty(path) || image == null || TextUtils.isEmpty(image.getSrc())) {
            return null;
        }
        File target = new File(path);
        if (target.isDirectory()) {
            target = new File(target, fileName(image));
        }
        try (InputStream in = new java.net.URL(CommonUtils.getImageNormalUrl(image.getSrc())).openStream()) {
            return write(in, target);
        } catch (IOException e) {
            Log.w(TAG, "saveImageFix", e);
            return null;
        }
    }

    /**
     * Copies the photo's synced file into the album's download folder and lets the gallery see it.
     */
    public static boolean saveSyncedImageToGallery(Context context, Photo photo, boolean showToast, String uid,
                                                   String rootPath) {
        Image image = photo == null ? null : photo.getImage();
        File saved = null;
        if (image != null && isImageFileAvailable(image.getSyncLocalPath())) {
            File folder = new File(LocalFileUtil.getBasePath(), "download" + File.separator + rootPath
                    + File.separator + uid);
            saved = copy(new File(image.getSyncLocalPath()), new File(folder, LocalFileUtil.getSavedPhotoName(photo)
                    + "." + LocalFileUtil.getFileExtensionName(image.getSyncLocalPath())));
        }
        if (saved != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(saved));
            context.sendBroadcast(intent);
        }
        if (showToast) {
            if (saved != null) {
                ToastUtils.display(context, String.format(context.getString(R.string.cloudalbum_photosave_tip),
                        saved.getAbsolutePath()));
            } else {
                ToastUtils.display(context, R.string.cloudalbum_save_image_failed);
            }
        }
        return saved != null;
    }

    private static File copy(File source, File target) {
        if (source == null || !source.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(source)) {
            return write(in, target);
        } catch (IOException e) {
            Log.w(TAG, "copy", e);
            return null;
        }
    }

    private static File write(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}
