/*
 * Appends the audio of later recording segments onto a group's main file on a background
 * HandlerThread. setRecordInfo sets the current group, main path and output format; sendMergeUnit
 * queues a segment only if checkMergeUnit accepts it, and FileHandler then runs mergeAMRUnit. That
 * method skips the unit's header and its first SKIP_TIME worth of frames and appends the rest.
 * Each chunk is written under the main-file lock after rechecking eligibility, so release or a
 * group change halts a merge part way.
 */
package com.nd.android.social.audiorecorder.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.RandomAccessFile;

public class RecordUnitFileHandler {

    private static final int MSG_WHAT_MERGE = 101;
    /** 语音文件头大小的Map */
    private static SparseArray<Integer> sHeadSizeMap = new SparseArray<>();

    /** 跳帧时间 */
    public static int SKIP_TIME = 500;
    /** FrameSize的倍数, 跳帧的byte个数 */
    private static int SKIP_FRAME_SIZE = SKIP_TIME / 20;

    /**
     * Maps the value in bits 3 to 6 of a frame's first byte to that frame's byte size, which is
     * multiplied by SKIP_FRAME_SIZE to get the bytes to skip.
     */
    private static SparseArray<Byte> sFrameSizeMap;

    static {
        sHeadSizeMap.put(MediaRecorder.OutputFormat.AMR_NB, 6);
        sHeadSizeMap.put(3, 6);
        sHeadSizeMap.put(MediaRecorder.OutputFormat.AMR_WB, 9);

        sFrameSizeMap = new SparseArray<>();
        sFrameSizeMap.put(0, (byte) 13);
        sFrameSizeMap.put(1, (byte) 14);
        sFrameSizeMap.put(2, (byte) 16);
        sFrameSizeMap.put(3, (byte) 18);
        sFrameSizeMap.put(4, (byte) 20);
        sFrameSizeMap.put(5, (byte) 21);
        sFrameSizeMap.put(6, (byte) 27);
        sFrameSizeMap.put(7, (byte) 32);
    }

    private HandlerThread mHandlerThread;
    private Handler mFileHandler;
    private Handler mMainHandler;

    private String mMainPath;
    private volatile int mRecordGroupId = -1;
    private int mOutputFormat;

    /**
     * Monitor held for every chunk written by mergeAMRUnit and handed out by getMainFileLock; it
     * becomes a new boxed value only when the main path changes.
     */
    private Object mMainFileLock;
    private boolean isRelease;

    public RecordUnitFileHandler() {
        mMainFileLock = -1;
        mMainHandler = new Handler(Looper.getMainLooper());
        mHandlerThread = new HandlerThread("RecordUnitFileHandler");
        mHandlerThread.start();

        mFileHandler = new FileHandler(mHandlerThread.getLooper());
    }

