package com.nd.pbl.pblcomponent.base.uc;

/**
 * A user as the life pages show it (UcCmd.getUserById): id, shown name, department, signature.
 */
public class UcUserInfo {
    private long uid;
    private String nickName;
    private String mstrDepart;
    private String signature;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMstrDepart() {
        return mstrDepart;
    }

    public void setMstrDepart(String mstrDepart) {
        this.mstrDepart = mstrDepart;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
