/*
 * Starts and tracks file downloads from a content service, addressed either by remote path or by
 * dentry UUID. The async methods queue the download through DataTransfer, while the sync methods
 * run a DownloadDataProcessor directly and return the file. Each async request derives a task key
 * from the remote identifier and local path. If DataTransfer already has that task, the caller's
 * listener joins the shared DownloadDataProcessListener held in the static map. Otherwise a new
 * transfer is queued with a downloader picked from the token or session interface supplied, or
 * public access when neither is given. The map also links these methods to
 * add/removeDownloadProcessListener, and tryQuickDownload reuses a recorded local file whose MD5
 * still matches.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.download.DownloadDataProcessor;
import com.nd.smartcan.content.obj.download.FileDownLoaderByPublic;
import com.nd.smartcan.content.obj.download.FileDownLoaderBySession;
import com.nd.smartcan.content.obj.download.FileDownLoaderByToken;
import com.nd.smartcan.content.obj.listener.DownloadDataProcessListener;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 文件下载管理类 [CS:ContentService]
 *
 */
public class CSDownLoader {

    private final static String TAG = CSDownLoader.class.getSimpleName();
    private volatile static CSDownLoader instance = null;
    /**
     * Maps a task ID to the DownloadDataProcessListener that fans callbacks out to every
     * registered IDownLoadProcessListener; it is static, so all instances and callers share one
     * registry, and the synchronized wrapper guards each single get, put or remove.
     */
    public static final Map<String, DownloadDataProcessListener> mDataProcessListenerMap = Collections.synchronizedMap(new HashMap<String, DownloadDataProcessListener>());

    public CSDownLoader() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only places a
        // reference to Hack inside the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the volatile field, so
     * CsBaseManager.initialize runs only in the call that actually creates the instance.
     */
    protected static CSDownLoader getInstance(){
        if(instance == null){
            synchronized (CSUploader.class){
                if(instance == null){
                    instance = new CSDownLoader();
                    CsBaseManager.initialize(null);
                }
            }
        }
        return instance;
    }

