/*
 * Uploads one Uploadable through ContentService and exposes the transfer as an RxJava stream of
 * progress updates. getUploadObservable validates the input, asks the file for an upload session,
 * and for each session builds an upload entity and starts the upload inside Observable.create, so
 * nothing is sent until subscription. Listener callbacks are matched against the entity's
 * normalized local path and emit one shared UploadProgress object. On success the dentry id
 * returned by the service is stored back into the Uploadable before the stream completes;
 * exceptions and session expiry end it with an error.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.utils.FileUtils;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSFileUploader {

    public Observable<UploadProgress> getUploadObservable(@NonNull final Uploadable file, @NonNull final Context ctx){
        String strPath = file.getStoreFolder() + File.separator + file.getStoreName();
        // Throws directly, not through the stream, only when the dentry id and the MD5 are both
        // empty and no file exists at folder/name; any one of the three is enough to go on.
        if(TextUtils.isEmpty(file.getDentryID()) && TextUtils.isEmpty(file.getMD5())
                && !FileUtils.isFileExist(strPath)){
            throw new IllegalArgumentException("File md5 and localPath can not both invalid.");
        }

        // No subscribeOn is applied here, so the session observable runs on the subscribing thread
        // unless it switches threads itself.
        return Observable.just(file).flatMap(new Func1<Uploadable, Observable<CSSession>>() {
            @Override
            public Observable<CSSession> call(Uploadable uploadable) {
                return uploadable.getUploadSessionObservable();
            }
        }).flatMap(new Func1<CSSession, Observable<UploadProgress>>() {
           @Override
           public Observable<UploadProgress> call(CSSession session) {
               // A null session fails the stream instead of starting an upload.
               if(session == null){
                   return Observable.error(new RuntimeException("Session Invalid"));
               }
               return uploadFile(file, session, ctx);
           }
        });
    }


    private Observable<UploadProgress> uploadFile(final Uploadable data, final CSSession session, final Context context){
        return Observable.just(session).flatMap(new Func1<CSSession, Observable<UploadProgress>>() {
            @Override
            public Observable<UploadProgress> call(CSSession session) {
                return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                    @Override
                    public void call(final Subscriber<? super UploadProgress> subscriber) {
                        // The entity is built on subscription, so the local file existence check
                        // happens at that moment, not when the observable was created.
                        ContentServiceUploadEntity uploadEntity = getUploadEntity(data, session);
                        final UploadProgress progress = new UploadProgress();
                        progress.setData(data);
                        // Progress and success callbacks compare their id with this path, ignoring
                        // case, while exception callbacks compare their path argument.
                        final String localPath = getLocalPath(uploadEntity);

                        ContentServiceRequestListener listener = new ContentServiceRequestListener() {
                            @Override
                            public void onProgressed(String id, long progress_L, long total_L) {
                                if(localPath.equalsIgnoreCase(id)){
                                    // A zero total is reported as no progress.
                                    int percent = total_L > 0 ? (int)(progress_L * 100 / total_L) : 0;
                                    Log.e("platter", "path:" + id + " progress:" + percent);
                                    progress.setProgress(percent);
                                    subscriber.onNext(progress);
                                }
                            }

                            @Override
                            public void onDownloadSuccess(String id, String path, String filemd5) {

                            }

                            @Override
                            public void onUploadSuccess(String id, Dentry dentry, String filemd5) {
                                if(localPath.equalsIgnoreCase(id)) {
                                    // The dentry id is written into the caller's Uploadable before
                                    // the final 100 emission, so it is already set when
                                    // subscribers see completion.
                                    data.setDentryID(dentry.getDentryId().toString());
                                    progress.setProgress(100);
                                    subscriber.onNext(progress);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onException(String id, String path, boolean isDownload, Exception e) {
                                if(localPath.equalsIgnoreCase(path)) {
                                    Log.e("platter", "path:" + id + " Exception:" + e.getMessage());
                                    subscriber.onError(e);
                                }
                            }

                            @Override
                            public void onRefreshSession(final ContentServiceUploadEntity expiredEntity)
                                    throws ResourceException {
                                // An expired session ends the stream with an error; no refresh is
                                // attempted.
                                if(localPath.equalsIgnoreCase(expiredEntity.path)) {
                                    subscriber.onError(new RuntimeException("session expired"));
                                }
                            }
                        };


                        try {
                            Log.e("platter", "start upload:" + data.getStoreFolder() + File.separator + data.getStoreName());
                            // A failure thrown while starting the upload is printed and delivered
                            // as a stream error, not thrown to the subscriber.
                            ContentService.instance.doUploadFile(context, uploadEntity, 1024*100, -1, -1, listener, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Example: a relative path "cache/a.jpg" becomes "/cache/a.jpg", while "/sdcard/a.jpg" is
     * returned unchanged.
     */
    private String getLocalPath(ContentServiceUploadEntity uploadEntity) {
        // Make sure the path starts with a file separator
        return !uploadEntity.file.getPath().startsWith(File.separator) ?
                File.separator + uploadEntity.file.getPath() : uploadEntity.file.getPath();
    }

    /**
     * Fills the entity from the Uploadable and the session: an existing local file at folder/name
     * is used as is; otherwise a File is made from a generated name that joins the MD5 or the
     * store name with a random UUID, so the name differs on every call.
     */
    private ContentServiceUploadEntity getUploadEntity(final Uploadable data, final CSSession session) {
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        String strPath = data.getStoreFolder() + File.separator + data.getStoreName();
        if(FileUtils.isFileExist(strPath)){
            entity.file = new File(strPath);
            entity.fileName = entity.file.getName();
            Log.e("platter", "upload path:" + strPath);
        } else {
            // Without a store name the MD5 comes first, giving md5 followed by uuid; with one the
            // UUID comes first, giving uuid followed by the name.
            String name = TextUtils.isEmpty(data.getStoreName()) ? data.getMD5() + UUID.randomUUID() : UUID.randomUUID() + data.getStoreName();
            entity.file = new File(name);
            entity.fileName = name;
        }

        // The long size is cast to an int for the entity.
        entity.size = (int) data.getSize();
        entity.fileMd5 = data.getMD5();
        entity.session = session.getSession();
        // The entity's path field takes the session's path, not the local file path.
        entity.path = session.getPath();
        entity.scope = data.getScope();
        return entity;
    }
}
