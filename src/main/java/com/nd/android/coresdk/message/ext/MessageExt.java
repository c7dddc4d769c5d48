/*
 * Holds one key/value extension entry of a message, together with remote, local and forwardable
 * flags. MessageExtHelper.packExt reads the local flag to decide whether the entry goes into the
 * packed JSON, and unpackExt rebuilds entries with local set to true. The key constants name the
 * known entries.
 */
package com.nd.android.coresdk.message.ext;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class MessageExt implements Serializable {

    /**
     * 是否保存到数据库
     */
    public static final String KEY_SAVE_DB = "SAVE_DB";
    /**
     * 是否保存到相册
     */
    public static final String KEY_SAVE_PICTURE = "SAVE_PICTURE";
    /**
     * 剩余时间
     */
    public static final String KEY_REMAIN_TIME = "REMAIN_TIME";
    /**
     * 是否监听完成
     */
    public static final String KEY_LISTEN = "LISTEN";
    /**
     * 是否来自搜索
     */
    public static final String KEY_FROM_SEARCH = "FROM_SEARCH";
    /**
     * 是否是召回消息
     */
    public static final String KEY_RECALL_MSG = "RECALL_MSG";

    /**
     * 消息召回显示内容
     */
    public static final String RECALL_TEXT = "recall";

    /**
     * 本地路径
     */
    public static final String KEY_PATH = "local_path";
    /**
     * 是否压缩
     */
    public static final String KEY_COMPRESS = "compress";

    /**
     * 是否上传完成
     */
    public static final String KEY_UPLOAD = "upload";

    /**
     * Never null or empty, as the constructor enforces. The value, in contrast, may be null.
     */
    private final String key;
    private final String value;

    private boolean remote = false;

    /**
     * Defaults: local true, remote false, forwardable false. An entry is packed unless
     * toLocalDb(false) is called.
     */
    private boolean local = true;

    private boolean forwardable = false;

    /**
     * Throws IllegalArgumentException for a null or empty key.
     */
    public MessageExt(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not be empty");
        }
        this.key = key;
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * to remote
     */
    public MessageExt toRemote(boolean remote) {
        // Returns this so calls can be chained, e.g. new MessageExt(k,
        // v).toRemote(true).toLocalDb(false).
        this.remote = remote;
        return this;
    }

    /**
     * to local
     */
    public MessageExt toLocalDb(boolean local) {
        this.local = local;
        return this;
    }

    /**
     * Unlike toRemote and toLocalDb, returns void, so it cannot end a chain.
     */
    public void forwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    public String getValue() {
        return value;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isForwardable() {
        return forwardable;
    }
}
