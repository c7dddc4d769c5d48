/*
 * Uploads a pair of portrait images in the background and registers them as the user's portrait.
 * An incoming intent supplies the small image path, the capture path and a Photo entity. Each
 * image is compressed to a temp copy when possible, then a session is fetched and both files are
 * uploaded with this service as the upload listener. Each finished upload is recorded by local
 * path, and once both are recorded the pair is sent to setPortrait. Session errors trigger a
 * limited number of re-fetch-and-reupload rounds, and results surface as toasts and a boolean
 * "action_add_portrait" event.
 */
package com.nd.module_cloudalbum.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.upload.DentryUploader;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.http.CloudalbumRxRequests;
import com.nd.module_cloudalbum.ui.util.BitmapUtils;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.utils.EvnUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.Subscriber;

public class UploadPhotoService extends IntentService implements IDataProcessListener {

    private static final String TAG = "UploadPhotoService";
    /**
     * Caps session retries: onNotifyPostFail retries while mReUploadTimes is below 2, so counts 0
     * and 1 retry and the third session failure is reported. Both files share the counter, so two
     * session failures in one round use up both retries.
     */
    private static final int MAX_REUPLOAD_TIMES = 2;
    /**
     * Paths of the compressed copies made in onHandleIntent, which may be empty when no copy was
     * made; deleteTempFile removes both once setPortrait emits.
     */
    private String mImageTemp;
    private String mCaptureTemp;
    private int mReUploadTimes;
    /**
     * Maps each uploaded local path to its returned Dentry. Keys must equal mImagePhoto and
     * mCapturePhoto exactly for postSetPortrait to find them, and the map is cleared before each
     * upload round so results from an earlier round are not mixed in.
     */
    private HashMap<String, Dentry> mUploadRecord = new HashMap<>();
    /**
     * Paths actually uploaded: they start as the intent's paths and are replaced by the compressed
     * copies when compression returns a non-empty path.
     */
    private String mImagePhoto;
    private String mCapturePhoto;
    /**
     * Entity from the intent that becomes the portrait origin, with its image replaced by the
     * uploaded capture.
     */
    private Photo mPhoto;

    /**
     * @param name Used to name the worker thread, important only for debugging.
     */
    public UploadPhotoService(String name) {
        super(name);
    }

    public UploadPhotoService() {
        super("UploadPhotoService");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void deleteTempFile() {
        FileUtil.deleteFile(mImageTemp);
        FileUtil.deleteFile(mCaptureTemp);
    }

    /**
     * Builds the portrait from the two uploaded files: the capture becomes the origin image with a
     * forced jpg mime, set on mPhoto, and the small image becomes the thumbnail. Returns null if
     * either Image cannot be built.
     */
    private Portrait getPortraitEntity(Dentry small, Dentry origin) {
        Portrait portrait = new Portrait();
        Image originImage = newInstanceImage(mCapturePhoto, origin, true);
        Image smallImage = newInstanceImage(mImagePhoto, small, false);
        if (originImage != null && smallImage != null) {
            mPhoto.setImage(originImage);
            portrait.setOrigin(mPhoto);
            portrait.setSmall(smallImage);
        } else {
            portrait = null;
        }
        return portrait;
    }

    public static Image newInstanceImage(String localPath, Dentry dentry, boolean forceJpg) {
        Image image = new Image();
        if (!LocalFileUtil.isExistFile(localPath)) {
            return null;
        }
        String md5FileMD5 = Md5.getFileMD5(new File(localPath));
        if (dentry == null) {
            return null;
        }
        String source = "dentry://" + dentry.getDentryId();
        String ext = LocalFileUtil.getFileExtensionName(localPath);
        image.setMd5(md5FileMD5);
        image.setSrc(source);
        if (forceJpg) {
            image.setMime("jpg");
        } else {
            image.setMime(ext);
        }
        image.setHeight(CommonUtils.getImageHeight(localPath));
        image.setWidth(CommonUtils.getImageWidth(localPath));
        image.setSize(CommonUtils.getImageSize(localPath));
        return image;
    }

    /**
     * Runs after each upload finishes but waits until both paths have a Dentry, so the first
     * callback returns here and only the second sends setPortrait. Temp files are deleted in
     * onNext, and success is reported from onCompleted.
     */
    private void postSetPortrait(Dentry dentry) {
        Dentry small = mUploadRecord.get(mImagePhoto);
        Dentry origin = mUploadRecord.get(mCapturePhoto);
        if (small == null || origin == null) {
            return;
        }
        CloudalbumRxRequests.setPortrait(getPortraitEntity(small, origin))
                .subscribe(new Subscriber<Portrait>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ToastUtils.display(R.string.cloudalbum_portrait_upload_success);
                        sendBroadcast(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
                        sendBroadcast(false);
                    }

                    @Override
                    public void onNext(Portrait portrait) {
                        deleteTempFile();
                    }
                });
    }

