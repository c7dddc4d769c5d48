/*
 * Static helpers for URL encoding, writing a string to a file, zipping one file, and finding a
 * cache directory path. getCacheDir tries getSDCardCacheDir first and falls back to the internal
 * cache directory. Both paths pass through makesureFileSepInTheEnd, so callers can append a file
 * name directly. No state is shared beyond the constants.
 */
package com.nd.smartcan.content.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Utils {
    public static final String TAG = Utils.class.getSimpleName();

    /**
     * 字符集名字
     */
    public static final String CHAR_SET_NAME = "UTF-8";

    private Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String urlEncode(String url) throws DaoException {
        try {
            return Uri.encode(url, CHAR_SET_NAME);
        } catch (Exception e) {
            // Any failure from Uri.encode is rethrown as DaoException code 1000, with the original
            // message after an "Uri.encode, " prefix.
            throw new DaoException(1000, "Uri.encode, " + e.getMessage());
        }
    }

    /**
     * 将字符串写入到本地文件中
     * @return 写入本地的文件
     */
    public static File writeStringToFile(String content, String filePath) {
        BufferedWriter bufWriter = null;
        FileWriter fileWriter = null;
        File file = null;

        try{
            // Parent directories are not created. If the parent is missing, the writer fails, the
            // catch runs, and the caller gets null. FileWriter truncates an existing file, so old
            // content is replaced, not appended to.
            file = new File(filePath);
            if (!file.exists()){
                file.createNewFile();
            }
            fileWriter = new FileWriter(file);
            bufWriter = new BufferedWriter(fileWriter);
            // A null content throws here; the catch below swallows it, and the method then
            // returns null.
            bufWriter.write(content, 0, content.length());

            return file;
        }catch (Exception e){
            e.printStackTrace();
            file = null;
        }finally{
            // The buffered writer is closed first so its pending text is flushed into fileWriter
            // before that stream is closed.
            try {
                if (bufWriter != null) {
                    bufWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is reached only after an exception, and it returns null, so a non-null result
        // means the write succeeded.
        return file;
    }


    /**
     * 以zip的格式压缩文件
     * @param srcfileName 源文件路径
     * @param saveZip  得到的压缩文件路径
     */
    public static void compressFile(String srcfileName,String saveZip){
        // A null or empty path on either side only logs an error; no exception reaches the caller.
        if (TextUtils.isEmpty(srcfileName) || TextUtils.isEmpty(saveZip)){
            Logger.e(TAG,"文件路径为空！");
            return;
        }

        File srcFile = new File(srcfileName);
        if (!srcFile.exists()){
            Logger.e(TAG,"源文件不存在！");
            return;
        }

        File saveFile = new File(saveZip);
        // If creating the archive fails, the error is only printed. FileOutputStream below then
        // gets its own chance to create or fail.
        if (!saveFile.exists()){
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        ZipOutputStream zos = null;
        try {
            //得到源文件和要保存的文件
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(saveFile);

            bis = new BufferedInputStream(fis);
            zos = new ZipOutputStream(fos);

            //得到压缩的文件
            ZipEntry zp = new ZipEntry(srcFile.getName());
            //把要压缩的文件放进来
            zos.putNextEntry(zp);
            byte[] buffer = new byte[1024];
            int lenght = 0;
            // read returns up to 1024 bytes per pass and -1 at end of input. Only the bytes
            // actually read are written.
            while((lenght = bis.read(buffer,0,1024)) != -1){
                zos.write(buffer,0,lenght);
            }

            bis.close();
            // Closing zos finishes the archive. The finally block closes every stream again
            // quietly, which also covers exits after an exception skipped these lines.
            zos.close();
            fis.close();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(zos);
            IoUtils.closeSilently(bis);
            IoUtils.closeSilently(fis);
            IoUtils.closeSilently(fos);
        }
    }

    /**
     * 获取应用程序缓存文件夹的路径
     * @param context Context实例
     * @return 缓存文件夹的路径
     */
    public static String getCacheDir(Context context){
        String strDir = getSDCardCacheDir(context);
        // An empty result from the external lookup means none is available. For example, an
        // internal cache path ending in "cache" comes back as "cache/".
        if (TextUtils.isEmpty(strDir)) {
            strDir = context.getCacheDir().getPath();
            strDir = makesureFileSepInTheEnd(strDir);
        }

        return strDir;
    }


    /**
     * 获取SDCard缓存文件夹的路径
     * @param context Context实例
     * @return 缓存文件夹的路径，没有SDCard就返回空串
     */
    public static String getSDCardCacheDir(Context context) {
        String strDir = "";

        // Devices at API level 8 and above ask the Context for the external cache directory. Older
        // ones build the path by hand and check the mount state first.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            if (context.getExternalCacheDir() == null) {
                Logger.i(TAG, "ctx.getExternalCacheDir() == null");
            } else {
                strDir = context.getExternalCacheDir().getPath();
                strDir = makesureFileSepInTheEnd(strDir);
            }
        } else {
            if (!Utils.isSdCardExist()) {
                Logger.i(TAG, "!isSdCardExist()");
            } else {
                // The concatenated pattern already ends in "/", and %s takes the package name, so
                // no separator fix-up is needed here.
                strDir = String.format(Locale.getDefault(),
                        Environment.getExternalStorageDirectory() +
                                "/Android/data/%s/cache/", context.getPackageName());
            }
        }

        // An empty string here, not null, signals that no external cache is available.
        return strDir;
    }

    /**
     * 确保路径字符串的以文件分隔符结尾
     * @param strDir 路径字符串
     * @return 以文件分隔符结尾的路径字符串
     */
    public static String makesureFileSepInTheEnd(String strDir) {
        // Null and "" are returned unchanged. Otherwise "a/b" becomes "a/b/", while "a/b/" is
        // returned as is.
        if (TextUtils.isEmpty(strDir)) {
            return strDir;
        }

        if (!strDir.endsWith(File.separator)) {
            return strDir + File.separator;
        } else {
            return strDir;
        }
    }


    /**
     * 判断SDCard是否存在
     * @return true表示存在
     */
    public static boolean isSdCardExist() {
        // Only the exact MEDIA_MOUNTED state counts, so any other state, including a read-only
        // mount, is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