    /**
     * 文件直接下载
     *
     * @param serviceName 服务名
     * @param filePath    远程文件路径
     * @param localPath 本地的绝对路径
     * @param thumbnail 下载的文件是否为图片缩略图（<font color="red">支持参考参数值一览表</font>）
     * @param size 下载的文件缩略图尺寸，在缩略图可用的前提下生效（<font color="red">支持参考参数值一览表</font>）
     * @param listener 下载接口
     * @param iGetToken 需要传入通过token下载的token接口
     * @param igetSession 需要传入通过session下载的session接口    (<font color="red">若两个接口都为null，则匿名下载</font>）
     * @return 任务 ID     (<font color="red">返回为空表示传入的listener为空，或参数有误，回调中会返回异常信息</font>）
     */
    protected String downloadByPath(final String serviceName, final String filePath, final String localPath, final String thumbnail, final int size, final IDownLoadProcessListener listener, IGetToken iGetToken, IGetSession igetSession){

        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // This key, built from the remote path and the local path, is what isTaskExist and the
        // listener map are looked up with, so a repeat request for the same remote file and local
        // target is treated as the same task.
        String taskId = keyGenerator.generate(filePath, localPath, true);

        // With no listener there is nobody to tell about a failure, so the method returns ""
        // silently; every other rejected case reports onNotifyFail with the generated key and then
        // returns "".
        if(listener == null){
            taskId = "";
        }else if(TextUtils.isEmpty(serviceName)){
            listener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            taskId = "";
        }else if(TextUtils.isEmpty(filePath)){
            listener.onNotifyFail(taskId, new Exception("remotePath must not be null"));
            taskId = "";
        }else if(TextUtils.isEmpty(localPath)){
            listener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            taskId = "";
        }else if(DataTransfer.getInstance().isTaskExist(taskId)){
            DownloadDataProcessListener existingListener = mDataProcessListenerMap.get(taskId);
            if (existingListener != null) {
                existingListener.addProcessListener(listener);
            }else{
                // With no map entry yet, a fresh fan-out is stored under the key so later
                // add/remove calls for this task ID find an entry.
                DownloadDataProcessListener dataProcessListener = new DownloadDataProcessListener();
                dataProcessListener.addProcessListener(listener);
                mDataProcessListenerMap.put(taskId, dataProcessListener);
            }
        }else{
            // Drops any leftover entry for this key before a new transfer starts, so listeners
            // from an earlier run are not carried into it.
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // 编码失败时使用原始路径
            String remotePathEncodeUrl = filePath;
            try {
                remotePathEncodeUrl = Utils.urlEncode(filePath);
            } catch (DaoException e) {
            }

            // Example: serviceName "svc", size 120 gives "download/actions/direct?path=<encoded
            // path>&serviceName=svc&size=120" and extraInfo "serviceName=svc&size=120"; a size of
            // 0 or below adds no size parameter to either string.
            String downUrl = "download/actions/direct?path=" + remotePathEncodeUrl + "&serviceName=" + serviceName;
            String extraInfo = "serviceName=" + serviceName;
            if(size > 0){
                downUrl += "&size=" + size;
                extraInfo += "&size=" + size;
            }

            DataProcessOptions dataProcessOptions;
            // Downloader precedence for path downloads is token first, then session, then public;
            // when both interfaces are given the token downloader wins, while the processor always
            // receives both interfaces.
            if(iGetToken != null){
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName, downUrl, thumbnail, "", filePath, igetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderByToken(iGetToken, filePath, null, extraInfo, serviceName))
                        .build();
            }else if(igetSession != null){
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName, downUrl, thumbnail, "", filePath, igetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderBySession(igetSession, serviceName))
                        .build();
            }else{
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName, downUrl, thumbnail, "", filePath, igetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderByPublic(serviceName))
                        .build();
            }

            DownloadDataProcessListener dataProcessListener = new DownloadDataProcessListener();
            dataProcessListener.addProcessListener(listener);

            try {
                // The ID returned by downFile replaces the generated key and is the one registered
                // and returned; if downFile throws, the listener is told with the generated key,
                // "" is returned and nothing is put in the map.
                taskId = DataTransfer.getInstance().downFile(filePath, localPath, dataProcessListener, dataProcessOptions);
            } catch (Exception e) {
                listener.onNotifyFail(taskId, e);
                return "";
            }
            // The fan-out was handed to downFile directly, so progress reaches it regardless of
            // this entry; the map entry exists so other callers can join or leave the task by ID.
            mDataProcessListenerMap.put(taskId, dataProcessListener);
        }

        return taskId;
    }

    /**
     * 文件直接下载 同步
     *
     * @param serviceName 服务名
     * @param filePath    远程文件路径
     * @param localPath 本地的绝对路径
     * @param thumbnail 下载的文件是否为图片缩略图（<font color="red">支持参考参数值一览表</font>）
     * @param size 下载的文件缩略图尺寸，在缩略图可用的前提下生效（<font color="red">支持参考参数值一览表</font>）
     * @param iGetToken 需要传入通过token下载的token接口
     * @param igetSession 需要传入通过session下载的session接口    (<font color="red">若两个接口都为null，则匿名下载</font>）
     * @return 返回File 当file存在时，说明下载文件成功       (<font color="red">文件不存在时返回null</font>）
     */
    protected File downloadByPathSync(final String serviceName, final String filePath, final String localPath, String thumbnail, int size, IGetToken iGetToken, IGetSession igetSession) throws Exception{

        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // The key is only passed to syncProcessData as the task identifier; the sync path never
        // consults DataTransfer or the listener map, so concurrent sync calls for the same file
        // are not merged.
        String taskId = keyGenerator.generate(filePath, localPath, true);

        // Unlike the async variant, invalid arguments are thrown to the caller instead of being
        // reported through a listener.
        if(TextUtils.isEmpty(serviceName)){
            throw new Exception("serviceName must not be null");
        }else if(TextUtils.isEmpty(filePath)){
            throw new Exception("remotePath must not be null");
        }else if(TextUtils.isEmpty(localPath)){
            throw new Exception("localPath must not be null");
        }

        // 编码失败时使用原始路径
        String remotePathEncodeUrl = filePath;
        try {
            remotePathEncodeUrl = Utils.urlEncode(filePath);
        } catch (DaoException e) {
        }

        String downUrl = "download/actions/direct?path=" + remotePathEncodeUrl + "&serviceName=" + serviceName;
        String extraInfo = "serviceName=" + serviceName;
        if(size > 0){
            downUrl += "&size=" + size;
            extraInfo += "&size=" + size;
        }

        // Same downloader precedence as downloadByPath: token, then session, then public.
        if(iGetToken != null){
            Object object = new DownloadDataProcessor(serviceName, downUrl, thumbnail, "", filePath, igetSession, iGetToken)
                    .syncProcessData(taskId, localPath, new FileDownLoaderByToken(iGetToken, filePath, null, extraInfo, serviceName), null, null);
            // Success requires the processor's result to be a File that exists on disk; any other
            // result falls through to the null return below.
            if(object instanceof File && ((File) object).exists()){
                return (File)object;
            }
        }else if(igetSession != null){
            Object object = new DownloadDataProcessor(serviceName, downUrl, thumbnail, "", filePath, igetSession, iGetToken)
                    .syncProcessData(taskId, localPath, new FileDownLoaderBySession(igetSession, serviceName), null, null);
            if(object instanceof File && ((File) object).exists()){
                return (File)object;
            }
        }else{
            Object object = new DownloadDataProcessor(serviceName, downUrl, thumbnail, "", filePath, igetSession, iGetToken)
                    .syncProcessData(taskId, localPath, new FileDownLoaderByPublic(serviceName), null, null);
            if(object instanceof File && ((File) object).exists()){
                return (File)object;
            }
        }

        return null;
    }

    /**
     * 文件下载
     *
     * @param serviceName 服务名
     * @param dentryId    文件 ID
     * @param localPath 本地的绝对路径
     * @param thumbnail 下载的文件是否为图片缩略图（<font color="red">支持参考参数值一览表</font>）
     * @param size 下载的文件缩略图尺寸，在缩略图可用的前提下生效（<font color="red">支持参考参数值一览表</font>）
     * @param listener 下载接口
     * @param iGetToken 需要传入通过token下载的token接口
     * @param igetSession 需要传入通过session下载的session接口
     * @return 任务 ID     (<font color="red">返回为空表示传入的listener为空，或参数有误，回调中会返回异常信息</font>）
     */
    protected String downloadById(final String serviceName, final UUID dentryId, final String localPath, final String thumbnail, final int size, final IDownLoadProcessListener listener, IGetToken iGetToken, IGetSession igetSession){
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // With a null dentryId the key is "", so the dentryId failure callback below receives an
        // empty task ID.
        String taskId = dentryId == null ? "" : keyGenerator.generate(dentryId.toString(), localPath, true);

        if(listener == null){
            taskId = "";
        }else if(TextUtils.isEmpty(serviceName)){
            listener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            taskId = "";
        }else if(dentryId == null || TextUtils.isEmpty(dentryId.toString())){
            listener.onNotifyFail(taskId, new Exception("dentryId must not be null"));
            taskId = "";
        }else if(TextUtils.isEmpty(localPath)){
            listener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            taskId = "";
        }else if(DataTransfer.getInstance().isTaskExist(taskId)){
            DownloadDataProcessListener existingListener = mDataProcessListenerMap.get(taskId);
            if (existingListener != null) {
                existingListener.addProcessListener(listener);
            }else{
                DownloadDataProcessListener dataProcessListener = new DownloadDataProcessListener();
                dataProcessListener.addProcessListener(listener);
                mDataProcessListenerMap.put(taskId, dataProcessListener);
            }
        }else{
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            String s_dentryId = dentryId.toString();
            // The UUID string needs no URL encoding, unlike a path; for example serviceName "svc",
            // size 0 gives "download/actions/direct?dentryId=<uuid>&serviceName=svc" and extraInfo
            // "serviceName=svc".
            String downUrl = "download/actions/direct?dentryId=" + s_dentryId + "&serviceName=" + serviceName;
            String extraInfo = "serviceName=" + serviceName;
            if(size > 0){
                downUrl += "&size=" + size;
                extraInfo += "&size=" + size;
            }

            DataProcessOptions dataProcessOptions;
            // Precedence here differs from the path variant: the token downloader is used only
            // when no session is given, so a supplied session wins over a token. The processor and
            // token downloader receive the dentry ID in place of the path.
            if(iGetToken != null && igetSession == null){
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName, downUrl, thumbnail, dentryId.toString(), "", igetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderByToken(iGetToken, null, dentryId.toString(), extraInfo, serviceName))
                        .build();
            }else if(igetSession != null){
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName, downUrl, thumbnail, dentryId.toString(), "", igetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderBySession(igetSession, serviceName))
                        .build();
            }else{
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName, downUrl, thumbnail, dentryId.toString(), "", igetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderByPublic(serviceName))
                        .build();
            }

            DownloadDataProcessListener dataProcessListener = new DownloadDataProcessListener();
            dataProcessListener.addProcessListener(listener);

            try {
                // The transfer is keyed by the dentry ID string where downloadByPath passes the
                // remote path.
                taskId = DataTransfer.getInstance().downFile(dentryId.toString(), localPath, dataProcessListener, dataProcessOptions);
            } catch (Exception e) {
                listener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, dataProcessListener);
        }

        return taskId;
    }

    /**
     *  文件下载 同步
     *
     * @param serviceName 服务名
     * @param dentryId    文件 ID
     * @param localPath 本地的绝对路径
     * @param thumbnail 下载的文件是否为图片缩略图（<font color="red">支持参考参数值一览表</font>）
     * @param size 下载的文件缩略图尺寸，在缩略图可用的前提下生效（<font color="red">支持参考参数值一览表</font>）
     * @param iGetToken 需要传入通过token下载的token接口
     * @param igetSession 需要传入通过session下载的session接口    (<font color="red">若两个接口都为null，则匿名下载</font>）
     * @return 返回File 当file存在时，说明下载文件成功       (<font color="red">文件不存在时返回null</font>）
     */
    protected File downloadByIdSync(final String serviceName, final UUID dentryId, final String localPath, final String thumbnail, final int size, IGetToken iGetToken, IGetSession igetSession) throws Exception{

        // Validation runs before the key is generated, so dentryId.toString() below is never
        // called on null.
        if(TextUtils.isEmpty(serviceName)){
            throw new Exception("serviceName must not be null");
        }else if(dentryId == null || TextUtils.isEmpty(dentryId.toString())){
            throw new Exception("dentryId must not be null");
        }else if(TextUtils.isEmpty(localPath)){
            throw new Exception("localPath must not be null");
        }

        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(dentryId.toString(), localPath, true);

        String s_dentryId = dentryId.toString();
        String downUrl = "download/actions/direct?dentryId=" + s_dentryId + "&serviceName=" + serviceName;
        String extraInfo = "serviceName=" + serviceName;
        if(size > 0){
            downUrl += "&size=" + size;
            extraInfo += "&size=" + size;
        }

        // Same precedence as downloadById: token only when no session is given, then session, then
        // public.
        if(iGetToken != null && igetSession == null){
            Object object = new DownloadDataProcessor(serviceName, downUrl, thumbnail, dentryId.toString(), "", igetSession, iGetToken)
                    .syncProcessData(taskId, localPath, new FileDownLoaderByToken(iGetToken, null, dentryId.toString(), extraInfo, serviceName), null, null);
            // Only an existing File counts as success; anything else ends in the null return
            // below.
            if(object instanceof File && ((File) object).exists()){
                return (File)object;
            }
        }else if(igetSession != null){
            Object object = new DownloadDataProcessor(serviceName, downUrl, thumbnail, dentryId.toString(), "", igetSession, iGetToken)
                    .syncProcessData(taskId, localPath, new FileDownLoaderBySession(igetSession, serviceName), null, null);
            if(object instanceof File && ((File) object).exists()){
                return (File)object;
            }
        }else{
            Object object = new DownloadDataProcessor(serviceName, downUrl, thumbnail, dentryId.toString(), "", igetSession, iGetToken)
                    .syncProcessData(taskId, localPath, new FileDownLoaderByPublic(serviceName), null, null);
            if(object instanceof File && ((File) object).exists()){
                return (File)object;
            }
        }

        return null;
    }

    /**
     * 快速下载
     *
     * @param md5 文件的md5值
     * @return  本地文件，当返回为null时，表示没有获取到文件
     */
    protected File tryQuickDownload(String md5) throws Exception{
        // Looks up a stored task record by MD5. A file is returned only when the record has a
        // non-empty local path, the file exists, and its recomputed MD5 equals the argument.
        TaskRecord taskRecord = TaskOrmDao.queryByMd5(md5);
        File tempFile = null;
        if(taskRecord != null){
            //存在并且md5一致，直接返回该文件
            if(taskRecord.getLocalFilePath() != null && !taskRecord.getLocalFilePath().equals("")){
                tempFile = new File(taskRecord.getLocalFilePath());
                if(tempFile.exists()){
                    String tempFileMd5 = Md5.getFileMD5(tempFile);
                    // This is exact string equality, so the caller's MD5 must be in the same
                    // letter case and format that Md5.getFileMD5 produces.
                    if(tempFileMd5.equals(md5)){
                        return tempFile;
                    }
                }
                // Clears the reference so a missing or changed file is reported as null rather
                // than returned.
                tempFile = null;
            }
        }

        return tempFile;
    }

    /**
     * 动态注册下载事件回调
     * @param taskId 任务id  (<font color="red">该taskId为文件下载任务的其中一个id</font>）
     * @param listener 动态注册下载事件回调
     * @return 任务存在并注册成功时返回true
     */
    protected boolean addDownloadProcessListener(String taskId, IDownLoadProcessListener listener) throws Exception{
        // A null listener is an error here rather than a false result.
        if(listener == null){
            throw new Exception("listener must not be null");
        }

        boolean returnValue = false;
        // True means only that a fan-out is registered under this ID, not that the transfer is
        // still running; within this class an entry is replaced only when a new download starts
        // for the same key.
        DownloadDataProcessListener existingListener = mDataProcessListenerMap.get(taskId);
        if (existingListener != null) {
            existingListener.addProcessListener(listener);
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * 取消注册下载事件回调
     * @param taskId 任务ID
     * @param listener 要取消的下载事件回调
     * @return 任务存在并取消成功时返回true
     */
    protected boolean removeDownloadProcessListener(String taskId, IDownLoadProcessListener listener) throws Exception {
        if(listener == null){
            throw new Exception("listener must not be null");
        }

        boolean returnValue = false;
        // Returns true whenever an entry exists for the ID, whether or not this listener had been
        // registered on it.
        DownloadDataProcessListener existingListener = mDataProcessListenerMap.get(taskId);
        if (existingListener != null){
            existingListener.removeProcessListener(listener);
            returnValue = true;
        }

        return returnValue;
    }

}
