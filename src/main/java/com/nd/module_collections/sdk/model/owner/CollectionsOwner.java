package com.nd.module_collections.sdk.model.owner;

/**
 * 收藏页面的所有者：字典（"dictionary"）或普通收藏（"normal"），以及其用户 uid
 */
public class CollectionsOwner {
    public static final String OWNER_DICTIONARY = "dictionary";
    public static final String OWNER_NORMAL = "normal";

    private String owner = OWNER_NORMAL;
    private String uid;

    /**
     * 把页面参数 key_from 对应到已知的所有者；未知或空的为普通收藏
     */
    public static String getMatchedOwnerStr(String from) {
        return OWNER_DICTIONARY.equalsIgnoreCase(from) ? OWNER_DICTIONARY : OWNER_NORMAL;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
