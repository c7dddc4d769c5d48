/*
 * Uploads a local file to the content service using the current Session's path and session id.
 * uploadFile first tries quickUploadFile. If that fails with status 400, it falls back to
 * uploadFileAsync and blocks on a CountDownLatch until the listener reports success or failure,
 * then returns the parsed Dentry or null. Both helpers build the same Dentry from the session, so
 * SessionHolder must already hold a session before either is called.
 */
package com.nd.module_birthdaywishes.sdk.upload;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.Session;
import com.nd.module_birthdaywishes.sdk.session.SessionHolder;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * 传输相关
 */
public class UploadHelper {
    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @return Dentry
     */
    @Nullable
    public static Dentry uploadFile(String filePath) throws DaoException, InterruptedException {
        Dentry dentry = null;

        try {
            // The file name, not the full path, becomes the stored name.
            dentry = quickUploadFile(filePath, new File(filePath).getName());

        } catch (DaoException e) {
            Log.w("TransmitDaoManager", "uploadFile: ", e);

            // Only a 400 status triggers the asynchronous fallback. Every other DaoException,
            // including one with no status, is rethrown below.
            if (e.getStatus() != null && e.getStatus().getCode() == 400
                    ) {

                // 异步文件上传
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // A one-element array lets the anonymous listener hand back its result, because
                // captured locals must be effectively final.
                final Dentry[] dentryWrapper = new Dentry[1];

                uploadFileAsync(AppFactory.instance().getApplicationContext(), filePath, new File(filePath).getName(), new IDataProcessListener() {

                    {
                        // never true; only keeps a reference to Hack
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNotifyBeginExecute(String transId, String targetId, boolean isUpload) {

                    }

                    @Override
                    public void onNotifyProgress(String transId, String targetId, boolean isUpload, long total, long current) {

                    }

                    @Override
                    public void onNotifyPostFail(String transId, String targetId, boolean isUpload, Exception e) {
                        // A failure leaves the result null, so uploadFile returns null after the
                        // toast.
                        dentryWrapper[0] = null;

                        String tip = ErrorMessages.getErrorMessage(AppFactory.instance().getApplicationContext(), e, R.string.birthdaywishes_surprise_upload_fail);
                        ToastUtil.show(AppFactory.instance().getApplicationContext(), tip);

                        // Each terminal callback counts down once, and that releases the await
                        // below.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onNotifyPostExecute(String transId, String targetId, boolean isUpload, Object o) {
                        ObjectMapper mapper = new ObjectMapper();
                        // Unknown JSON fields are ignored, so extra properties in the response
                        // don't fail the parse.
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                        try {
                            // Parses o.toString() as Dentry JSON. A parse failure is only logged
                            // and leaves the result null.
                            Dentry dentry = mapper.readValue(o.toString(), Dentry.class);
                            dentryWrapper[0] = dentry;

                        } catch (IOException e) {
                            Log.w("TransmitDaoManager", "onNotifyPostExecute: ", e);
                        }

                        countDownLatch.countDown();
                    }
                });

                // Blocks this thread until one of the two callbacks fires. An interrupt surfaces
                // as the declared InterruptedException.
                countDownLatch.await();

                if (dentryWrapper[0] != null) {
                    dentry = dentryWrapper[0];
                }

            } else {
                // 故意抛出异常
                throw e;
            }
        }
        return dentry;
    }

    public static Dentry quickUploadFile(String uri, String name) throws DaoException {
        Session session = SessionHolder.getInstance().getSession();

        Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
        // The upload folder comes from the session path; scope is fixed at 1.
        builder.setName(name).setPath(session.path);
        builder.setScope(1);
        Dentry dentry = builder.build();
       // The session string is parsed as a UUID, so a malformed one throws
       // IllegalArgumentException before any upload starts.
       return dentry.quickUpload(uri, 0, UUID.fromString(session.strSession));
    }

    public static void uploadFileAsync(Context context, String uri, String name, IDataProcessListener listener) throws DaoException {
        Session session = SessionHolder.getInstance().getSession();

        Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
        builder.setName(name).setPath(session.path);
        builder.setScope(1);
        Dentry dentry = builder.build();
        ExtendUploadData data = new ExtendUploadData();
        data.setExpireDays(0);
        // Returns without waiting; the result reaches the caller only through the listener
        // callbacks.
        dentry.upload(uri, data, context, UUID.fromString(session.strSession), listener);
    }


}
