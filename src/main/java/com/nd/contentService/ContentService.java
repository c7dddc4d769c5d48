/*
 * Runs cloud-disk transfers and builds content-service URLs through one enum singleton. Upload and
 * download requests are checked and then deduplicated against two shared Vectors of in-flight
 * keys: the file path or MD5 for uploads, the URL for downloads. Accepted requests go to a fixed
 * pool of 20 threads, and each task removes its key once the worker's transfer call returns;
 * isUploading and isDownload read the same Vectors. A request whose key is already in flight is
 * rejected through whichever listener was given, or by throwing. The image-size helpers round a
 * wanted pixel size up to one of the CsManager sizes and feed the URL builders.
 */
package com.nd.contentService;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.controller.ContentServiceDownloader;
import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云盘枚举类
 *
 */
public enum ContentService {

    /**
     * The single enum constant, so every caller shares the same pool and the same in-flight sets.
     */
    instance;

    // 最大多线程任务数量
    private static final int MAX_THREAD_COUNT = 20;
    final static String TAG = "ContentService";
    // 新建线程池
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
    // 正在上传的文件集合
    private Vector<String> mUploadingFiles = new Vector<>();
    // 正在下载的文件 地址
    private Vector<String> mDownloadingFiles = new Vector<>();

    /**
     * Adds the key unless it is there already, in one step under the list's own lock.
     *
     * @return whether the key was added, that is, whether no task for it was running
     */
    private static boolean addIfAbsent(Vector<String> files, String key) {
        // Vector's own methods lock on the list itself, so holding that monitor keeps another
        // thread's add or remove from landing between the contains check and the add.
        synchronized (files) {
            // Vector.add always returns true, so the result reduces to whether the key was absent.
            return !files.contains(key) && files.add(key);
        }
    }

    /**
     * 根据文件绝对路径上传一个文件<br>
     * <p/>
     * <b>该方法不建议大批量调用</b>
     *
     * @param oListener URL回调listener
	 * @deprecated
     */
    @Deprecated
    public void doUpload(Context context, final ContentServiceUploadEntity uploadEntity, final ContentServiceTransmitListener oListener) throws ContentServiceException {
        // Passes a null exception listener, so a duplicate request is reported through
        // oListener.onFail, or thrown if that is null too.
        doUpload(context, uploadEntity, oListener, null);
    }

    /**
     * 根据文件绝对路径上传一个文件<br>
     * <p/>
     * <b>该方法不建议大批量调用</b>
     *
     * @param oListener        URL回调listener
     * @param mExceptionLisnter 回调Exception listener
	 * @deprecated
     */
    @Deprecated
    public void doUpload(Context context, final ContentServiceUploadEntity uploadEntity, final ContentServiceTransmitListener oListener, final ContentServiceExceptionListener mExceptionLisnter) throws ContentServiceException {
        // Passes -1 for both the upload length and the connect time; how -1 is treated is left to
        // ContentService_Upload.
        doUpload(context, uploadEntity, -1, -1, oListener, mExceptionLisnter);
    }

    /**
     * 根据文件绝对路径上传一个文件（自定义上传最大值）<br>
     * <p/>
     * <b>该方法不建议大批量调用</b>
     *
     * @param iMaxUploadLength 自定义上传的最大值
     * @param iMaxConnTime     最大连接时间（秒）
     * @param oListener        URL回调listener
	 * @deprecated
     */
    @Deprecated
    public void doUpload(Context context, final ContentServiceUploadEntity uploadEntity, final int iMaxUploadLength, final int iMaxConnTime, final ContentServiceTransmitListener oListener, final ContentServiceExceptionListener mExceptionLisnter) throws ContentServiceException {
        // Adds -1 for the read timeout and refresh false before reaching the full overload.
        doUpload(context, uploadEntity, iMaxUploadLength, iMaxConnTime, -1, oListener, mExceptionLisnter, false);
    }

