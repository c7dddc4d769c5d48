package com.nd.smartcan.content.base.utils;

import java.io.File;

/**
 * 文件内容的MD5，同com.nd.smartcan.content.utils.Md5
 */
public final class Md5 {

    private Md5() {
    }

    /** 文件不存在或读取失败时返回null */
    public static String getFileMD5(File file) {
        return com.nd.smartcan.content.utils.Md5.getFileMD5(file);
    }
}
