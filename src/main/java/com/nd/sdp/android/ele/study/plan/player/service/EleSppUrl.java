/*
 * Holds the base URLs for the resource, progress, activity and learning-activity services in one
 * shared enum singleton, which ServiceManager reads when it builds each API. checkHasInit calls
 * SdpConfigUtil.initUrl for as long as setHasInit has not been called.
 */
package com.nd.sdp.android.ele.study.plan.player.service;

import com.nd.sdp.android.ele.study.plan.player.utils.SdpConfigUtil;

public enum EleSppUrl {
    INSTANCE;

    private String resourceUrl;
    private String progressUrl;
    private String activityUrl;
    private String learningActivityUrl;
    /**
     * Only setHasInit turns this true, and nothing resets it.
     */
    private boolean hasInit = false;

    EleSppUrl() {
    }

    public String getResourceUrl() {
        return this.resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getProgressUrl() {
        return this.progressUrl;
    }

    public void setProgressUrl(String progressUrl) {
        this.progressUrl = progressUrl;
    }

    public String getActivityUrl() {
        return this.activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setLearningActivityUrl(String learningActivityUrl){
        this.learningActivityUrl = learningActivityUrl;
    }

    public String getLearningActivityUrl(){
        return learningActivityUrl;
    }

    public void setHasInit(){
        hasInit = true;
    }

    public void checkHasInit(){
        // While the flag is false, every call runs initUrl again, so repeated calls repeat the
        // initialization.
        if(!hasInit){
            SdpConfigUtil.initUrl();
        }
    }
}
