package com.nd.ele.collection.data;

/**
 * What an e-learning page saves as a favorite of this kind; EleCollectionUitl hands it to the
 * social collection.
 */
public class TextCollection {

    private String title;
    private String icon;
    private String source;
    private String sourceId;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
