/*
 * Downloads, verifies and stages hot updates for light app components, handling one
 * LightVersionInfo per item. doInBackground skips components that are not installed locally or are
 * not newer. Otherwise it fills in the URL and signature through LightUpdateServiceHelper and
 * calls prepareDiskEnv to clear stale data and reuse a finished zip. It then downloads into the
 * per-component folder from getComponentCachePath, unzips into "files" and validates the result
 * with checkAndCreateNewMd5 and readMd5Json. The platform subfolder is renamed to ".tmp" in the
 * component's DATA path, and a LightUpdatingComponent with the generated MD5 JSON is added to the
 * factory's updating list for a later install step.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.VerifyFilenameFilter;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.service.LightUpdateServiceHelper;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载
 */
public class LightDownloadAsyncListTask extends NotifyableAsyncListTask<LightVersionInfo, Boolean> {
    /**
     * Used to find the app cache directory and to resolve component paths through Path.
     */
    private Context mContext;
    private static final String CACHE_DOWNLOAD_FOLDER = "LightDownload";
    private static final String UNZIP_FOLDER_NAME = "files";
    /**
     * The zip gets its real name only after copyURLToFile returns, so a zip without this suffix
     * left in the cache is taken as a complete earlier download.
     */
    private static final String DOWNLOAD_FILE_SUFFIX = ".temporary";
    /**
     * Both timeouts go to FileUtils.copyURLToFile: 30,000 ms to connect and 60,000 ms allowed
     * between reads.
     */
    private static final int DOWNLOAD_CONNECT_TIMEOUT_MS = 30 * 1000;
    private static final int DOWNLOAD_READ_TIMEOUT_MS = 60 * 1000;

    public LightDownloadAsyncListTask(Context context, List<LightVersionInfo> list) {
        super(list);
        mContext = context;
        // Boolean.FALSE unboxes to false, so this block never runs and only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreExecute() {

    }

