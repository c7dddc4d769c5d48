package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

/**
 * A smiley's tip in one language.
 */
public class Tip {
    private String language;
    private String content;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
