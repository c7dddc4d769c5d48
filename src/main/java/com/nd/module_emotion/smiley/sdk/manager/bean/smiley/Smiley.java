package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

import java.util.List;

/**
 * One smiley of a package: its id, file name, thumbnail, shortcuts and tips.
 */
public class Smiley {
    private String id;
    private String filename;
    private String thumbnail;
    private String shortcuts;
    private List<Tip> tips;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setShortcuts(String shortcuts) {
        this.shortcuts = shortcuts;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }
}