    /**
     * 下载单个轻应用
     */
    @Override
    public Boolean doInBackground(LightVersionInfo lightVersionInfo) {
        // Returns true only after the package is downloaded, unzipped, verified, moved to ".tmp"
        // and registered as updating. Checked IO and JSON failures return false instead of
        // throwing.
        boolean isSuccess = false;

        LightComponentList lightComponentList = LightAppFactory.getInstance().getLightComponentList();

        //查找本地是否存在此组件版本号
        int componentType = LightComponent.getType(lightVersionInfo.getType());
        // Lookup is by component id plus the numeric type that LightComponent.getType maps from
        // the version's type string.
        LightComponent localComponent = lightComponentList
                .getItem(lightVersionInfo.getComponentId(), componentType);

        //本地不存在此组件则不下载
        if (localComponent == null) {
            return false;
        }

        //判断是否需要更新
        if (localComponent.getCreateTime() > lightVersionInfo.getUpdateTime()
                || (localComponent.getCreateTime() == lightVersionInfo.getUpdateTime()
                && localComponent.getLocation() != LightComponent.Location.ONLINE)) {
            // Reached when the local copy is newer, or has the same time and is not ONLINE. For
            // example, local 100 against remote 100 in DATA is skipped, while local 100 ONLINE
            // against remote 100 proceeds, as does remote 200 against local 100.
            Log.i("LightUpdateService", localComponent.getComponentId()
                    + "的版本不需要更新,版本时间: " + localComponent.getCreateTime());
            //添加日志上报
            LightAppLog.i(localComponent.getComponentId()
                    + "的版本不需要更新,版本时间: " + localComponent.getCreateTime());
            return false;
        }

        //取得下载地址和下载md5
        boolean isSuccessGetUrl = LightUpdateServiceHelper.setFileUrlAndMd5(lightVersionInfo);

        // The download URL and md5FileRSA read below come from lightVersionInfo after this call.
        if (!isSuccessGetUrl) {
            return false;
        }

        /**
         * 下载
         */
        String strUrl = lightVersionInfo.getDownUrl();
        // The name is the text after the last '/', so ".../v2/app.zip" gives "app.zip". With no
        // '/', lastIndexOf returns -1 and the whole URL is used.
        int lastSlash = strUrl.lastIndexOf("/");     // 转换成压缩包形式，包的名字是由分割符“/”进行分割

        // 压缩包名字
        String downFileName = strUrl.substring(lastSlash + 1);

        // cache目录
        String strCacheFilePath = getComponentCachePath(lightVersionInfo.getComponentId());
        // 文件
        File fileDown = null;
        // prepareDiskEnv returns a zip already complete from an earlier run, which skips the
        // download, or null when it must be fetched.
        try {
            //删除过时文件,并检查文件是否已经存在
            fileDown = prepareDiskEnv(lightVersionInfo.getComponentId(), downFileName, componentType, lightVersionInfo.getUpdateTime());

            //下载文件
            if (fileDown == null) { //目标文件不存在
                //为了避免在幽灵文件存在,还是先把文件下载到一个临时文件,下载成功后再把临时文件重命名为实际的文件名
                File downloadTempFile = new File(strCacheFilePath, downFileName + DOWNLOAD_FILE_SUFFIX);
                // If the copy throws, only the ".temporary" file can be left behind, and
                // prepareDiskEnv deletes it on the next attempt.
                FileUtils.copyURLToFile(new URL(lightVersionInfo.getDownUrl()), downloadTempFile,
                        DOWNLOAD_CONNECT_TIMEOUT_MS, DOWNLOAD_READ_TIMEOUT_MS);
                fileDown = new File(strCacheFilePath, downFileName);
                downloadTempFile.renameTo(fileDown);
            }
        } catch (IOException e) {
            Logger.e(getClass(), "初始化文件环境,下载文件的时候系统异常");
            LightAppLog.e("初始化文件环境,下载文件的时候系统异常");
            e.printStackTrace();
            return false;
        }

        //解压文件
        String unzipFolderName =
                strCacheFilePath
                        + File.separator
                        + UNZIP_FOLDER_NAME;

        try {
            // Unzips into <cache>/LightDownload/<componentId>/files. prepareDiskEnv has already
            // removed any earlier contents of that folder.
            DownloadUtils.unZipFile(fileDown.getPath(), unzipFolderName);

        } catch (IOException e) {
            Logger.e(getClass(), "解压下载文件的时候异常");
            LightAppLog.e("解压下载文件的时候异常");
            e.printStackTrace();
            return false;
        }

        //检查文件并生成新的md5
        String checkMd5 = null;
        try {
            // A null or empty result means the signature check, the md5.json read or a file hash
            // failed.
            checkMd5 = checkAndCreateNewMd5(unzipFolderName, lightVersionInfo.getMd5FileRSA());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (TextUtils.isEmpty(checkMd5)) {
            return false;
        }

        // 将该目录拷贝到某个中间临时目录里面
        String strComponentTmpPath = Path.getComponentPath(mContext, lightVersionInfo.getComponentId(), componentType, LightComponent.Location.DATA) + File.separator + ".tmp";
        File file_absoluteEsPath = new File(strComponentTmpPath);

        // prepareDiskEnv deleted ".tmp" before the download, so it exists here only if it was
        // created since then, and the item stops rather than overwrite it.
        if (file_absoluteEsPath.exists()) {
            return false;
        }

        //不同的组件使用的重命名目录不一样
        File fileSrc = null;
        // Type 0 packages keep their content under "dist" and type 1 packages under "android". Any
        // other type is rejected, even after a successful unzip.
        if (componentType == 0) {
            fileSrc = new File(unzipFolderName, "dist");

        } else if (componentType == 1) {
            fileSrc = new File(unzipFolderName, "android");

        } else {
            return false;

        }

        // The folder is moved, not copied, so the unzip folder no longer holds the content after
        // this call.
        if (!fileSrc.renameTo(file_absoluteEsPath)) {
            //重命名因该是不会失败的
            Logger.e(getClass(), "重命名失败,检查磁盘环境"
                    + ", src :" + fileSrc.getPath() + " | dest : " + file_absoluteEsPath.getPath());
            //添加日志上报
            LightAppLog.e("重命名失败,检查磁盘环境");
            return false;
        }


        //添加一个正在更新的组件到LightUpdatingComponentList
        LightUpdatingComponent lightUpdatingComponent = new LightUpdatingComponent();
        // checkMd5 carries the relative-path to time-and-size MD5 JSON that RenameTask turns into
        // verification records.
        lightUpdatingComponent.setComponentId(lightVersionInfo.getComponentId());
        lightUpdatingComponent.setType(LightComponent.getType(lightVersionInfo.getType()));
        lightUpdatingComponent.setCreateTime(lightVersionInfo.getUpdateTime());
        lightUpdatingComponent.setHost(lightVersionInfo.getHost());
        lightUpdatingComponent.setFileMd5(checkMd5);

        // RenameTask later fetches this entry by componentId, installs the ".tmp" folder and
        // removes the entry.
        LightAppFactory.getInstance().getLightUpdatingComponentList().add(lightUpdatingComponent);

        Log.d("LightUpdateService", lightVersionInfo.getComponentId() + "组件下载成功");
        //添加日志上报
        LightAppLog.i(lightVersionInfo.getComponentId() + "组件下载成功");

        isSuccess = true;

        return isSuccess;
    }

    /**
     * 准备磁盘环境
     *
     * @param componentId 组件ID
     * @param zipFileName zip文件名
     * @param type        组件类型
     * @param version     组件版本
     * @return 存在于磁盘上的准确的文件
     * @throws IOException
     */
    private File prepareDiskEnv(String componentId, String zipFileName, int type, long version)
            throws IOException {
        //检查bundle主目录是否存在
        String strAbsoluteFilePath = Path.getComponentPath(mContext, componentId, type, LightComponent.Location.DATA);
        // Clears whatever an earlier attempt could leave: the DATA folder for this version, the
        // ".tmp" staging folder, the partial download and the unzip folder. Only a complete zip
        // with the same name survives.
        File fileAbsoluteFilePath = new File(strAbsoluteFilePath);
        // A plain file at the directory path is deleted so mkdirs can create the directory.
        if (fileAbsoluteFilePath.isFile()) {
            fileAbsoluteFilePath.delete();
        }

        if (!fileAbsoluteFilePath.exists()) {
            //不存在则新建目录
            fileAbsoluteFilePath.mkdirs();
        }

        //删除已解压的目录数据
        File fileDecompress = new File(strAbsoluteFilePath, String.valueOf(version));
        // version is the remote update time, the same name RenameTask gives the installed folder,
        // so staging the same version again starts from an empty slot.
        if (fileDecompress.exists()) {
            FileUtils.forceDelete(fileDecompress);
        }

        //删除tmpdir目录
        File fileDecompressTrack = new File(strAbsoluteFilePath, ".tmp");
        if (fileDecompressTrack.exists()) {
            FileUtils.forceDelete(fileDecompressTrack);
        }

        //检查下载目录是否存在
        String strCacheFilePath = getComponentCachePath(componentId);
        File fileCachePath = new File(strCacheFilePath);
        if (!fileCachePath.exists()) {
            fileCachePath.mkdirs();
        } else if (fileCachePath.isFile()) {
            fileCachePath.delete();
            fileCachePath.mkdirs();
        }

        //删除临时文件
        File downloadFileTemp = new File(fileCachePath, zipFileName + DOWNLOAD_FILE_SUFFIX);
        if (downloadFileTemp.exists()) {
            FileUtils.forceDelete(downloadFileTemp);
        }

        //删除解压目录
        File unzipFile = new File(strCacheFilePath, UNZIP_FOLDER_NAME);
        if (unzipFile.exists()) {
            FileUtils.forceDelete(unzipFile);
        }

        //下载文件
        File downloadFile = new File(fileCachePath, zipFileName);
        // forceDeleteOnExit only schedules the cache folder for deletion at JVM exit, so the
        // download can still write into it now.
        if (!downloadFile.exists()) {
            //如果文件不存在,则实现清空缓存目录,这种策略看接口设计
            FileUtils.forceDeleteOnExit(fileCachePath);
            //设置为空
            downloadFile = null;
        }

        return downloadFile;
    }

    /**
     * 取得组件缓存路径
     *
     * @param componentId 组件id
     * @return 组件缓存路径
     */
    private String getComponentCachePath(String componentId) {
        // For example <cacheDir>/LightDownload/<componentId>. Each component gets its own folder,
        // so two components never share a zip or unzip folder.
        File cacheFilePath = mContext.getCacheDir();
        return cacheFilePath.getPath()
                + File.separator
                + CACHE_DOWNLOAD_FOLDER
                + File.separator
                + componentId;
    }

    /**
     * 检查文件,生成新的md5数组
     *
     * @param zipRootPath 压缩包的根目录
     * @return 通过检查的文件, 返回生成的md5的json, 失败返回null
     */
    private String checkAndCreateNewMd5(String zipRootPath, String md5FileRSA) throws JSONException {
        String jsonMd5Returned = null;

        //检查md5.json
        File file_md5Json = new File(zipRootPath, "md5.json");
        // SecurityUtils checks md5.json under zipRootPath against the md5FileRSA signature. On
        // failure no file is hashed.
        boolean isMd5JsonLegal = SecurityUtils.isMd5JsonLegal(zipRootPath, md5FileRSA);

        if (!isMd5JsonLegal) {
            Logger.e(getClass(), "md5.json is illegal");
            // 添加日志上报
            LightAppLog.e("md5.json is illegal");
            return null;
        }

        // This is null when md5.json is missing or unreadable, and the method then returns null.
        Map<String, Object> map_md5Json = readMd5Json(file_md5Json);

        //校验文件的md5值与md5.json中记录的是否一致
        if (map_md5Json != null) {
            VerifyFilenameFilter verifyFilenameFilter = new VerifyFilenameFilter();
            JSONObject jsonObject_md5 = new JSONObject();

            // Each key is a path relative to zipRootPath and each value is its expected content
            // MD5. The first unreadable or mismatching file aborts with null.
            for (Iterator<Map.Entry<String, Object>> itr = map_md5Json
                    .entrySet().iterator(); itr.hasNext(); ) {

                Map.Entry<String, Object> entry = itr.next();
                String key = entry.getKey();
                String path_absolute = zipRootPath
                        + File.separator
                        + key;
                byte[] bytes_file = SecurityUtils.getBytes(path_absolute);
                String md5_file = MD5.getMD5(bytes_file);
                if (md5_file == null
                        || !md5_file.equals(entry.getValue())) {

                    return null;
                }
                // Only files accepted by VerifyFilenameFilter get an entry in the result. The
                // others are checked but not recorded.
                if (verifyFilenameFilter.accept(null, path_absolute)) {
                    // The recorded value is the time-and-size MD5, not the content MD5 just
                    // compared.
                    String md5_nativeSize = SecurityUtils
                            .getFileMd5ByTimeAndSize(path_absolute);
                    // Drops the first path segment, so "dist/js/a.js" becomes "js/a.js", which
                    // matches the file's place once that folder becomes ".tmp". A key with no '/'
                    // gives -1 and stays whole.
                    int firstSlash = key.indexOf("/");

                    String relativeKey = key.substring(firstSlash + 1);
                    jsonObject_md5.put(relativeKey, md5_nativeSize);
                }
            }
            // An empty md5 map yields "{}", which is not empty text and so passes the caller's
            // isEmpty check.
            jsonMd5Returned = jsonObject_md5.toString();
        }

        return jsonMd5Returned;
    }

    /**
     * 读取md5.json
     *
     * @param md5JsonFile md5.json文件
     * @return md5.json数据, 异常返回null
     */
    private Map<String, Object> readMd5Json(File md5JsonFile) {
        //检查md5.json是否存在
        Map<String, Object> map_md5Json = null;
        // Returns null for a missing path, a directory or an IOException while reading.
        if (md5JsonFile.exists()
                && md5JsonFile.isFile()) {

            //读取md5.json文件内容
            String str_md5Json;
            try {

                // readFileToString without a charset decodes with the platform default encoding.
                str_md5Json = FileUtils.readFileToString(md5JsonFile);
                //生成比较集map
                map_md5Json = JsonUtils.json2map(str_md5Json);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return map_md5Json;
    }

    @Override
    public void finish(LightVersionInfo lightVersionInfo, Boolean aBoolean) {

    }
}
