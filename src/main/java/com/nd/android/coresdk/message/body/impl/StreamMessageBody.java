/*
 * Carries stream/xml message details (file name, type, md5 and session) in fields filled through
 * setters. encode returns null, so nothing is generated from them. Equality and hashing still
 * follow the content comparison in BaseBody.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * [stream/xml]
 * 流消息
 */
public class StreamMessageBody extends BaseBody {

    @Transient
    private String fileName;

    @Transient
    private int type;

    @Transient
    private String   md5;

    @Transient
    private String session;

    public StreamMessageBody() {
        mContentType = "stream/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns an empty string instead of null when no name was set.
     */
    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public int getType(){
        return type;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * equals是通过比较消息内容得到的
     * 这里需要提供一个hashcode
     *
     * @return 消息内容的hashcode
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns null instead of the content, unlike BaseBody.encode.
     */
    @Override
    public String encode() {
        return null;
    }

    public void setSession(String session){
        this.session = session;
    }
    public String getSession(){
        return session;
    }
}
