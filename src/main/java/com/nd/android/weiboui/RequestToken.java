/*
 * Plain mutable holder for a request's type code, a flag and a long argument whose meaning depends
 * on the type, and a source id.
 */
package com.nd.android.weiboui;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 请求标记类, 用于识别请求类型,及支持请求传参传递.
 *
 */
public class RequestToken {
    // 请求类型
    public int type;
    // 布尔参数(视type而定)
    public boolean flag;
    // 长整型参数(视type而定)
    public long uid;
    // 来源id
    public String sourceId;

    public RequestToken() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
