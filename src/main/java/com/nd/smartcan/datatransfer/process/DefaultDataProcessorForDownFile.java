/*
 * Downloads a remote file into a local path through a ".tmp" sibling file, and resumes from that
 * file's length with an HTTP Range header when it can. processData gets the stream from the
 * listener's decoder and copies it in 1024-byte reads. It reports progress after each write and
 * checks the listener's stop and pause flags before each read. A pause keeps the temp file so the
 * next call can resume from it, and a stop deletes it. A finished copy replaces the target by
 * renaming the temp file onto it.
 */
package com.nd.smartcan.datatransfer.process;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 用于DataTransfer下载文件时对从远程获取到的数据做处理
 */
public class DefaultDataProcessorForDownFile implements IDataProcessor {
    private static final String TAG = "DefaultDataProcessorForDownFile";

    /**
     * 缓存buffer大小
     */
    private static final int CHUNK_SIZE = 32 * 1024;                   // 32k

    /**
     * input/output buffer大小
     */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024;   // 32k

    private static final String TEMP_IMAGE_POSTFIX = ".tmp";

    /**
     * Read buffer for the copy loop; as an instance field it is reused by every processData call
     * on this object.
     */
    private byte[] mFileIOBuffer = new byte[1024];

    public DefaultDataProcessorForDownFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object processData(String strRemoteUrl,
                              String strLocalUrl,
                              IDataProcessListenerForAdapter listener,
                              Object param,
                              Map<String, Object> optionParam,
                              Object lastDealWith) throws Exception {
        boolean bContinued = false;
        long haveTran = 0;
        OutputStream outputStream = null;
        ContentLengthInputStream fis = null;
        // The temp path is the target's absolute path plus ".tmp", e.g. /sdcard/a.jpg becomes
        // /sdcard/a.jpg.tmp. It stays the same between calls, which lets a paused download be
        // found and resumed.
        final File file = new File(strLocalUrl);
        File mTempFile = new File(file.getAbsolutePath() + TEMP_IMAGE_POSTFIX);

        try {
            long mTotalSize = 0;
            // Checked before any network access, so a task stopped or paused in advance returns
            // null without opening a stream or touching files.
            if (listener.isStop()) {
                Logger.w(TAG, "还没有开始下载检查发现，任务被终止---------------");
                return null;
            }
            if (listener.isPause()) {
                Logger.w(TAG, "还没有开始下载检查发现，任务被暂停---------------");
                return null;
            }

            // The first request carries no Range header, so its availableLong length is taken as
            // the full file size and serves as the progress total.
            fis = listener.getDecodeFile().getStream(strRemoteUrl, param, optionParam);
            if (fis != null) {
                mTotalSize = fis.availableLong();
            }

            // A leftover temp file holds the bytes already saved. If it is as long as the remote
            // size or longer, which includes a size read as 0, it is discarded and the download
            // restarts from 0.
            if (mTempFile.exists() && mTempFile.isFile()) {
                bContinued = true;
                haveTran = mTempFile.length();

                if (haveTran >= mTotalSize) {
                    mTempFile.delete();
                    haveTran = 0;
                }
            }

            // Example: with 1000 of 5000 bytes on disk, "Range: bytes=1000-" is sent and the
            // reopened stream carries the remaining bytes. The first stream is closed first, and a
            // null optionParam is replaced so the header can be added.
            if (haveTran > 0) {
                String strRange = "bytes=" + haveTran + "-";
                if (optionParam == null) {
                    optionParam = new HashMap<String, Object>();
                }
                optionParam.put("Range", strRange);

                if (fis != null) {
                    fis.close();
                }
                fis = listener.getDecodeFile().getStream(strRemoteUrl, param, optionParam);
            }

            // bContinued opens the temp file in append mode, so new bytes follow the ones already
            // saved.
            outputStream = FileUtils.openOutput(mTempFile, bContinued, DEFAULT_SOCKET_BUFFER_SIZE);

            // 写入过程中随时响应暂停和终止
            if (outputStream != null && fis != null) {
                int len = 0;
                // Progress includes the resumed offset, e.g. 1000 plus each chunk, measured
                // against the full total.
                while (!listener.isStop() && !listener.isPause() && (len = fis.read(mFileIOBuffer)) > 0) {
                    outputStream.write(mFileIOBuffer, 0, len);
                    haveTran += len;
                    listener.onNotifyProgress(haveTran, mTotalSize);
                }
            }

            if (outputStream != null) {
                // Flushed before the pause check, so a paused temp file's length equals the bytes
                // counted and is a correct resume offset.
                outputStream.flush();
            }

            if (listener.isPause()) {
                Logger.w(TAG, "下载检查发现，任务被暂停，不会删除临时文件---------------");
                return null;
            }

            if (listener.isStop()) {
                Logger.w(TAG, "下载检查发现，任务被终止---------------");
                if (mTempFile.exists() && mTempFile.isFile()) {
                    mTempFile.delete();
                }
                return null;
            }

            // The existing target file is deleted only after the pause and stop checks, so an
            // interrupted download keeps the previous copy.
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            // A failed rename is reported as an IOException instead of returning the file.
            if (!mTempFile.renameTo(file)) {
                throw new IOException("rename failed: " + mTempFile.getAbsolutePath());
            }

        } catch (IOException e) {
            // Only I/O errors are logged; they are rethrown unchanged, and other exceptions
            // propagate without a log.
            Logger.w(TAG, "processData:" + e.getMessage());
            throw e;
        } finally {
            // Runs on every exit, including the early null returns inside the try.
            IoUtils.closeSilently(outputStream);
            IoUtils.closeSilently(fis);
        }

        return file;
    }

    private void writeFile (IDataProcessListenerForAdapter listener,
                            OutputStream outputStream,
                            ContentLengthInputStream fis,
                            long startTran,
                            long totalSize) throws IOException {
        if (outputStream == null || fis == null) {
            return ;
        }

        int len = 0;
        long haveTran = startTran;

        while ((len = fis.read(mFileIOBuffer)) > 0) {
            outputStream.write(mFileIOBuffer, 0, len);
            haveTran += len;
            listener.onNotifyProgress(haveTran, totalSize);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object onPreExecute() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object onPostExecute(Object obj) {
        // Passes the processData result through unchanged.
        return obj;
    }

}
