/*
 * Lists the chat kinds that creators report and adjusters declare, each constant carrying a string
 * value identical to its own name that getValue returns.
 */
package com.nd.module_im.im.presenter.bottomFunction;

public enum ChatType {
    P2P("P2P"),
    GroupNormal("GroupNormal"),
    GroupDepartment("GroupDepartment"),
    GroupRecommend("GroupRecommend"),
    GroupCourse("GroupCourse"),
    GroupBurn("GroupBurn"),
    PSP("PSP"),
    Agent("Agent"),
    Anonymous("Anonymous"),
    FileAssistant("FileAssistant");

    private String mValue = "";
    ChatType(String value) {
        mValue = value;
    }

    public String getValue(){
        return mValue;
    }
}
