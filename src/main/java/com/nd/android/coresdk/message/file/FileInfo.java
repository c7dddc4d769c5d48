/*
 * Jackson-mapped description of a stored file, with its type under the JSON name "biz", a dentry
 * id, a name and an id. Type, dentry id and name have setters. The id has only a getter and is
 * filled by Jackson from the "id" property.
 */
package com.nd.android.coresdk.message.file;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class FileInfo {

    @JsonProperty("biz")
    private int type;
    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("id")
    private String fileId;

    public FileInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId(){
        return fileId;
    }

    @Override
    public String toString() {
        // The labels here use m-prefixed names that differ from both the field names and the JSON
        // names.
        return "FileInfo{" +
                "mType=" + type +
                ", mDentryId='" + dentryId + '\'' +
                ", mName='" + name + '\'' +
                ", mId='" + fileId + '\'' +
                '}';
    }
}
