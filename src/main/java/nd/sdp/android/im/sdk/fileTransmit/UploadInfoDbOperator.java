/*
 * Reads and writes UploadInfo rows in the IM database, keyed by an upload task id. Each method
 * asks IMDbUtils.createDefaultIM() for a DbUtils on every call. A null DbUtils, an empty key
 * argument or a DbException counts as failure, so the methods return an empty list, null or false
 * instead of throwing. Lookups filter by uploadId plus one of path, dentryId or md5, order by time
 * and take the first match. An entry counts as finished once its dentryId is set, and
 * getUnfinishedUploadInfoList uses that to pick the entries still to upload.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class UploadInfoDbOperator {

    public UploadInfoDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *  获取指定任务ID下的所有未完成的数据
     */
    public static List<UploadInfo> getUnfinishedUploadInfoList(String uploadId) {

        // The list is created before the guards, so every exit path, the exception path included,
        // returns a non-null list that is empty on early failure.
        ArrayList<UploadInfo> uploadInfoArrayList = new ArrayList<>();

        if (TextUtils.isEmpty(uploadId)) {
            return uploadInfoArrayList;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return uploadInfoArrayList;
        }

        // Rows come back oldest first by the time column, so the returned list keeps that order.
        Selector selector = Selector.from(UploadInfo.class).where("uploadId", "=", uploadId).orderBy("time");

        try {
            List<UploadInfo> list = dbUtils.findAll(selector, "UploadInfo");
            if (list != null) {
                for (UploadInfo uploadInfo : list) {
                    // An empty dentryId marks an entry that is not yet uploaded, and entries that
                    // have one are dropped; each kept entry has now reset to 0 before it is added.
                    if (TextUtils.isEmpty(uploadInfo.getDentryId())) {
                        //如果未完成，则才添加任务
                        uploadInfo.setNow(0);
                        uploadInfoArrayList.add(uploadInfo);
                    }
                }
            }
        } catch (DbException e) {
            // A query failure is only printed, and the caller still gets a list rather than an
            // exception.
            e.printStackTrace();
        }

        return uploadInfoArrayList;
    }

    /**
     * 插入或更新一条任务信息
     * @param uploadInfo           任务
     * @return 返回操作是否成功
     */
    public static boolean saveOrUpdate(UploadInfo uploadInfo) {
        // Both uploadId and MD5 must be non-empty because the lookups key on them; a null or
        // incomplete entry returns false and nothing is written.
        if (uploadInfo == null
            || TextUtils.isEmpty(uploadInfo.getUploadId())
            || TextUtils.isEmpty(uploadInfo.getMD5())) {
            return false;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return false;
        }

        try {
            // Writes to the table named "UploadInfo"; true only means the call returned without a
            // DbException.
            dbUtils.saveOrUpdate(uploadInfo, "UploadInfo");
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 删除一条任务信息
     * @param uploadInfo           任务
     * @return 返回操作是否成功
     */
    public static boolean delete(UploadInfo uploadInfo) {
        // A null entry or a missing database returns false; true means delete finished without a
        // DbException, not that a row matched.
        if (uploadInfo != null) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    dbUtils.delete(uploadInfo, "UploadInfo");
                    return true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 通过 path 查询一个任务消息
     * @param uploadId     任务ID
     * @param path         本地文件路径
     * @return             返回一个文件消息上传实体，如果不存在，则返回空
     */
    public static UploadInfo getUploadInfoByPath(String uploadId, String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(uploadId)) {
            return null;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return null;
        }

        // Both uploadId and path must match; if several rows do, the one with the earliest time is
        // returned.
        Selector selector = Selector.from(UploadInfo.class).where("uploadId", "=", uploadId).and("path", "=", path).orderBy("time");
        try {
            return dbUtils.findFirst(selector, "UploadInfo");
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 通过 dentryId 查询一个任务消息
     * @param uploadId     任务ID
     * @param dentryId     网盘ID
     * @return             返回一个文件消息上传实体，如果不存在，则返回空
     */
    public static UploadInfo getUploadInfoByDentry(String uploadId, String dentryId) {
        if (TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(uploadId)) {
            return null;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return null;
        }

        // Same lookup as by path, but keyed on dentryId, the value that a finished entry carries.
        Selector selector = Selector.from(UploadInfo.class).where("uploadId", "=", uploadId).and("dentryId", "=", dentryId).orderBy("time");
        try {
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 通过 MD5 查询一个任务消息
     * @param uploadId     任务ID
     * @param localPath     文件的本地路径
     * @return             返回一个文件消息上传实体，如果不存在，则返回空
     */
    public static UploadInfo getUploadInfoByMD5(String uploadId, String localPath) {
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(uploadId)) {
            return null;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return null;
        }

        // The md5 column is compared with the value UploadInfo.getId derives from the local path
        // and task id, so the file itself is not read here.
        String md5Id = UploadInfo.getId(localPath, uploadId);
        Selector selector = Selector.from(UploadInfo.class).where("uploadId", "=", uploadId).and("md5", "=", md5Id).orderBy("time");
        try {
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除一个任务ID下的全部数据
     * @param uploadId  任务ID
     * @return 返回操作是否成功
     */
    public static boolean deleteAllUploadInfo(String uploadId) {
        if (TextUtils.isEmpty(uploadId)) {
            return false;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return false;
        }

        try {
            // Removes every row of the task in one statement, finished or not; true means no
            // DbException, even if no rows existed.
            dbUtils.delete(UploadInfo.class, WhereBuilder.b("uploadId", "=", uploadId));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }



}
