/*
 * Bundles the outcome of a periodic exam for display. It holds the session with its exam, one user
 * exam session, whether analysis may be shown, the total number of sessions, module settings and a
 * share link. Jackson fills the fields from snake_case keys, and the class only exposes them
 * through getters.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 定期考试结果
 */

public class PeriodicResult {

    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;
    /**
     * Primitive, so a missing key means analysis is reported as not allowed.
     */
    @JsonProperty("can_analysis")
    private boolean canAnalysis;
    @JsonProperty("total_session_number")
    private int totalSessionNumber;
    /**
     * This is null when the key is absent. getModuleSettings returns this same list instance, so a
     * caller's changes are seen by anything else holding the object.
     */
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;
    @JsonProperty("share_link")
    private ShareLink shareLink;

    public PeriodicResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public int getTotalSessionNumber() {
        return totalSessionNumber;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public boolean isCanAnalysis() {
        return canAnalysis;
    }

}
