package com.nd.module_cloudalbum.sdk.sync.model;


/**
 * What is known of one synced item: its id, its parent and its version.
 */
public class SyncMark {
    private String id;
    private SyncType syncType;
    private String parentId;
    private SyncType parentType;
    private SyncState syncState;
    private String ver;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public SyncType getParentType() {
        return parentType;
    }

    public void setParentType(SyncType parentType) {
        this.parentType = parentType;
    }

    public SyncState getSyncState() {
        return syncState;
    }

    public void setSyncState(SyncState syncState) {
        this.syncState = syncState;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
