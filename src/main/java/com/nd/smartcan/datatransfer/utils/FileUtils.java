package com.nd.smartcan.datatransfer.utils;

import android.os.Environment;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 传输用到的文件操作
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 打开文件的输出流，目录不存在时先创建
     *
     * @param append true 接在已有内容之后（断点续传）
     */
    public static OutputStream openOutput(File file, boolean append, int bufferSize) throws FileNotFoundException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new BufferedOutputStream(new FileOutputStream(file, append), bufferSize);
    }

    /** 存储卡根目录，存储卡不可用时为null */
    public static File getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /** 用文件通道复制文件，失败时只记录日志 */
    public static void fileChannelCopy(File source, File target) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            FileChannel inChannel = in.getChannel();
            inChannel.transferTo(0, inChannel.size(), out.getChannel());
        } catch (IOException e) {
            Logger.w(TAG, "fileChannelCopy: " + e.getMessage());
        } finally {
            IoUtils.closeSilently(in);
            IoUtils.closeSilently(out);
        }
    }
}
