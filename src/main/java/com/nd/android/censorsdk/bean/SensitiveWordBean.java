/*
 * Mutable holder for the result of checking text for sensitive words: an error message, four mode
 * strings, the original text, a tagged version of it and a flag saying whether anything sensitive
 * was found. Unlike the other beans it is neither Serializable nor annotated for Jackson, so it
 * cannot go through the object-stream storage in SharedPreferenceUtil. All fields start as null or
 * false until a setter assigns them.
 */
package com.nd.android.censorsdk.bean;

public class SensitiveWordBean {
    private String errorMsg;
    private String reViewMode;
    private String picMode;
    private String titleMode;
    private String wordMode;
    private String tagText;
    private String oriText;
    private boolean isContainSensitive;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getReViewMode() {
        return reViewMode;
    }

    public void setReViewMode(String reViewMode) {
        this.reViewMode = reViewMode;
    }


    public String getPicMode() {
        return picMode;
    }

    public void setPicMode(String picMode) {
        this.picMode = picMode;
    }

    public String getTitleMode() {
        return titleMode;
    }

    public void setTitleMode(String titleMode) {
        this.titleMode = titleMode;
    }

    public String getWordMode() {
        return wordMode;
    }

    public void setWordMode(String wordMode) {
        this.wordMode = wordMode;
    }

    public String getOriText() {
        return oriText;
    }

    public void setOriText(String oriText) {
        this.oriText = oriText;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public boolean isContainSensitive() {
        return isContainSensitive;
    }

    /**
     * The setter drops the "is" prefix, so the flag follows the JavaBean boolean naming pattern of
     * isContainSensitive/setContainSensitive.
     */
    public void setContainSensitive(boolean containSensitive) {
        isContainSensitive = containSensitive;
    }
}
