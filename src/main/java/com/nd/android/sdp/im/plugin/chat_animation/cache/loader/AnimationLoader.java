/*
 * Turns one namespace/dentryId pair into an AnimationStyleInfo by trying an unpacked folder, then
 * a local zip, then a download. getAnimation returns the cached style or a shared PublishSubject,
 * and startLoading runs load on an io thread, passing non-null results to LoadSubscriber. When
 * load finds nothing it starts a download, and DownloadListener2 then calls either startLoading
 * again or retryDownload, so one request can pass through several loads. Fields without private
 * access are shared with those helper classes.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.im.plugin.chat_animation.utils.AnimationFileUtils;
import com.nd.android.sdp.im.plugin.chat_animation.utils.ZipUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.obj.CSClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 单个动画的加载类
 */
public class AnimationLoader {
    /**
     * Download attempts so far; retryDownload stops at 3 and resets it, and a 404 sets it to 3
     * directly.
     */
    int retryCount = 0;//重试的次数
    private String dentryId;
    private String namespace;
    private String downloadUrl = null;

    /**
     * Non-null only while a load is pending; cleared after success or final failure so the next
     * getAnimation starts again.
     */
    PublishSubject<AnimationStyleInfo> subject;
    /**
     * Once set, getAnimation answers from it without touching disk or network.
     */
    AnimationStyleInfo cachedStyle;

    public AnimationLoader(String namespace, String dentryId) {
        this.dentryId = dentryId;
        this.namespace = namespace;
    }

    private void clearStyleDir() {
        AnimationFileUtils.deleteDir(getStyleDir());
    }

    private void deleteZip() {
        new File(getZipPath()).delete();
    }

    private String getStyleDir() {
        return getBaseDir() + "/" + dentryId;
    }

    /**
     * Shared root <storage dir>/<package name>/file/chatAnimation, which holds each dentryId's
     * folder and zip.
     */
    private String getBaseDir() {
        return AnimationFileUtils.getStorageDir().getPath()
                + "/"
                + getContext().getPackageName()
        + "/file/chatAnimation";
    }

    private String getStyleJsonPath(String styleDir) {
        return styleDir + "/" + "style.json";
    }

    private String getZipPath() {
        return getBaseDir() + "/" + dentryId + ".zip";
    }

