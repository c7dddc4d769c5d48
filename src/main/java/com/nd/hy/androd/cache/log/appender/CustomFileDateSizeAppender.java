/*
 * Extends the logger's date-and-size file appender for a single log directory. On activation it
 * reopens the newest non-zip file there instead of starting a fresh one. On each append it rolls
 * to a new file when the stream's byte count passes maxSize or the current file has disappeared.
 * Closing a stream zips the current file and deletes the original. Whenever a file is created and
 * the directory tree totals more than maxDirFileSize, the oldest zip archives are deleted in
 * batches of delFileCountThreshold. curFilePath, set in expandOutStream, links these steps.
 */
package com.nd.hy.androd.cache.log.appender;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.androd.cache.log.model.FileComparator;
import com.nd.hy.androd.cache.log.model.FileInfo;
import com.nd.hy.androd.cache.log.utils.ZipUtil;
import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.impl.FileDateSizeAppender;
import com.nd.hy.android.logger.core.appender.io.RecordOutputStream;
import com.nd.hy.android.logger.core.kernel.Kernel;
import com.nd.hy.android.logger.core.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package: com.nd.hy.androd.cache.log.appender
 * Description: 自定义日志文件按时间和大小拆分
 *
 */
public class CustomFileDateSizeAppender extends FileDateSizeAppender {

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, measured over the whole directory tree, zips
     * included.
     */
    private long maxDirFileSize = 200 * 1024 * 1024; // 日志文件夹可写入的最大记录文件大小
    /**
     * Zips deleted per pruning pass; nothing is deleted unless more than this many zips exist.
     */
    private int delFileCountThreshold = 3; // 每次一处的历史文件的数量（文件类型是zip）
    /**
     * Set by expandOutStream; closeStream zips this path and expandAppend rolls over when it no
     * longer exists.
     */
    private String curFilePath; // 当前追加的文件路径

    private static final String TAG = CustomFileDateSizeAppender.class.getSimpleName();

