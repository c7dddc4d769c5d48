package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * What a task fetches, as its repository handler (named by the repository's name) reads it: a uri
 * in the handler's own form and extra data, which the handler may rewrite while it resolves the
 * repository into resources.
 */
public class ResourceRepository extends BaseModel {

    long id;
    long taskId;
    String name;
    String uri;
    String extraData;

    public ResourceRepository() {
    }

    public ResourceRepository(String name, String uri, String extraData) {
        this.name = name;
        this.uri = uri;
        this.extraData = extraData;
    }

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
