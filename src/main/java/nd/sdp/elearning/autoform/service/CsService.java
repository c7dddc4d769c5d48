/*
 * Bridges form attachments and remote file storage. getMedias wraps stored FileInfo records as
 * Media items for the attachment widget. uploadFile first obtains a FileSession from the backend
 * API, which supplies the remote directory, session token and service name. It then uploads the
 * local file as a Dentry under a random name and emits one FileInfo describing the stored copy.
 * Errors from the upload call, its failure callback, or parsing of the reply all reach subscribers
 * through onError.
 */
package nd.sdp.elearning.autoform.service;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nd.sdp.elearning.autoform.base.BizClient;
import nd.sdp.elearning.autoform.model.FileInfo;
import nd.sdp.elearning.autoform.model.FileSession;
import nd.sdp.elearning.autoform.widget.attachment.Media;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CsService {

    private static final String TAG = "CsService";

    public CsService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a new empty list for null or empty input. Otherwise each FileInfo becomes a
     * "picture" Media keyed by its path, with the FileInfo itself attached.
     */
    public static List<Media> getMedias(List<FileInfo> fs) {
        List<Media> medias;
        if (fs == null || fs.isEmpty()) {
            medias = new ArrayList<>();
        }else {
            medias = new ArrayList<>(fs.size());
            for (FileInfo img : fs){
                medias.add(Media.of("picture", img.getPath(), img, true));
            }
        }
        return medias;
    }


    /**
     * A missing local file yields an empty Observable that completes without emitting and without
     * requesting a session.
     */
    public static Observable<FileInfo> uploadFile(final Context context, final String localFile) {

        final File file = new File(localFile);
        if (!file.exists()) {
            return Observable.empty();
        }

        // The session from getFileSession flows into flatMap. The upload is built inside
        // Observable.create, so it runs only when flatMap subscribes to that inner Observable.
        return BizClient.getApi()
                .getFileSession()
                .flatMap(new Func1<FileSession, Observable<FileInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<FileInfo> call(final FileSession session) {
                        return Observable.create(new Observable.OnSubscribe<FileInfo>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(final Subscriber<? super FileInfo> subscriber) {
                                INode iNode = new INode();
                                // The MD5 of the whole file is computed on the subscribing thread
                                // before the upload call is made.
                                iNode.setMd5(Md5.getFileMD5(new File(localFile)));
                                // The stored name is a random UUID plus the original extension,
                                // starting at the last '.' of the file name. For example, "a/b.jpg"
                                // becomes "<uuid>.jpg". A file name with no '.' gets no extension.
                                final String fileName = file.getName();
                                final int dot = fileName.lastIndexOf('.');
                                final String uploadName = UUID.randomUUID() + (dot >= 0 ? fileName.substring(dot) : "");
                                // The entry is placed under the session path with the random name,
                                // which is why the result path below can be rebuilt as path + "/"
                                // + name.
                                Dentry dentry = new Dentry.DentryBuilder()
                                        .setName(uploadName)
                                        .setScope(1)
                                        .setINode(iNode)
                                        .setPath(session.getPath())
                                        .build();
                                ExtendUploadData extendUploadData = new ExtendUploadData();
                                extendUploadData.setOtherName(uploadName);
                                extendUploadData.setExpireDays(0);
                                try {
                                    // 上传本地文件到Ccs; uploadName：上传到ccs后用来查找下载的名字
                                    dentry.upload(localFile,
                                            extendUploadData,
                                            context,
                                            session.getSession(),
                                            new IDataProcessListener() {
                                                {
                                                    if (Boolean.FALSE) {
                                                        System.out.println(Hack.class);
                                                    }
                                                }

                                                // Progress and start events are ignored, so nothing
                                                // is emitted until the upload finishes or fails.
                                                @Override
                                                public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {

                                                }

                                                @Override
                                                public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                                                    Log.e(TAG, e.toString());
                                                    // Failures are sent to subscribers through onError.
                                                    subscriber.onError(e);
                                                }

                                                @Override
                                                public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

                                                }

                                                @Override
                                                public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                                                    // A fresh Jackson mapper that ignores unknown
                                                    // properties, so extra fields in the reply do not
                                                    // fail parsing; only dentryId is read from the
                                                    // parsed Dentry.
                                                    ObjectMapper mapper = new ObjectMapper();
                                                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                                    try {
                                                        Dentry dentry = mapper.readValue(result.toString(), Dentry.class);

                                                        // Describes the stored copy. For example, session
                                                        // path "/form" and name "<uuid>.jpg" give path
                                                        // "/form/<uuid>.jpg"; size is the local file's
                                                        // length in bytes.
                                                        FileInfo fileInfo = new FileInfo();
                                                        fileInfo.setFilename(uploadName);
                                                        fileInfo.setPath(session.getPath() + "/" + uploadName);
                                                        fileInfo.setDentryId(dentry.getDentryId().toString());
                                                        fileInfo.setServerName(session.getServiceName());
                                                        fileInfo.setSize(file.length());
                                                        // One onNext followed by onCompleted, so each
                                                        // successful upload yields exactly one FileInfo
                                                        // downstream.
                                                        subscriber.onNext(fileInfo);
                                                        subscriber.onCompleted();
                                                    } catch (IOException e) {
                                                        Log.e(TAG, "Upload Failure.", e);
                                                        subscriber.onError(e);
                                                    }
                                                }
                                            });
                                } catch (DaoException e) {
                                    Log.e(TAG, "Upload Failure.", e);
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                });
    }

}
