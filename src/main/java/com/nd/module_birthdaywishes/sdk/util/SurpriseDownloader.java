/*
 * Finds or downloads birthday-wish surprise media (photos, videos, tapes) through the shared
 * DownloadManager. A file with an MD5 is downloaded and later found through the manager under that
 * MD5. A file without one is saved as "<type dir>/<dentry id>.<mime>" and found by checking that
 * path. getInstance builds one instance that keeps the first caller's context for every manager
 * call. download starts a transfer and registers a listener, areSurprisesDownloaded checks a whole
 * list for one type, and getFileOrDownload returns the stored file or starts a download and
 * returns null.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;

/**
 * 惊喜资源下载器
 *
 */

public final class SurpriseDownloader {
    private static SurpriseDownloader instance;
    /**
     * Set once in initDownloadManager and used for every DownloadManager call; contexts passed to
     * later getInstance calls are ignored.
     */
    private Context context;

    private SurpriseDownloader(Context context) {
        initDownloadManager(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The context argument matters only on the first call, when the instance and the download
     * manager are created.
     */
    public static SurpriseDownloader getInstance(Context context) {
        if (null == instance) {
            synchronized (SurpriseDownloader.class) {
                if (null == instance) {
                    instance = new SurpriseDownloader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 只查找资源文件是否存在，不会开始下载
     */
    private File getLocalFile(BirthdayWishesFile surpriseFile, BirthdayWishesSurpriseType type) {
        File resultFile;
        if (surpriseFile == null) {
            resultFile = null;
        } else {
            // With an MD5 the manager's record decides, and no path is built or checked here.
            if (!TextUtils.isEmpty(surpriseFile.getMd5())) {
                resultFile = DownloadManager.INSTANCE.getDownloadedFile(context, surpriseFile.getMd5());
            } else {
                // PHOTO goes to the photo directory, VIDEO_TAPE to the video directory, and every
                // other type to the tape directory, e.g. dentry "d1" with mime "mp3" gives "<tape
                // dir>/d1.mp3".
                if (type.equals(BirthdayWishesSurpriseType.PHOTO)) {
                    resultFile = new File(FileUtil2.getPhotoDir() + "/" + surpriseFile.getDentry_id() + "." + surpriseFile.getMime());
                } else if (type.equals(BirthdayWishesSurpriseType.VIDEO_TAPE)) {
                    resultFile = new File(FileUtil2.getVideoDir() + "/" + surpriseFile.getDentry_id() + "." + surpriseFile.getMime());
                } else {
                    resultFile = new File(FileUtil2.getTapeDir() + "/" + surpriseFile.getDentry_id() + "." + surpriseFile.getMime());
                }
                // A path that does not exist on disk is reported as null, which callers read as
                // not yet downloaded.
                if (!resultFile.exists()) {
                    resultFile = null;
                }
            }
        }
        return resultFile;
    }

    private void initDownloadManager(Context context) {
        DownloadManager.INSTANCE.init(context);
        this.context = context;
    }

    private void startDownload(BirthdayWishesFile surpriseFile, BirthdayWishesSurpriseType type, DownloadObserver.OnDownloadLisener downloadLisener) {
        // Types not listed in the switch keep this base directory.
        String filePath = FileUtil2.getBaseDir().getPath(); //默认放到basedir目录
        switch (type) {
            case FUNNY_TAPE:
                filePath = FileUtil2.getTapeDir().getPath();
                break;
            case VIDEO_TAPE:
                filePath = FileUtil2.getVideoDir().getPath();
                break;
            case PHOTO:
                filePath = FileUtil2.getPhotoDir().getPath();
                break;
            case WISH_TAPE:
                filePath = FileUtil2.getTapeDir().getPath();

                break;
        }
        DownloadOptions option = new DownloadOptionsBuilder()
                //生成的文件名称
                .fileName(surpriseFile.getDentry_id() + "." + surpriseFile.getMime())
                //生成的文件路径
                .parentDirPath(filePath)
                //生成的下载器
                .downloader(BaseDownloader.class)
                //点击下载条目的中打开文件的Action
                .openAction((Class) null)
                //是否需要显示下载条目
                .needNotificationBar(false)
                //生成实例
                .build();
        if (!TextUtils.isEmpty(surpriseFile.getMd5())) {
            // Width 0 makes getImageUrl return the plain full-file download URL, and the MD5 is
            // passed as the key that getDownloadedFile later looks up.
            DownloadManager.INSTANCE.start(context,
                    BirthdayWishesUtils.getImageUrl(surpriseFile.getDentry_id(), 0),
                    surpriseFile.getMd5(),
                    option);
        } else {
            String fileUrl = BirthdayWishesUtils.getImageUrl(surpriseFile.getDentry_id(), 0);
            DownloadManager.INSTANCE.start(context, fileUrl, option);
        }
        // The listener is registered after the download has been started, on every call.
        DownloadManager.INSTANCE.registerDownloadListener(context, downloadLisener);
    }

    /**
     * 下载指定资源
     */
    public void download(BirthdayWishesFile surpriseFile, BirthdayWishesSurpriseType type, DownloadObserver.OnDownloadLisener downloadLisener) {
        // A null file starts nothing and registers no listener, so that listener is never called.
        if (surpriseFile != null) {
            startDownload(surpriseFile, type, downloadLisener);
        }
    }

    /**
     * 判断多个惊喜资源是否已经全部下载完成
     */
    public boolean areSurprisesDownloaded(ArrayList<BirthdayWishesSurprise> surprises, BirthdayWishesSurpriseType type) {
        // A null or empty list counts as fully downloaded.
        if (surprises == null || surprises.isEmpty()) {
            return true;
        }
        for (BirthdayWishesSurprise surprise : surprises) {
            if (surprise != null) {
                // Each type checks only its own content field; a surprise with no content, or
                // without that field, does not make the result false.
                switch (type) {
                    case WISH_TAPE:
                    case FUNNY_TAPE:
                        BirthdayWishesSurpriseContent content = surprise.getContent();
                        if (content != null) {
                            if (content.getTape() != null) {
                                if (getLocalFile(content.getTape(), type) == null) {
                                    return false;
                                }
                            }
                        }
                        break;
                    case PHOTO:
                        content = surprise.getContent();
                        if (content != null) {
                            if (content.getImages() != null) {
                                // Every image must be present locally; the first missing one
                                // returns false.
                                for (BirthdayWishesFile photoFile : content.getImages()) {
                                    if (null == getLocalFile(photoFile, type)) {
                                        return false;
                                    }
                                }
                            }
                        }
                        break;
                    case VIDEO_TAPE:
                        content = surprise.getContent();
                        if (content != null) {
                            if (content.getVideo() != null) {
                                if (getLocalFile(content.getVideo(), type) == null) {
                                    return false;
                                }
                            }
                        }
                        break;
                }
            }
        }
        return true;
    }

    public File getFileOrDownload(BirthdayWishesFile surpriseFile, BirthdayWishesSurpriseType type, DownloadObserver.OnDownloadLisener downloadLisener) {
        File resultFile;
        if (surpriseFile == null) {
            resultFile = null;
        } else {
            // Unlike getLocalFile, this ignores the MD5 and checks only the path, so a file
            // tracked by MD5 and missing from that path starts a new download.
            if (type.equals(BirthdayWishesSurpriseType.PHOTO)) {
                resultFile = new File(FileUtil2.getPhotoDir() + "/" + surpriseFile.getDentry_id() + "." + surpriseFile.getMime());
            } else if (type.equals(BirthdayWishesSurpriseType.VIDEO_TAPE)) {
                resultFile = new File(FileUtil2.getVideoDir() + "/" + surpriseFile.getDentry_id() + "." + surpriseFile.getMime());
            } else {
                resultFile = new File(FileUtil2.getTapeDir() + "/" + surpriseFile.getDentry_id() + "." + surpriseFile.getMime());
            }
            if (!resultFile.exists()) {
                // When the file is missing, a download is started and null is returned; the caller
                // learns of completion only through the listener.
                download(surpriseFile, type, downloadLisener);
                resultFile = null;
            }
        }
        return resultFile;
    }

}