    /**
     * Compares canonical paths, so a dentryId with ".." that climbs out of the base fails. The
     * trailing separator keeps a sibling such as chatAnimation2 from matching. An IOException
     * counts as outside.
     */
    private boolean isInBaseDir(String path) {
        try {
            String base = new File(getBaseDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The first non-empty URL is kept, so DownloadListener2 compares events against a stable
     * string. Client exceptions are swallowed and fall back to CsManager.
     */
    final String getDownloadUrl() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            return downloadUrl;
        }
        try {
            downloadUrl = CSClient.getDownloadUrlByDentryId(namespace, dentryId, 0, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果上面没获取到则尝试使用老的方法
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = CsManager.getDownCsUrlByRangeDen(dentryId);
        }
        return downloadUrl;
    }

    private Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }

    /**
     * 从文件夹载入样式
     *
     * @return 正确返回启动资源，不正确返回null
     */
    private AnimationStyleInfo loadFromDir() {
        String styleDir = getStyleDir();
        File styleDirFile = new File(styleDir);
        if (!styleDirFile.exists() || !styleDirFile.isDirectory()) {
            return null;
        }
        File[] files = styleDirFile.listFiles();
        // Broken folders are deleted so the next load unpacks the zip again; an unsupported style
        // returns null but keeps the folder.
        if (files.length == 0) {
            clearStyleDir();
            return null;
        }
        // Only the first entry listed is read, as the folder holding style.json.
        File resourceDir = files[0];
        StyleConfig config = AnimationFileUtils.parseStyleConfig(getStyleJsonPath(resourceDir.getPath()));
        if (config == null) {
            //load style file faild
            Logger.e("ChatAnimation", "loadFromDir style file faild = " + dentryId);
            clearStyleDir();
            return null;
        }
        //验证样式是否支持,目前只支持软蛋
        if (!config.getPerformanceStyle().equals("ChatEggs")) {
            Logger.e("ChatAnimation", "loadFromDir style not ChatEggs = " + dentryId);
            return null;
        }
        String jsonPath = null;
        // The first name ending in ".json" wins: [a.png, anim.json, b.json] gives
        // <resourceDir>/anim.json.
        for (String resourceName : config.getResourceNames()) {
            if (resourceName.endsWith(".json")) {
                jsonPath = resourceDir.getPath() + "/" + resourceName;
                break;
            }
        }
        if (TextUtils.isEmpty(jsonPath)) {
            Logger.e("ChatAnimation", "loadFromDir style resource not contain json file = " + dentryId);
            clearStyleDir();
            return null;
        }
        File jsonFile = new File(jsonPath);
        if (!jsonFile.exists()) {
            Logger.e("ChatAnimation", "loadFromDir style resource json file not exist = " + dentryId);
            clearStyleDir();
            return null;
        }
        // A missing images folder yields an empty map, not null.
        Map<String, String> images = new HashMap<>();
        File imageDir = new File(resourceDir + "/images");
        if (imageDir.exists()) {
            for (File imageFile : imageDir.listFiles()) {
                images.put(imageFile.getName(), imageFile.getPath());
            }
        }
        AnimationStyle style = new AnimationStyle();
        style.setJsonPath(jsonPath);
        style.setImagePaths(images);
        return style;
    }

    /**
     * 尼玛这进来的必然是个压缩包
     */
    private AnimationStyleInfo loadFromZip() {
        String zipPath = getZipPath();
        File file = new File(zipPath);
        if (!file.exists()) {
            return null;
        }
        try {
            // An unzip error is only logged; loadFromDir then validates whatever was extracted,
            // and an unusable result deletes the zip so the next load downloads it again.
            ZipUtils.unzip(zipPath, getStyleDir() + "/");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ChatAnimation", "loadFromZip unzip file dentryId = " + dentryId);
        }
        AnimationStyleInfo style = loadFromDir();
        if (style == null) deleteZip();
        return style;
    }

    final void retryDownload() {
        // At the limit the listener is removed, subscribers get an error, and subject is cleared
        // so a later getAnimation starts over.
        if (retryCount >= 3) {
            Logger.e("ChatAnimation", "download retry count 3 dentryId = " + dentryId);
            DownloadManager.INSTANCE.unregisterDownloadListener(downloadListener);
            subject.onError(new Exception("load zip faild dentryId=" + dentryId));
            subject = null;
            retryCount = 0;
        } else {
            retryCount++;
            // Saves to <base>/<dentryId>.zip, the path loadFromZip reads; the listener is
            // registered before the download starts.
            DownloadOptions options = new DownloadOptionsBuilder()
                    .fileName(dentryId + ".zip")
                    .parentDirPath(getBaseDir())
                    .build();
            DownloadManager.INSTANCE.registerDownloadListener(getContext(), downloadListener);
            DownloadManager.INSTANCE.start(getContext(), getDownloadUrl(), options);
        }
    }

    final AnimationStyleInfo load() {
        // A dentryId whose folder or zip resolves outside the base dir is rejected before any file
        // is read or deleted; LoadOnSubscribe turns the exception into onError.
        if (!isInBaseDir(getStyleDir()) || !isInBaseDir(getZipPath())) {
            throw new IllegalArgumentException("invalid dentryId = " + dentryId);
        }
        AnimationStyleInfo info = loadFromDir();
        if (info == null) {
            info = loadFromZip();
        }
        // Null here means a download was started and the style will arrive through a later
        // startLoading.
        if (info == null) {
            retryDownload();
        }
        return info;
    }

    DownloadObserver.OnDownloadLisener downloadListener = new DownloadListener2(this);

    final void startLoading() {
        Observable.create(new LoadOnSubscribe(this))
                .filter(new NonNullFilter(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadSubscriber(this));
    }

    /**
     * PublishSubject does not replay, so a caller that subscribes after the result was emitted
     * receives nothing from it.
     */
    public Observable<AnimationStyleInfo> getAnimation() {
        if (cachedStyle != null) {
            return Observable.just(cachedStyle);
        }
        if (subject == null) {
            subject = PublishSubject.create();
            startLoading();
        }
        return subject.asObservable();
    }
}
