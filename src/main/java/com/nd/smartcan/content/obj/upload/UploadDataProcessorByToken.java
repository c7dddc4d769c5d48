/*
 * Uploads a local file to a content service using tokens from an IGetToken and records its
 * progress in a local task table through TaskOrmDao. processData validates the request map,
 * fingerprints the file with MD5 and stores a fresh task record. It then picks one of three paths:
 * a direct platform upload when the service config asks for it, an instant "quick upload" that
 * succeeds if the server already has a file with that MD5, or a resumable chunked upload. Chunks
 * are copied to temporary files and posted through doUpload. Stop and pause are surfaced as
 * dedicated exceptions, and other failures mark the task record with status 3 and the error text
 * before being rethrown.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterByToken;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDataProcessorByToken implements IDataProcessor {

    private static final String TAG = UploadDataProcessorByToken.class.getSimpleName();

    /**
     * Decides whether a file may be uploaded, cuts byte ranges of it into temporary copy files,
     * and disposes of those copies after each chunk.
     */
    private IGetFile iGetFile = new GetFileImpl();

    /**
     * Copied into every task record this processor creates, so records can be grouped by caller.
     */
    private String tag;

    /**
     * Supplies the upload tokens: UPLOAD_DIRECT for the platform path and UPLOAD_NORMAL for quick
     * and chunked uploads. Token, policy and date are all required to be non-empty.
     */
    private IGetToken iGetToken;

    /**
     * Optional callback run after a file is fully uploaded. A false result turns an otherwise
     * successful upload into an exception.
     */
    private INotify iNotify;

    /**
     * Turns the remote and local path pair into the task id, so the same pair always maps to the
     * same task record.
     */
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();


    /**
     * Read only in processData, and the shown code never changes it, so the quick-upload attempt
     * always runs when an MD5 is available.
     */
    private boolean ifNeedQuickUpload = true; //默认快传


    public UploadDataProcessorByToken(String tag, IGetToken iGetToken, INotify iNotify) {
        this.tag = tag;
        this.iGetToken = iGetToken;
        this.iNotify = iNotify;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 断点上传加token方式实现功能
     * 1. 断点续传,上传过程中网络切换后续传
     * 2. 暂停/停止上传
     * 3. 如果已经在每个分块传成功了，下次需要重传，则使用文件存放的断点位置进行下一块的上传，避免全部重头上传
     *
     * requestPropertyHashMap：key为【对应url里面的字段名】
     * serviceName,name,path: 都是必传字段
     */
    @Override
    public final Object processData(String remotePath, String localFilePath,
                                    IDataProcessListenerForAdapter listener, Object extra, Map<String, Object> requestPropertyHashMap,
                                    Object lastDealWith) throws Exception {
        String serviceName = null;
        String name = null;//新文件名称
        String path = null;//保存文件的路径
        int scope = 0;

        if (requestPropertyHashMap != null) {
            // These required keys must be present; a missing or empty one throws its "must not be
            // null" exception. If the map itself is null, all three values stay null.
            serviceName = requestPropertyHashMap.get("serviceName") == null ? null : requestPropertyHashMap.get("serviceName").toString();//serviceName 为必填字段
            if (serviceName == null || serviceName.equals("")) {
                throw new Exception("serviceName must not be null");
            }

            name = requestPropertyHashMap.get("name") == null ? null : requestPropertyHashMap.get("name").toString();//name 为必填字段
            if (name == null || name.equals("")) {
                throw new Exception("name must not be null");
            }

            path = requestPropertyHashMap.get("path") == null ? null : requestPropertyHashMap.get("path").toString();//path 为必填字段
            if (path == null || path.equals("")) {
                throw new Exception("path must not be null");
            }

            if (requestPropertyHashMap.get("scope") != null) {
                scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
            }
        }

        //将文件写入到任务表中
        File localFile = new File(localFilePath);
        // The file must pass the IGetFile check before any MD5 work or task record is written.
        if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), localFile)) {
            throw new Exception("file is not allow to upload");
        }

        String md5 = Md5.getFileMD5(localFile);
        // The task id is derived from the paths only, not the content. Because of this, an
        // existing record under the same id may describe an older version of the file.
        String taskId = keyGenerator.generate(remotePath, localFilePath, false);

        //查询本地上传任务
        TaskRecord taskRecordExist = TaskOrmDao.queryByTaskId(taskId, 1);

        if (taskRecordExist != null) {
            // A stored record is discarded when its MD5 or scope no longer matches the current
            // file, for example after the file was edited in place.
            if (!taskRecordExist.getSign().equals(md5) || taskRecordExist.getScope() != scope) {
                //sign编码不相同,存在同名文件 ,则删除task
                TaskOrmDao.delete(taskId);
            }
        }

        // The record is rebuilt with zero lengths and written with createOrUpdate, so even a kept
        // record is overwritten here. Resumption therefore depends on the server-side chunk
        // status, not on the stored processedLength.
        TaskRecord taskRecord = new TaskRecord();
        taskRecord.setTaskId(taskId);
        taskRecord.setTaskType(1);
        taskRecord.setServiceName(serviceName);
        taskRecord.setDentryId("");
        taskRecord.setScope(scope);
        taskRecord.setRemotePath(remotePath);
        taskRecord.setLocalFilePath(localFilePath);
        taskRecord.setLocalTmpFilePath("");
        taskRecord.setSignType("md5");
        taskRecord.setSign(md5);
        taskRecord.setTotalLength(0L);
        taskRecord.setProcessedLength(0L);
        taskRecord.setThumbSize(0L);
        taskRecord.setTag(tag);

        taskRecord.setStatus(1);
        taskRecord.setAuthType(2);
        taskRecord.setErrorInfo("");
        taskRecord.setLastModify(System.currentTimeMillis());

        TaskOrmDao.createOrUpdate(taskRecord);

        // The service config decides whether the direct platform path is used. With no config, no
        // strategies, or no "direct" entry, the quick and chunked paths run instead.
        ServiceConfig mServiceConfig = new UploadRestDAO().getServiceConfig(serviceName);
        if (mServiceConfig != null) {
            Map strategies = mServiceConfig.getStrategies();
            if (strategies != null && strategies.containsKey("direct")) {
                Map direct = (Map) strategies.get("direct");
                // The uploadDirect value is parsed from its string form, and only 1 selects the
                // platform path.
                if (direct != null && Integer.parseInt(direct.get("uploadDirect").toString()) == 1) {
                    try {
                        return uploadByPlatForm(localFile, serviceName, name, path, listener, taskId, md5, mServiceConfig, requestPropertyHashMap);
                    } catch (TaskStopException e) {
                        throw e;
                    } catch (TaskPauseException e) {
                        throw e;
                    } catch (Exception e) {
                        // The record is re-read instead of reusing taskRecord, so the failure
                        // update keeps whatever the upload path wrote in the meantime.
                        TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                        if (tmpTaskRecord != null) {
                            tmpTaskRecord.setStatus(3);
                            if (e != null && e.getMessage() != null) {
                                tmpTaskRecord.setErrorInfo(e.getMessage());
                            }
                            TaskOrmDao.updateData(tmpTaskRecord);
                        }
                        throw e;
                    }
                }
            }
        }

        //尝试秒传
        if (!TextUtils.isEmpty(md5) && ifNeedQuickUpload) {
            Object obj = null;
            try {
                Log.d(TAG, "开始秒传尝试");
                Map<String, Object> pram = new HashMap<>();
                pram.put("path", path);
                pram.put("name", name);
                pram.put("md5", md5);
                pram.put("scope", scope);
                obj = new UploadRestDAO().tryQuickUpload(serviceName, pram, iGetToken);
            } catch (Exception e) {
                Log.e(TAG, "秒传失败，异常信息：" + e.getMessage());
            }
            // Only a Dentry result counts as a hit. Null or any other type also leads to the
            // chunked upload.
            if (obj != null && obj instanceof Dentry) {

                // On a hit the whole file counts as processed: total and processed length are both
                // set to the local file size, and the returned entry is stored as JSON.
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(2);
                    tmpTaskRecord.setTotalLength(localFile.length());
                    tmpTaskRecord.setProcessedLength(localFile.length());
                    tmpTaskRecord.setDentryId(((Dentry) obj).getDentryId().toString());
                    tmpTaskRecord.setDentryInfo(JsonUtils.obj2json((Dentry) obj));
                    TaskOrmDao.updateData(tmpTaskRecord);
                }

                // Without a notifier the upload counts as successful. With one, its answer decides
                // between returning the Dentry and throwing.
                boolean notifyResult = true;
                if (iNotify != null) {
                    notifyResult = iNotify.toNotify();
                }

                if (notifyResult == true) {
                    return (Dentry) obj;
                } else {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
            }
        }

        //分块
        try {
            // This is the fallback path for files that skip or miss both the direct and quick
            // paths.
            return upload(serviceName, localFile, name, path, listener, taskId, md5, scope);
        } catch (TaskStopException e) {
            throw e;
        } catch (TaskPauseException e) {
            throw e;
        } catch (Exception e) {
            TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
            if (tmpTaskRecord != null) {
                tmpTaskRecord.setStatus(3);
                if (e != null && e.getMessage() != null) {
                    tmpTaskRecord.setErrorInfo(e.getMessage());
                }
                TaskOrmDao.updateData(tmpTaskRecord);
            }
            throw e;
        }
    }

    private Object uploadByPlatForm(File localFile, String serviceName, String name, String path, IDataProcessListenerForAdapter listener,String taskId ,String md5,ServiceConfig mServiceConfig, Map<String, Object> requestPropertyHashMap) throws Exception {
        // The token is requested for the path joined to the name with "/", plus a serviceName
        // query fragment. The direct endpoint needs the UPLOAD_DIRECT token type.
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_DIRECT, path + "/" + name, null, "serviceName=" + serviceName);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }
        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");

        }
        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");

        }
        // 获取自定义地址
        String remoteUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "upload/actions/direct" + "?" + "serviceName=" + serviceName + "&" + "token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

        // If HostUtils returns the placeholder unchanged, the placeholder is filled from the
        // global HTTP config argument of the same name.
        if (remoteUrl.contains("${ContentBaseUrl}")) {
            remoteUrl = remoteUrl.replace("${ContentBaseUrl}", GlobalHttpConfig.getArgument("ContentBaseUrl").toString());
        }
        // The cast requires the builder to return an S3AdapterByToken for TOKEN adapters.
        S3AdapterByToken mPlatformAdapter = (S3AdapterByToken)new PlatformAdapterBuilder().builder(mServiceConfig.getPlatform(), PlatformAdapterBuilder.Type.TOKEN);
        // Files of at least DEFAULT_MAX_UPLOAD_LENGTH bytes go through multipart upload, and
        // smaller ones go through a single upload. The multipart call is the only one that
        // receives the progress listener.
        if (localFile.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) {
            return mPlatformAdapter.multipartUpload(serviceName, remoteUrl, iGetToken, iNotify, listener, name, path, requestPropertyHashMap, localFile, md5, taskId);
        }
        return mPlatformAdapter.upload(serviceName, remoteUrl, iGetToken, iNotify, name, path, requestPropertyHashMap, localFile, md5, taskId);
    }

    /**
     * Nothing needs preparing before processData, so null is returned.
     */
    @Override
    public final Object onPreExecute() {
        return null;
    }

    /**
     * Passes the processData result through unchanged.
     */
    @Override
    public final Object onPostExecute(Object result) {
        return result;
    }

    /**
     * 分块上传，支持续传和暂停/停止
     */
    private Object upload(String serviceName, File localFile, String name, String path, IDataProcessListenerForAdapter listener, String taskId, String md5, int scope) throws Exception {
        long _pos = 0L;
        long _size = 0L;
        // Preset so that three failed attempts with no exception captured still throw a meaningful
        // error. Otherwise it holds the last captured exception.
        Exception e = new Exception("尝试次数超过三次，返回失败");

        // For an empty file the loop below never runs and the method returns null.
        _size = localFile.length();
        int tryTime = 0;


        //下一个要上传的文件块的起始位置
        long lastUpFilePos = _pos;
        int chunks, chunk = 0;//所有文件块的数目。文件块的index
        // Chunk count is size divided by the chunk length, rounded up, so a file one byte over one
        // chunk gives 2 chunks and an empty file gives 0.
        chunks = (int) ((_size + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH - 1) / PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
        File copyFile = null;
        String result = null;
        Map<String, Object> uploadStatsMap = new HashMap<>();

        Log.d(TAG, "开始获取分块的状态");
        Map<String, Object> tempStatus = null;
        try {
            // The server reports which chunks it already holds, as a map from chunk index strings
            // to the earlier response JSON. If the lookup fails, every chunk is uploaded again.
            tempStatus = new UploadRestDAO().getUploadStatus(serviceName, name, path, chunks, iGetToken);
        } catch (Exception ex) {
            Log.e(TAG, "获取分块的状态失败，异常信息：" + ex.getMessage());
        }
        if (tempStatus != null && !tempStatus.isEmpty()) {
            uploadStatsMap.putAll(tempStatus);
        }

        // One token is fetched before the loop and reused for every chunk. It is refreshed only on
        // signature or expiry errors.
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/" + name, null, "serviceName=" + serviceName);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }
        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");

        }
        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");

        }

        //没有上传完成则循环上传
        while (lastUpFilePos < _size && tryTime < 3) {
            // 储存上传文件开始位置和结束位置
            long endPos = lastUpFilePos + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
            if (endPos > _size) {
                endPos = _size;
            }
            Log.d(TAG, "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos);

            RandomAccessFile wantUpLoadAcc = null;
            try {
                wantUpLoadAcc = new RandomAccessFile(localFile.getAbsolutePath(), "r");
            } catch (FileNotFoundException e1) {
                Log.e(TAG, e1.getMessage());
                e = e1;
                throw e1;
            }
            // The byte range from lastUpFilePos to endPos is copied to a temporary file named
            // after the upload name. The random-access handle is only needed for this copy and is
            // closed right after.
            copyFile = iGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, wantUpLoadAcc, lastUpFilePos, endPos);
            try {
                wantUpLoadAcc.close();
            } catch (IOException e2) {
                Log.e(TAG, e2.getMessage());
                e = e2;
            }
            Log.d(TAG, "拷贝分块文件");
            // A null copy is reported as a storage failure and propagates to processData, which
            // marks the task as failed.
            if (copyFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }
            // Stop and pause are checked after the chunk copy, once per chunk. Stop deletes the
            // copy and pause leaves it, and each writes its own status before throwing.
            if (listener != null && listener.isStop()) {
                Log.d(TAG, "停止上传,删除临时文件 ");

                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(6);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }

                iGetFile.dealWithAfterUpLoad(copyFile);
                throw new TaskStopException("upload task is stop");
            } else if (listener != null && listener.isPause()) {
                Log.d(TAG, "暂停上传");
                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                if (tmpTaskRecord != null) {
                    tmpTaskRecord.setStatus(5);
                    TaskOrmDao.updateData(tmpTaskRecord);
                }
                throw new TaskPauseException("upload task is pause");
            } else {
                // The form fields describe this chunk: its index, its byte length, its start
                // offset, the total size and the chunk count. The whole-file MD5 is sent with
                // every chunk.
                Map<String, Object> params = new HashMap<>();
                params.put("scope", scope);
                params.put("file", copyFile);
                params.put("md5", md5);
                params.put("name", name);
                params.put("path", path);
                params.put("chunks", chunks + "");
                params.put("chunk", chunk + "");
                params.put("chunkSize", (endPos - lastUpFilePos) + "");
                params.put("size", _size + "");
                params.put("pos", lastUpFilePos + "");

                boolean isOnNotifyProgress = true;
                try {
                    // A chunk the server already reported is not posted again. Its stored response
                    // is parsed exactly like a fresh one, and no progress is reported for it.
                    if (uploadStatsMap.containsKey(String.valueOf(chunk))) {
                        String resultJsonStr = uploadStatsMap.get(String.valueOf(chunk)).toString();
                        result = resultJsonStr;
                        isOnNotifyProgress = false;
                    } else {
                        result = doUpload(serviceName, params,  tryTime, tokenInfo);
                        isOnNotifyProgress = true;
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    // 签名无效或token过期时重新获取token
                    if (ex instanceof ResourceException) {
                        if (null != ((ResourceException) ex).getExtraErrorInfo()
                                && (((ResourceException) ex).getExtraErrorInfo().getCode().equals("CS/SIGNATURE_INVALID")
                                || ((ResourceException) ex).getExtraErrorInfo().getCode().equals("CS/TOKEN_EXPIRED")) && tryTime < 2) {
                            Log.d(TAG, "第{" + String.valueOf(chunk) + "}分块上传失败，重新获取token，原因:" + ((ResourceException) ex).getExtraErrorInfo().getCode());
                            tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/" + name, null, "serviceName=" + serviceName);
                            if (tokenInfo == null) {
                                throw new Exception("tokenInfo must not be null");
                            }
                            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                                throw new Exception("token must not be null");
                            }
                            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                                throw new Exception("policy must not be null");

                            }
                            if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                                throw new Exception("date must not be null");

                            }
                        }
                    }
                    // The exception is kept for the final throw, and the null result sends the
                    // flow to the tryTime increment below.
                    e = ex;
                    result = null;
                }
                try {
                    if (TextUtils.isEmpty(result) == false) {
                        JSONObject jResultJson = new JSONObject(result);

                        // A response containing dentry_id means the server assembled the complete
                        // file, which normally happens on the last chunk.
                        if (jResultJson.has("dentry_id")) {
                            ObjectMapper objectMapper = null;
                            Dentry resultDentry;
                            try {

                                objectMapper = new ObjectMapper();
                                // Unknown JSON properties are ignored, so extra server fields do
                                // not break parsing into a Dentry.
                                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                resultDentry = objectMapper.readValue(result.toString(), Dentry.class);
                                if (resultDentry == null) {
                                    // A null Dentry restarts the same chunk without increasing
                                    // tryTime. The finally block still deletes the copy.
                                    continue;
                                }

                                if (resultDentry.getINode() != null) {
                                    // 用本地计算的md5补全iNode
                                    resultDentry.getINode().setMd5(md5);
                                }

                                // The final record stores endPos as processed length, which equals
                                // the file size on the last chunk, together with the Dentry as
                                // JSON.
                                TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                                if (tmpTaskRecord != null) {
                                    tmpTaskRecord.setStatus(2);
                                    tmpTaskRecord.setProcessedLength(endPos);
                                    tmpTaskRecord.setTotalLength(_size);
                                    tmpTaskRecord.setDentryId(resultDentry.getDentryId().toString());
                                    tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(resultDentry));
                                    TaskOrmDao.updateData(tmpTaskRecord);
                                }

                                boolean notifyResult = true;
                                if (iNotify != null) {
                                    notifyResult = iNotify.toNotify();
                                }

                                // 无论是否成功，都需要告诉客户端上传进度和成功与否
                                if (listener != null) {
                                    // Final progress is reported before the notifier result is
                                    // checked, so listeners see completion even when the notifier
                                    // rejects the upload.
                                    listener.onNotifyProgress(endPos, _size);
                                }
                                Log.d(TAG, "完整文件上传成功，删除第{" + chunk + "}分块的临时文件");


                                if (notifyResult == true) {
                                    return resultDentry;
                                } else {
                                    throw new Exception("上传失败：通知业务服务器返回失败");
                                }
                            } catch (IOException es) {
                                Log.e(TAG, es.getMessage());
                                // A response that cannot be parsed into a Dentry is rethrown, and
                                // the caller then marks the task record as failed.
                                throw es;
                            } finally {
                                // Runs on return, rethrow and continue alike, so the last chunk's
                                // temporary copy is always handed back.
                                iGetFile.dealWithAfterUpLoad(copyFile);
                            }
                        } else if (result.contains("size") && result.contains("pos")) {
                            TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
                            if (tmpTaskRecord != null) {
                                tmpTaskRecord.setProcessedLength(endPos);
                                tmpTaskRecord.setTotalLength(_size);
                                TaskOrmDao.updateData(tmpTaskRecord);
                            }

                            // Progress is reported only for chunks actually posted in this run,
                            // not for chunks the server already had.
                            if (listener != null && isOnNotifyProgress) {
                                listener.onNotifyProgress(endPos, _size);
                            }

                            lastUpFilePos = endPos;

                            chunk++;
                            tryTime = 0;
                            iGetFile.dealWithAfterUpLoad(copyFile);
                            // The log runs after chunk++, so the index shown is one past the chunk
                            // just uploaded.
                            Log.d(TAG, "第{" + chunk + "}分块上传成功，并删除第{" + chunk + "}分块的临时文件");
                        } else {
                            // Any other non-empty response counts as a failed attempt for the same
                            // chunk, and its copy is deleted before the retry.
                            iGetFile.dealWithAfterUpLoad(copyFile);
                            Log.d(TAG, "第{" + chunk + "}分块上传失败，尝试重新上传...同时删除第{" + chunk + "}分块的临时文件");
                            tryTime++;
                        }
                    } else {
                        // An empty or null result, including one left by a caught upload
                        // exception, counts as a failed attempt.
                        tryTime++;
                    }
                } catch (JSONException extraInfo) {
                    Log.e(TAG, extraInfo.getMessage());
                    e = extraInfo;
                    iGetFile.dealWithAfterUpLoad(copyFile);
                    tryTime++;
                }
            }
        }
        // The loop ends either after three failures on one chunk, which throws the last captured
        // exception, or after reaching the end of the file without a dentry_id, which returns
        // null.
        if (tryTime >= 3) {
            throw e;
        }
        return null;
    }

    /**
     * Posts one chunk as a multipart form to the upload host, with the token, policy and
     * URL-encoded date in the query string, and returns the raw response body.
     */
    private String doUpload(String serviceName, Map<String, Object> params, int tryTime, TokenInfo tokenInfo) throws Exception {

        StringBuilder remoteUrl = new StringBuilder();
        String hostUrl = HostUtils.getUploadHost(serviceName, "${ContentUploadBaseUrl}");
        remoteUrl.append(hostUrl).append("upload?serviceName=").append(serviceName).append("&token=").append(tokenInfo.token).append("&policy=").append(tokenInfo.policy).append("&date=").append(Utils.urlEncode(tokenInfo.dateTime));
        ClientResource cr = new ClientResource(remoteUrl.toString());
        // Allows 10 seconds to connect and 60 seconds to read, leaving time for the server to
        // process a large chunk.
        cr.setConnectionTimeout(10000);
        cr.setReadTimeout(60000);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // File values are attached as file parts. Everything else, including the integer
                // scope, is sent as its string form.
                if ((entry.getValue()) instanceof File) {
                    cr.addField(entry.getKey(), (File) entry.getValue());
                } else {
                    cr.addField(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        try {
            // No-auth options are used because the query-string token carries the authorization.
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            return cr.post();
        } catch (ResourceException e) {
            Log.e(TAG, "upload, message=" + e.getMessage());
            try {
                // Failure details, including the token, policy and encoded date, go to the error
                // log. Any error from logging itself is ignored, so the original ResourceException
                // is still thrown.
                LogUtil.sendErrorLog(cr.getTraceId(), cr.getURI(), String.valueOf(params), cr.getHeader(), null, tryTime, "failure", Log.getStackTraceString(e), tokenInfo.token, tokenInfo.policy, Utils.urlEncode(tokenInfo.dateTime));
            } catch (Exception e1) {
            }
            // The ResourceException is rethrown so that upload can read its error code and decide
            // whether to refresh the token.
            throw e;
        }
    }
}
