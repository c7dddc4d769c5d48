package com.nd.module_cloudalbum.sdk.bean.group;


/**
 * A group's id, name and avatar, as the album pages show it.
 */
public class GroupBaseInfo {
    private String gid;
    private String gname;
    private String gavatar;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGavatar() {
        return gavatar;
    }

    public void setGavatar(String gavatar) {
        this.gavatar = gavatar;
    }
}