    /**
     * 根据文件绝对路径上传一个文件（自定义上传最大值）<br>
     * <p/>
     * <b>该方法不建议大批量调用</b>
     *
     * @param iMaxUploadLength 自定义上传的最大值
     * @param iMaxConnTime     最大连接时间（秒）
     * @param oListener        URL回调listener
	 * @deprecated
     */
    @Deprecated
    public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity, final int iMaxUploadLength, final int iMaxConnTime, final int iMaxReadTimeout, final ContentServiceTransmitListener oListener, final ContentServiceExceptionListener mExceptionLisnter, final boolean refresh) throws ContentServiceException {

        // A null entity is rejected before any work, with a message read from the application's
        // string resources.
        if (uploadEntity == null) {
            Logger.e(TAG, "ContentService doUpload : uploadEntity is null");
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_upload_file_is_empty));
        }
        // The file may be null as long as fileMd5 is set; the check below rejects the entity only
        // when both are unusable, for example a zero-length file together with an empty MD5.
        File mFile = uploadEntity.file;
        // 如果文件为空、不存在、大小为0或不可读,并且文件MD5为空
        if ((mFile == null || !mFile.exists() || mFile.length() == 0 || !mFile.canRead()) && TextUtils.isEmpty(uploadEntity.fileMd5)) {
            Logger.e(TAG, "ContentService doUpload : file is empty");
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_upload_info_is_empty));
        }
        // The absolute path (the MD5 when there is no file) is the dedup key, so two entities
        // pointing at the same file count as one task.
        final String path = mFile != null ? mFile.getAbsolutePath() : uploadEntity.fileMd5;
        // 如果当前已经在此任务队列中,则不再重复添加任务
        // 在此添加任务
        if (!addIfAbsent(mUploadingFiles, path)) {
            // For a duplicate key nothing is queued. The failure goes to the exception listener if
            // present (empty URL, the path, false), else to onFail with code 0, else it is thrown.
            String failMsg = String.format(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_is_uploading), path);
            if (mExceptionLisnter != null) {
                mExceptionLisnter.onException("", path, false, new ContentServiceException(failMsg));
            } else if (oListener != null) {
                oListener.onFail(path, failMsg, 0);
            } else {
                Logger.e(TAG, "ContentService doUpload : listener is null");
                throw new ContentServiceException(failMsg);
            }
            // Returning here leaves the running task's key in place; only the runnable that added
            // it removes it.
            return;
        }
        // 新建线程进行上传
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                // Each pool task gets a fresh ContentService_Upload, so tasks share no uploader
                // state. The key is dropped only after its doUpload returns, so isUploading stays
                // true for the whole transfer.
                ContentService_Upload mContentServiceUpload = new ContentService_Upload();
                // 进行上传
                mContentServiceUpload.doUpload(context, uploadEntity, iMaxUploadLength, iMaxConnTime, iMaxReadTimeout, oListener, mExceptionLisnter, refresh);
                // 上传后从队列中移除
                mUploadingFiles.remove(path);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param iMaxUploadLength  最大上传长度
     * @param iMaxConnTime      最大连接时长（单位：秒）
     * @param iMaxReadTimeout   最大读取时长（单位：秒）
     * @param oListener         回调listener
     * @param refresh           是否刷新
     */
    public void doUploadFile(final Context context,
                             final ContentServiceUploadEntity uploadEntity,
                             final int iMaxUploadLength,
                             final int iMaxConnTime,
                             final int iMaxReadTimeout,
                             final ContentServiceRequestListener oListener,
                             final boolean refresh) throws ContentServiceException {
        // Starts a new raw thread instead of using the pool, and neither validates the entity nor
        // records it in mUploadingFiles. As a result, isUploading never reports these uploads and
        // the same file can be sent twice at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ContentServiceUploader mContentServiceUpload = new ContentServiceUploader();
                // 进行上传
                mContentServiceUpload.doUpload(context, uploadEntity, iMaxUploadLength, iMaxConnTime,iMaxReadTimeout, oListener, refresh);
            }
        }).start();
    }

    /**
     * <b>该方法不建议大批量调用</b>
     *
     * @param strUrl    服务器地址
     * @param target    本地目标文件
     * @param iFileSize 文件大小
     * @param oListener URL回调listener
	 * @deprecated
     */
    @Deprecated
    public void doDownload(String strUrl, String dentryId, final int iFileSize,
                           File target, final ContentServiceTransmitListener oListener) throws ContentServiceException {
        // Same as the full overload with no exception listener, so a duplicate URL ends up in
        // mListner.onFail or, if that is null too, is thrown.
        doDownload(strUrl, dentryId, iFileSize, target, oListener, null);
    }

    /**
     * <b>该方法不建议大批量调用</b>
     *
     * @param url       服务器地址
     * @param file      本地目标文件
     * @param iFileSize 文件大小
     * @param mExceptionLisnter exception回调
	 * @deprecated
     */
    @Deprecated
    public void doDownload(final String url, final String dentryId, final int iFileSize, final File file, final ContentServiceTransmitListener mListner, final ContentServiceExceptionListener mExceptionLisnter) throws ContentServiceException {

        // Both the URL and the target file must be present; the URL is the dedup key and the file
        // only supplies the absolute path handed to the worker.
        if (TextUtils.isEmpty(url)) {
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_download_fail_url_empty));
        }
        if (file == null) {
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_download_fail_file_empty));
        }
        // 如果当前的path已经在下载队列,则不再重复添加
        if (!addIfAbsent(mDownloadingFiles, url)) {
            // A duplicate URL is reported to the exception listener as (url, empty path, true),
            // else to onFail with code 0, else thrown. Downloads put the URL first and pass true,
            // where uploads pass the path second and false.
            String failMsg = String.format(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_is_downloading), url);
            if (mExceptionLisnter != null) {
                mExceptionLisnter.onException(url, "", true, new ContentServiceException(failMsg));
                return;
            } else if (mListner != null) {
                mListner.onFail(url, failMsg, 0);
                return;
            }
            throw new ContentServiceException(failMsg);
        }
        // 新建线程进行下载
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                // The URL is removed only after startDownload returns, so isDownload reports it
                // for the whole run.
                ContentService_Download mDownload = new ContentService_Download();
                // 进行下载
                mDownload.startDownload(url, dentryId, iFileSize, null, file.getAbsolutePath(), mListner, mExceptionLisnter);
                // 从任务中移除
                mDownloadingFiles.remove(url);
            }
        });
    }

    /**
     * <b>该方法不建议大批量调用</b>
     *
	 * @deprecated
     */
    @Deprecated
    public void doDownload(final Context context, final ContentServiceUploadEntity entity, final ContentServiceTransmitListener mListner, final ContentServiceExceptionListener mExceptionLisnter) throws ContentServiceException {

        // Context is checked first because the later messages are read from its resources.
        if (context == null) {
            throw new ContentServiceException("Context is null");
        }
        if (entity == null) {
            throw new ContentServiceException("entity is null");
        }
        // dentryId is required along with the URL, and a missing dentryId reports the same
        // URL-empty message.
        if (TextUtils.isEmpty(entity.url) || TextUtils.isEmpty(entity.dentryId)) {
            throw new ContentServiceException(context.getString(R.string.contentservicesdk_download_fail_url_empty));
        }
        // entity.file is required here even though it is the whole entity, not the file, that
        // reaches startDownload.
        if (entity.file == null) {
            throw new ContentServiceException(context.getString(R.string.contentservicesdk_download_fail_file_empty));
        }
        // 如果当前的path已经在下载队列,则不再重复添加
        if (!addIfAbsent(mDownloadingFiles, entity.url)) {
            // Uses the same download set as the URL overload, so a URL in flight from any download
            // overload blocks this one.
            String failMsg = String.format(context.getString(R.string.contentservicesdk_is_downloading), entity.url);
            if (mExceptionLisnter != null) {
                mExceptionLisnter.onException(entity.url, "", true, new ContentServiceException(failMsg));
                return;
            } else if (mListner != null) {
                mListner.onFail(entity.url, failMsg, 0);
                return;
            }
            throw new ContentServiceException(failMsg);
        }
        // 新建线程进行下载
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                // The worker hands ContentService_Download both listeners; entity.url is the key
                // removed afterwards.
                ContentService_Download download = new ContentService_Download();
                // 进行下载
                download.startDownload(context, entity, mListner, mExceptionLisnter);
                // 从任务中移除
                mDownloadingFiles.remove(entity.url);
            }
        });
    }

    /**
     * 文件下载 task版本
     *
     * @param context  上下文
     * @param entity   参数实体类
     * @param listener 回调
     * @throws ContentServiceException
     */
    public void doDownload(final Context context, final ContentServiceUploadEntity entity, final ContentServiceRequestListener listener) throws ContentServiceException {
        // Same checks as the deprecated entity overload, but one ContentServiceRequestListener
        // takes both the duplicate report and the transfer callbacks.
        if (context == null) {
            throw new ContentServiceException("Context is null");
        }
        if (entity == null) {
            throw new ContentServiceException("entity is null");
        }
        if (TextUtils.isEmpty(entity.url) || TextUtils.isEmpty(entity.dentryId)) {
            throw new ContentServiceException(context.getString(R.string.contentservicesdk_download_fail_url_empty));
        }
        if (entity.file == null) {
            throw new ContentServiceException(context.getString(R.string.contentservicesdk_download_fail_file_empty));
        }
        // 如果当前的path已经在下载队列,则不再重复添加
        if (!addIfAbsent(mDownloadingFiles, entity.url)) {
            String failMsg = String.format(context.getString(R.string.contentservicesdk_is_downloading), entity.url);
            // Without a listener the duplicate is thrown to the caller instead.
            if (listener != null) {
                listener.onException(entity.url, "", true, new ContentServiceException(failMsg));
                return;
            }
            throw new ContentServiceException(failMsg);
        }
        // 新建线程进行下载
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // ContentServiceDownloader does the work here; the key is still removed only after
                // startDownload returns.
                ContentServiceDownloader download = new ContentServiceDownloader();
                // 进行下载
                download.startDownload(context, entity, listener);
                // 从任务中移除
                mDownloadingFiles.remove(entity.url);
            }
        });
    }

    /**
     * 该path是否正在上传
     */
    public boolean isUploading(String Path) {
        // Matches only the exact key doUpload stored: the absolute path, or the MD5 when the
        // entity had no file. Uploads started through doUploadFile never appear here.
        return mUploadingFiles.contains(Path);
    }

    /**
     * 该path是否正在下载
     */
    public boolean isDownload(String fileDownloadUrl) {
        // Takes the URL, which is the key every download overload stores.
        return mDownloadingFiles.contains(fileDownloadUrl);
    }

    /**
     * 初始化上传下载类
     *
     * @param handler        主线程handler
     * @param context        上下文
     */
    public void initDentry(Handler handler, Context context) {

        // DataTransfer is set up once per process with the given handler and a null file uploader;
        // later calls skip this block.
        if (!DataTransfer.getInstance().isInited()) {
            DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(context).
                    handler(handler).
                    fileUpLoader(null).
                    build();

            DataTransfer.getInstance().init(configuration);
        }
        // Runs on every call, unlike the DataTransfer set-up above.
        CsManager.initialize();
    }

    /**
     * 根据需要显示大小获取对应提供的图片大小
     */
    public int getImageSize(int mImageSizeNeed) {
        int mImageSizeEffect;
        // A zero or negative request falls back to SIZE_80 here, while getImageSizeEnum falls back
        // to SIZE_960.
        if (mImageSizeNeed <= 0) {
            mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
        } else {
            // 图片大小
            int[] mImageSizes = new int[] { CsManager.CS_FILE_SIZE.SIZE_80.getSize(), CsManager.CS_FILE_SIZE.SIZE_120.getSize(),
                    CsManager.CS_FILE_SIZE.SIZE_160.getSize(), CsManager.CS_FILE_SIZE.SIZE_240.getSize(),
                    CsManager.CS_FILE_SIZE.SIZE_320.getSize(), CsManager.CS_FILE_SIZE.SIZE_480.getSize(),
                    CsManager.CS_FILE_SIZE.SIZE_640.getSize(), CsManager.CS_FILE_SIZE.SIZE_960.getSize() };

            // The loop picks the first size at least as large as requested, or the last entry when
            // none is. With sizes equal to the case labels below, a request of 200 passes 80, 120
            // and 160 and stops at 240, while 2000 reaches 960.
            int mSizeIndex = 0;
            // 获取对应图片大小
            for (int i = 0; i < mImageSizes.length; i++) {
                if (mImageSizes[i] >= mImageSizeNeed || i == (mImageSizes.length - 1)) {
                    mSizeIndex = mImageSizes[i];
                    break;
                }
            }

            // The chosen value is mapped back through literal labels; a value matching none of
            // them, including 80, takes the default SIZE_80.
            switch (mSizeIndex) {
            case 120:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_120.getSize();
                break;
            case 160:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_160.getSize();
                break;
            case 240:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_240.getSize();
                break;
            case 320:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_320.getSize();
                break;
            case 480:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_480.getSize();
                break;
            case 640:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_640.getSize();
                break;
            case 960:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_960.getSize();
                break;
            default:
                mImageSizeEffect = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
                break;
            }
        }


        return mImageSizeEffect;
    }

    /**
     * 根据需要显示大小获取对应提供的图片大小
     */
    public CsManager.CS_FILE_SIZE getImageSizeEnum(int mImageSizeNeed) {
        CsManager.CS_FILE_SIZE mImageSize;
        if (mImageSizeNeed <= 0) {
            // A zero or negative request asks for the largest size.
            mImageSize = CsManager.CS_FILE_SIZE.SIZE_960;
        } else {
            // 图片大小
            int[] mImageSizes = new int[] { CsManager.CS_FILE_SIZE.SIZE_80.getSize(), CsManager.CS_FILE_SIZE.SIZE_120.getSize(),
                    CsManager.CS_FILE_SIZE.SIZE_160.getSize(), CsManager.CS_FILE_SIZE.SIZE_240.getSize(),
                    CsManager.CS_FILE_SIZE.SIZE_320.getSize(), CsManager.CS_FILE_SIZE.SIZE_480.getSize(),
                    CsManager.CS_FILE_SIZE.SIZE_640.getSize(), CsManager.CS_FILE_SIZE.SIZE_960.getSize() };

            int mSizeIndex = 0;
            // 获取对应图片大小
            for (int i = 0; i < mImageSizes.length; i++) {
                if (mImageSizes[i] >= mImageSizeNeed || i == (mImageSizes.length - 1)) {
                    mSizeIndex = mImageSizes[i];
                    break;
                }
            }

            // Unlike getImageSize, this switch has an explicit 80 case, and an unmatched value
            // falls to SIZE_960.
            switch (mSizeIndex) {
            case 80:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_80;
                break;
            case 120:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_120;
                break;
            case 160:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_160;
                break;
            case 240:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_240;
                break;
            case 320:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_320;
                break;
            case 480:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_480;
                break;
            case 640:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_640;
                break;
            default:
                mImageSize = CsManager.CS_FILE_SIZE.SIZE_960;
                break;
            }
        }

        return mImageSize;
    }

    /**
     * 获取图片后面拼接的参数
     *
     * @param imageSize    图片大小 按需显示的尺寸,单位px
     * @param splitWithRaw 是否以问号分割
     * @return 图片后面拼接的参数
     */
    public String getImageSizeParam(int imageSize, boolean splitWithRaw) {
        String requiredImageSize = "";
        // Only a positive size adds a parameter. For example, with sizes matching their names, 200
        // gives ?size=240 when splitWithRaw is true, and &size=240 for appending to an existing
        // query when it is false.
        if (imageSize > 0) {
            // Any exception while picking the size is swallowed and leaves the empty string.
            try {
                int sizeExistInService = getImageSize(imageSize);
                // 以问号或&分割后拼接size=
                if (splitWithRaw) {
                    requiredImageSize = "?" + String.format("size=%d", sizeExistInService);
                } else {
                    requiredImageSize = "&" + String.format("size=%d", sizeExistInService);
                }
            } catch (Exception e) {
            }
        }

        return requiredImageSize;
    }

    /**
     * 获取文件下载地址
     */
    public String getDownloadFileUrl(String dentryId) {
        // Delegates straight to CsManager with no size choice.
        return CsManager.getDownCsUrlByRangeDen(dentryId);
    }

    /**
     * 获取图片下载地址并指定图片大小
     */
    public String getDownloadPictureUrl(String dentryId, CsManager.CS_FILE_SIZE cs_image_size) {
        return CsManager.getDownCsUrlByRangeDen(dentryId, cs_image_size, null);
    }

    /**
     * 获取图片下载地址并指定图片大小
     *
     * @param imageSize 按需显示的尺寸,单位px
     */
    public String getDownloadPictureUrl(String dentryId, int imageSize) {
        // Sizes of zero or less map to SIZE_960 through getImageSizeEnum.
        CsManager.CS_FILE_SIZE cs_image_size = getImageSizeEnum(imageSize);
        return CsManager.getDownCsUrlByRangeDen(dentryId, cs_image_size, null);
    }

    /**
     * 获取用户头像
     *
     * @param uid             用户UID
     * @param iImageSizeNeeds 图片大小
     */
    public String getUserAvatarUrl(String uid, int iImageSizeNeeds) {
        // Returns null for an empty uid or when the lookup throws, including a uid that
        // Long.valueOf cannot parse.
        String strAvatarUrl = null;
        if (!TextUtils.isEmpty(uid)) {
            try {
                strAvatarUrl = UCManager.getInstance().getAvatarWithUid(Long.valueOf(uid), null, iImageSizeNeeds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strAvatarUrl;
    }

}
