package com.nd.smartcan.content.base.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 分块上传时取出文件片段
 */
public interface IGetFile {

    /** 文件是否可以上传（存在、可读且非空） */
    boolean isShouldUpLoad(Context context, File file);

    /** 把source中[start, end)的内容复制成缓存目录下以name命名的临时文件 */
    File getCopyFileWithName(Context context, String name, RandomAccessFile source, long start, long end) throws Exception;

    /** 片段上传后删除临时文件 */
    void dealWithAfterUpLoad(File file);
}
