/*
 * Builds one-line log records and archives log files. getFormatLog stamps each record with the raw
 * epoch-millisecond time followed by the "##" separator. getAfterFormatTime later swaps that
 * number for a readable "MM-dd HH:mm:ss.SSS" stamp, so the two are applied in that order.
 * moveBackupLogs picks a zip name not yet used in the given directory, zips every entry of the
 * app's log directory through zipFile and zipFiles, and deletes the originals only when the
 * archive was written.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.system.SDCardUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志实用类
 *
 */
public final class LogUtil {

    /**
     * 自定义
     */
    public final static int V = 2;
    /** log.isLoggable */
    public final static int D = 3;
    /** log.isLoggable */
    public final static int I = 4;
    /** log.isLoggable */
    public final static int W = 5;
    /** log.isLoggable */
    public final static int E = 6;
    /** 自定义， assert */
    public final static int A = 7;
    private static final String FILE_SEP = System.getProperty("file.separator");
    /**
     * Each record from getFormatLog ends with the platform line separator, so one record is one
     * line.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * 自定义。
     */
    public final static String TIME_GAP = "##";
    /** 用于 {@link #getFormatLog(String, int, String, String) } */
    private final static char[] levelChars = { 'V', 'D', 'I', 'W', 'E', 'A' };

    public final static String TAG = "LogUtil";


    /**
     * The pattern ends with a space, and getAfterFormatTime adds one more before the "##"
     * separator.
     */
    private static final Format FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ", Locale.getDefault());
    private static final String ZIP_EXT = ".zip";
    /**
     * Chunk size for copying file bytes into the zip stream.
     */
    private static final int BUFFER = 1024;

