package com.nd.smartcan.content.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 内容服务中的目录项（文件或目录）。上传、下载经由DataTransfer执行，进度回调给IDataProcessListener；
 * 查询类操作是内容服务的REST调用。地址以绑定的内容服务地址（ContentBaseUrl，下载用ContentDownBaseUrl）为前缀，
 * 见CsBaseManager.setContentBaseUrl/setDownloadBaseUrl。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Dentry {
    private static final int DEFAULT_CHUNK = 1024 * 1024;
    private static final int DEFAULT_CONNECT_TIMEOUT = 20 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 60 * 1000;

    @JsonProperty("dentry_id")
    private UUID dentryId;
    @JsonProperty("parent_id")
    private UUID parentId;
    @JsonProperty("service_id")
    private UUID serviceId;
    @JsonProperty("inode_id")
    private UUID inodeId;
    @JsonProperty("path")
    private String path;
    @JsonProperty("name")
    private String name;
    @JsonProperty("other_name")
    private String otherName;
    @JsonProperty("type")
    private int type;
    @JsonProperty("scope")
    private int scope;
    @JsonProperty("uid")
    private Long uid;
    @JsonProperty("hits")
    private int hits;
    @JsonProperty("create_at")
    private Long createAt;
    @JsonProperty("update_at")
    private Long updateAt;
    @JsonProperty("expire_at")
    private Long expireAt;
    @JsonProperty("flag")
    private int flag;
    @JsonProperty("inode")
    private INode inode;

    public Dentry() {
    }

    // ---------------------------------------------------------------- upload

    public void upload(String localPath, ExtendUploadData data, Context context, UUID session,
                       IDataProcessListener listener) throws DaoException {
        upload(localPath, data, context, session, listener, false);
    }

    /**
     * @param isDeleteAfterUpFile true 上传成功后删除本地文件
     */
    public void upload(String localPath, ExtendUploadData data, Context context, UUID session,
                       IDataProcessListener listener, boolean isDeleteAfterUpFile) throws DaoException {
        startUpload(localPath, data, context, session, listener, isDeleteAfterUpFile,
                DEFAULT_CHUNK, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * @param maxUploadLength 每次写出的数据块大小（字节）
     * @param maxConnectTime  连接超时（毫秒）
     * @param maxReadTime     读取超时（毫秒）
     */
    public void upload(String localPath, ExtendUploadData data, Context context, UUID session,
                       IDataProcessListener listener, int maxUploadLength, int maxConnectTime, int maxReadTime) throws DaoException {
        startUpload(localPath, data, context, session, listener, false, maxUploadLength, maxConnectTime, maxReadTime);
    }

    private void startUpload(String localPath, ExtendUploadData data, Context context, UUID session,
                             IDataProcessListener listener, boolean isDeleteAfterUpFile,
                             int chunk, int connectTimeout, int readTimeout) throws DaoException {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            throw new DaoException(400, "upload file not found: " + localPath);
        }
        if (session == null) {
            throw new DaoException(400, "upload needs a session");
        }
        ensureDataTransfer(context);
        String url = contentBaseUrl() + "upload?session=" + session;
        DataProcessOptions options = new DataProcessOptions.Builder()
                .dataProcessor(new UploadProcessor(this, data, chunk, connectTimeout, readTimeout))
                .build();
        DataTransfer.getInstance().upFile(url, localPath, listener, options, isDeleteAfterUpFile);
    }

    /** 秒传：内容服务已有相同内容（按本地文件的MD5）时直接建立目录项，无需上传内容 */
    public Dentry quickUpload(String localPath, int expireDays, UUID session) throws DaoException {
        try {
            return quickUploadByMd5(Md5Holder.fileMd5(localPath), expireDays, session);
        } catch (IOException e) {
            throw new DaoException(400, e.getMessage());
        }
    }

    /** 秒传：按内容的MD5建立目录项，内容不存在时抛出DaoException（400） */
    public Dentry quickUploadByMd5(String md5, int expireDays, UUID session) throws DaoException {
        try {
            JSONObject body = new JSONObject();
            body.put("md5", md5);
            body.put("path", path);
            body.put("name", name);
            body.put("scope", scope);
            body.put("expireDays", expireDays);
            ClientResource resource = new ClientResource(contentBaseUrl() + "dentries/actions/quick?session=" + session);
            return resource.post(body.toString(), Dentry.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        } catch (org.json.JSONException e) {
            throw new DaoException(400, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- download

    /**
     * 下载文件到本地
     *
     * @param size     图片尺寸，0为原图
     * @param isPublic true 公开文件，不带会话
     * @return 任务id
     */
    public static String download(String localPath, Dentry dentry, int size, boolean isPublic, UUID session,
                                  IDataProcessListener listener) {
        return downFile(localPath, dentry, size, isPublic, session, listener, null, null);
    }

    /**
     * @param options 自定义的数据处理选项，为null时直接保存到本地
     * @param context 用于未初始化时初始化DataTransfer，可为null
     * @throws DaoException 目录项既没有id也没有路径时
     */
    public static String download(String localPath, Dentry dentry, int size, boolean isPublic, UUID session,
                                  IDataProcessListener listener, DataProcessOptions options, Context context)
            throws DaoException {
        if (dentry.getDentryId() == null && dentry.getPath() == null) {
            throw new DaoException(400, "no dentry id or path for " + localPath);
        }
        return downFile(localPath, dentry, size, isPublic, session, listener, options, context);
    }

    private static String downFile(String localPath, Dentry dentry, int size, boolean isPublic, UUID session,
                                   IDataProcessListener listener, DataProcessOptions options, Context context) {
        ensureDataTransfer(context);
        StringBuilder url = new StringBuilder(downloadBaseUrl()).append("download?");
        if (dentry.getDentryId() != null) {
            url.append("dentryId=").append(dentry.getDentryId());
        } else {
            url.append("path=").append(Uri.encode(dentry.getPath(), "/"));
        }
        if (!isPublic && session != null) {
            url.append("&session=").append(session);
        }
        if (size > 0) {
            url.append("&size=").append(size);
        }
        return DataTransfer.getInstance().downFile(url.toString(), localPath, listener, options);
    }

    /**
     * The form the org sync's file download calls: the file is saved at {@code localPath} (its
     * folder and {@code fileName}); the dentry is in the bound content service, which
     * {@code serviceName} names; the last two (a file size and a priority) are left to DataTransfer.
     * A dentry with neither id nor path can't be fetched.
     */
    public static String download(String localPath, Dentry dentry, int size, boolean isPublic, UUID session,
                                  IDataProcessListener listener, String fileName, DataProcessOptions options,
                                  String serviceName, long fileSize, int priority) throws DaoException {
        if (dentry.getDentryId() == null && dentry.getPath() == null) {
            throw new DaoException(400, "no dentry id or path for " + fileName + " of " + serviceName);
        }
        return download(localPath, dentry, size, isPublic, session, listener, options, null);
    }

    // ---------------------------------------------------------------- queries

    /** 按id取目录项 */
    public static Dentry get(UUID dentryId, UUID session) throws DaoException {
        String url = contentBaseUrl() + "dentries/" + dentryId + (session == null ? "" : "?session=" + session);
        try {
            return new ClientResource(url).get(Dentry.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** 在目录path（或目录项dentryId）下按关键字搜索 */
    public static DentryList search(String path, String dentryId, String wd, String order, String column, int limit,
                                    UUID session, String filter) throws DaoException {
        StringBuilder url = new StringBuilder(contentBaseUrl()).append("dentries/actions/search?wd=").append(wd);
        if (!TextUtils.isEmpty(path)) {
            url.append("&path=").append(Uri.encode(path, "/"));
        }
        if (!TextUtils.isEmpty(dentryId)) {
            url.append("&dentryId=").append(dentryId);
        }
        if (!TextUtils.isEmpty(order)) {
            url.append("&$orderby=").append(Uri.encode(column == null ? order : column + " " + order));
        }
        if (!TextUtils.isEmpty(filter)) {
            url.append("&$filter=").append(Uri.encode(filter));
        }
        if (limit > 0) {
            url.append("&$limit=").append(limit);
        }
        if (session != null) {
            url.append("&session=").append(session);
        }
        try {
            return new ClientResource(url.toString()).get(DentryList.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** 绑定的内容服务地址（以/结尾） */
    static String contentBaseUrl() {
        Object url = GlobalHttpConfig.getArgument("ContentBaseUrl");
        return url == null ? "" : url.toString();
    }

    /** 绑定的下载地址，未绑定时为内容服务地址 */
    static String downloadBaseUrl() {
        Object url = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        return url == null ? contentBaseUrl() : url.toString();
    }

    private static void ensureDataTransfer(Context context) {
        if (!DataTransfer.getInstance().isInited() && context != null) {
            DataTransfer.getInstance().init(new DataTransferConfiguration.Builder(context)
                    .handler(new Handler(Looper.getMainLooper())).build());
        }
    }

    // ---------------------------------------------------------------- accessors

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public UUID getParentId() {
        return parentId;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public UUID getINodeId() {
        return inodeId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getType() {
        return type;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public Long getUid() {
        return uid;
    }

    public int getHits() {
        return hits;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public Long getExpireAt() {
        return expireAt;
    }

    public int getFlag() {
        return flag;
    }

    public INode getINode() {
        return inode;
    }

    public void setINode(INode inode) {
        this.inode = inode;
    }

    @Override
    public String toString() {
        return "Dentry{dentryId=" + dentryId + ", path=" + path + ", name=" + name + ", scope=" + scope
                + ", inode=" + inode + "}";
    }

    public static class DentryBuilder {
        private final Dentry dentry = new Dentry();

        public DentryBuilder setDentryId(UUID dentryId) {
            dentry.dentryId = dentryId;
            return this;
        }

        public DentryBuilder setPath(String path) {
            dentry.path = path;
            return this;
        }

        public DentryBuilder setName(String name) {
            dentry.name = name;
            return this;
        }

        public DentryBuilder setOtherName(String otherName) {
            dentry.otherName = otherName;
            return this;
        }

        public DentryBuilder setINode(INode inode) {
            dentry.inode = inode;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            dentry.scope = scope;
            return this;
        }

        public Dentry build() {
            return dentry;
        }
    }

    /** 文件的MD5 */
    private static final class Md5Holder {
        static String fileMd5(String localPath) throws IOException {
            try (InputStream in = new FileInputStream(localPath)) {
                java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    md.update(buf, 0, n);
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : md.digest()) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * 以multipart/form-data把文件流式发送到内容服务的上传地址，写出时上报进度、响应停止/暂停；
     * 结果为内容服务返回的目录项JSON文本，失败时抛出带服务端状态的ResourceException
     */
    private static final class UploadProcessor implements IDataProcessor {
        private static final String BOUNDARY = "----DentryUpload" + Long.toHexString(System.nanoTime());
        private final Dentry dentry;
        private final ExtendUploadData data;
        private final int chunk;
        private final int connectTimeout;
        private final int readTimeout;

        UploadProcessor(Dentry dentry, ExtendUploadData data, int chunk, int connectTimeout, int readTimeout) {
            this.dentry = dentry;
            this.data = data;
            this.chunk = chunk > 0 ? chunk : DEFAULT_CHUNK;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        }

        @Override
        public Object processData(String remoteUrl, String localPath, IDataProcessListenerForAdapter listener,
                                  Object param, Map<String, Object> optionParam, Object lastDealWith) throws Exception {
            File file = new File(localPath);
            Map<String, String> fields = new HashMap<String, String>();
            put(fields, "path", dentry.path);
            put(fields, "name", dentry.name);
            put(fields, "otherName", dentry.otherName);
            fields.put("scope", String.valueOf(dentry.scope));
            if (dentry.inode != null) {
                put(fields, "md5", dentry.inode.getMd5());
            }
            if (data != null) {
                fields.put("expireDays", String.valueOf(data.getExpireDays()));
                put(fields, "otherName", data.getOtherName());
                put(fields, "metaJson", data.getMetaJson());
                put(fields, "infoJson", data.getInfoJson());
                put(fields, "filePath", data.getFilePath());
                if (data.getDentryId() != null) {
                    fields.put("dentryId", data.getDentryId().toString());
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setChunkedStreamingMode(Math.min(chunk, 64 * 1024));
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            long total = file.length();
            long sent = 0;
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                StringBuilder head = new StringBuilder();
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    head.append("--").append(BOUNDARY).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                            .append(e.getValue()).append("\r\n");
                }
                head.append("--").append(BOUNDARY).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(dentry.name == null ? file.getName() : dentry.name).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                byte[] buf = new byte[Math.min(chunk, 32 * 1024)];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (listener.isStop() || listener.isPause()) {
                        conn.disconnect();
                        throw new InterruptedIOException("upload stopped");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    listener.onNotifyProgress(sent, total);
                }
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw toResourceException(code, read(conn.getErrorStream()));
            }
            return read(conn.getInputStream());
        }

        @Override
        public Object onPreExecute() {
            return null;
        }

        @Override
        public Object onPostExecute(Object obj) {
            return obj;
        }

        private static void put(Map<String, String> fields, String key, String value) {
            if (value != null) {
                fields.put(key, value);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** 服务端错误：状态码与错误体（{"code":..,"message":..}） */
    static ResourceException toResourceException(int code, String body) {
        ExtraErrorInfo info = null;
        try {
            JSONObject json = new JSONObject(body);
            info = new ExtraErrorInfo(json.optString("code", null), json.optString("message", null),
                    json.optString("request_id", null), json.optString("host_id", null),
                    json.optString("server_time", null), null);
            info.setJson(body);
        } catch (Exception ignored) {
            // not a JSON error body
        }
        return new ResourceException(new Status(code), info);
    }
}
