/*
 * Static helpers for an in-app update flow. They probe connectivity, build the request URL for the
 * update server, derive local cache paths for full and patch packages, verify downloads by size
 * and MD5, and merge a downloaded patch with the installed APK into a new APK. Every path is
 * getDownloadPath plus the URL's file name with "_V<versionName>_<versionCode>" inserted before
 * its extension, so the path helpers, the existence checks and patch agree on where a version's
 * files live. patch expects the patch already saved at getLocalPatchFromVersion's path and writes
 * its result to getLocalPathFromVersion's path. Environment values, the uid and crash-fix mode are
 * read from AppUpdate.instance(); the class keeps no mutable state.
 */
package com.nd.android.common.update.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.increment.AppFactoryApplyPatch;
import com.nd.sdp.android.increment.PatchUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.CustomUncaughtExceptionHandler;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ToolsUtil {

    /**
     * int 类型的默认值
     */
    public static final int    INT_DEFAULT  = 0;
    public static final String BACK_DOWN_TAG = "back_down_tag";

    private static final String TAG ="ToolsUtil";
    private static final String JSON_ANDROID = "android";
    private static final String JSON_MINSDK = "versionMinSdk";

	/**
	 * Connect timeout for checkNetwork(String), in milliseconds (2000).
	 */
	private static final int	CHECKNETWORK_TIMEOUT = 2 * 1000;
	/**
	 * Probe address used by checkNetwork(String) when the caller passes a null or empty url.
	 */
	private static final String HTTP_BAIDU = "https://www.baidu.com";
	public ToolsUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static boolean isNetworkConnected(Context context) {
		return Tools.isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		return Tools.isWifiConnected(context);
	}

	/**
	 * Reports the network usable only when a GET to url returns a non-empty body; any exception,
	 * including a timeout, is logged and gives false instead of propagating.
	 */
	public static boolean checkNetwork(String url) {
		if (TextUtils.isEmpty(url)) {
			url = HTTP_BAIDU;
		}
		boolean ret = false;
		try {
			ClientResource cr = new ClientResource(url);
			// In crash-fixing mode the request carries an extra option flag; the map is created
			// when getOptions returns null so the flag is still set.
			if (AppUpdate.instance().isFixingCrash()){
                Map<String, Object> ops = cr.getOptions();
                if (ops == null){
                    ops = new HashMap<>();
                }
                ops.put("apf-private-test-safe-mode", "true");
                cr.setOptions(ops);
			}
			cr.setConnectionTimeout(CHECKNETWORK_TIMEOUT);
			String result = cr.get();
			if (!TextUtils.isEmpty(result)) {
				ret = true;
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
			ExceptionUtils.logException(e);
		}
		return ret;
	}

    public static String getFilenameFromURL(String url) {
        String name;
        if ( TextUtils.isEmpty(url) ) {
            name = "";
        } else {
            String newURL = url.replace("\\", "/");
            newURL = newURL.toLowerCase().trim();
            int pos = newURL.lastIndexOf("/");
            if ( pos >= 0 ) {
                name = newURL.substring(pos + 1);
            } else {
                name = url;
            }
        }

        return name;
    }

    /**
     * True only for MEDIA_MOUNTED (readable and writable); a read-only mount does not count.
     */
    public static boolean isSdCanWrite() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 测试文件是否完成，大小和Md5相同，就认为是文件全部下载完毕
     *
     * @param file 文件路径
     * @param versionInfo 版本信息
     * @return
     */
    public static boolean isFileExist( String file, IVersionInfo versionInfo ) {
        boolean result = false;

        // The file counts as complete only when a checksum is given, the path is non-empty, the
        // file exists, its length equals getSize() as a long, and its MD5 matches getChecksum().
        // Otherwise the result is false.
        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getChecksum()) && !TextUtils.isEmpty(file)) {
            if ( file != null ) {
                File dlFile = new File(file);

                if ( dlFile.exists() ) {
                    long localFileSize = dlFile.length();
                    long remoteFileSize = StringUtils.toLong(versionInfo.getSize());

                    if ( localFileSize == remoteFileSize ) {
                        String md5 = MD5.getFileMD5(dlFile);
                        String  urlMd5 = versionInfo.getChecksum();
                        result = isMd5Match(md5, urlMd5);
                    } else {
                        Logger.w(TAG, "文件长度不匹配，本地文件长度=" + localFileSize + ",服务端给出的长度=" + remoteFileSize);
                    }
                } else {
                    Logger.w(TAG, "文件不存在");
                }
            }
        }

        return result;
    }

    /**
     * 测试文件是否完成，大小和Md5相同，就认为是文件全部下载完毕
     *
     * @param file
     * @param versionInfo
     * @param flagPatch
     * @return
     */
    public static boolean isUpdateFileExist( String file, IVersionInfo versionInfo, boolean flagPatch ) {
        boolean result = false;

        if (versionInfo == null) {
            return result;
        } else if ((TextUtils.isEmpty(file))) {
            return result;
        } else if ( file != null ) {
            File dlFile = new File(file);

            if ( dlFile.exists() ) {
                long localFileSize = dlFile.length();
                long remoteFileSize = 0;

                // flagPatch picks the patch pair or the full-package pair of size and checksum.
                // Both must come from the same pair, or a file would be sized against one package
                // and hashed against the other. This check does not test for an empty checksum
                // first.
                if ( flagPatch ) {
                    remoteFileSize = StringUtils.toLong(versionInfo.getPatchSize());
                } else {
                    remoteFileSize = StringUtils.toLong(versionInfo.getSize());
                }

                if ( localFileSize == remoteFileSize ) {
                    String md5 = MD5.getFileMD5(dlFile);
                    String  urlMd5;

                    if ( flagPatch ) {
                        urlMd5 = versionInfo.getPatchChecksum();
                        result = isMd5Match(md5, urlMd5);
                    } else {
                        urlMd5 = versionInfo.getChecksum();
                        result = isMd5Match(md5, urlMd5);
                    }
                } else {
                    Logger.w(TAG, "文件长度不匹配，本地文件长度=" + localFileSize + ",服务端给出的长度=" + remoteFileSize);
                }
            } else {
                Logger.w(TAG, "文件不存在");
            }
        }

        return result;
    }

    /**
     * 得到本地缓存的更新文件路径，不检查文件是否存在，也没有进行md5等校验。
     *
     * @param versionInfo
     * @param flagPatch
     * @return
     */
    public static String getLocalFilePath( Context context, IVersionInfo versionInfo, boolean flagPatch ) {
        // Returns "" for a null versionInfo or context. The URL file name is split at its last dot
        // and the version is inserted before the extension: "app.apk", versionName "2.1" and
        // versionCode "21" give "<dir>app_V2.1_21.apk". A name with no dot leaves both parts
        // empty, so the result is just "<dir>_V2.1_21".
        if (versionInfo == null || context == null) {
            return "";
        }
        String resultPath;

        String localFilePre = getDownloadPath(context);
        String fileName;

        if ( flagPatch ) {
            fileName = getFilenameFromURL(versionInfo.getPatchDownloadUrl());

            String versionName = versionInfo.getVersionName();
            String versionCode = versionInfo.getVersionCode();

            String name = "";
            String extension = "";
            // lastIndexOf keeps inner dots in the name: "app.v2.apk" splits into "app.v2" and
            // ".apk".
            int pos = fileName.lastIndexOf(".");
            if ( pos >= 0 ) {
                name = fileName.substring(0, pos);
                extension = fileName.substring(pos);
            }

            String newFileName = name  + "_V" + versionName + "_" + versionCode + extension;
            resultPath = localFilePre + newFileName;
        } else {
            fileName = getFilenameFromURL(versionInfo.getDownloadUrl());

            String versionName = versionInfo.getVersionName();
            String versionCode = versionInfo.getVersionCode();

            String name = "";
            String extension = "";
            int pos = fileName.lastIndexOf(".");
            if ( pos >= 0 ) {
                name = fileName.substring(0, pos);
                extension = fileName.substring(pos);
            }

            String newFileName = name + "_V" + versionName + "_" + versionCode + extension;
            resultPath = localFilePre + newFileName;
        }

        return resultPath;
    }

    /**
     * A null context gives 0 instead of reaching Tools.getVersionCode.
     */
    public static int getAppVersionCode(Context context) {
        return context == null ? 0 : Tools.getVersionCode(context);
    }

    /**
     * 检测网络，如果网络不可用提示
     * @param context
     * @return
     */
    public static boolean checkNetwork(Context context) {
        // Shows a short toast and returns false when Tools reports no network. It checks only the
        // device's connection state, not a real request as checkNetwork(String) does, and context
        // is dereferenced for the message string.
        boolean result = true;

        if (!isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.common_update_network_unavailable), Toast.LENGTH_SHORT).show();
            result = false;

        }

        return result;
    }

    /**
     * 根据正式包信息得到本地包路径
     *
     * @param context
     * @param info
     * @return
     */
    public static String getLocalPathFromVersion(Context context, IVersionInfo info) {
        // Same naming as getLocalFilePath with flagPatch false, but a null context is not
        // rejected: getDownloadPath then returns "", leaving a bare file name. patch writes the
        // merged APK here, and getToastMessage looks for the full package here.
        String resultPath;
        if (info == null) {
            resultPath = "";
        } else {
            String localFilePre = getDownloadPath(context);
            String fileName;
            fileName = ToolsUtil.getFilenameFromURL(info.getDownloadUrl());

            String versionName = info.getVersionName();
            String versionCode = info.getVersionCode();

            String name = "";
            String extension = "";
            int pos = fileName.lastIndexOf(".");
            if ( pos >= 0 ) {
                name = fileName.substring(0, pos);
                extension = fileName.substring(pos);
            }

            String newFileName = name + "_V" + versionName + "_" + versionCode + extension;
            resultPath = localFilePre + newFileName;
        }

        return resultPath;
    }

    /**
     * 下载包文件保存下载地址
     * @param context
     * @return
     */
    @NonNull
    public static String getDownloadPath(Context context) {

        // Prefers the app-specific external files directory and falls back to "<sd
        // root>/download/" when that is unavailable. The result is "" when there is no SD path or
        // no context; otherwise it ends with "/", so callers append file names directly.
        File sdCard = FileUtils.getSDPath();
        String localFilePre = "";
        if (sdCard != null && context != null) {
            File path = context.getExternalFilesDir(null);
            if (path != null) {
                localFilePre = path.getAbsolutePath() + "/";
            }else {
                localFilePre = sdCard.getAbsolutePath() + "/download/";
            }
        }
        return localFilePre;
    }

    /**
     * Patch counterpart of getLocalPathFromVersion. The name comes from getPatchDownloadUrl, but
     * the version stamped in is the target's: ".../p.patch" with 2.1/21 gives "p_V2.1_21.patch".
     * patch reads the downloaded patch only from this path.
     */
    public static String getLocalPatchFromVersion(Context context, IVersionInfo info) {
        String resultPath;
        if (info == null) {
            resultPath = "";
        } else {
            String localFilePre = getDownloadPath(context);
            String fileName;
            fileName = ToolsUtil.getFilenameFromURL(info.getPatchDownloadUrl());

            String versionName = info.getVersionName();
            String versionCode = info.getVersionCode();

            String name = "";
            String extension = "";
            int pos = fileName.lastIndexOf(".");
            if ( pos >= 0 ) {
                name = fileName.substring(0, pos);
                extension = fileName.substring(pos);
            }

            String newFileName = name + "_V" + versionName + "_" + versionCode + extension;
            resultPath = localFilePre + newFileName;
        }

        return resultPath;
    }

    /**
     * Returns the absolute path of the merged APK, or null on any failure. Order matters: check
     * preconditions, verify the patch MD5, copy the installed APK beside the patch, apply the
     * patch, delete the inputs, then verify the output against the full-package checksum.
     */
    public static String patch(Context context, IVersionInfo info) {

        String resultPath = null;

        if (context == null || info == null) {
            return resultPath;
        }
        // Both checks run before any file is touched, so failing here leaves every file in place.
        if (!PatchUtils.isSdCanWrite()) {
            Logger.w(TAG, "sdcard can not write");
            return resultPath;
        }
        if (!AppFactoryApplyPatch.canUseNative()) {
            Logger.w(TAG, "can not use AppFactoryApplyPatch!!!");
            return resultPath;
        }

        //补丁包绝对路径
        final String patchPath =  getLocalPatchFromVersion(context, info);
        File patchFile = new File(patchPath);

        if (!patchFile.exists() ) {
            Logger.w(TAG, "patch error:补丁包不存在!");
            return resultPath;
        }

        //补丁包MD5校验
        String patch_md5 = MD5.getFileMD5(patchFile);
        if (!isMd5Match(patch_md5, info.getPatchChecksum())) {
            Logger.w(TAG, "patch error:补丁包Md5验证失败!");
            //删除差分包
            patchFile.delete();
            return resultPath;
        }

        //新安装包绝对路径
        String newApkPath = ToolsUtil.getLocalPathFromVersion(context, info);

        File newApkFile;
        //先拿到系统中安装包的路径
        final String oldApkPath = PatchUtils.getInstalledApkPath(context);
        if (TextUtils.isEmpty(oldApkPath)) {
            Logger.w(TAG, "patch error: 获取系统安装包失败！");
            return resultPath;
        }
        File installedApkFile = new File(oldApkPath);
        File oldApkFile = new File(patchFile.getParent(), installedApkFile.getName());
        if (oldApkFile.exists()) {
            oldApkFile.delete();
        }

        try {
            // A failed copy aborts before merging and leaves the downloaded patch file in place.
            PatchUtils.copyFile(installedApkFile, oldApkFile, true);
        } catch (IOException e) {
            Logger.w(TAG, "patch error: " + e.getMessage());
            return resultPath;
        }

        // Any earlier merged APK at the target path is removed so the merge writes a fresh file.
        newApkFile = new File(newApkPath);
        if (newApkFile.exists()) {
            newApkFile.delete();
        }

        int result = 0;
        try {
            // A non-zero native return code is turned into an IOException so failure codes and
            // thrown exceptions share one cleanup path. That path deletes the patch and the
            // old-APK copy; the logged code stays 0 if applyPatch itself threw.
            result = AppFactoryApplyPatch.applyPatch(
                    oldApkFile.getAbsolutePath(),
                    patchFile.getAbsolutePath(),
                    newApkFile.getAbsolutePath());
            if (result != 0) {
                throw new IOException("applyPatch failed");
            }
        } catch (Exception e) {
            //删除差分包
            patchFile.delete();
            //删除旧apk
            oldApkFile.delete();
            Logger.w(TAG, "patch error: returnCode " + result + " " + e.getMessage());
            return resultPath;
        }
        //删除差分包
        patchFile.delete();
        //删除旧apk
        oldApkFile.delete();

        //判断新安装包是否校验通过
        String newFileMd5 = MD5.getFileMD5(newApkFile);
        // The merged APK must match the full package's checksum, the same value isUpdateFileExist
        // uses with flagPatch false.
        if (!isMd5Match(newFileMd5, info.getChecksum())) {
            newApkFile.delete();
            Logger.w(TAG, "patch error: 合并包的MD5验证失败！");
            return resultPath;
        }
        Logger.w(TAG, "增量包合并成功！");

        resultPath = newApkFile.getAbsolutePath();

        return resultPath;
    }

    /**
     * Every MD5 comparison in this class goes through here to MD5.isMd5Match, so they share one
     * matching rule.
     */
    public static boolean isMd5Match( String localMd5, String serverMd5 ) {
        return MD5.isMd5Match(localMd5, serverMd5);
    }

    /**
     * Deletes regular files directly inside dirPath, without recursion, whose lower-cased name
     * ends with one of exts, unless the exact, case-sensitive name is in excludeFileNames.
     * Extensions must be lower-case: ".apk" matches "App.APK", but ".APK" matches nothing. A
     * missing directory or null dirPath deletes nothing.
     */
    public static void deleteDirSubFiles(String dirPath,final String[] exts, String[] excludeFileNames){
        if (dirPath == null) {
            Logger.w(TAG,"deleteDirSubFiles"+"  -- dirPath == null");
            return;
        }

        File dir = new File(dirPath);

        if (dir .exists()) {
            File[] files= dir.listFiles(new FilenameFilter() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean accept(File dir, String filename) {

                    String fileNameLowerCase = filename.toLowerCase();

                    // A null or empty exts makes the filter reject every name, so nothing is
                    // deleted.
                    if (exts == null || exts.length < 1) {
                        return false;
                    }

                    boolean ret = false;

                    for (String ext : exts) {
                        if (fileNameLowerCase .endsWith(ext)) {
                            ret = true;
                            break;
                        }
                    }

                    return ret;
                }
            });

            if (files!=null){
                for (File f : files) {

                    // Directories whose names match an extension are skipped.
                    if (f .isFile()) {
                        boolean isExcludeFile = false;
                        if (excludeFileNames != null && excludeFileNames.length >= 1) {
                            for (String excludeFile :excludeFileNames) {
                                if (TextUtils.equals(f.getName(), excludeFile)) {
                                    isExcludeFile = true;
                                    break;
                                }
                            }
                        }
                        if (!isExcludeFile) {
                            // delete() reports failure by returning false, which is ignored; the
                            // catch only logs exceptions it throws.
                            try {
                                f .delete();
                            }catch(Exception e){
                                Logger.w(TAG,"deleteDirSubFiles"+":"+e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes a null uid, so the user id comes from AppUpdate.
     */
    @CheckResult
    public static String getUpdateUrl(Context context){
        return getUpdateUrl(context, null);
    }


    /**
     * 获得请求升级的url
     * @param context
     * @return 完整的升级url
     */
    @CheckResult
    public static String getUpdateUrl(Context context,String uid) {
        String resultUrl = null;

	    String stage = AppUpdate.instance().getEnvironment("stage");
        String envClient = AppUpdate.instance().getEnvironment("env_client");
	    Long userId;
	    // The uid argument is used only when it is all digits; a digit string beyond the long
	    // range makes Long.valueOf throw NumberFormatException.
	    if ( !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)){
			userId = Long.valueOf(uid);
	    }else {
		    userId = AppUpdate.instance().getUid();
	    }
	    // A negative id is clamped to 0. In the URL branch, 0 is then replaced by the crash uid,
	    // which is clamped to 0 as well.
	    if (userId < 0) {
		    Logger.w(TAG,"检测到 getUpdateUrl userId 小于0，可能会影响灰度发布");
		    userId = 0L;
	    }
		if ( context == null ) {
			Logger.w(TAG,"getUpdateUrl context 是 null");
        } else if ( TextUtils.isEmpty(envClient) ) {
			Logger.w(TAG,"getUpdateUrl envClient 为空");
        } else {
			if (userId <= 0) {
				Logger.w(TAG,"getUpdateUrl userId 不能小于等于0");
				userId = CustomUncaughtExceptionHandler.getCrashUid();
                if (userId < 0){
                    userId = 0L;
                }
			}
			String packageName = context.getPackageName();
            String version = String.valueOf(getAppVersionCode(context));
            // Build.VERSION.SDK is the API level as a string.
            String systemVersion = Build.VERSION.SDK;

            StringBuilder builder = new StringBuilder();
            // A non-blank update_host overrides the stage default. One trailing slash is stripped
            // so the path below does not produce "//"; a null or blank host falls back to
            // getPreUpdataUrl(stage).
            String host = AppUpdate.instance().getEnvironment("update_host");
            if (host != null) {
                host = host.trim();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith("/")) {
                        host = host.substring(0, host.length() - 1);
                    }
                    builder.append(host);
                } else {
                    builder.append(getPreUpdataUrl(stage));
                }
            } else {
                builder.append(getPreUpdataUrl(stage));
            }
            builder.append("/v0.5/manage/");
            builder.append(packageName.trim() + "/");

            builder.append(envClient.trim() + "/" );
            builder.append(version.trim() + "?");

            // packageType 包类型，0 为普通包
            builder.append("packageType=0");
            builder.append("&userId=" + userId);

            if (!TextUtils.isEmpty(systemVersion)) {
                builder.append("&systemVersion=" + systemVersion);
            }
            resultUrl = builder.toString();
        }

        return resultUrl;
    }

    /**
     * 根据 stage 的值得到默认的更新域名。
     *
     * @param stage
     * @return stage 对应的更新域名，未知或为空时返回正式环境的域名。
     */
    @Deprecated
    public static String getPreUpdataUrl(String stage) {
        // stage is trimmed and lower-cased before matching. "dev" picks the dev host, "debug" the
        // test host and "aws" the cloud host; null, empty or any other value gives the release
        // host.
        String devUpdateUrl = "http://updates-dev.example";
        String testUpdateUrl="http://updates-test.example";
        String releaseUpdateUrl="http://updates.example";
        String awsUpdateUrl = "http://updates-cloud.example";

        String returnValue = releaseUpdateUrl;

        //dev、debug、aws 之外的值都使用正式环境域名
        if (!TextUtils.isEmpty(stage)) {
            String key = stage.trim().toLowerCase();
            if ("dev".equals(key)) {
                returnValue = devUpdateUrl;
            } else if ("debug".equals(key)) {
                returnValue = testUpdateUrl;
            } else if ("aws".equals(key)) {
                returnValue = awsUpdateUrl;
            }
        }
        return returnValue;
    }

    public static long getSdCardAvailableSize() {
        return Tools.getSdCardAvailableSize();
    }

    /**
     * 返回的包大小单位是MB
     */
    public static float getUpdatePackageSize(IVersionInfo info) {
        // Uses the patch size whenever getPatchDownloadUrl is non-null, even if empty, else the
        // full size. The bytes are integer-divided by 1024 and then divided by 1024.0: 3,670,016
        // bytes give 3584 and then 3.5 MB. Results under 0.1 become 0.1, so 50,000 bytes (48, then
        // about 0.047) show as 0.1. A zero, negative, null or unparseable size returns 0.
        float sizeMB = 0;
        if (info != null) {
            String size;
            if (info.getPatchDownloadUrl() == null) {
                size = info.getSize();
            } else {
                size = info.getPatchSize();
            }
            try {
                long bitsize = Long.valueOf(size);
                if (bitsize <= 0) {
                    return sizeMB;
                }
                //单位 Byte  1kB=1024B  1MB=1048576B
                sizeMB = (float)(bitsize / 1024 / 1024.0);
                if (sizeMB * 10 < 1) {
                    sizeMB = 0.1f;
                }
            } catch (NumberFormatException e) {
                Logger.e(TAG, "转换错误 " + e.getMessage());
                return sizeMB;
            }

        }
        return sizeMB;
    }

    /**
     * 得到toast的提示信息 如果包已经下载, 则显示已下载的提示, 如果包没有下载, 则显示包大小信息
     *
     * @param info
     * @param context
     * @return
     */
    public static String getToastMessage(IVersionInfo info, Context context) {
        // Returns null when either argument is null, or when the full-package file exists but its
        // name does not end with ".apk". Only the full-package path is checked, so a downloaded
        // patch alone does not count as downloaded. The sentence ends with "." when there is no
        // patch URL and "。" when there is one.
        String resultMessage = null;
        if ((info != null) && (context != null) ) {

            String apkPathForFindExist = getLocalPathFromVersion(context, info);
            File checkFile = new File(apkPathForFindExist);

            // The name comes from getFilenameFromURL, which lower-cases it, so an "APP.APK" URL
            // still passes the ".apk" test.
            if ((checkFile.exists() == true) && (checkFile.isFile() == true)) {
                String fileName = checkFile.getName();
                if (fileName.endsWith(".apk")) {
                    resultMessage = context.getString(R.string.common_update_not_wifi_download_tip) +
                            String.format(context.getString(R.string.common_update_not_wifi_download_tip_toast), String.valueOf(0),
                                          context.getString(R.string.common_update_download_suceess) + (info.getPatchDownloadUrl() == null ? "." : "。"));
                }
            } else {
                // A size of 0 (unknown or unparseable) drops the size clause and shows only the
                // tip; otherwise the size is shown with one decimal.
                float size = getUpdatePackageSize(info);
                if (size == 0) {
                    resultMessage = context.getString(R.string.common_update_not_wifi_download_tip);
                } else {
                    resultMessage = context.getString(R.string.common_update_not_wifi_download_tip) +
                            String.format(context.getString(R.string.common_update_not_wifi_download_tip_toast), String.format("%.1f", size),
                                          info.getPatchDownloadUrl() == null?".":"。");
                }
            }
        }

        return resultMessage;
    }
}