    @Override
    public boolean activateHandler() {
        // TODO：白名单翻滚上报
        if ( !TextUtils.isEmpty(fileName) ) {

            // Also replaces fileName with its resolved form, so later createFile and rollover
            // calls use the resolved path.
            checkIsWhiteRoll();
            File dir = new File( StringUtils.replacePropertyVar(fileName) ).getParentFile();
            File[] files = dir.listFiles();

            if ( files != null && files.length > 0 ) {
                long lastModifyTime = 0;
                String path = null;
                for ( int i = 0 ; i < files.length; i ++ ) {
                    // Picks the most recently modified regular file that is not a zip, so logging
                    // resumes in the file written last.
                    if ( files[i].lastModified() > lastModifyTime && files[i].isFile() && !files[i].getName().contains("zip") ) {
                        path = files[i].getAbsolutePath();
                        lastModifyTime = files[i].lastModified();
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    try {
                        // Buffered mode turns off immediate flush before the reopened stream is
                        // wrapped.
                        if ( buffered ) {
                            immediateFlush = false;
                        }
                        // Opening with fileAppend set continues the existing file, and
                        // expandOutStream records this path as curFilePath.
                        OutputStream fos = filePicker.getOutputStream(path, fileAppend);
                        if (fos != null) {
                            setOutStream(expandOutStream(path, buffered ? new BufferedOutputStream(fos, bufferSize):fos));
                        }
                        // Once a candidate file is opened without an exception, the parent's
                        // activation is skipped. The parent runs only when no candidate exists or
                        // opening throws.
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.activateHandler();
    }

    @Override
    public OutputStream expandOutStream( String path, OutputStream outStream ) {
        curFilePath = path;
        return super.expandOutStream(path,outStream);
    }

    @Override
    public void closeStream() {
        super.closeStream();
        // Archiving happens on every close, so a rolled file remains only as its zip.
        File curFile = new File(curFilePath);
        if ( curFile.exists() ) {
            ZipUtil.zip(curFilePath);
            curFile.delete();
        }
    }

    @Override
    public String createFile(String path, boolean append, boolean bufIO, int bufSize) throws IOException {
        final String createFilePath = super.createFile(path, append, bufIO, bufSize);
        File file = new File(createFilePath);
        if ( file.exists() ) {
            try {
                File pDirFile = file.getParentFile();
                long totalFileSize = getFileSize(pDirFile);
                // Example with the defaults: a directory tree totalling 210 MB that holds 5 zips
                // loses the 3 that FileComparator orders first; with 3 or fewer zips nothing is
                // deleted, even over the limit.
                if ( totalFileSize > maxDirFileSize ) {
                    File[] cFList = pDirFile.listFiles();
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for ( File cFile : cFList ) {
                        // Any file whose name contains "zip" counts as an archive.
                        if ( cFile.getName().contains("zip") ) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFilePath(cFile.getAbsolutePath());
                            fileInfo.setLastModifyTime(cFile.lastModified());
                            fileInfoList.add(fileInfo);
                        }
                    }
                    Collections.sort(fileInfoList, new FileComparator());
                    if ( delFileCountThreshold < fileInfoList.size() ) {
                        for ( int i = 0 ; i < delFileCountThreshold ; i ++ ) {
                            new File(fileInfoList.get(i).getFilePath()).delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return createFilePath;
    }

    /**
     * Sums file lengths recursively through subdirectories.
     */
    private long getFileSize(File f) throws Exception{
        long size = 0;
        File[] fList = f.listFiles();
        for (int i = 0; i < fList.length; i++) {
            if (fList[i].isDirectory())
                size = size + getFileSize(fList[i]);
            else
                size = size + fList[i].length();
        }
        return size;
    }

    @Override
    protected void expandAppend(LogMessage msg, String logMsg) throws Exception {
        RecordOutputStream ros = (RecordOutputStream) getOutStream();
        if (ros != null) {
            long size = ros.getCount();
            // Rolls when the count recorded by RecordOutputStream exceeds maxSize, or when the
            // file at curFilePath no longer exists. Closing zips the old file, then createFile
            // opens a new one and may prune old zips.
            if (size > maxSize || ( !TextUtils.isEmpty(curFilePath) && !new File(curFilePath).exists() ) ) {
                closeStream();
                try {
                    createFile(fileName, fileAppend, buffered, bufferSize);
                } catch (IOException e) {
                    Kernel.logError("File date size appender create file " + fileName + " failed.");
                }
            }
        }
    }

    private void checkIsWhiteRoll() {
        if ( !TextUtils.isEmpty(fileName) ) {
            // 15 * 60 * 1000 = 900,000 ms ahead of now; any file whose lastModified is earlier
            // than that passes the check.
            long exceptionTime = System.currentTimeMillis()  + 15 * 60 * 1000;
            String rollPath = StringUtils.replacePropertyVar(fileName);
            fileName = rollPath;
            File pDirFile = new File(rollPath).getParentFile();
            File[] cFList = pDirFile.listFiles();
            if ( cFList != null && cFList.length > 0 ){
                for ( File cFile : cFList ) {
                    if ( cFile.isFile() ){
                        // 如果文件修改时间早于（当前时间 + 15分钟），则记录为白名单上报文件
                        if ( exceptionTime - cFile.lastModified() > 0 ) {
                            // Qualifying files are only logged by name here.
                            Log.i(TAG, "uploadWhiteRollFile:" + cFile.getName());
                        }
                    }
                }
            }
        }
    }

    public long getMaxDirFileSize() {
        return maxDirFileSize;
    }

    public void setMaxDirFileSize(long maxDirFileSize) {
        this.maxDirFileSize = maxDirFileSize;
    }

    public int getDelFileCountThreshold() {
        return delFileCountThreshold;
    }

    public void setDelFileCountThreshold(int delFileCountThreshold) {
        this.delFileCountThreshold = delFileCountThreshold;
    }
}
