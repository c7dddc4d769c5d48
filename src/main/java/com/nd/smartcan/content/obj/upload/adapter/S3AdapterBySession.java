/*
 * Uploads a local file to S3-style storage for a content service, either in one PUT or as a
 * resumable multipart upload, then asks the service to mark the new entry valid. Each method
 * fetches a signed token through inherited helpers and copies its Date, Authorization, Url and
 * Host into a header map for the inherited S3 uploader. It then sends the bytes, PUTs to
 * dentries/actions/valid, and updates the task's TaskRecord before calling the optional INotify.
 * Multipart methods save the upload id, init token and part ETags in SharedPreferences under a key
 * built from the md5 and target, so a later call can skip parts already sent.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method here overrides a parent method and ends the same way. It makes up to three
 * validation PUTs, updates the TaskRecord, then checks INotify. A null notifier counts as success,
 * and a false answer from it becomes an exception.
 */
public class S3AdapterBySession extends PlatformAdapterBySession {
    private static final String TAG = S3AdapterBySession.class.getSimpleName();

    /**
     * Single-request upload to a target given by name and path. The token response can already
     * describe a finished dentry, and then no bytes are sent. Otherwise the whole file goes in one
     * putObject call. A failure to parse the token, upload or validate ends in an exception, and
     * success returns the dentry from the validation PUT.
     */
    @Override
    public Dentry upload(String serviceName, String remoteUrl, UUID session, INotify iNotify, String name, String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
        // The file length and md5 go into the token request. The returned string is read twice:
        // first as plain JSON to look for a dentry, then as an S3UpLoadToken.
        String mUploadTokenStr = getUploadToken(remoteUrl, name, path, md5, localFile.length(), requestPropertyHashMap);
        JSONObject jsonResult = null;
        try {
            // Parsed here only to test for a dentry_id key. A malformed response is printed and
            // rethrown, so nothing is uploaded.
            jsonResult = new JSONObject(mUploadTokenStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
            throw e1;
        }
        // A dentry_id in the token response means the service answered with an entry instead of
        // upload credentials. If mapping it to Dentry fails with IOException, dentry stays null
        // and the code falls through to treat the same string as a token.
        if (jsonResult.has("dentry_id")) {
            Dentry dentry = null;
            try {
                dentry = JsonUtils.json2pojo(mUploadTokenStr, Dentry.class);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Only a dentry of type 2 whose valid field is not -1 skips the upload. Any other
            // entry falls through to the token path below.
            if (dentry != null && dentry.getType() == 2
                    && dentry.getValid() != -1) {
                // A missing task row is tolerated: the record update is skipped and the flow goes
                // on to the notifier. Processed and total lengths are both set to the file length,
                // so the task shows the full size as done.
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(2);
                    tmpTaskRecord.setProcessedLength(localFile.length());
                    tmpTaskRecord.setTotalLength(localFile.length());
                    tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                    tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                // With no notifier the result counts as accepted. A false answer from toNotify
                // turns a finished upload into an exception, after the task row has already been
                // written.
                boolean notifyResult = true;
                if (iNotify != null) {
                    notifyResult = iNotify.toNotify();
                }
                if (notifyResult) {
                    return dentry;
                }else{
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
            }
        }
        S3UpLoadToken mUpLoadToken = null;
        try {
            // Reached when there was no dentry_id or the entry did not qualify. A
            // ResourceException from mapping is printed and rethrown.
            mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }
        // The uploader receives its request data as this map: the signed date and authorization
        // plus the target Url and Host, all taken from mUpLoadParams of the token.
        Map<String, Object> uploadData = new HashMap<String, Object>();
        uploadData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
        uploadData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
        uploadData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
        uploadData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
        String result = mS3UpLoader.putObject(uploadData, localFile);
        // Only the exact string success from putObject counts. Any other value skips validation
        // and reaches the generic failure at the end of the method.
        if (result.equals("success")) {
            //通知服务端
            Dentry dentry = null;
            int scope = 1;
            // scope defaults to 1 and is replaced by the request property when present. Its
            // toString must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException after the bytes were already sent.
            if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }
            // Up to three validation attempts. A ResourceException is logged, the next attempt
            // starts with dentry reset to null, and the loop stops at the first non-null result.
            for (int i = 0; i < 3; ++i) {
                dentry = null;
                try {
                    // The validation URL carries these query parameters: the service name, the
                    // inode and dentry ids from the token, the scope and the session UUID. It is
                    // sent to the host that HostUtils resolves for the ContentBaseUrl placeholder.
                    ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                            + "dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + mUpLoadToken.mINodeId + "&dentryId="
                            + mUpLoadToken.mDentryId + "&scope=" + scope + "&session=" + session);
                    // Connect timeout is 10 000 ms and read timeout is 60 000 ms. That is roughly
                    // 70 s per attempt at worst, about 210 s over the three attempts.
                    cr.setConnectionTimeout(10 * 1000);
                    cr.setReadTimeout(60 * 1000);
                    // The request uses the no-auth options from UploadRestDAO. The session is
                    // passed in the query string instead.
                    cr.setOptions(UploadRestDAO.getNoAuthOption());
                    dentry = cr.put(Dentry.class);
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if(dentry != null){
                    break;
                }
            }
            // A null dentry here means all three validation attempts failed, and the code drops
            // through to the generic failure.
            if (dentry != null) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if(tmpTaskRecord != null){
                    tmpTaskRecord.setProcessedLength(localFile.length());
                    tmpTaskRecord.setTotalLength(localFile.length());
                    tmpTaskRecord.setStatus(2);
                    tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                    tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                boolean notifyResult = true;
                if (iNotify != null) {
                    notifyResult = iNotify.toNotify();
                }
                if (notifyResult) {
                    return dentry;
                } else {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
            }
        }
        // Shared failure exit for two cases: a non-success putObject result, and validation that
        // never returned a dentry. The exception is logged before it is thrown.
        Exception exception = new Exception("上传失败");
        Log.e(TAG, Log.getStackTraceString(exception));
        throw exception;
    }

    /**
     * Resumable multipart upload to a target given by name and path. The file is cut into parts of
     * DEFAULT_MAX_UPLOAD_LENGTH bytes, and each part is copied to a temporary file, signed
     * separately and uploaded. ETags collect in a persisted list that lets a later call with the
     * same key skip finished parts. After all parts, a completion token is fetched, the upload is
     * completed, and the saved state is cleared before validation.
     */
    @Override
    public Dentry multipartUpload(String serviceName, String remoteUrl, UUID session, INotify iNotify, IDataProcessListenerForAdapter listener, String name, String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
        int maxUploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
        // Thrown when one part fails three times in a row. A failed close of the source file
        // replaces it with that IOException.
        Exception exception = new Exception("尝试次数超过三次，返回失败");
        long lastUpFilePos = 0;
        long fileLength = localFile.length();
        int retryTime = 0;
        // Number of parts, used only in the resume key. With a part length of 100 and a 250-byte
        // file, 250 / 100 = 2.5, which rounds up to 3.
        int chunks = (int) Math.ceil(fileLength * 1.0f / maxUploadLength);
        int chunk = 0;
        // Resume key: an md5 of the file digest, part count, path, name and part length, with the
        // name appended. Changing the file content, target or part size gives a new key, so state
        // saved for a different upload is not picked up.
        String key = MD5.getMD5(md5 + chunks + path + name + maxUploadLength) + "_" + name;
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        // The saved state is a JSON string. A null or empty value means there is nothing to
        // resume, and a fresh S3UploadStatus is used.
        String mPlatformStatusJson = mSharedPreferencesUtil.getString(key);
        S3UploadStatus mS3UploadStatus;
        if (mPlatformStatusJson != null && !mPlatformStatusJson.equals("")) {
            mS3UploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3UploadStatus.class);
        } else {
            mS3UploadStatus = new S3UploadStatus();
        }
        Dentry dentry;
        S3UpLoadToken mUpLoadTokenInit = null;
        String uploadId;
        // No saved init token means a new multipart upload must be initiated. Up to three attempts
        // fetch and parse an init token.
        if (mS3UploadStatus.getInit_token() == null) {
            //初始化
            Map<String, Object> uploadInitData = new HashMap<String, Object>();
            for (int i = 0; i < 3; ++i) {
                // A new token request is made on each attempt, with the full file length and md5.
                String mInitiateMultipartUploadToken = getInitiateMultipartUploadToken(remoteUrl, name, path, md5, localFile.length(), requestPropertyHashMap);
                JSONObject jsonResult = null;
                try {
                    jsonResult = new JSONObject(mInitiateMultipartUploadToken);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // An unparsable response is printed and the next attempt is made. After three
                    // such failures mUpLoadTokenInit stays null and the check below throws.
                    continue;
                }
                // As in upload, the service may answer with an existing entry. A qualifying entry
                // ends the whole call here, with the task row marked and the notifier consulted,
                // before any multipart state is saved.
                if (jsonResult.has("dentry_id")) {
                    dentry = null;
                    try {
                        dentry = JsonUtils.json2pojo(mInitiateMultipartUploadToken, Dentry.class);
                    } catch (IOException e1) {
                    }
                    if (dentry != null && dentry.getType() == 2 && dentry.getValid() != -1) {
                        TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                        if (tmpTaskRecord != null) {
                            tmpTaskRecord.setStatus(2);
                            tmpTaskRecord.setProcessedLength(fileLength);
                            tmpTaskRecord.setTotalLength(fileLength);
                            tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                            tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                            TaskOrmDao.updateData(tmpTaskRecord);
                        }
                        boolean notifyResult = true;
                        if (iNotify != null) {
                            notifyResult = iNotify.toNotify();
                        }
                        if (notifyResult) {
                            return dentry;
                        } else {
                            throw new Exception("上传失败：通知业务服务器返回失败");
                        }
                    }
                }

                // The first attempt whose response maps to a token fills the header map and leaves
                // the loop. A ResourceException is logged, and the next attempt fetches a new
                // token.
                try {
                    mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken, S3UpLoadToken.class);
                    uploadInitData.put("Date", mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
                    uploadInitData.put("Authorization", mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
                    uploadInitData.put("Url", mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
                    uploadInitData.put("Host", mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            if (mUpLoadTokenInit == null) {
                throw new Exception("初始化分块上传的Token信息获取");
            }
            // The uploader starts a multipart upload with the signed init headers. A null or empty
            // id aborts before anything is persisted.
            uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
            Log.d(TAG, "从接口取初始化分块上传结果：uploadId=" + uploadId);
            if (uploadId == null || TextUtils.isEmpty(uploadId)) {
                throw new Exception("初始化分块上传失败");
            }

            // Upload id and init token are saved right after initiation. A paused or crashed run
            // can then reuse the same multipart upload instead of starting a new one.
            mS3UploadStatus.setUpload_id(uploadId);
            mS3UploadStatus.setInit_token(mUpLoadTokenInit);
            mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));

        } else {
            // Resuming: the init token and upload id come from the saved state, so no token
            // request is made.
            mUpLoadTokenInit = mS3UploadStatus.getInit_token();
            uploadId = mS3UploadStatus.getUpload_id();
            Log.d(TAG, "从缓存取初始化的分块上传结果：uploadId=" + uploadId);
        }

        // A saved state without an upload id is wiped, so the next call starts over with a fresh
        // initiation.
        if (TextUtils.isEmpty(uploadId)) {
            mSharedPreferencesUtil.putString(key, "");
            throw new Exception("初始化分块上传失败");
        }

        //分块上传
        ArrayList<String> etags;
        RandomAccessFile wantUpLoadAcc;
        // etags is the same list object held by mS3UploadStatus, so adding to it and
        // re-serializing the status saves the new ETag. Position i in the list holds the ETag of
        // part i + 1.
        if (mS3UploadStatus.getEtags() == null) {
            etags = new ArrayList<String>();
            mS3UploadStatus.setEtags(etags);
            mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
        } else {
            etags = mS3UploadStatus.getEtags();
        }
        // Runs until the whole file is covered or one part has failed three times in a row. A file
        // of length 0 skips the loop and goes straight to completion with no ETags.
        while ((lastUpFilePos < fileLength) && (retryTime < 3)) {
            File copyFile;
            // The part end is exclusive and clipped to the file length. With a part length of 100
            // and a 250-byte file, the parts are 0–100, 100–200 and 200–250.
            long endPos = lastUpFilePos + maxUploadLength;
            if (endPos > fileLength) {
                endPos = fileLength;
            }
            Log.d(TAG, "读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos);
            wantUpLoadAcc = null;
            try {
                // The source file is reopened for every part and closed right after copying. A
                // missing file ends the call with the FileNotFoundException.
                wantUpLoadAcc = new RandomAccessFile(localFile.getPath(), "r");
            } catch (FileNotFoundException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                exception = e;
                throw e;
            }
            // The part's bytes, from lastUpFilePos up to endPos, are copied into a temporary file
            // named after name. A null result is reported as a lack of local storage and aborts
            // the call.
            copyFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, wantUpLoadAcc, lastUpFilePos, endPos);
            try {
                // A close failure is only logged and kept as the eventual retry-limit exception.
                // The copied part is still used.
                wantUpLoadAcc.close();
            } catch (IOException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                exception = e;
            }
            Log.d(TAG, "拷贝获取上传的文件");
            if (copyFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }
            // Stop and pause are checked once per part, after the copy. Stop sets task status 6,
            // deletes the temporary copy and throws TaskStopException. The saved resume state is
            // left untouched.
            if (listener != null && listener.isStop()) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(6);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG,"停止上传,删除临时文件 ");
                throw new TaskStopException("upload task is stop");
            }
            // Pause sets task status 5 and throws TaskPauseException. The saved ETags are kept, so
            // a later call with the same key resumes from the next unsent part.
            if (listener != null && listener.isPause()) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(5);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                throw new TaskPauseException("upload task is pause");
            }
            // chunk is zero-based and etags.size() counts saved parts, so parts 0 to size − 1 are
            // skipped. With three saved ETags, parts 0, 1 and 2 are skipped and uploading resumes
            // with chunkNum 4. Skipped parts still cost a copy, which is deleted at once, and
            // report no progress.
            if (chunk + 1 <= etags.size()) {
                //说明这个分块已经上传，无需再次上传
                lastUpFilePos = endPos;
                chunk++;
                retryTime = 0;
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块已经上传服务端，无需再次上传");
                continue;
            }
            Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
            // The token request body is a JSON string built by hand: the upload id, the object
            // name from the init token, and the one-based part number chunk + 1.
            String multipartUploadPartTokenParams = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\",\"chunkNum\":" + (chunk + 1) + "}";
            S3UpLoadToken mUpLoadToken = null;
            // Up to three tries for a part token. If none maps, the method throws without counting
            // it as a part retry.
            for (int i = 0; i < 3; ++i) {
                String multipartUploadPartToken = getMultipartUploadPartToken(remoteUrl, name, path, multipartUploadPartTokenParams, requestPropertyHashMap);
                try {
                    mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
                    multipartUploadPartData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
                    multipartUploadPartData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
                    multipartUploadPartData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
                    multipartUploadPartData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            if (mUpLoadToken == null) {
                throw new Exception("第N个分块上传的Token信息获取失败：" + multipartUploadPartTokenParams);
            }

            // The returned string is taken as the part's ETag. An empty result marks the attempt
            // as failed.
            String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData, uploadId, copyFile);
            Log.d(TAG, "第{" + String.valueOf(chunk + 1) + "}分块上传结果：" + result);
            // On failure the temporary copy is deleted, and chunk and lastUpFilePos stay the same.
            // The next loop pass copies the same range again and fetches a new part token.
            if (TextUtils.isEmpty(result)) {
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk + 1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(chunk + 1) + "}分块的临时文件");
                retryTime++;
            } else {
                // Progress goes to the task row and the listener as the end offset of this part,
                // before the ETag is saved.
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setProcessedLength(endPos);
                    tmpTaskRecord.setTotalLength(fileLength);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                if (listener != null) {
                    listener.onNotifyProgress(endPos, fileLength);
                }
                // The ETag is appended at index chunk and the status is saved before the counters
                // move. A later resume therefore skips exactly the parts whose ETags were stored.
                etags.add(result);
                mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
                lastUpFilePos = endPos;
                chunk++;
                retryTime = 0;
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块上传成功，并删除第{" + String.valueOf(chunk) + "}分块的临时文件");
            }
        }

        // Leaving the loop with retryTime at 3 means one part failed three times in a row. The
        // saved state is kept, so a later call can resume.
        if (retryTime >= 3) {
            throw exception;
        } else {
            Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
            // The completion request body names the same upload id and object name used for the
            // parts.
            String completeMultipartUploadTokenParams = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\"}";
            S3UpLoadToken mUpLoadToken = null;
            for (int i = 0; i < 3; ++i) {
                String completeMultipartUploadToken = getCompleteMultipartUploadToken(remoteUrl, name, path, completeMultipartUploadTokenParams, requestPropertyHashMap);
                try {
                    mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
                    uploadCompleteData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
                    uploadCompleteData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
                    uploadCompleteData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
                    uploadCompleteData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            // If no completion token can be obtained, the saved state is cleared, so the next call
            // starts a new multipart upload.
            if (mUpLoadToken == null) {
                mSharedPreferencesUtil.putString(key, "");
                throw new Exception("完成分块上传的Token信息获取失败：" + completeMultipartUploadTokenParams);
            }
            try {
                // All collected ETags go to completion in part order. A failure here clears the
                // saved state and is rethrown.
                mS3UpLoader.completeMultipartUpload(uploadCompleteData, uploadId, etags);
            } catch (Exception e) {
                mSharedPreferencesUtil.putString(key, "");
                throw e;
            }
            // The resume state is cleared after completion and before validation. A later call
            // after a validation failure therefore starts a new upload.
            mSharedPreferencesUtil.putString(key, "");
            //通知服务端
            dentry = null;
            int scope = 1;
            if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }
            // Validation uses the inode and dentry ids of the init token, not those of the
            // completion token.
            for (int i = 0; i < 3; ++i) {
                dentry = null;
                try {
                    ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                            + "dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + mUpLoadTokenInit.mINodeId + "&dentryId="
                            + mUpLoadTokenInit.mDentryId + "&scope=" + scope + "&session=" + session);
                    cr.setConnectionTimeout(10 * 1000);
                    cr.setReadTimeout(60 * 1000);
                    cr.setOptions(UploadRestDAO.getNoAuthOption());
                    dentry = cr.put(Dentry.class);
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if(dentry != null){
                    TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                    if(tmpTaskRecord != null){
                        tmpTaskRecord.setProcessedLength(fileLength);
                        tmpTaskRecord.setTotalLength(fileLength);
                        tmpTaskRecord.setStatus(2);
                        tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                        tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                        TaskOrmDao.updateData(tmpTaskRecord);
                    }
                    boolean notifyResult = true;
                    if (iNotify != null) {
                        notifyResult = iNotify.toNotify();
                    }
                    if (notifyResult) {
                        return dentry;
                    } else {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                }
            }
        }
        // Reached when all three validation attempts returned no dentry. The caller receives null
        // here, whereas upload throws in the same case.
        return null;
    }

    /**
     * Single-request overwrite of an existing entry given by dentryId. The token response is
     * mapped straight to S3UpLoadToken, with no dentry short cut. The rest matches upload,
     * including the generic failure when putObject does not return success or validation yields no
     * dentry.
     */
    @Override
    public Dentry uploadCoverById(String serviceName, String remoteUrl, UUID session, INotify iNotify, String dentryId, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
        // dentryId must be in UUID form; otherwise UUID.fromString throws IllegalArgumentException
        // before any request is made.
        String mUploadTokenStr = getUploadTokenById(remoteUrl, UUID.fromString(dentryId), md5, localFile.length(), requestPropertyHashMap);
        S3UpLoadToken mUpLoadToken = null;
        try {
            mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }
        Map<String, Object> uploadData = new HashMap<String, Object>();
        uploadData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
        uploadData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
        uploadData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
        uploadData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
        String result = mS3UpLoader.putObject(uploadData, localFile);
        if (result.equals("success")) {
            //通知服务端
            Dentry dentry = null;
            int scope = 1;
            if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }
            for (int i = 0; i < 3; ++i) {
                dentry = null;
                try {
                    ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                            + "dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + mUpLoadToken.mINodeId + "&dentryId="
                            + mUpLoadToken.mDentryId + "&scope=" + scope + "&session=" + session);
                    cr.setConnectionTimeout(10 * 1000);
                    cr.setReadTimeout(60 * 1000);
                    cr.setOptions(UploadRestDAO.getNoAuthOption());
                    dentry = cr.put(Dentry.class);
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if(dentry != null){
                    TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                    if(tmpTaskRecord != null){
                        tmpTaskRecord.setProcessedLength(localFile.length());
                        tmpTaskRecord.setTotalLength(localFile.length());
                        tmpTaskRecord.setStatus(2);
                        tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                        tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                        TaskOrmDao.updateData(tmpTaskRecord);
                    }
                    boolean notifyResult = true;
                    if (iNotify != null) {
                        notifyResult = iNotify.toNotify();
                    }
                    if (notifyResult) {
                        return dentry;
                    } else {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                }
            }
        }
        // Generic failure when putObject did not report success or when the three validation
        // attempts returned nothing.
        throw new Exception("上传失败");
    }

    /**
     * Multipart overwrite of the entry given by dentryId. It follows the same steps as
     * multipartUpload but uses dentry-id token helpers and has no dentry short cut during
     * initiation.
     */
    @Override
    public Dentry multipartUploadCoverById(String serviceName, String remoteUrl, UUID session, INotify iNotify, IDataProcessListenerForAdapter listener, String dentryId, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
        int maxUploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
        Exception exception = new Exception("尝试次数超过三次，返回失败");
        long lastUpFilePos = 0;
        long fileLength = localFile.length();
        int retryTime = 0;
        int chunks = (int) Math.ceil(fileLength * 1.0f / maxUploadLength);
        int chunk = 0;
        // Resume key built from the md5, part count, dentryId and part length, with dentryId
        // appended, so the saved state is tied to that entry and that content.
        String key = MD5.getMD5(md5 + chunks + dentryId + maxUploadLength) + "_" + dentryId;
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        String mPlatformStatusJson = mSharedPreferencesUtil.getString(key);
        S3UploadStatus mS3UploadStatus;
        if (mPlatformStatusJson != null && !mPlatformStatusJson.equals("")) {
            mS3UploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3UploadStatus.class);
        } else {
            mS3UploadStatus = new S3UploadStatus();
        }
        String uploadId;
        RandomAccessFile wantUpLoadAcc;
        S3UpLoadToken mUpLoadTokenInit = null;
        if (mS3UploadStatus.getInit_token() == null) {
            //初始化
            Map<String, Object> uploadInitData = new HashMap<String, Object>();
            for (int i = 0; i < 3; ++i) {
                // Each attempt requests a fresh init token for the dentry. A ResourceException
                // while mapping is logged and retried.
                String mInitiateMultipartUploadToken = getInitiateMultipartUploadTokenById(remoteUrl, UUID.fromString(dentryId), md5, localFile.length(), requestPropertyHashMap);
                try {
                    mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken, S3UpLoadToken.class);
                    uploadInitData.put("Date", mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
                    uploadInitData.put("Authorization", mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
                    uploadInitData.put("Url", mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
                    uploadInitData.put("Host", mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            if (mUpLoadTokenInit == null) {
                throw new Exception("初始化分块上传的Token信息获取");
            }
            uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
            Log.d(TAG, "从接口取初始化分块上传结果：uploadId=" + uploadId);
            if (uploadId == null || TextUtils.isEmpty(uploadId)) {
                throw new Exception("初始化分块上传失败");
            }

            mS3UploadStatus.setUpload_id(uploadId);
            mS3UploadStatus.setInit_token(mUpLoadTokenInit);
            mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));

        } else {
            mUpLoadTokenInit = mS3UploadStatus.getInit_token();
            uploadId = mS3UploadStatus.getUpload_id();
            Log.d(TAG, "从缓存取初始化的分块上传结果：uploadId=" + uploadId);
        }

        // As in multipartUpload, a cached state without an upload id is erased before failing, so
        // the next call re-initiates.
        if (TextUtils.isEmpty(uploadId)) {
            mSharedPreferencesUtil.putString(key, "");
            throw new Exception("初始化分块上传失败");
        }

        //分块上传
        ArrayList<String> etags;
        if (mS3UploadStatus.getEtags() == null) {
            etags = new ArrayList<String>();
            mS3UploadStatus.setEtags(etags);
            mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
        } else {
            etags = mS3UploadStatus.getEtags();
        }
        while ((lastUpFilePos < fileLength) && (retryTime < 3)) {
            File copyFile;
            long endPos = lastUpFilePos + maxUploadLength;
            if (endPos > fileLength) {
                endPos = fileLength;
            }
            Log.d(TAG, "读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos);
            wantUpLoadAcc = null;
            try {
                wantUpLoadAcc = new RandomAccessFile(localFile.getPath(), "r");
            } catch (FileNotFoundException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                exception = e;
                throw e;
            }
            // Temporary part copies here are named after dentryId rather than a file name.
            copyFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), dentryId, wantUpLoadAcc, lastUpFilePos, endPos);
            try {
                wantUpLoadAcc.close();
            } catch (IOException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                exception = e;
            }
            Log.d(TAG, "拷贝获取上传的文件");
            if (copyFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }
            if (listener != null && listener.isStop()) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(6);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "停止上传,删除临时文件 ");
                throw new TaskStopException("upload task is stop");
            }
            if (listener != null && listener.isPause()) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(5);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                throw new TaskPauseException("upload task is pause");
            }
            // Same skip rule as in multipartUpload: indexes already present in the saved ETag list
            // are not sent again.
            if (chunk + 1 <= etags.size()) {
                //说明这个分块已经上传，无需再次上传
                lastUpFilePos = endPos;
                chunk++;
                retryTime = 0;
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块已经上传服务端，无需再次上传");
                continue;
            }
            Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
            String multipartUploadPartTokenParams = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\",\"chunkNum\":" + (chunk + 1) + "}";
            S3UpLoadToken mUpLoadToken = null;
            for (int i = 0; i < 3; ++i) {
                // Part tokens are requested by dentry id, with the same hand-built body of upload
                // id, object name and one-based part number.
                String multipartUploadPartToken = getMultipartUploadPartTokenById(remoteUrl, UUID.fromString(dentryId), multipartUploadPartTokenParams, requestPropertyHashMap);
                try {
                    mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
                    multipartUploadPartData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
                    multipartUploadPartData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
                    multipartUploadPartData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
                    multipartUploadPartData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            if (mUpLoadToken == null) {
                throw new Exception("第N个分块上传的Token信息获取失败：" + multipartUploadPartTokenParams);
            }

            // An empty string from the uploader counts as a failed part, and any other value is
            // stored as its ETag.
            String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData, uploadId, copyFile);
            Log.d(TAG, "第{" + String.valueOf(chunk + 1) + "}分块上传结果：" + result);
            if (TextUtils.isEmpty(result)) {
                mIGetFile.dealWithAfterUpLoad(copyFile);//上传失败的情况也要把文件删掉，否则就堆积到本地了
                Log.d(TAG, "第{" + String.valueOf(chunk + 1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(chunk + 1) + "}分块的临时文件");
                retryTime++;
            } else {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setProcessedLength(endPos);
                    tmpTaskRecord.setTotalLength(fileLength);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                if (listener != null) {
                    listener.onNotifyProgress(endPos, fileLength);
                }
                etags.add(result);
                mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
                lastUpFilePos = endPos;
                chunk++;
                retryTime = 0;
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块上传成功，并删除第{" + String.valueOf(chunk) + "}分块的临时文件");
            }
        }

        // Three consecutive failures of one part end the call, with the saved state kept for a
        // later resume.
        if (retryTime >= 3) {
            throw exception;
        } else {
            Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
            String completeMultipartUploadTokenParams = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\"}";
            S3UpLoadToken mUpLoadToken = null;
            for (int i = 0; i < 3; ++i) {
                String completeMultipartUploadToken = getCompleteMultipartUploadTokenById(remoteUrl, UUID.fromString(dentryId), completeMultipartUploadTokenParams, requestPropertyHashMap);
                try {
                    mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
                    uploadCompleteData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
                    uploadCompleteData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
                    uploadCompleteData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
                    uploadCompleteData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            // Without a completion token the saved state is dropped, so the parts already sent are
            // not reused by the next call.
            if (mUpLoadToken == null) {
                mSharedPreferencesUtil.putString(key, "");
                throw new Exception("完成分块上传的Token信息获取失败：" + completeMultipartUploadTokenParams);
            }
            try {
                mS3UpLoader.completeMultipartUpload(uploadCompleteData, uploadId, etags);
            } catch (Exception e) {
                mSharedPreferencesUtil.putString(key, "");
                throw e;
            }
            mSharedPreferencesUtil.putString(key, "");
            //通知服务端
            int scope = 1;
            if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }
            // Each validation attempt declares its own dentry. The ids again come from the init
            // token, which may have been restored from saved state.
            for (int i = 0; i < 3; ++i) {
                Dentry dentry = null;
                try {
                    ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                            + "dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + mUpLoadTokenInit.mINodeId + "&dentryId="
                            + mUpLoadTokenInit.mDentryId + "&scope=" + scope + "&session=" + session);
                    cr.setConnectionTimeout(10 * 1000);
                    cr.setReadTimeout(60 * 1000);
                    cr.setOptions(UploadRestDAO.getNoAuthOption());
                    dentry = cr.put(Dentry.class);
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if (dentry != null) {
                    TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (tmpTaskRecord != null) {
                        tmpTaskRecord.setProcessedLength(fileLength);
                        tmpTaskRecord.setTotalLength(fileLength);
                        tmpTaskRecord.setStatus(2);
                        tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                        tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                        TaskOrmDao.updateData(tmpTaskRecord);
                    }
                    boolean notifyResult = true;
                    if (iNotify != null) {
                        notifyResult = iNotify.toNotify();
                    }
                    if (notifyResult) {
                        return dentry;
                    } else {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                }
            }
        }
        // Null is returned when no validation attempt produced a dentry, after the resume state
        // has already been cleared.
        return null;
    }

    /**
     * Single-request overwrite of the entry at a path, using path-based tokens. The flow and
     * failure cases match uploadCoverById.
     */
    @Override
    public Dentry uploadCoverByPath(String serviceName, String remoteUrl, UUID session, INotify iNotify, String name, String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
        // Name and path both go into the token request, along with the md5 and file length.
        String mUploadTokenStr = getUploadTokenByPath(remoteUrl, name, path, md5, localFile.length(), requestPropertyHashMap);
        S3UpLoadToken mUpLoadToken = null;
        try {
            mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }
        Map<String, Object> uploadData = new HashMap<String, Object>();
        uploadData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
        uploadData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
        uploadData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
        uploadData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
        String result = mS3UpLoader.putObject(uploadData, localFile);
        if (result.equals("success")) {
            //通知服务端
            Dentry dentry = null;
            int scope = 1;
            if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }
            for (int i = 0; i < 3; ++i) {
                dentry = null;
                try {
                    ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                            + "dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + mUpLoadToken.mINodeId + "&dentryId="
                            + mUpLoadToken.mDentryId + "&scope=" + scope + "&session=" + session);
                    cr.setConnectionTimeout(10 * 1000);
                    cr.setReadTimeout(60 * 1000);
                    cr.setOptions(UploadRestDAO.getNoAuthOption());
                    dentry = cr.put(Dentry.class);
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if(dentry != null){
                    TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                    if(tmpTaskRecord != null){
                        tmpTaskRecord.setProcessedLength(localFile.length());
                        tmpTaskRecord.setTotalLength(localFile.length());
                        tmpTaskRecord.setStatus(2);
                        tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                        tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                        TaskOrmDao.updateData(tmpTaskRecord);
                    }
                    boolean notifyResult = true;
                    if (iNotify != null) {
                        notifyResult = iNotify.toNotify();
                    }
                    if (notifyResult) {
                        return dentry;
                    } else {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                }
            }
        }
        // Generic failure for a non-success putObject result or for three validation attempts
        // without a dentry.
        throw new Exception("上传失败");
    }

    /**
     * Multipart overwrite of the entry at a path. It uses path-based token helpers and has no
     * dentry short cut at initiation.
     */
    @Override
    public Dentry multipartUploadCoverByPath(String serviceName, String remoteUrl, UUID session, INotify iNotify, IDataProcessListenerForAdapter listener, String name, String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
        int maxUploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
        Exception exception = new Exception("尝试次数超过三次，返回失败");
        long lastUpFilePos = 0;
        long fileLength = localFile.length();
        int retryTime = 0;
        int chunks = (int) Math.ceil(fileLength * 1.0f / maxUploadLength);
        int chunk = 0;
        // Resume key built from the md5, part count, path and part length, with path appended.
        // Unlike multipartUpload, name is left out, so the saved state follows the path alone.
        String key = MD5.getMD5(md5 + chunks + path + maxUploadLength) + "_" + path;
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        String mPlatformStatusJson = mSharedPreferencesUtil.getString(key);
        S3UploadStatus mS3UploadStatus;
        if (mPlatformStatusJson != null && !mPlatformStatusJson.equals("")) {
            mS3UploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3UploadStatus.class);
        } else {
            mS3UploadStatus = new S3UploadStatus();
        }
        S3UpLoadToken mUpLoadTokenInit = null;
        String uploadId;
        if (mS3UploadStatus.getInit_token() == null) {
            //初始化
            Map<String, Object> uploadInitData = new HashMap<String, Object>();
            for (int i = 0; i < 3; ++i) {
                // A fresh path-based init token is requested on each of up to three attempts.
                String mInitiateMultipartUploadToken = getInitiateMultipartUploadTokenByPath(remoteUrl, name, path, md5, localFile.length(), requestPropertyHashMap);
                try {
                    mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken, S3UpLoadToken.class);
                    uploadInitData.put("Date", mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
                    uploadInitData.put("Authorization", mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
                    uploadInitData.put("Url", mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
                    uploadInitData.put("Host", mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            if (mUpLoadTokenInit == null) {
                throw new Exception("初始化分块上传的Token信息获取");
            }
            uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
            Log.d(TAG, "从接口取初始化分块上传结果：uploadId=" + uploadId);
            if (uploadId == null || TextUtils.isEmpty(uploadId)) {
                throw new Exception("初始化分块上传失败");
            }

            mS3UploadStatus.setUpload_id(uploadId);
            mS3UploadStatus.setInit_token(mUpLoadTokenInit);
            mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));

        } else {
            mUpLoadTokenInit = mS3UploadStatus.getInit_token();
            uploadId = mS3UploadStatus.getUpload_id();
            Log.d(TAG, "从缓存取初始化的分块上传结果：uploadId=" + uploadId);
        }

        if (TextUtils.isEmpty(uploadId)) {
            mSharedPreferencesUtil.putString(key, "");
            throw new Exception("初始化分块上传失败");
        }

        //分块上传
        ArrayList<String> etags;
        if (mS3UploadStatus.getEtags() == null) {
            etags = new ArrayList<String>();
            mS3UploadStatus.setEtags(etags);
            mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
        } else {
            etags = mS3UploadStatus.getEtags();
        }
        while ((lastUpFilePos < fileLength) && (retryTime < 3)) {
            File copyFile;
            long endPos = lastUpFilePos + maxUploadLength;
            if (endPos > fileLength) {
                endPos = fileLength;
            }
            Log.d(TAG, "读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos);
            RandomAccessFile wantUpLoadAcc = null;
            try {
                wantUpLoadAcc = new RandomAccessFile(localFile.getPath(), "r");
            } catch (FileNotFoundException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                exception = e;
                throw e;
            }
            // Part copies are named after name, while the resume key uses path.
            copyFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, wantUpLoadAcc, lastUpFilePos, endPos);
            try {
                wantUpLoadAcc.close();
            } catch (IOException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                exception = e;
            }
            Log.d(TAG, "拷贝获取上传的文件");
            if (copyFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }
            if (listener != null && listener.isStop()) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(6);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "停止上传,删除临时文件 ");
                throw new TaskStopException("upload task is stop");
            }
            if (listener != null && listener.isPause()) {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(5);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                throw new TaskPauseException("upload task is pause");
            }
            if (chunk + 1 <= etags.size()) {
                //说明这个分块已经上传，无需再次上传
                lastUpFilePos = endPos;
                chunk++;
                retryTime = 0;
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块已经上传服务端，无需再次上传");
                continue;
            }
            Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
            String multipartUploadPartTokenParams = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\",\"chunkNum\":" + (chunk + 1) + "}";
            S3UpLoadToken mUpLoadToken = null;
            for (int i = 0; i < 3; ++i) {
                // Part tokens come from the path-based helper. The request body still identifies
                // the part by upload id, object name and one-based number.
                String multipartUploadPartToken = getMultipartUploadPartTokenByPath(remoteUrl, name, path, multipartUploadPartTokenParams, requestPropertyHashMap);
                try {
                    mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
                    multipartUploadPartData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
                    multipartUploadPartData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
                    multipartUploadPartData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
                    multipartUploadPartData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            if (mUpLoadToken == null) {
                throw new Exception("第N个分块上传的Token信息获取失败：" + multipartUploadPartTokenParams);
            }

            // An empty result deletes the copy and counts one retry for this part. A non-empty one
            // is saved as the next ETag.
            String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData, uploadId, copyFile);
            Log.d(TAG, "第{" + String.valueOf(chunk + 1) + "}分块上传结果：" + result);
            if (TextUtils.isEmpty(result)) {
                mIGetFile.dealWithAfterUpLoad(copyFile);//上传失败的情况也要把文件删掉，否则就堆积到本地了
                Log.d(TAG, "第{" + String.valueOf(chunk + 1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(chunk + 1) + "}分块的临时文件");
                retryTime++;
            } else {
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setProcessedLength(endPos);
                    tmpTaskRecord.setTotalLength(fileLength);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                if (listener != null) {
                    listener.onNotifyProgress(endPos, fileLength);
                }
                etags.add(result);
                mSharedPreferencesUtil.putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
                lastUpFilePos = endPos;
                chunk++;
                retryTime = 0;
                mIGetFile.dealWithAfterUpLoad(copyFile);
                Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块上传成功，并删除第{" + String.valueOf(chunk) + "}分块的临时文件");
            }
        }

        // A part that failed three times in a row ends the call here, with the resume state kept.
        if (retryTime >= 3) {
            throw exception;
        } else {
            Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
            String completeMultipartUploadTokenParams = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\"}";
            S3UpLoadToken mUpLoadToken = null;
            for (int i = 0; i < 3; ++i) {
                String completeMultipartUploadToken = getCompleteMultipartUploadTokenByPath(remoteUrl, name, path, completeMultipartUploadTokenParams, requestPropertyHashMap);
                try {
                    mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
                    uploadCompleteData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
                    uploadCompleteData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
                    uploadCompleteData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
                    uploadCompleteData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            if (mUpLoadToken == null) {
                mSharedPreferencesUtil.putString(key, "");
                throw new Exception("完成分块上传的Token信息获取失败：" + completeMultipartUploadTokenParams);
            }
            try {
                mS3UpLoader.completeMultipartUpload(uploadCompleteData, uploadId, etags);
            } catch (Exception e) {
                mSharedPreferencesUtil.putString(key, "");
                throw e;
            }
            // The state is cleared once the upload is completed, so validation retries never
            // depend on it.
            mSharedPreferencesUtil.putString(key, "");
            //通知服务端
            int scope = 1;
            if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }

            for (int i = 0; i < 3; ++i) {
                Dentry dentry = null;
                try {
                    ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                            + "dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + mUpLoadTokenInit.mINodeId + "&dentryId="
                            + mUpLoadTokenInit.mDentryId + "&scope=" + scope + "&session=" + session);
                    cr.setConnectionTimeout(10 * 1000);
                    cr.setReadTimeout(60 * 1000);
                    cr.setOptions(UploadRestDAO.getNoAuthOption());
                    dentry = cr.put(Dentry.class);
                } catch (ResourceException e) {
                    if (e != null) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if (dentry != null) {
                    TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (tmpTaskRecord != null) {
                        tmpTaskRecord.setProcessedLength(fileLength);
                        tmpTaskRecord.setTotalLength(fileLength);
                        tmpTaskRecord.setStatus(2);
                        tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
                        tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                        TaskOrmDao.updateData(tmpTaskRecord);
                    }
                    boolean notifyResult = true;
                    if (iNotify != null) {
                        notifyResult = iNotify.toNotify();
                    }
                    if (notifyResult) {
                        return dentry;
                    } else {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                }
            }
        }
        // Null is returned if no validation attempt produced a dentry.
        return null;
    }
}
