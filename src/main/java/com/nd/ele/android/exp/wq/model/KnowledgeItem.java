/*
 * Wraps a KnowledgeInfo with a list level and a selection flag, both changeable through setters;
 * the level is only stored here and never interpreted.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.sdp.imapp.fix.Hack;

public class KnowledgeItem {
    private int itemLevel;
    private KnowledgeInfo data;
    private boolean isSelected;

    /**
     * isSelected starts false, and only setSelected changes it.
     */
    public KnowledgeItem(KnowledgeInfo data, int itemLevel) {
        this.itemLevel = itemLevel;
        this.data = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public KnowledgeInfo getData() {
        return data;
    }

    public void setData(KnowledgeInfo data) {
        this.data = data;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
