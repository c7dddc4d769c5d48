/*
 * Builds, records and cleans up the log archives that get uploaded, keeping its bookkeeping in
 * VolunteerPrefs. A new upload moves log4j backup logs into the MAF folder under external storage
 * and adds a dump of all thread stacks. It then copies the result to the backup folder and appends
 * its path to an "&&"-joined list. An old-log upload instead zips every path in that list into one
 * timestamped archive. Either way the chosen file's path is stored as the current upload;
 * removeUploadLogFile drops it after success, while removeLogFile wipes all three preference keys
 * and the backup folder.
 */
package com.nd.setting.module.log.model;

import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.setting.utils.VolunteerPrefs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogFileUtil {
    private static final String TAG = "UploadLogFileUtil";

    /**
     * Preference key holding every backup log path recorded so far, joined with SEPARATOR, for
     * example "/x/a.zip&&/x/b.zip".
     */
    private static final String SP_KEY_UP_LOG_BACK_PATH = "up_log_path";
    /**
     * Same literal key that UploadLogService uses to persist the session msg_id, so both removal
     * methods here also forget that id.
     */
    private static final String SP_KEY_UP_MSG_ID = "up_msg_id";
    /**
     * Preference key holding the absolute path of the archive currently being uploaded, read back
     * by getUploadFilePath.
     */
    private static final String SP_KEY_UPLOADING_LOG_PATH = "uploading_log_path";

    /**
     * Folder under external storage that keeps copies of generated logs and the old-log bundles;
     * removeLogFile clears it.
     */
    private static final String LOG_BACKUP_PATH = "smartcanTestBackuplog";
    /**
     * Working folder under external storage where log4j backup logs are moved and packed; it is
     * emptied at the start of each new generation.
     */
    private static final String MAF_BACKUP_PATH = "smartcanMAFBackuplog";

    /**
     * 是否存在旧日志
     *
     * @return
     */
    public static boolean isExistOldFile() {

        // Paths come from the recorded list, so a file deleted from disk since being recorded does
        // not count.
        File[] files = getLogFilesByPath();

        boolean isExist = false;

        // No list is stored, so there is nothing old to offer.
        if (files == null || files.length == 0) {
            return isExist;
        }

        // The first recorded path that still exists on disk is enough to report old logs.
        for (File f : files) {
            if (f != null && f.exists()) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 获取即将上传的日志文件
     *
     * @param isNew 是否生成新日志
     * @return
     */
    public static File getUpLoadLogFile(boolean isNew) {
        File uploadFile = null;
        // With isNew a fresh archive is generated from the log4j backups; otherwise all recorded
        // paths are bundled. A non-null result is saved as the current upload path.
        if (isNew) {
            uploadFile = getMAFLogFile();
            if (uploadFile != null) {
                saveUploadFilePath(uploadFile.getAbsolutePath());
            }
        } else {
            File[] files = getLogFilesByPath();
            if (files == null || files.length == 0) {
                return uploadFile;
            }
            // The bundle name is the current time formatted with DateUtil's STR_TIME pattern plus
            // ".zip", placed in the backup folder and made unique by getNotExistsFileName.
            String backPth = getNotExistsFileName(getLogBackupPath(), DateUtil.getDateFormatString(System.currentTimeMillis(), DateUtil.STR_TIME.toPattern()), 0, ".zip");

            try {
                // zipFile skips listed paths that no longer exist; if zipping throws, null is
                // returned and the current upload path is left unchanged.
                zipFile(getLogFilesByPath(), backPth);
            } catch (Exception e) {
                return uploadFile;
            }
            uploadFile = new File(backPth);

            // Stored so removeUploadLogFile can later find and delete this bundle.
            saveUploadFilePath(uploadFile.getAbsolutePath());


        }
        return uploadFile;
    }

    /**
     * Produces the archive for a new upload inside the MAF folder and returns it, or null when no
     * entry named with ".zip" appears there after log4j moves its backup logs in. Only the first
     * such entry is handled, because the loop breaks after it.
     */
    private static File getMAFLogFile() {
        File file = Environment.getExternalStorageDirectory();
        File logFolder = new File(file, MAF_BACKUP_PATH);
        File lastLogForEmailFile = null;
        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }
        // The folder is emptied via FileHelper.deleteDir before new logs are moved in, so the scan
        // below sees what this call produced.
        FileHelper.deleteDir(logFolder, false);
        try {
            // A failed move is only logged; the folder is still scanned, and with no zip inside,
            // the method returns null.
            ConfigureLog4J.getInstance().moveBackupLogs(logFolder.getAbsolutePath());
        } catch (IOException e) {

            Logger.e(TAG, e.getMessage());
            Logger.e(TAG, "gen mafLog IOException");

        }

        File[] files = logFolder.listFiles();
        String absolutePath = getLogBackupPath();

        if (files != null) {
            for (File subfile : files) {
                if (subfile != null && subfile.getName().contains(".zip")) {
                    String backLog = "";

                    Logger.v(TAG, "gen mafLog success");
                    // The thread dump is written into the same folder as allThreads.txt so it can
                    // be packed next to the log zip.
                    File traceFile = getAllTracesFile(logFolder.getAbsolutePath());
                    backLog = subfile.getName();

                    // With a dump, the log zip and the dump are wrapped into "log_" plus the
                    // original name, e.g. "x.zip" becomes "log_x.zip", and the inner zip is then
                    // deleted.
                    if (traceFile != null) {
                        File[] newfiles = new File[2];
                        newfiles[0] = subfile;
                        newfiles[1] = traceFile;
                        backLog = "log_" + subfile.getName();
                        try {

                            zipFile(newfiles, logFolder.getAbsolutePath() + File.separator + backLog);
                            subfile.delete();
                        } catch (IOException e) {
                            // If wrapping fails, the original zip name is used again; that zip was
                            // not deleted, so the returned file still names it.
                            backLog = subfile.getName();
                            e.printStackTrace();
                        }
                        // The dump is deleted in both outcomes, so it is not part of the folder
                        // copy below.
                        traceFile.delete();
                    }

                    // The whole MAF folder is copied to the backup folder, and the copy's path is
                    // appended to the recorded list that isExistOldFile and the old-log bundle
                    // read.
                    FileHelper.copyFolder(logFolder.getAbsolutePath(), absolutePath);
                    String newFilePath = absolutePath + File.separator + backLog;
                    saveLogFilePath(newFilePath);

                    // The returned file lives in the MAF folder, not the backup copy;
                    // removeUploadLogFile maps between the two folders by file name.
                    lastLogForEmailFile = new File(logFolder.getAbsolutePath() + File.separator + backLog);

                    break;
                }

            }

        }
        return lastLogForEmailFile;
    }

    /**
     * Splits the recorded list back into File objects without checking existence; returns null
     * when nothing is stored. Example: "/x/a.zip&&/x/b.zip" gives two Files.
     */
    private static File[] getLogFilesByPath() {
        File[] files = null;
        String paths = VolunteerPrefs.getString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_LOG_BACK_PATH,null);
        if (paths != null) {
            String[] pathArr = paths.split(SEPARATOR);
            if (pathArr != null && pathArr.length != 0) {
                files = new File[pathArr.length];
                for (int i = 0; i < pathArr.length; i++) {
                    File file = new File(pathArr[i]);
                    files[i] = file;
                }
            }
        }
        return files;
    }

    /**
     * 保存路流的日志文件的位置信息
     *
     * @param path
     */
    private static void saveLogFilePath(String path) {
        // Empty or null paths are ignored, so this method never adds an empty entry.
        if (!TextUtils.isEmpty(path)) {

            String pathStr = VolunteerPrefs.getString(AppFactory.instance().getApplicationContext(), SP_KEY_UP_LOG_BACK_PATH, null);

            StringBuilder sb = new StringBuilder();

            // SEPARATOR is added only between entries: the first save stores "a" alone, and the
            // next produces "a&&b".
            if (!TextUtils.isEmpty(pathStr)) {
                sb.append(pathStr).append(SEPARATOR);
            }
            sb.append(path);

            VolunteerPrefs.saveString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_LOG_BACK_PATH, sb.toString());
        }
    }

    /**
     * 保存即将上传的日志文件的位置信息
     *
     * @param path
     */
    private static void saveUploadFilePath(String path) {

        // Overwrites the previous value, so only one upload path is tracked at a time.
        VolunteerPrefs.saveString(AppFactory.instance().getApplicationContext(), SP_KEY_UPLOADING_LOG_PATH, path);
    }

    /**
     * String.split reads this as a regular expression; "&&" has no special meaning there, so it
     * splits on the two literal characters.
     */
    private static final String SEPARATOR = "&&";

    /**
     * 移除当前上传的日志文件
     */
    public static void removeUploadLogFile() {

        // The recorded list holds backup-folder paths while the upload path may point into the MAF
        // folder, so the entry to drop is rebuilt from the backup folder plus the upload file's
        // name before the upload file itself is deleted.
        File file = getUploadFilePath();
        if (file != null && file.exists() && file.isFile()) {
            removeLogFile(getLogBackupPath() + File.separator + file.getName());
            file.delete();
        }

        // The message id and current upload path are cleared even when no upload file existed.
        try {
            VolunteerPrefs.removeString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_MSG_ID);
            VolunteerPrefs.removeString(AppFactory.instance().getApplicationContext(),SP_KEY_UPLOADING_LOG_PATH);

        } catch (Exception e) {
            Logger.e("removeLogFilePath", "remove fail" + e.getMessage());
        }

    }

    /**
     * 全量移除日志文件
     */
    public static void removeLogFile() {


        // Clears the recorded list, message id and upload path; a failure here is only logged, and
        // the backup folder is still cleared below.
        try {
            VolunteerPrefs.removeString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_LOG_BACK_PATH);
            VolunteerPrefs.removeString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_MSG_ID);
            VolunteerPrefs.removeString(AppFactory.instance().getApplicationContext(),SP_KEY_UPLOADING_LOG_PATH);

        } catch (Exception e) {
            Logger.e("removeLogFilePath", "remove fail" + e.getMessage());
        }


        File file = Environment.getExternalStorageDirectory();
        File logFolder = new File(file, LOG_BACKUP_PATH);

        // Only the backup folder is cleared; the MAF working folder is left for the next
        // generation to empty.
        FileHelper.deleteDir(logFolder, false);
    }

    /**
     * Rewrites the recorded list without entries equal to path, e.g. "a&&b&&c" minus "b" becomes
     * "a&&c". When nothing remains, the full removeLogFile runs instead, which also clears the
     * message id, upload path and backup folder.
     */
    private static void removeLogFile(String path) {

        String paths = VolunteerPrefs.getString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_LOG_BACK_PATH, null);

        if (paths != null) {
            String[] pathArr = paths.split(SEPARATOR);
            if (pathArr != null && pathArr.length != 0) {

                int length = pathArr.length;

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    String p = pathArr[i];
                    if (!path.equals(p)) {
                        sb.append(p);
                        if (i < length - 1) {
                            sb.append(SEPARATOR);
                        }
                    }
                }
                if (TextUtils.isEmpty(sb.toString())) {
                    removeLogFile();
                    return;
                }

                VolunteerPrefs.saveString(AppFactory.instance().getApplicationContext(),SP_KEY_UP_LOG_BACK_PATH, sb.toString());

            }
        }
    }

    /**
     * Returns the stored path as a File without checking that it exists; null when no upload is
     * recorded.
     */
    public static File getUploadFilePath() {

        String path = VolunteerPrefs.getString(AppFactory.instance().getApplicationContext(),SP_KEY_UPLOADING_LOG_PATH, null);
        if (path != null) {
            return new File(path);
        }
        return null;
    }

    /**
     * Creates the backup folder on demand so callers can write into it directly.
     */
    private static String getLogBackupPath() {
        File file = Environment.getExternalStorageDirectory();


        File logFolder = new File(file, LOG_BACKUP_PATH);

        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }
        return logFolder == null ? null : logFolder.getAbsolutePath();
    }

    /**
     * Builds parent/name plus suffix and, while that file exists, retries with "_1", "_2" and so
     * on. Example: if "T.zip" and "T_1.zip" exist, it returns ".../T_2.zip". It only checks
     * existence; nothing is created here.
     */
    private static synchronized String getNotExistsFileName(String parent, String name, int op, String suffix) {
        String path = parent + File.separator + name;
        String fileName;
        File file;
        if (op >= 1) {
            path = path + "_" + op;
        }

        path = path + suffix;
        Log.d(TAG, "getNotExistsFileName, fileName=" + path);
        fileName = path;
        file = new File(path);
        if (file.exists()) {
            fileName = getNotExistsFileName(parent, name, op + 1, suffix);
        }
        return fileName;
    }

    /**
     * Writes each existing file as a top-level entry named by its simple name, copying in
     * 1024-byte chunks; null entries and missing files are skipped. It returns false without
     * creating anything when the array is null or empty or the name is empty. Stream errors
     * propagate as IOException, and two files sharing a name make putNextEntry throw ZipException.
     */
    private static boolean zipFile(File[] files, String zipFileName) throws IOException {
        Log.d(TAG, "zipFile start");
        boolean zipped = false;
        if (files != null && files.length != 0 && !TextUtils.isEmpty(zipFileName)) {
            ZipOutputStream zos = null;
            BufferedInputStream fis = null;
            byte[] buf = null;

            try {
            zos = new ZipOutputStream(new FileOutputStream(zipFileName));

            buf = new byte[1024];

            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (null != f && f.exists()) {
                    ZipEntry ze = new ZipEntry(f.getName());
                    // Size and timestamp are copied from the source so the entry keeps the file's
                    // modification time.
                    ze.setSize(f.length());
                    ze.setTime(f.lastModified());
                    zos.putNextEntry(ze);
                    fis = new BufferedInputStream(new FileInputStream(f));
                    int readLen = 0;

                    while (true) {
                        readLen = fis.read(buf, 0, 1024);
                        if (readLen == -1) {
                            break;
                        }
                        zos.write(buf, 0, readLen);
                    }

                    // On a read error this stream and zos are closed in the finally below.
                    fis.close();
                    Log.d(TAG, "zipFile fileName=" + f.getName());
                }

            }


            // Closing finishes the archive; zipped becomes true only after that succeeds.
            zos.close();
            Log.d(TAG, "zipFile end");
            zipped = true;
            } finally {
                // The nested finally makes sure zos is closed even if closing the input stream
                // throws.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } finally {
                    if (zos != null) {
                        zos.close();
                    }
                }
            }
        }
        return zipped;
    }

    /**
     * Dumps the stacks of all live threads as text to allThreads.txt in the given folder and
     * returns that file, or null when the stack map is empty. Each thread's name goes on its own
     * line, followed by one line per frame; threads are separated by a blank line, and a final
     * line gives the thread count.
     */
    @Nullable
    private static File getAllTracesFile(String logFolderAbsPath) {
        File file = null;

        Map<Thread, StackTraceElement[]> traceElements = Thread.getAllStackTraces();
        if (traceElements != null && !traceElements.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<Thread, StackTraceElement[]> entry : traceElements.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(entry.getKey().getName());
                sb.append("\n");

                StackTraceElement[] stackTraceElements = entry.getValue();
                if (stackTraceElements != null && stackTraceElements.length > 0) {
                    for (StackTraceElement ste : stackTraceElements) {
                        sb.append(ste.toString());
                        sb.append("\n");
                    }
                }
            }
            sb.append("\n");
            sb.append(String.format("Total number of threads is %d", traceElements.size()));

            String traceFilePath = logFolderAbsPath + File.separator + "allThreads.txt";
            FileHelper.writeToFile(traceFilePath, sb.toString(), false);
            file = new File(traceFilePath);
        }
        return file;
    }

}
