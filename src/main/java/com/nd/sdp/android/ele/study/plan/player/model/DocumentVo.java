/*
 * Document read from JSON: a title, the file entries under "files" as DocumentFile objects, and a
 * list of host strings. With no setters, Jackson fills the fields directly; each list stays null
 * when its key is absent.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DocumentVo implements Serializable {
    @JsonProperty("title")
    private String title;

    @JsonProperty("files")
    private List<DocumentFile> documentFiles;

    @JsonProperty("hosts")
    private List<String> hosts;


    public String getTitle() {
        return title;
    }

    public List<DocumentFile> getDocumentFiles() {
        return documentFiles;
    }

    public List<String> getHosts() {
        return hosts;
    }

}
