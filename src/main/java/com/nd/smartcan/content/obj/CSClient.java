package com.nd.smartcan.content.obj;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * C/S对象的管理类,提供上传,下载等操作
 */
public class CSClient {

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the branch only references Hack.
     */
    public CSClient() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 文件上传(异步，新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @return 上传的uuid
     */
    public static String upload(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                IUploadProcessListener linstener, IGetToken getToken, IGetSession getSession) {
        // Every method in this class is static and delegates to a singleton: CSUploader,
        // CSDownLoader, CSObjectManager or TasksManager. The constructor is never needed to use
        // them.
        return CSUploader.getInstance().upload(serviceName, localPath, toPath, uniqueTag, scope, linstener, getToken, getSession, null);
    }

    /**
     * 文件上传(异步，新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   要上传的数据
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @return 上传的uuid
     */
    public static String upload(String serviceName, byte[] localPath, String toPath, String uniqueTag, int scope,
                                IUploadProcessListener linstener, IGetToken getToken, IGetSession getSession) {
        // This byte-array variant uploads in-memory data. The parameter is named localPath, but it
        // carries the content itself, not a path.
        return CSUploader.getInstance().upload(serviceName, localPath, toPath, uniqueTag, scope, linstener, getToken, getSession, null);
    }


    /**
     * 文件上传(异步)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @param notify      通知提供者
     * @return 上传的uuid
     */
    public static String upload(String serviceName, String localPath, String toPath, String uniqueTag, int scope, IUploadProcessListener linstener,
                                IGetToken getToken, IGetSession getSession, INotify notify) {
        return CSUploader.getInstance().upload(serviceName, localPath, toPath, uniqueTag, scope, linstener, getToken, getSession, notify);
    }

    /**
     * 文件上传(同步，新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param getToken    token提供者
     * @param getSession  session提供者
     * @return 返回Dentry对象
     * @throws Exception CSClientException
     */
    public static Dentry uploadSync(String serviceName, String localPath, String toPath, String uniqueTag,
                                    int scope, IGetToken getToken, IGetSession getSession) throws Exception {
        // Sync variants block the calling thread until the upload finishes and return the
        // resulting Dentry. Failures are thrown instead of being reported to a listener.
        return CSUploader.getInstance().uploadSync(serviceName, localPath, toPath, uniqueTag, scope, getToken, getSession, null);
    }


    /**
     * 文件上传(同步，新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   要上传的数据
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param getToken    token提供者
     * @param getSession  session提供者
     * @return 返回Dentry对象
     * @throws Exception CSClientException
     */
    public static Dentry uploadSync(String serviceName, byte[] localPath, String toPath, String uniqueTag,
                                    int scope, IGetToken getToken, IGetSession getSession) throws Exception {
        return CSUploader.getInstance().uploadSync(serviceName, localPath, toPath, uniqueTag, scope, getToken, getSession, null);
    }


    /**
     * 文件上传(同步，新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param token       token提供者
     * @param session     session提供者
     * @param notify      通知提供者
     * @return 上传文件返回Dentry对象
     */
    public static Dentry uploadSync(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                    IGetToken token, IGetSession session, INotify notify) throws Exception {
        return CSUploader.getInstance().uploadSync(serviceName, localPath, toPath, uniqueTag, scope, token, session, notify);
    }

    /**
     * (异步,根据文件Id,不新建目录)
     *
     * @param serviceName serviceName
     * @param localPath   本地文件路径
     * @param id          需要换封面的Id
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @return 上传的uuid
     */
    public static String uploadCover(String serviceName, String localPath, UUID id, String uniqueTag, int scope,
                                     IUploadProcessListener linstener, IGetToken iGetToken, IGetSession iGetSession) {
        // The cover is addressed by the existing file's id, and per its doc no new directory is
        // created.
        return CSUploader.getInstance().uploadCoverById(serviceName, localPath, id, uniqueTag, scope, linstener, iGetToken, iGetSession, null);
    }

    /**
     * (异步 ,根据文件Id,不新建路径)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param id          文件Id
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @return 上传的uuid
     */
    public static String uploadCover(String serviceName, String localPath, UUID id, String uniqueTag, int scope,
                                     IUploadProcessListener linstener, IGetToken iGetToken, IGetSession iGetSession, INotify iNotify) {
        return CSUploader.getInstance().uploadCoverById(serviceName, localPath, id, uniqueTag, scope, linstener, iGetToken, iGetSession, iNotify);
    }

    /**
     * (异步,根据路径,新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地文件路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 上传的uuid
     */
    public static String uploadCoverByPath(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                           IUploadProcessListener linstener, IGetToken iGetToken, IGetSession iGetSession) {
        // The path-based cover upload targets toPath, and per its doc it creates the directory.
        return CSUploader.getInstance().uploadCoverByPath(serviceName, localPath, toPath, uniqueTag, scope, linstener, iGetToken, iGetSession, null);
    }


    /**
     * (异步,根据路径,新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地文件路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param linstener   上传进度监听器
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @param iNotify     通知提供者
     * @return 上传的uuid
     */
    public static String uploadCoverByPath(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                           IUploadProcessListener linstener, IGetToken iGetToken, IGetSession iGetSession, INotify iNotify) {
        return CSUploader.getInstance().uploadCoverByPath(serviceName, localPath, toPath, uniqueTag, scope, linstener, iGetToken, iGetSession, iNotify);
    }

    /**
     * (同步，根据文件Id, 不新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param id          文件Id
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 返回Dentry对象
     * @throws Exception CSClientException
     */
    public static Dentry uploadCoverSync(String serviceName, String localPath, UUID id, String uniqueTag, int scope,
                                         IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSUploader.getInstance().uploadCoverByIdSync(serviceName, localPath, id, uniqueTag, scope, iGetToken, iGetSession, null);
    }

    /**
     * (同步，根据文件Id, 不新建目录)
     *
     * @param serviceName 应用名称
     * @param localPath   本地路径
     * @param id          文件Id
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @param iNotify     通知提供者
     * @return 返回Dentry对象
     * @throws Exception CSClientException
     */
    public static Dentry uploadCoverSync(String serviceName, String localPath, UUID id, String uniqueTag, int scope,
                                         IGetToken iGetToken, IGetSession iGetSession, INotify iNotify) throws Exception {
        return CSUploader.getInstance().uploadCoverByIdSync(serviceName, localPath, id, uniqueTag, scope, iGetToken, iGetSession, iNotify);
    }


    /**
     * (同步，根据路径, 新建目录)
     *
     * @param serviceName serviceName
     * @param localPath   本地路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 返回Dentry对象
     * @throws Exception CSClientException
     */
    public static Dentry uploadCoverByPathSync(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                               IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSUploader.getInstance().uploadCoverByPathSync(serviceName, localPath, toPath, uniqueTag, scope, iGetToken, iGetSession, null);
    }

    /**
     * (同步，根据路径, 新建目录)
     *
     * @param serviceName serviceName
     * @param localPath   本地路径
     * @param toPath      上传到的路径
     * @param uniqueTag   唯一标志
     * @param scope       Scope范围
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @param iNotify     通知提供者
     * @return 返回Dentry对象
     * @throws Exception CSClientException
     */
    public static Dentry uploadCoverByPathSync(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                               IGetToken iGetToken, IGetSession iGetSession, INotify iNotify) throws Exception {
        return CSUploader.getInstance().uploadCoverByPathSync(serviceName, localPath, toPath, uniqueTag, scope, iGetToken, iGetSession, iNotify);
    }

    /**
     * 尝试快速上传
     *
     * @param serviceName 应用名称
     * @param md5         源文件的 MD5
     * @param toPath      上传到的路径
     * @param Scope       Scope范围
     * @param iGetToken   授权生成器
     * @param iGetSession session生成器
     * @return 返回Dentry
     * @throws Exception CSClientException
     */
    public static Dentry tryQuickUploadByMd5(String serviceName, String md5, String toPath, int Scope,
                                             IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // This passes only the MD5 of the source, not its content, and returns a Dentry.
        return CSUploader.getInstance().tryQuickUploadByMd5(serviceName, md5, toPath, Scope, iGetToken, iGetSession);
    }

    /**
     * 添加上传进度监听器
     *
     * @param uuid     上传的uuid
     * @param listener 上传进度监听器
     * @return true表示添加成功
     * @throws Exception CSClientException
     */
    public static boolean addUploadProcessListener(String uuid, IUploadProcessListener listener) throws Exception {
        // The uuid is the value returned by one of the asynchronous upload methods above.
        return CSUploader.getInstance().addUploadProcessListener(uuid, listener);
    }


    /**
     * 删除上传进度监听器
     *
     * @param uuid     上传的uuid
     * @param listener 上传进度监听器
     * @return true表示删除成功
     * @throws Exception CSClientException
     */
    public static boolean removeUploadProcessListener(String uuid, IUploadProcessListener listener) throws Exception {
        return CSUploader.getInstance().removeUploadProcessListener(uuid, listener);
    }


    /**
     * 根据文件Id下载（异步）
     *
     * @param serviceName 应用名称
     * @param dentryId    文件Id
     * @param toPath      保存本地路径
     * @param uniqueTag   唯一标志
     * @param size        查看中的图片质量
     * @param linstener   下载进度监听器
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 下载的uuid
     */
    public static String downloadById(String serviceName, UUID dentryId, String toPath, String uniqueTag,
                                      int size, IDownLoadProcessListener linstener, IGetToken iGetToken, IGetSession iGetSession) {
        // The asynchronous download returns a uuid. Progress goes to the listener, which can also
        // be added or removed later by that uuid.
        return CSDownLoader.getInstance().downloadById(serviceName, dentryId, toPath, uniqueTag, size, linstener, iGetToken, iGetSession);
    }



    /**
     * 根据文件Id下载（同步）
     *
     * @param serviceName 应用名称
     * @param id          文件Id
     * @param localPath   本地路径
     * @param uniqueTag   唯一标志
     * @param size        查看中的图片质量
     * @return 返回下载的File对象
     * @throws Exception CSClientException
     */
    public static File downloadByIdSync(String serviceName, UUID id, String localPath, String uniqueTag, int size,
                                        IGetToken token, IGetSession session) throws Exception {
        // The synchronous download blocks the caller and returns the local File, or throws on
        // failure.
        return CSDownLoader.getInstance().downloadByIdSync(serviceName, id, localPath, uniqueTag, size, token, session);
    }


    /**
     * (下载,文件路径)
     *
     * @param serviceName 应用名称
     * @param fromPath    已存在文件路径
     * @param localPath   保存本地路径
     * @param uniqueTag   唯一标志
     * @param size        查看中的图片质量
     * @param linstener   下载进度监听器
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 下载的uuid
     */
    public static String downloadByPath(String serviceName, String fromPath, String localPath, String uniqueTag,
                                        int size, IDownLoadProcessListener linstener, IGetToken iGetToken, IGetSession iGetSession) {
        return CSDownLoader.getInstance().downloadByPath(serviceName, fromPath, localPath, uniqueTag, size, linstener, iGetToken, iGetSession);
    }



    /**
     * (下载,文件路径)
     *
     * @param serviceName 应用名称
     * @param fromPath    已存在文件路径
     * @param localPath   保存本地路径
     * @param uniqueTag   唯一标志
     * @param size        查看中的图片质量
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 返回下载的File对象
     */
    public static File downloadByPathSync(String serviceName, String fromPath, String localPath, String uniqueTag, int size,
                                          IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSDownLoader.getInstance().downloadByPathSync(serviceName, fromPath, localPath, uniqueTag, size, iGetToken, iGetSession);
    }

    /**
     * 根据文件Id获取下载地址
     *
     * @param serviceName 应用名称
     * @param dentryId    文件Id
     * @param size        查看中的图片质量
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 下载地址
     * @throws Exception CSClientException
     */
    public static String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, IGetToken iGetToken,
                                                  IGetSession iGetSession) throws Exception {
        // This is the same as the overload below with ext set to null.
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName, dentryId, size, null, iGetToken, iGetSession);
    }

    /**
     * 根据文件Id获取下载地址
     *
     * @param serviceName 应用名称
     * @param dentryId    文件Id
     * @param size        查看中的图片质量
     * @param ext         扩展参数
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 下载地址
     * @throws Exception CSClientException
     */
    public static String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, String ext,
                                                  IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName, dentryId, size, ext, iGetToken, iGetSession);
    }

    /**
     * 根据文件路径获取下载地址
     *
     * @param serviceName 应用名称
     * @param path        文件路径
     * @param size        查看中的图片质量
     * @param ext         扩展参数
     * @param iGetToken   token提供者
     * @param iGetSession session提供者
     * @return 下载地址
     * @throws Exception CSClientException
     */
    public static String getDownloadUrlByPath(String serviceName, String path, int size, String ext,
                                              IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSObjectManager.getInstance().getDownloadUrlByPath(serviceName, path, size, ext, iGetToken, iGetSession);
    }

    /**
     * 添加下载进度监听器
     *
     * @param uuid     下载的uuid
     * @param listener 下载进度监听器
     * @return true表示添加成功
     * @throws Exception CSClientException
     */
    public static boolean addDownLoadProcessListener(String uuid, IDownLoadProcessListener listener) throws Exception {
        // The uuid is the value returned by downloadById or downloadByPath.
        return CSDownLoader.getInstance().addDownloadProcessListener(uuid, listener);
    }


    /**
     * 删除下载进度监听器
     *
     * @param uuid     下载的uuid
     * @param listener 下载进度监听器
     * @return true表示删除成功
     * @throws Exception CSClientException
     */
    public static boolean removeDownLoadProcessListener(String uuid, IDownLoadProcessListener listener) throws Exception {
        return CSDownLoader.getInstance().removeDownloadProcessListener(uuid, listener);
    }


    /**
     * 尝试快速下载
     *
     * @param md5 md5
     * @return File对象
     * @throws Exception CSClientException
     */
    public static File tryQuickDownload(String md5) throws Exception {
        return CSDownLoader.getInstance().tryQuickDownload(md5);
    }

    /**
     * 取消上传或下载
     *
     * @param taskId 任务Id
     * @return true表示成功
     */
    public static boolean stop(String taskId) {
        // stop and pause call static methods on TasksManager, while the task queries below go
        // through TasksManager.getInstance().
        return TasksManager.stop(taskId);
    }

    /**
     * 暂停上传或下载
     *
     * @param taskId 任务Id
     * @return true表示成功
     */
    public static boolean pause(String taskId) {
        return TasksManager.pause(taskId);
    }

    public static List<TaskInfo> getTasks(String tag) {
        return TasksManager.getInstance().getTasks(tag);
    }

    public static List<TaskInfo> getTasks(String tag, int status, int taskType) {
        return TasksManager.getInstance().getTasks(tag, status, taskType);
    }

    public static TaskInfo getTaskInfo(String taskId, int type) {
        // A null taskId returns null before TasksManager is reached.
        return null == taskId ? null : TasksManager.getInstance().getTaskInfo(taskId, type);
    }

    public static TaskInfo getTaskInfo(String taskId) {
        // A null taskId returns null without querying the task manager.
        return null == taskId ? null : TasksManager.getInstance().getTaskInfo(taskId);
    }


    // Object 相关请求



    /**
     * 复制
     *
     * @param toServiceName 目标对象的应用
     * @param toScope       目标对象的Scope范围
     * @param toPath        目标对象的路径
     * @param iGetToken     token生成器
     * @param iGetSession   session生成器
     * @param fromUrl       已存在文件的下载URL
     * @return 返回Dentry
     * @throws Exception CSClientException
     */
    public static Dentry copy(String toServiceName, String toPath, int toScope, IGetToken iGetToken, IGetSession iGetSession, String fromUrl) throws Exception {
        // The argument order is toPath then toScope, which differs from the order in the doc
        // comment above. Callers must follow the signature.
        return CSObjectManager.getInstance().copyByUrl(toServiceName, toPath, toScope, iGetToken, iGetSession, fromUrl);
    }


    /**
     * 获取文件的详情
     *
     * @param serviceName 应用名称
     * @param id          文件Id
     * @param iGetToken   token生成器
     * @param iGetSession session生成器
     * @return 返回Dentry
     * @throws Exception CSClientException
     */
    public static Dentry getById(String serviceName, String id, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSObjectManager.getInstance().getById(serviceName, id, iGetToken, iGetSession);
    }

    /**
     * 获取文件的详情
     *
     * @param serviceName 应用名称
     * @param path        文件路径
     * @param iGetToken   token生成器
     * @param iGetSession session生成器
     * @return 返回Dentry
     * @throws Exception CSClientException
     */
    public static Dentry getByPath(String serviceName, String path, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSObjectManager.getInstance().getByPath(serviceName, path, iGetToken, iGetSession);
    }

    /**
     * 删除文件
     *
     * @param serviceName 应用名称
     * @param id          文件Id
     * @param iGetToken   生成器
     * @param iGetSession 生成器
     * @throws Exception CSClientException
     */
    public static void deleteById(String serviceName, String id, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        CSObjectManager.getInstance().deleteById(serviceName, id, iGetToken, iGetSession);
    }

    /**
     * 删除文件
     *
     * @param serviceName 应用名称
     * @param path        文件路径
     * @param iGetToken   生成器
     * @param iGetSession 生成器
     * @throws Exception CSClientException
     */
    public static void deleteByPath(String serviceName, String path, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        CSObjectManager.getInstance().deleteByPath(serviceName, path, iGetToken, iGetSession);
    }


    /**
     * 根据目录路径获取目录下的列表
     *
     * @param serviceName 应用名称
     * @param path        目录路径
     * @param filter      过滤项
     * @param orderBy     排序项
     * @param limit       数量限制
     * @param iGetToken   授权生成器
     * @param iGetSession session生成器
     * @return Dentry list
     * @throws Exception CSClientException
     */
    public static List<Dentry> list(String serviceName, String path, String filter, String orderBy, Integer limit, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // The filter, orderBy and limit values are passed through unchanged, and limit is a boxed
        // Integer.
        return CSObjectManager.getInstance().list(serviceName, path, filter, orderBy, limit, iGetToken, iGetSession);
    }
}
