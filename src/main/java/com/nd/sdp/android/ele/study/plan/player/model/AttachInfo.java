/*
 * Serializable reference to one attachment, an id under attachment_id and a name, used in the
 * attachment lists of sessions and progress bodies.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AttachInfo implements Serializable {
    /**
     * Has a setter but no getter; Jackson still reads and writes it through the field annotation.
     */
    @JsonProperty("attachment_id")
    private String attachId;
    @JsonProperty("name")
    private String name;

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
