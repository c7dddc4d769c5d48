/*
 * Uploads a local file as a Dentry under the session's path with scope 1. upload sends the file
 * using the caller's session and reports progress to the caller's listener. uploadByMd5 instead
 * reads the session from SessionManager2, asks for an MD5-based quick upload, and retries once on
 * a 403.
 */
package com.nd.module_cloudalbum.sdk.upload;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.photo.SessionManager2;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 上传文件到Dentry
 */
public class DentryUploader {

    /**
     * 直接上传文件到Dentry
     */
    public static void upload(Context context, Session session, String newPath, String fileName, IDataProcessListener listener) throws DaoException {
        Dentry dentry = new Dentry.DentryBuilder()
                .setName(fileName)
                .setPath(session.path).setScope(1).build();
        ExtendUploadData expendData = new ExtendUploadData();
        expendData.setExpireDays(0);
        // UUID.fromString throws IllegalArgumentException if strUuid is not a valid UUID string.
        dentry.upload(newPath, expendData, context, UUID.fromString(session.strUuid), listener);
    }

    /**
     * md5秒传
     */
    public static Dentry uploadByMd5(String newPath, String fileName) throws DaoException {
        Session session = SessionManager2.getInstance().getSession();
        Dentry dentry;
        Dentry dentryQuick = new Dentry();
        dentryQuick.setName(fileName);
        dentryQuick.setPath(session.path);
        dentryQuick.setScope(1);
        try {
            dentry = dentryQuick.quickUploadByMd5(newPath, 0, UUID.fromString(session.strUuid));
        } catch (DaoException e) {
            // On a 403 the session is read again from SessionManager2, and only its UUID is used
            // for one retry; the original path is kept. A second failure, or any other status,
            // propagates as DaoException.
            if (e != null && e.getStatus().getCode() == 403) {
                dentry = dentryQuick.quickUploadByMd5(newPath, 0, UUID.fromString(SessionManager2.getInstance().getSession().strUuid));
            } else {
                throw e;
            }
        }
        return dentry;
    }
}