    /**
     * Private, so the class is only used through its static methods; the branch never runs because
     * Boolean.FALSE unboxes to false.
     */
    private LogUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将系统收集的点数据转成标准格式日志。
     * 格式如下:
     * <li/>{@code getFormatTime()##myPid-myTid/PackageName levelChar/tag: msg\n}
     *
     * @param level Level数值，必须有此接口
     * @param tag String
     * @param msg String
     * @return String, 格式如下:
     * <li/>{@code getFormatTime()##myPid-myTid/PackageName levelChar/tag: msg\n}
     * <li/>getFormatTime(); 毫秒时间
     * <li/>##;分隔符
     * <li/>myPid-myTid;
     * <li/> PackageName;
     * <li/> levelChar In [VDIWEA]
     */
    public static String getFormatLog(String pkgName, int level, String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        // The time stays a raw System.currentTimeMillis() number so getAfterFormatTime can cut it
        // at the first "##" and parse it back. level must lie in 2..7: W=5 selects levelChars[3] =
        // 'W', while 1 or 8 falls outside the array and throws ArrayIndexOutOfBoundsException.
        sb.append(System.currentTimeMillis() + TIME_GAP) //用于拆分时间
          .append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid())
          .append("/").append(pkgName + " ")      //添加包名
          .append(levelChars[level - 2]).append("/").append(tag + ": ")  //添加level
          .append(msg).append(LINE_SEP);           //添加msg
        String s = sb.toString();
        sb.delete(0, sb.length());
        return s;
    }

    /**
     * 对以刚得到的{@link #getFormatLog(String, int, String, String)} 处理，
     * 用于点数据存储。
     * 格式如下:
     * <li/>{@code MM-dd HH:mm:ss.SSS  ##myPid-myTid/PackageName levelChar/tag: msg\n}
     * <li/>MM-dd HH:mm:ss.SSS 月--日 时：分：秒.毫秒
     *
     * @param str String
     * @return String, 格式如下:
     * <li/>MM-dd HH:mm:ss.SSS  ##myPid-myTid/PackageName levelChar/tag: msg\n
     * <li/>MM-dd HH:mm:ss.SSS 月--日 时：分：秒.毫秒
     */
    public static String getAfterFormatTime(String str) {
        if (str != null) {
            try {
                // Only the first "##" is used, so a later "##" inside the message does not affect
                // the split.
                int startIndex = str.indexOf(TIME_GAP);
                if (startIndex >= 0) {
                    String timePointStr = str.substring(0, startIndex);
                    // Everything before the separator must be a plain long; a record such as
                    // "abc##..." throws NumberFormatException, which is caught below.
                    long timePoint = Long.parseLong(timePointStr);
                    Date date = new Date(timePoint);
                    String dateString = FORMAT.format(date);
                    // substring keeps the "##" itself, so the result reads "<formatted time>
                    // ##pid-tid/pkg L/tag: msg", with two spaces before the separator.
                    str = dateString + " " + str.substring(startIndex);
                }
            } catch (NumberFormatException ex) {
                Log.w("LogBuffer", "日期转换失败，影响日期格式化" + ex.getMessage());
            } catch (IllegalArgumentException ex) {
                Log.w("LogBuffer", "FORMAT.format 失败，影响日期格式化" + ex.getMessage());
            } catch (IndexOutOfBoundsException ex) {
                Log.w("LogBuffer", "取日志异常，影响日期格式化" + ex.getMessage());
            }
        }
        // The input comes back unchanged when it is null, has no "##", or conversion fails.
        return str;
    }

    /**
     * 移动备份日志
     * 该函数是阻塞的，所以调用方应该在非UI线程中使用
     *
     * @param context Context
     * @param logDirPath 备份日志文件夹路径
     *
     * @return true：成功，false：失败
     * @throws IOException IOException
     */
    public static boolean moveBackupLogs(String logDirPath, Context context) throws IOException {
        // The zip goes into logDirPath, named from DateUtil's date string plus ".zip";
        // getNotExistsFileName appends "_1", "_2" and so on when that name is taken.
        String zipFileName = LogUtil.getNotExistsFileName(logDirPath, DateUtil.getDateFormatString(System.currentTimeMillis(), DateUtil.STR_TIME.toPattern()), 0, ZIP_EXT);
        return LogUtil.moveBackupLogsToZipFile(zipFileName, context);
    }

    /**
     * 移动备份日志，并生成ZIP包
     * 该函数是阻塞的，所以调用方应该在非UI线程中使用
     *
     * @param zipFileName 备份日志文件名
     * @param context Context
     * @return true：成功，false：失败
     */
    private static boolean moveBackupLogsToZipFile(String zipFileName, Context context) {
        Log.d(LogUtil.TAG, "moveBackupLogsToZipFile start");
        // The files to archive come from the app log directory resolved here, not from the
        // logDirPath given to moveBackupLogs. A null or empty path returns false.
        String logDirPath = SDCardUtils.getLogDirPath(context);

        boolean done = false;

        if (TextUtils.isEmpty(logDirPath)) {
            return done;
        }

        File logDir = new File(logDirPath);
        // Listing happens before the zip is created, so the new archive is neither zipped nor
        // deleted even when written into this directory. A null listing makes zipFile return
        // false.
        File[] files = logDir.listFiles();

        done = LogUtil.zipFile(files, zipFileName);
        // Deleting only after a successful zip leaves every log in place when archiving fails. The
        // result then reports whether all deletions succeeded.
        if (done) {
            done = LogUtil.deleteFiles(files);
        }
        Log.d(LogUtil.TAG, "moveBackupLogsToZipFile end");
        return done;
    }

    /**
     * Recurses on index: it tries the base name first, then "_1", "_2" and so on. If "X.zip" and
     * "X_1.zip" exist, it returns "X_2.zip".
     */
    private static synchronized String getNotExistsFileName(String dirPath, String filePrefix, int index, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(dirPath).append(File.separator).append(filePrefix);
        if (index >= 1) {
            sb.append("_").append(index);
        }
        sb.append(suffix);
        String fileName = sb.toString();

        Log.d(LogUtil.TAG, "getNotExistsFileName, fileName=" + fileName);
        File checkFile = new File(fileName);
        if (checkFile.exists()) {
            return getNotExistsFileName(dirPath, filePrefix, index + 1, suffix);
        }
        return fileName;
    }

    private static boolean deleteFiles(File[] files) {
        Log.d(LogUtil.TAG, "deleteFiles start");
        // A null or empty array counts as failure. An empty subdirectory avoids this through the
        // length == 0 check below.
        if (files == null || files.length == 0) {
            return false;
        }

        boolean done = true;
        for (File file : files) {
            if (file.isFile()) {
                boolean son = file.delete();
                if (!son) {
                    done = false;
                }
            } else if (file.isDirectory()) {
                File[] children = file.listFiles();
                // An empty directory counts as success without recursing. An unlistable one
                // (children null) recurses into the null check and reports false.
                boolean son = (children != null && children.length == 0) || deleteFiles(children);
                if (!son) {
                    done = false;
                }
                // The directory is removed after its contents; the result of its own delete does
                // not change done.
                file.delete();
            }
        }
        return done;
    }

    private static boolean zipFile(File[] files, String zipFileName) {
        Log.d(LogUtil.TAG, "zipFile start");
        boolean done = false;
        // No files or no target name returns false without creating any file.
        if (files == null || files.length == 0) {
            return done;
        }
        if (TextUtils.isEmpty(zipFileName)) {
            return done;
        }

        ZipOutputStream zipStream = null;
        try {
            zipStream = new ZipOutputStream(new FileOutputStream(zipFileName));
            zipFiles(zipStream, files, "");
            zipStream.close();
            // done becomes true only after every entry is written and the stream closed, so any
            // exception leaves it false.
            done = true;
        } catch (Exception ex) {
            Log.w("LogUtil", ex.getMessage());
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException ex) {
                    Log.w("LogUtil", ex.getMessage());
                }
            }
        }
        return done;
    }

    private static void zipFiles(ZipOutputStream zipStream, File[] files, String folder) throws IOException {
        byte[] buffer = new byte[BUFFER];
        for (File currentFile : files) {
            if (currentFile.isDirectory()) {
                // Entry names are paths relative to the log directory. The top-level call passes
                // "", so file a.log in subdirectory old becomes "old" + separator + "a.log". A
                // directory gets its own entry ending in the separator, then its children are
                // added recursively.
                ZipEntry entry = new ZipEntry(folder + currentFile.getName() + File.separator);
                entry.setTime(currentFile.lastModified());
                zipStream.putNextEntry(entry);
                zipFiles(zipStream, currentFile.listFiles(), folder + currentFile.getName() + File.separator);
            } else if (currentFile.isFile()) {
                ZipEntry entry = new ZipEntry(folder + currentFile.getName());
                // The entry size is taken from the file length, and the bytes are copied in
                // BUFFER-sized chunks until read returns -1.
                entry.setSize(currentFile.length());
                entry.setTime(currentFile.lastModified());
                zipStream.putNextEntry(entry);

                InputStream stream = new BufferedInputStream(new FileInputStream(currentFile));
                try {
                    int count;
                    while ((count = stream.read(buffer, 0, BUFFER)) != -1) {
                        zipStream.write(buffer, 0, count);
                    }
                } finally {
                    // The input is closed for each file even when writing fails; the exception
                    // still propagates to zipFile.
                    stream.close();
                }
            }
        }
    }
}
