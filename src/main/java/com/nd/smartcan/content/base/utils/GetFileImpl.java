package com.nd.smartcan.content.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * IGetFile的实现：片段写到缓存目录
 */
public class GetFileImpl implements IGetFile {

    @Override
    public boolean isShouldUpLoad(Context context, File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }

    @Override
    public File getCopyFileWithName(Context context, String name, RandomAccessFile source, long start, long end)
            throws Exception {
        File part = new File(context.getCacheDir(), name + "_" + start + "_" + end + ".part");
        byte[] buf = new byte[32 * 1024];
        try (OutputStream out = new FileOutputStream(part)) {
            source.seek(start);
            long left = end - start;
            while (left > 0) {
                int n = source.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                left -= n;
            }
        }
        return part;
    }

    @Override
    public void dealWithAfterUpLoad(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
