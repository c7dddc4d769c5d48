/*
 * Mutable holder describing one tab for accessibility: its position, the total tab count, whether
 * it is selected, its label, its badge text and a flag saying whether the badge changed. A value
 * counts as usable only once isValid sees a real index, a real count and a label.
 */
package com.nd.component.Accessibility;

public class TabContentDescription {
    /**
     * Index and count start at -1, the sentinel that isValid checks; the constructor overwrites
     * both, so passing -1 keeps the description invalid.
     */
    private int tabIndex = -1; //当前tab下标
    private int tabCount = -1;//一共有几个tab
    private boolean isSelect = false; //当前是否是选择状态
    private String tabText = null;
    private String badgetText = null;
    private boolean badgetIsChange = false;

    public TabContentDescription(int tabIndex, int tabCount, boolean isSelect, String tabText , String badgetText , boolean badgetIsChange) {
        this.tabIndex = tabIndex;
        this.tabCount = tabCount;
        this.isSelect = isSelect;
        this.tabText = tabText;
        this.badgetText = badgetText;
        this.badgetIsChange = badgetIsChange;
    }


    /**
     * Badge text and selection are not checked, so index 0, count 3 and label "Home" with no badge
     * is valid.
     */
    public boolean isValid(){
        return tabCount!=-1 && tabIndex!=-1 && tabText!=null;
    }
    public boolean isBadgetChange() {
        return badgetIsChange;
    }

    public void setBadgetChange(boolean badgetIsChange) {
        this.badgetIsChange = badgetIsChange;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTabText() {
        return tabText;
    }

    public void setTabText(String tabText) {
        this.tabText = tabText;
    }

    public String getBadgetText() {
        return badgetText;
    }

    public void setBadgetText(String badgetText) {
        this.badgetText = badgetText;
    }

}
