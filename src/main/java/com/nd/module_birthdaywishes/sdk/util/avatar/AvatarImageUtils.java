/*
 * Resolves a user's avatar URL through the content service, then shows, loads or downloads it with
 * Universal Image Loader. A per-user copy is kept in a Birthdaywishes/avatar folder under the
 * app's external cache dir. displayAvatarWithDefault falls back to that copy when the network load
 * fails. downloadAvatar fills the copy over HttpURLConnection on a new thread and reports back on
 * the main thread, while exportCachedAvatar copies into the folder from the loader's disk cache.
 * clearAvatarCache removes both the disk-cache entry and the per-user copy, which getAvatarFile
 * finds by user id.
 */
package com.nd.module_birthdaywishes.sdk.util.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_birthdaywishes.cache.UserCache2;
import com.nd.module_birthdaywishes.model.BirthdayWishesAvatar;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.FileUtil2;
import com.nd.module_birthdaywishes.sdk.util.ThreadPools;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AvatarImageUtils {

    public static DisplayImageOptions getDisplayOptions(int defaultResourceId){
        return ContentServiceAvatarManager.getDisplayOptions(false, defaultResourceId);
    }

    /**
     * Tries the real avatar reference from UserAvatarDao first, asking for the small size, and for
     * webp once UserCache2 reports loaded. Any exception there is swallowed and leaves the URI
     * empty. The fallback parses userId again outside the try, so a non-numeric id escapes as
     * NumberFormatException.
     */
    public static String resolveAvatarUrl(String userId) throws NumberFormatException {
        CsManager.CS_FILE_SIZE size = BirthdayWishesUtils.smallSize;
        String displayUri = "";
        try {
            displayUri = CsManager.getRealUrl(null, new UserAvatarDao().getRealAvatar(Long.parseLong(userId), null), null, String.valueOf(size), null, null, UserCache2.isLoaded() ? "webp" : null);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(displayUri)) {
            displayUri = ContentServiceAvatarManager.getDisplayUri(Long.parseLong(userId), size);
        }
        Log.i("AvatarImageUtils", "getAvatarDisplayUri --> " + displayUri);
        return displayUri;
    }

    public static void displayAvatar(String userId, ImageView imgView) {
        displayAvatarWithDefault(userId, imgView, R.drawable.contentservice_ic_circle_default);
    }

    /**
     * The resource is the placeholder for the circle display options. url holds the raw user id,
     * because the failure handler needs it to find the per-user file.
     */
    public static void displayAvatarWithDefault(String userId, ImageView imgView, int resource) {
        try {
            final String url = userId;
            DisplayImageOptions options = getCircleDisplayOptions(resource);
            final DisplayImageOptions finalOptions = options;
            final ImageView finalImgView = imgView;
            final String finalDisplayUri = resolveAvatarUrl(userId);
            displayImage(finalDisplayUri, finalImgView, finalOptions
                    , new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On a failed network load, the saved per-user file is shown as a file
                            // URI with the same options and no listener, so a second failure does
                            // not trigger another fallback.
                            File avatarFile = getAvatarFile(url);
                            if (avatarFile != null && avatarFile.exists()) {
                                displayImage(ImageDownloader.Scheme.FILE.wrap(avatarFile.getAbsolutePath()), finalImgView, finalOptions, null);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingProgress(long current, long total) {

                        }
                    });
        } catch (NumberFormatException e) {
            // Reached when userId is not numeric; nothing is displayed.
            Log.e("BirthdayImageLoader", e.toString());
        }
    }

    /**
     * Resolves the URL on the caller's thread, so a non-numeric userId throws here before anything
     * is scheduled. downloadAvatarDirect then runs on a new thread, and the boolean is delivered
     * on the main thread. The callback receives the resolved URL, not the local file path, and a
     * null callback drops the result.
     */
    public static void downloadAvatar(final String userId, final AvatarCallback callback) {
        final String avatarUrl = resolveAvatarUrl(userId);
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            public void downloadInBackground(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(downloadAvatarDirect(userId, avatarUrl));
                subscriber.onCompleted();
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                downloadInBackground(subscriber);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    public void handleResult(Boolean success) {
                        if (callback != null) {
                            if (success) {
                                callback.onAvatarLoaded(avatarUrl);
                            } else {
                                callback.onAvatarFailed(avatarUrl);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onAvatarFailed(avatarUrl);
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        handleResult(success);
                    }
                });
    }

    /**
     * Loads the bitmap without binding a view, using non-circular options with
     * birthdaywishes_default_usershow as the placeholder; the listener receives the result.
     */
    public static void loadAvatar(String userId, ImageLoadingListener listener) {
        DisplayImageOptions option = getDisplayOptions(R.drawable.birthdaywishes_default_usershow);
        String avatarUrl = resolveAvatarUrl(userId);
        ImageLoader.getInstance().loadImage(avatarUrl, option, listener);
    }

    /**
     * Copies the loader's disk-cache file for imgUrl into the avatar folder under fileName, on the
     * cached pool. afterFinish runs on that worker thread whether or not a copy was made, but not
     * at all when either argument is empty, because of the early return.
     */
    public static void exportCachedAvatar(final String fileName, final String imgUrl, final Runnable afterFinish) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // findInCache gives null when the URL was never cached, and then nothing is
                // copied.
                File source = DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
                if (source != null && source.exists()) {
                    File avatarDir = getAvatarDir();
                    if (avatarDir != null && avatarDir.isDirectory()) {
                        FileUtil2.copyFile(source
                                , new File(avatarDir.getAbsoluteFile() + File.separator + fileName)
                                , true);
                    }
                }

                if (afterFinish != null) {
                    afterFinish.run();
                }
            }
        });
    }

    /**
     * Annotated for worker threads, since it looks up and deletes files. An avatar with an empty
     * URL is skipped entirely, so its per-user file stays even if it exists.
     */
    @WorkerThread
    public static void clearAvatarCache(List<BirthdayWishesAvatar> avatars) {
        for (BirthdayWishesAvatar avatar : avatars) {
            String userId = avatar.getUser_id();
            String imgUrl = avatar.getAvatar_url();
            if (TextUtils.isEmpty(imgUrl)) {
                continue;
            }
            File cacheFile = DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            File avatarFile = getAvatarFile(userId);
            if (avatarFile != null && avatarFile.exists()) {
                avatarFile.delete();
            }
        }
    }

    public static DisplayImageOptions getCircleDisplayOptions(int defaultResourceId) {
        return ContentServiceAvatarManager.getDisplayOptions(true, defaultResourceId);
    }

    /**
     * The folder path is built by concatenating getExternalCacheDir's result. A failed mkdirs is
     * ignored, so callers check isDirectory before using the folder.
     */
    private static File getAvatarDir() {
        Context context = AppFactory.instance().getApplicationContext();
        File avatarDir = new File(context.getExternalCacheDir() + File.separator + "Birthdaywishes" + File.separator + "avatar");
        if (!avatarDir.isDirectory()) {
            avatarDir.mkdirs();
        }
        return avatarDir;
    }

    /**
     * Returns the path even when no file exists there yet; returns null only when the folder is
     * not a directory.
     */
    public static File getAvatarFile(String userId) {
        File avatarDir = getAvatarDir();
        if (avatarDir != null && avatarDir.isDirectory()) {
            return new File(avatarDir.getAbsoluteFile() + File.separator + userId);
        }
        return null;
    }

    private static void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(imageUri, imageView, options, listener);
    }

    /**
     * Downloads displayUri to a .tmp file beside the target and renames it into place, so a
     * partial download never takes the final name. Returns false for an empty name or URI, when
     * all attempts fail, or when the rename fails. For example, a 302 on the first try and an
     * IOException on the second leave two more tries, both with the redirected URL.
     */
    private static boolean downloadAvatarDirect(String fileName, String displayUri) {
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(displayUri)) {
            File avatarDir = getAvatarDir();
            if (avatarDir != null) {
                String avatarName = avatarDir.getAbsoluteFile() + File.separator + fileName;
                Log.i("AvatarDebug", "downloadAvatarDirect");
                int i = 0;
                // Up to four attempts (i from 0 to 3). An IOException or a followed redirect
                // counts as an attempt.
                while (i <= 3) {
                    OutputStream out = null;
                    InputStream in = null;
                    try {
                        File avatarFile = new File(avatarName);
                        // The previous copy is removed at the start of every attempt.
                        if (avatarFile.exists()) {
                            avatarFile.delete();
                        }
                        File tempFile = new File(avatarName + ".tmp");
                        HttpURLConnection conn = (HttpURLConnection) (new URL(displayUri)).openConnection();
                        // Both timeouts are 10 seconds; a timeout is an IOException and uses up
                        // one attempt.
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                        conn.connect();
                        int status = conn.getResponseCode();
                        // Only 302 is followed by hand. Each redirect uses up one attempt.
                        if (302 == status) {
                            String url = conn.getHeaderField("Location");
                            if (!TextUtils.isEmpty(url)) {
                                // a redirect is followed and counts as an attempt
                                displayUri = url;
                                conn.disconnect();
                                i++;
                                continue;
                            }
                        }
                        in = conn.getInputStream();
                        // When the server marks the body as gzip, it is unpacked before writing,
                        // so the saved file holds the decoded image bytes.
                        if (conn.getContentEncoding() != null && conn.getContentEncoding().equalsIgnoreCase("gzip")) {
                            in = new GZIPInputStream(conn.getInputStream());
                        }
                        if (in == null) {
                            return false;
                        }
                        byte[] buf = new byte[256];
                        out = new FileOutputStream(tempFile);
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        out.flush();
                        out.close();
                        if (tempFile.exists()) {
                            // The rename result decides the return value.
                            return tempFile.renameTo(new File(avatarName));
                        }
                        // Reached only if the temp file is gone after writing.
                        return true;
                    } catch (IOException e) {
                        Log.e("AvatarImageUtils", "downloadImageByURL exception", e);
                        i++;
                    } finally {
                        // Closing here also covers the early returns and the redirect continue.
                        // out may be closed twice after a successful write, which Closeable
                        // allows.
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            Log.e("AvatarImageUtils", "downloadImageByURL exception", e);
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Callbacks from downloadAvatar, both delivered on the main thread with the resolved URL.
     */
    public interface AvatarCallback {

        void onAvatarLoaded(String imageUri);

        void onAvatarFailed(String imageUri);

    }
}