    public void release(final Runnable runnable) {
        // Set before posting so checkMergeUnit rejects queued and running merges at once, and
        // sendMergeUnit never reaches the nulled handler afterwards.
        isRelease = true;
        // The runnable runs on the file thread after every message already queued, then the thread
        // quits.
        mFileHandler.post(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
                mHandlerThread.quit();
                mHandlerThread = null;
                mFileHandler = null;
            }
        });
    }

    public void setRecordInfo(int recordGroupId, String mainPath, int outputFormat) {
        mRecordGroupId = recordGroupId;
        // mainPath must be non-null; the lock is replaced only when the path changes, so repeated
        // calls for one path keep writers on one monitor.
        if (mMainPath == null || !mMainPath.equals(mainPath)) {
            mMainPath = mainPath;
            mMainFileLock = mainPath.hashCode();
        }
        mOutputFormat = outputFormat;
    }

    /**
     * 是否支持合并
     */
    public boolean isSupportMerge() {
        return sHeadSizeMap.get(mOutputFormat) != null;
    }

    public void sendMergeUnit(final AudioRecordUnit unit) {
        // Rejected units are dropped silently; the check repeats on the worker thread because
        // group, path or release state may change while the message waits.
        if (checkMergeUnit(unit)) {
            Message message = new Message();
            message.what = MSG_WHAT_MERGE;
            message.obj = unit;
            mFileHandler.sendMessage(message);
        }
    }

    public Object getMainFileLock() {
        return mMainFileLock;
    }

    @WorkerThread
    private void mergeAMRUnit(final AudioRecordUnit unit, int headSize) {
        if (checkMergeUnit(unit)) {
            boolean result = true;
            byte[] buffer = new byte[1024];
            try {
                // The file pointer is moved to the end so unit bytes are appended; "rws" writes
                // content and metadata through on every write.
                RandomAccessFile mainRandomAccessFile = new RandomAccessFile(mMainPath, "rws");
                mainRandomAccessFile.seek(mainRandomAccessFile.length());
                RandomAccessFile unitRandomAccessFile = new RandomAccessFile(unit.getPath(), "r");
                // Skipping headSize bytes leaves out the unit's header, so buffer[0] of the first
                // read is the first frame's first byte.
                unitRandomAccessFile.seek(headSize);
                int readSize = 0, writeSize = 0, writeOffset = 0;
                int handleByteSize = 0;
                Integer skipSize = null;
                while (-1 != (readSize = unitRandomAccessFile.read(buffer))) {
                    synchronized (getMainFileLock()) {
                        if (!checkMergeUnit(unit)) {
                            result = false;
                            break;
                        }
                        // 按首帧的帧头确定帧大小, 计算需要跳过的字节数
                        if (skipSize == null) {
                            byte byte0 = buffer[0];
                            // A value with no table entry gives skipSize -1, which makes every
                            // chunk be written whole.
                            byte frameMode = (byte) ((byte0 & 0x78) >> 3);//amr合并点
                            Byte byteSize = sFrameSizeMap.get(frameMode);
                            skipSize = byteSize == null ? -1 : byteSize * SKIP_FRAME_SIZE;//amr合并点
                        }
                        // Example: a table value of 13 gives skipSize 13 × 25 = 325; a first read
                        // of 1024 bytes writes 699 bytes from offset 325, and later reads are
                        // written whole. A 200-byte first read writes nothing, and a following
                        // 1024-byte read writes 899 bytes from offset 125.
                        if (handleByteSize <= skipSize) {
                            writeSize = handleByteSize + readSize - skipSize;// amr合并点
                            if (writeSize > 0) {
                                writeOffset = (readSize - writeSize);
                                mainRandomAccessFile.write(buffer, writeOffset, writeSize);
                            }
                        } else {
                            mainRandomAccessFile.write(buffer, 0, readSize);
                        }
                        handleByteSize += readSize;
                    }
                }
                // Reached on normal end or on a break; either way the unit file is deleted after
                // both files close.
                unitRandomAccessFile.close();
                mainRandomAccessFile.close();
                new File(unit.getPath()).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once marked, checkMergeUnit rejects the unit, so sending the same unit again does
            // nothing.
            if (checkMergeUnit(unit) && result) {
                unit.setMerge();
            }
        }
    }

    private boolean checkMergeUnit(AudioRecordUnit unit) {
        // A unit qualifies only when the handler is live, the format has a header entry, group
        // info is set and matches, and the unit is a finished, unmerged, non-main segment.
        return unit != null &&
                !isRelease && // 不能是已经终止的
                isSupportMerge() && // 先校验是否支持直接合并
                mRecordGroupId != -1 && !TextUtils.isEmpty(mMainPath) &&
                unit.getRecordGroupId() == mRecordGroupId && // 需要是同一组的才可以合并
                !unit.isMain() && !unit.isMerge() && !unit.isRecording(); // 非自己或者已经合并了的和正在录制的不支持合并
    }

    private class FileHandler extends Handler {

        private FileHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case MSG_WHAT_MERGE: {//merge
                        if (msg.obj instanceof AudioRecordUnit) {
                            // The header size is looked up when the message runs, using the output
                            // format current at that moment.
                            Integer headSize = sHeadSizeMap.get(mOutputFormat);
                            if (headSize != null) {
                                mergeAMRUnit((AudioRecordUnit) msg.obj, headSize);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