    /**
     * Fetches a fresh session, then uploads both files again. Passing true counts one retry
     * against MAX_REUPLOAD_TIMES; onHandleIntent passes false, so its first fetch does not count.
     */
    private void refreshSessionAndUploadPhoto(boolean isReUpload) {
        if (isReUpload) {
            mReUploadTimes++;
        }
        CloudalbumRxRequests.getSession()
                .subscribe(new Subscriber<Session>() {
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
                        ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
                        sendBroadcast(false);
                    }

                    @Override
                    public void onNext(Session session) {
                        // Both files upload again, even one that already finished; its old record
                        // is cleared first.
                        mUploadRecord.clear();
                        uploadPhoto(session, mImagePhoto, mCapturePhoto);
                    }
                });
    }

    /**
     * 上传图片发送广播，通知UI改变数据
     */
    private void sendBroadcast(boolean success) {
        EventBus.postEvent("action_add_portrait", success);
    }

    /**
     * Starts one upload that reports to listener. With no network it only shows a toast, so
     * listener is never called and no result event is posted.
     */
    public static void uploadPhoto(Context context, Session session, String filePath, IDataProcessListener listener) throws DaoException, IllegalStateException {
        if (EvnUtils.isNetworkAvailable(context)) {
            File imageFile = new File(filePath);
            DentryUploader.upload(context, session, filePath, imageFile.getName(), listener);
        } else {
            ToastUtils.display(context, R.string.cloudalbum_net_warn_no_network);
        }
    }

    /**
     * Uploads the small image first and then the capture, both with this service as listener. A
     * DaoException from the second call comes after the first upload has already been started.
     */
    private void uploadPhoto(Session session, String filePath, String file) {
        try {
            uploadPhoto(getApplicationContext(), session, mImagePhoto, this);
            uploadPhoto(getApplicationContext(), session, mCapturePhoto, this);
        } catch (DaoException e) {
            Log.e(TAG, "uploadPhoto", e);
            ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
            sendBroadcast(false);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both paths must name readable image files for compression and for newInstanceImage
        // later, and mPhoto must be non-null once both images build, since getPortraitEntity sets
        // its image.
        mImagePhoto = intent.getStringExtra("com.nd.module_cloudalbum.InputUri");
        mCapturePhoto = intent.getStringExtra("com.nd.module_cloudalbum.OutputUri");
        mPhoto = intent.getParcelableExtra("com.nd.module_cloudalbum.InputUri_entity");
        // 是否原图
        boolean isOriginal = intent.getBooleanExtra("com.nd.module_cloudalbum.is_original", false);

        // When compression returns null or empty, the original path is kept and uploaded as is.
        mImageTemp = BitmapUtils.compressImageByPixel(AppFactory.instance().getApplicationContext(), mImagePhoto, isOriginal);
        if (!TextUtils.isEmpty(mImageTemp)) {
            mImagePhoto = mImageTemp;
        }

        mCaptureTemp = BitmapUtils.compressImageByPixel(AppFactory.instance().getApplicationContext(), mCapturePhoto, isOriginal);
        if (!TextUtils.isEmpty(mCaptureTemp)) {
            mCapturePhoto = mCaptureTemp;
        }

        refreshSessionAndUploadPhoto(false);
    }

    @Override
    public void onNotifyBeginExecute(String s, String s1, boolean b) {
    }

    @Override
    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean b, Object o) {
        // Unknown JSON fields are ignored so that extra server fields do not fail the parse into
        // Dentry.
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            // On a parse IOException it logs and reports failure.
            Dentry dentry = mapper.readValue(o.toString(), Dentry.class);
            if (dentry != null) {
                mUploadRecord.put(localFilePath, dentry);
                Log.e(TAG, "localFilePath=" + localFilePath + "  remoteUrl=" + remoteUrl + " " +
                        "   dentry=" + dentry.getDentryId());
                postSetPortrait(dentry);
            } else {
                ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
                sendBroadcast(false);
            }

        } catch (IOException e) {
            Log.e(TAG, "onNotifyPostExecute", e);
            ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
            sendBroadcast(false);
        }
    }

    @Override
    public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
        Log.e(TAG, "onNotifyPostFail", e);
        // Retries only for a DaoException whose extra error code contains SESSION while retries
        // remain. For example, a SESSION failure at count 1 retries again, but at count 2 it falls
        // through to the failure toast.
        if (MAX_REUPLOAD_TIMES > mReUploadTimes
                && e instanceof DaoException) {
            DaoException daoException = (DaoException) e;
            ExtraErrorInfo errorInfo = daoException.getExtraErrorInfo();
            if (errorInfo != null && errorInfo.getCode().contains("SESSION")) {
                refreshSessionAndUploadPhoto(true);
                return;
            }
        }

        ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
        sendBroadcast(false);
    }

    @Override
    public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {

    }
}
