/*
 * Resolves directories on external storage. getSDPath returns the storage root only when
 * Tools.isSDCardExist reports a card. getAppRootSdCardDir builds and creates a folder named after
 * the package under that root. getLogDirPath creates a "logs" folder inside the app's external
 * files directory "smartcan". Both path methods return null when context is null or storage is
 * unavailable.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

/**
 * SD卡管理实用类，提供SD卡部分操作
 *
 */
public final class SDCardUtils {

    private SDCardUtils() {
        // Throwing here blocks instantiation, including through reflection.
        throw new UnsupportedOperationException("该类不能被实例化...");
    }

    /**
     * 获取SD卡的根目录
     *
     * @return 失败返回null
     */
    public static File getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Tools.isSDCardExist(); //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); //获取根目录
        }
        return sdDir;
    }

    /**
     * 在SD卡上获得该应用的根目录，所有文件放在此sd卡目录之下。
     *
     * @return 返回空，说明获取失败
     */
    public static String getAppRootSdCardDir(Context context) {
        if (context == null) {
            Logger.w("SDCardUtils", "getAppRootSdCardDir context 参数是空");
            return null;
        }
        File sdRootFile = getSDPath();
        if (sdRootFile == null) {
            Logger.w("SDCardUtils", "getAppRootSdCardDir sd卡不可用");
            return null;//可能SD卡不可用
        }
        StringBuilder sb = new StringBuilder();
        String pkgName = context.getPackageName();//获取当前应用程序的包名

        //组成根目录名
        sb.append(sdRootFile.getPath()).append(File.separator).append(pkgName);
        // The result has the form "<storage root>/<package name>".
        String wantPath = sb.toString();
        File wantCreateDir = new File(wantPath);
        //判断根目录是否存在，不存在则创建
        boolean sucess = wantCreateDir.exists();
        // An existing directory is reused. Otherwise mkdirs also creates missing parents, and any
        // failure yields null.
        if (!sucess) {
            sucess = wantCreateDir.mkdirs();
            //创建目录失败
            if (!sucess) {
                return null;
            }
        }
        return wantCreateDir.getPath();
    }

    /**
     * 判断是否存在日志目录，如果不存在则创建目录.
     *
     * @param context Context
     * @return 返回日志目录名
     */
    public static String getLogDirPath(Context context) {
        if (context == null) {
            Logger.w("SDCardUtils", "getAppRootSdCardDir context 参数是空");
            return null;
        }
        try {
            //检测SD卡是否可用
            if (Tools.isSDCardExist()) {
                // 外部日志存储绝对路径
                File appSDcardDir = context.getExternalFilesDir("smartcan");
                // getExternalFilesDir returns null when shared storage is not available.
                if (appSDcardDir == null) {
                    return null;
                }
                File d = new File(appSDcardDir + File.separator + "logs");
                if (!d.exists()) {
                    // The result of mkdirs is not checked; the path is returned either way.
                    d.mkdirs();
                }
                return d.getPath();
            }
        } catch (Exception e) {
            //可能SD卡不可用
            Log.e("SDCardUtils", "sd卡不可用 " + e.getMessage());
            // Any exception while resolving the directory is logged and turned into null.
            return null;
        }
        // Reached when no SD card is reported.
        return null;
    }



}
