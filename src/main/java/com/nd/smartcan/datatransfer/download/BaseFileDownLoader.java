package com.nd.smartcan.datatransfer.download;

import android.content.Context;

/**
 * DataTransfer包下的基于URL流的下载器，即内容服务包中的同名下载器
 */
public class BaseFileDownLoader extends com.nd.smartcan.content.obj.download.BaseFileDownLoader {

    public BaseFileDownLoader() {
        super();
    }

    public BaseFileDownLoader(Context context) {
        super();
    }
}
