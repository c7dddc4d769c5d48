/*
 * Holds one home-page tab parsed from a "type,param" string. The constructor splits the string
 * once and fills every derived field; the setters later overwrite fields one by one without
 * re-parsing. The tab name is chosen from the whole raw string, so only an exact match such as
 * "studymain,default" gets a localized name from resources.
 */
package com.nd.sdp.android.module.mutual.model;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

public class EleHomeTab {

    /**
     * tab : tabType,tabParam
     */
    private String tab;

    private String tabType;
    private String tabParam;
    private String tabName;


    public EleHomeTab(String tab, Context context) {
        // Null or empty input skips all parsing, so tabType, tabParam and tabName stay null while
        // tab still keeps the raw value.
        if (!TextUtils.isEmpty(tab)) {
            String[] result = tab.split(",");

            if (result != null && result.length >= 1) {
                tabType = result[0];
                // Only the first two pieces are used: "a,b,c" gives type "a" and param "b".
                // "studymain" alone gives param "" and, through the default branch, an empty name.
                tabParam = result.length > 1 ? result[1] : "";
            }

            switch (tab) {
                case "studymain,default":
                    tabName = context.getResources().getString(R.string.ele_mf_study_all);
                    break;
                case "forcestudy2,default":
                case "mystudy2,default":
                case "newstudytask,default":
                    // tabName is left unset for these tabs
                    break;
                default:
                    tabName = "";
                    break;
            }
        }

        this.tab = tab;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getTabParam() {
        return tabParam;
    }

    public void setTabParam(String tabParam) {
        this.tabParam = tabParam;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
