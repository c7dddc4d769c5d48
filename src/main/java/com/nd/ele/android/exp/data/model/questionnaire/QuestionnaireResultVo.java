/*
 * Holds the module settings and share link of a questionnaire result, bound by Jackson from
 * "module_settings" and "share_link". Both are read-only after binding and stay null when the JSON
 * lacks their keys.
 */
package com.nd.ele.android.exp.data.model.questionnaire;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class QuestionnaireResultVo {
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;

    @JsonProperty("share_link")
    private ShareLink shareLink;

    /**
     * The print never runs, because Boolean.FALSE unboxes to false.
     */
    public QuestionnaireResultVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }
}
