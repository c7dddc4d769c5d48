package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * The explanation page of one mode.
 */
public class ExplainHtmlInfo implements Serializable {

    private String modeId;
    private String explainHtml;

    public ExplainHtmlInfo(String modeId, String explainHtml) {
        this.modeId = modeId;
        this.explainHtml = explainHtml;
    }
}
