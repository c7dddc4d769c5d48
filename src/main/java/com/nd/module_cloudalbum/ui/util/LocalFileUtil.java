/*
 * Saves cloud album photos to local storage and manages the folders that hold them. getBasePath
 * picks a root once per process: a "Cloudalbum" folder on mounted external storage, or a "_"
 * folder under the app cache. getSavedPhotoDir builds download/<scope>/<owner> below that root.
 * saveImageToGallery and saveImageToGalleryAsync take the source image from the image loader's
 * cache, or download it through ImageUtils, and copy it into that folder with a .gif or .jpg
 * suffix via copyImageFile. They then broadcast a media scan so the system gallery lists the file.
 * getBusinessPath and saveBusinessImage do the same copy into a per-business folder.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.TaskExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class LocalFileUtil {
    /**
     * Folder name used under the app cache directory when external storage is not mounted; both
     * getBasePath and getBusinessPath use it.
     */
    private static final String PATH_UNDERLINE = "_";
    
    /**
     * Root folder, resolved on first use by getBasePath and reused for the life of the process; it
     * is only read and written inside that synchronized method.
     */
    private static File mBasePath = null;
    /**
     * Business folder cached by getBusinessPath; volatile so a value written on one thread is
     * visible to the others.
     */
    private static volatile File businessPath = null;

    /**
     * Builds the external-storage path directly instead of going through getBusinessPath, so it
     * removes /Cloudalbum/<businessName> whatever the cached business folder is, and never touches
     * the cache-directory fallback.
     */
    public static void clearBusinessPlayFiles(String businessName) {
        String path = android.os.Environment.getExternalStorageDirectory().getPath() + "/Cloudalbum/" + businessName;
        File dir = new File(path);
        if (dir.exists()) {
            deleteFile(dir);
        }
    }

    /**
     * copy图片
     *
     * @param from
     * @param pathDir
     * @param fileName
     * @param isGif
     * @return
     */
    private static File copyImageFile(File from, File pathDir, String fileName, boolean isGif) {
        // The suffix is decided by Utils.isGifFile on the source file's path; anything not
        // reported as a GIF is named .jpg, including PNG or BMP sources.
        String fileSuffix = Utils.isGifFile(from.getAbsolutePath()) ? ".gif" : ".jpg";
        Log.i("David", "copyImageFile :: " + fileSuffix + " :: copy");
        // For example fileName "p1" with a GIF source gives pathDir/p1.gif.
        File targeFile = new File(pathDir, fileName + fileSuffix);
        Utils.copyfile(from, targeFile, true);
        return targeFile;
    }

    /**
     * 删除文件夹
     *
     * @param file 文件
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null when the folder cannot be read, and the loop guard then goes straight to
        // deleting the folder itself.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }

    /**
     * 下载图片到指定位置
     *
     * @param urlPath 图片的URL路径
     * @param desPath 文件存储目标路径
     * @return the file
     */
    private static File downloadImageByURL(String urlPath, String desPath) {
        File file = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The body is streamed into desPath + ".tmp" and renamed into place only at the end,
            // so an interrupted download never leaves a partial file at desPath; a stale temp file
            // from an earlier attempt is removed first.
            File tempDesFile = new File(desPath + ".tmp");
            if (tempDesFile.exists()) {
                tempDesFile.delete();
            }

            URL url = new URL(urlPath);
            URLConnection conn = url.openConnection();
            // Only the connect phase is bounded, to 10 seconds; no read timeout is set here.
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

            in = conn.getInputStream();
            // When the server reports gzip Content-Encoding, the body is read through a
            // GZIPInputStream opened on the connection's stream, replacing the raw stream taken
            // above.
            if (conn.getContentEncoding() != null && conn.getContentEncoding().equalsIgnoreCase("gzip")) {
                GZIPInputStream gzinstr = new GZIPInputStream(conn.getInputStream());
                in = gzinstr;
            }

            if (in != null) {
                // 数据缓冲
                byte[] bs = new byte[256];
                // 读取到的数据长度
                int len;
                // 输出的文件流
                out = new FileOutputStream(tempDesFile);
                // 开始读取
                while ((len = in.read(bs)) != -1) {
                    out.write(bs, 0, len);
                }
            }

            // Any existing target is deleted first because File.renameTo is not guaranteed to
            // replace an existing file.
            file = new File(desPath);
            if (file.exists()) {
                file.delete();
            }
            tempDesFile.renameTo(file);
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a network error, is logged and yields null;
            // a leftover temp file is deleted by the next call for the same path.
            file = null;
            Log.w("David", "downloadImageByURL exception", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.w("David", "downloadImageByURL exception", e);
            }
        }
        return file;
    }

    public static synchronized File getBasePath() {
        if (mBasePath == null) {
            // Mounted external storage gives /Cloudalbum on the external root, created if absent;
            // otherwise the cache fallback is used without mkdirs. The choice is made once, so
            // mounting or unmounting storage later does not change the returned folder.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mBasePath = new File(
                        Environment.getExternalStorageDirectory().getPath() + "/Cloudalbum");
                if (!mBasePath.exists()) {
                    mBasePath.mkdirs();
                }
            } else {
                mBasePath = new File(AppFactory.instance().getApplicationContext().getCacheDir(),
                        PATH_UNDERLINE);
            }
        }
        return mBasePath;
    }

    public static File getBusinessPath(String businessName) {
        // The first call fixes the folder, and every later call returns that same File whatever
        // businessName it passes.
        if (businessPath == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                businessPath = new File(
                        android.os.Environment
                                .getExternalStorageDirectory().getPath() + "/Cloudalbum/" + businessName);
                if (!businessPath.exists()) {
                    businessPath.mkdirs();
                }
            } else {
                businessPath = new File(AppFactory.instance().getApplicationContext().getCacheDir(),
                        PATH_UNDERLINE);
            }
        }
        return businessPath;
    }

    /**********************************
     * Function: 获取文件扩展名 Parameter: String filePath 文件路径 Return: String 返回类型 Throws:
     * <p/>
     **********************************/
    public static String getFileExtensionName(String filePath) {
        String extension = "";
        File file = new File(filePath);
        Log.e("getFileExtensionName", "filePath=" + filePath);

        // Returns an empty string when the file does not exist on disk, so only real files yield
        // an extension.
        if (file.exists()) {
            String filename = file.getName();
            Log.e("getFileExtensionName", "filename=" + filename);

            if (filename != null && filename.length() > 0) {
                int dot = filename.lastIndexOf('.');
                // The extension is the text after the last dot, provided the dot is not the final
                // character: "pic.tar.gz" gives "gz", while "pic." and "pic" give "".
                if (dot > -1 && dot < (filename.length() - 1)) {
                    extension = filename.substring(dot + 1);
                }
            }
        }
        return extension;
    }

    /**
     * 获取保存图片的文件夹
     *
     * @param scope 图片保存文件夹的范围
     * @param owner 相册所有者
     * @return 保存图片的文件夹，不存在时会被创建
     */
    public static File getSavedPhotoDir(String scope, AlbumOwner owner) {
        // The path is <base>/download/<scope>/<owner>, with colons in the owner string turned into
        // underscores; for example scope "s" and owner "u:42" give <base>/download/s/u_42. A null
        // owner leaves the last segment empty, so files land directly in download/<scope>.
        File filePath = new File(getBasePath().getAbsolutePath() + File.separator
                + "download" + File.separator + scope
                + File.separator + (owner != null ? owner.getCompletedOwner().replace(":", "_") : ""));
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取已保存的图片文件，不存在时返回null
     */
    public static File getSavedPhotoFile(Photo photo, String scope, AlbumOwner owner) {
        File saveAddr = null;
        String filePath = getSavedPhotoDir(scope, owner).getAbsolutePath();
        String fileName = getSavedPhotoName(photo);
        // A GIF MIME type ("image/gif" or "gif", in any case) checks only the .gif name and
        // returns null if that file is absent.
        if (photo != null && photo.getImage() != null) {
            if ("image/gif".equalsIgnoreCase(photo.getImage().getMime())
                    || "gif".equalsIgnoreCase(photo.getImage().getMime())) {
                saveAddr = new File(filePath, fileName + ".gif");
                if (!saveAddr.exists()) {
                    return null;
                }
                return saveAddr;
            }
        }
        // Any other photo, or a null photo or image, tries .gif, .jpg, .png and .bmp in that order
        // and returns the first that exists, or null.
        saveAddr = new File(filePath, fileName + ".gif");
        if (!saveAddr.exists()) {
            saveAddr = new File(filePath, fileName + ".jpg");
            if (!saveAddr.exists()) {
                saveAddr = new File(filePath, fileName + ".png");
                if (!saveAddr.exists()) {
                    saveAddr = new File(filePath, fileName + ".bmp");
                    if (!saveAddr.exists()) {
                        saveAddr = null;
                    }
                }
            }
        }
        return saveAddr;
    }

    public static String getSavedPhotoName(Photo photo) {
        String id = null;
        if (photo != null) {
            id = photo.getPhotoId();
        }
        // A null photo or an empty id falls back to System.currentTimeMillis(), so two calls
        // without an id give different names, and getSavedPhotoFile will not match a file saved
        // under such a name.
        if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
            id = String.valueOf(System.currentTimeMillis());
        }
        return id;
    }

    /**********************************
     * Function: 判断文件是否存在 Parameter: String filePath 文件路径 Return: boolean 文件存在
     * 返回true 文件不存在返回false Throws:
     * <p/>
     **********************************/
    public static boolean isExistFile(String filePath) {
        boolean isExistFlag = false; // 当文件存在时该值为true，不存在时该值为false
        // Null and empty paths count as missing without touching the file system.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            isExistFlag = file.exists();
        }
        return isExistFlag;
    }

    public static String saveBusinessImage(String appName, String fileName, Image originalImage) {
        String saveFilePath = null;
        // Returns null unless appName and fileName are non-empty and originalImage is non-null.
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(fileName)) {
            if (fileName != null && originalImage != null) {
                File file = getBusinessPath(appName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String url = CommonUtils.getImageNormalUrl(originalImage.getSrc());
                // The normalized image URL is looked up in the image loader's disk cache first;
                // only a missing or deleted cache file leads to a download through
                // ImageUtils.downloadByMonet.
                File originalImagefile = ImageUtils.findImageLoaderCacheFile(url);
                if (null == originalImagefile || !originalImagefile.exists()) {
                    originalImagefile = ImageUtils.downloadByMonet(url);
                }
                if (TextUtils.isEmpty(fileName)) {
                    fileName = String.valueOf(System.currentTimeMillis());
                }

                String imageMime = originalImage.getMime();
                boolean isGif = "image/gif".equalsIgnoreCase(imageMime) || "gif".equalsIgnoreCase(imageMime);

                // The copy lands in the business folder as fileName plus .gif or .jpg;
                // SyncUtil.saveImageFix then gets the path without a suffix together with the
                // image, and its result gives the returned absolute path.
                File lastCopyFile = copyImageFile(originalImagefile, file, fileName, isGif);
                if (null != lastCopyFile) {
                    // The path is built as "/Cloudalbum/" + appName + "/" + fileName.
                    File saveFile = SyncUtil.saveImageFix(android.os.Environment.getExternalStorageDirectory().getPath() + "/Cloudalbum/" + appName + "/" + fileName, originalImage);
                    saveFilePath = saveFile.getAbsolutePath();
                }
            }
        }
        return saveFilePath;
    }

    /**
     * 保存指定路径的图片
     *
     * @param fileDir  文件夹对象
     * @param fileName 文件名
     * @param src      图片原图的链接
     * @return 保存的文件对象
     */
    private static File saveImageFile(File fileDir, String fileName, String src, boolean isGif) {
        // A null folder is the only case that returns null here; a missing folder is created.
        if (fileDir == null) {
            return null;
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        String url = CommonUtils.getImageNormalUrl(src);
        File originalFile = ImageUtils.findImageLoaderCacheFile(url);
        if (null == originalFile || !originalFile.exists()) {
            originalFile = ImageUtils.downloadByMonet(url);
        }

        // An empty fileName is replaced by the current time in milliseconds.
        File lastCopyFile = copyImageFile(originalFile, fileDir, TextUtils.isEmpty(fileName)
                ? String.valueOf(System.currentTimeMillis()) : fileName, isGif);
        return lastCopyFile;
    }

    /**
     * 保存图片到系统的“图库”相册
     *
     * @param photo                       相册中的图片
     * @param isShowResultMsgWithToast    是否显示保存结果的Toast
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Photo photo, boolean isShowResultMsgWithToast, String scope, AlbumOwner albumOwner) {
        // Runs on the calling thread, including any download, so it blocks until the copy is done;
        // saveImageToGalleryAsync is the Rx variant.
        boolean isSucceed = false;
        if (photo != null && photo.getImage() != null) {
            final Context context = AppFactory.instance().getApplicationContext();
            File filePath = getSavedPhotoDir(scope, albumOwner);

            String fileName = getSavedPhotoName(photo);
            String src = photo.getImage().getSrc();

            String mime = photo.getImage().getMime();
            boolean isGif = "image/gif".equalsIgnoreCase(mime) || "gif".equalsIgnoreCase(mime);

            final File savedFile = saveImageFile(filePath, fileName, src, isGif);
            if (savedFile != null) {
                isSucceed = true;
            }
            if (isSucceed) {
                // Only a successful save is announced to the media scanner;
                // sendMediaScannerBroadcast sends the same broadcast.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(savedFile));
            	context.sendBroadcast(intent);
            }

            if (isShowResultMsgWithToast) {
                // Copied into a final local so the anonymous Runnable can read it; the toast is
                // queued through TaskExecutor rather than shown here, and on success it names the
                // saved file's absolute path.
                final boolean isSaved = isSucceed;
                TaskExecutor.execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        if (isSaved) {
                            ToastUtils.display(context, String.format(context
                                    .getResources().getString(R.string.cloudalbum_photosave_tip), savedFile.getAbsoluteFile()));
                        } else {
                            ToastUtils.display(context, R.string.cloudalbum_save_image_failed);
                        }
                    }
                });
            }
        }
        return isSucceed;
    }

    public static Subscription saveImageToGalleryAsync(final Photo photo, final boolean isShowResultMsgWithToast,
                                                      final OnImageSaveListener listener, final String scope, final AlbumOwner albumOwner) {
        Subscription subscription = null;
        // When photo or its image is null, nothing starts and null is returned; otherwise the
        // caller can use the returned Subscription to unsubscribe and stop receiving the
        // callbacks.
        if (photo != null && photo.getImage() != null) {
            final Context context = AppFactory.instance().getApplicationContext();
            final String src = photo.getImage().getSrc();
            // The save inside call runs on the scheduler chosen by RxUtil.applySchedulers, and its
            // outcome reaches the subscriber below.
            subscription = Observable.create(new Observable.OnSubscribe<File>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super File> subscriber) {
                    File filePath = getSavedPhotoDir(scope, albumOwner);

                    String fileName = getSavedPhotoName(photo);
                    String mime = photo.getImage().getMime();
                    boolean isGif = "image/gif".equalsIgnoreCase(mime) || "gif".equalsIgnoreCase(mime);

                    File savedFile = saveImageFile(filePath, fileName, src, isGif);
                    // Success requires a non-null file that exists on disk, so a copy that
                    // produced no file is reported through onError.
                    if (savedFile != null && savedFile.exists()) {
                        subscriber.onNext(savedFile);
                    } else {
                        subscriber.onError(new Exception("saveImageToGalleryAsync failure"));
                    }
                    subscriber.onCompleted();
                }
            }).compose(RxUtil.<File>applySchedulers()).subscribe(new Subscriber<File>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the failed-save toast is shown only when requested, then the
                    // listener is notified if one was given.
                    if (isShowResultMsgWithToast) {
                        ToastUtils.display(context, R.string.cloudalbum_save_image_failed);
                    }

                    if (listener != null) {
                        listener.onSavedFailed();
                    }
                }

                @Override
                public void onNext(final File savedFile) {
                    // On success the media scan is requested first, then the listener is called,
                    // then the toast is shown.
                    sendMediaScannerBroadcast(context, savedFile);

                    if (listener != null) {
                        listener.onSavedSuccessfully(photo, savedFile);
                    }

                    if (isShowResultMsgWithToast) {
                        ToastUtils.display(context, String.format(context.getResources().getString(R.string.cloudalbum_photosave_tip), savedFile.getAbsoluteFile()));
                    }
                }
            });
        }
        return subscription;
    }

    /** 立即发送MediaScanner广播，通知系统图库刷新 */
    private static void sendMediaScannerBroadcast(Context context, File savedFile) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI asks the system media scanner to
        // index that single file, so the gallery lists it without a full rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(savedFile));
        context.sendBroadcast(intent);
    }

    /**
     * Callback for saveImageToGalleryAsync: onSavedSuccessfully receives the original photo and
     * the saved file, and onSavedFailed fires on any error the save emits.
     */
    public static interface OnImageSaveListener {
        void onSavedSuccessfully(Photo photo, File savedFile);
        void onSavedFailed();
    }

    private LocalFileUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
