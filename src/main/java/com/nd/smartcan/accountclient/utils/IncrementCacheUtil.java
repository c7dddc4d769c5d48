/*
 * Fetches incremental organization data and applies it to the local list cache. getOrgSyncData
 * asks the server for the org's sync file info and returns null when the server reports no such
 * file. triggerSynchronizeWithGzipFile unzips a downloaded file, and importIncrementStream reads
 * it as a binary stream of upserted JSON records followed by deleted ids. Both are written in
 * batches under a cache key derived from the org id and page size. The list request's tick and
 * expire are updated only after both sections are applied.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public final class IncrementCacheUtil {

    private IncrementCacheUtil() {
        //no instance
    }

    /**
     * 构造cacheProxy的key值
     */
    private static String buildRequestKey(long orgId, DataSourceDefine dsDefin) {
        // The key is the MD5 of the data source api url with org_id and __count (the page size)
        // bound, so the same org and page size always give the same key.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("org_id", orgId);
        ClientResource client = new ClientResource(dsDefin.getApi());
        client.bindArgument(arguments);
        client.bindArgument("__count", dsDefin.getPagesize());

        String url = client.getURIBindMap();

        return  StringUtils.getMD5(url.getBytes());
    }

    // -------------------------------------------以下是读取文件的一些方法--------------------------------------------

    /** 获取文件流, 读取多少个字节 */
    private static String readUtf8Chunk(InputStream is,int length) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies at most length bytes; the whole chunk is decoded at once so multi-byte UTF-8
        // characters inside a record are not split.
        IOUtils.copyLarge(is,byteArrayOutputStream,0, length);

        return byteArrayOutputStream.toString("UTF-8");
    }


    /**
     * 将一个inputStream中的数据保存到数据库中
     */
    private static void importIncrementStream(long orgId, Api api, DataSourceDefine dsDefine, InputStream input, String keyFiled) throws IOException {
        Log.i("dbInsertPer", "begin-0-----开始批量导入大量数据到Db");
        // Stream layout as read below, in DataInputStream big-endian form: a long update time and
        // an int record count; then, per record, an int index, an int byte length and that many
        // UTF-8 bytes of a JSON object; then an optional int delete count and, per delete, an int
        // index and a long id.
        final DataInputStream stream = new DataInputStream(input);
        //首先获取当前文件的修改时间
        long updateTime = stream.readLong();
        Logger.i("IncrementCacheUtil", "File updateTime=" + updateTime);
        //构造url
        final String requestKey = buildRequestKey(orgId, dsDefine);

        //更新数据的数量
        int count = stream.readInt();

        Log.i("dbInsertPer", "begin-1/4-----开始批量导入大量数据到Db 记录的条数是 " + count);
        Logger.i("IncrementCacheUtil", "新增或修改数据，count=" + count);
        final long expire = dsDefine.getExpire().intValue();
        List<Object> beans = new ArrayList<Object>();
        // Records are parsed into maps and flushed every 20000 so memory stays bounded; for
        // example 45000 records give writes of 20000, 20000 and a final 5000.
        for (int i = 0; i < count; i++) {
            int index = stream.readInt();
            int len = stream.readInt();
            Logger.d("IncrementCacheUtil", "index:" + index + ", len=" + len);
            String json = readUtf8Chunk(stream, len);

            Map map = Json2Std.getObectMapper().readValue(json, Map.class);
            beans.add(map);

            if (beans.size() >= 20000) {//每到20000个入库
                saveBatchToCache(beans, api, requestKey, expire, keyFiled);
                beans.clear();
            }
            Logger.d("IncrementCacheUtil", json);
        }
        if (!beans.isEmpty()) {
            saveBatchToCache(beans, api, requestKey, expire, keyFiled);
        }
        Log.i("dbInsertPer", "begin-2/4-----开始批量导入大量数据到Db 删除数据 ");

        //开始删除数据
        try {
            // End of stream here means the file has no delete section; an end inside the delete
            // loop is caught too, after any earlier batches were already deleted.
            count = stream.readInt();
            Logger.i("IncrementCacheUtil", "需要删除数据，deleteCount=" + count);
            Log.i("dbInsertPer", "begin-3/4-----开始批量导入大量数据到Db 删除数据 " + count);
            List<Long> longs = new ArrayList<Long>();
            for (int i = 0; i < count; i++) {
                stream.readInt();//读index
                long uid = stream.readLong();
                longs.add(uid);
                if (longs.size() >= 20000) {//每到20000个删除
                    // Ids are sent as one comma-joined string, for example "11,12,13".
                    CacheProxyDb.instance().deleteListCache(TextUtils.join(",", longs), requestKey, api);
                    longs.clear();
                }
            }

            if (!longs.isEmpty()) {
                CacheProxyDb.instance().deleteListCache(TextUtils.join(",", longs), requestKey, api);
            }

        } catch (EOFException e) {
            Logger.i("IncrementCacheUtil", "增量文件没有需要删除的数据");
        }
        stream.close();
        Log.i("dbInsertPer", "begin-4/4-----开始批量导入大量数据到Db 删除结束 ");
        //入库完成后 更新tick值
        CacheProxyDb.instance().updateTickforListRequest(updateTime, requestKey, api);
        CacheProxyDb.instance().updateExpireforListRequest(expire, requestKey, api);

        Log.i("dbInsertPer", "end------开始批量导入大量数据到Db");
    }


    private static void saveBatchToCache(List<Object> beans, Api api, String requestKey, long expire, String keyFiled) {

        HashMap<String, Object> urlFormat = new HashMap<String, Object>();
        Map<String, Object> args = new HashMap<String, Object>();
        // The record key field serves as both key and sort field, and each batch is written as
        // page 0 with tick 0 in increment mode.
        args.put("keyField", keyFiled);
        args.put("sortField", keyFiled);
        args.put("tick", 0L);
        args.put("expire", expire);
        args.put("page", 0);
        args.put("incrementMode", true);
        args.put("lastSeq", "");
        args.put("encrypt", null);
        CacheProxyDb.instance().updateListCache(requestKey, api, beans, urlFormat, args);
    }

    /**
     * 删除文件
     *
     * @param absolutePath 绝对路径
     */
    public static void deleteFile(String absolutePath) {
        // Null or empty paths are ignored, and the result of delete is not checked.
        if (TextUtils.isEmpty(absolutePath)) return;
        File file = new File(absolutePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取组织的增量数据文件信息, 组织没有增量文件时返回null
     */
    public static OrgSyncData getOrgSyncData(long orgId, long tick) throws Exception {
        Logger.i("IncrementCacheUtil", "获取增量数据信息,updateTime=" + tick);
        ClientResource client = new ClientResource("${UCBaseUrl}organizations/${org_id}/orgdata?update_time=${update_time}");
        client.bindArgument("org_id", orgId);
        client.bindArgument("update_time", tick);
        // The trace id is taken before the request so any failure can be reported with it.
        final String traceId = client.getTraceId();
        OrgSyncData orgSyncData = null;
        try {
            orgSyncData = client.get(OrgSyncData.class);
        } catch (ResourceException e) {
            // Every ResourceException is reported, including the no-data case that is then turned
            // into a null result; other error codes are rethrown.
            UcExceptionReporterHelper.reportException(traceId, e);
            if (e.getExtraErrorInfo() != null && "UC/ORG_DATA_NOT_EXIST".equalsIgnoreCase(e.getExtraErrorInfo().getCode())) {
                Logger.w("IncrementCacheUtil", "该组织没有增量文件");
            } else {
                throw e;
            }
        }


        return orgSyncData;
    }

    /**
     * 使用gzip解压该文件，并保存
     */
    public static void triggerSynchronizeWithGzipFile(long orgId, Api api, DataSourceDefine dsDefine, InputStream inputStream, String keyFiled) throws IOException {
        // Closing the GZIP stream in finally also closes the caller's input stream, on success and
        // on failure; importIncrementStream already closes the same stream on success, and closing
        // it again has no further effect.
        GZIPInputStream unzipStream = new GZIPInputStream(inputStream);
        try {
            importIncrementStream(orgId, api, dsDefine, unzipStream, keyFiled);
        } finally {
            unzipStream.close();
        }
    }

}
