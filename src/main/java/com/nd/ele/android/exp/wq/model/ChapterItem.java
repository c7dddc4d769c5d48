package com.nd.ele.android.exp.wq.model;

import com.nd.ele.android.exp.data.model.wq.Chapter;
import java.io.Serializable;

/**
 * A chapter in the flat chapter list, with its level and selection.
 */
public class ChapterItem implements Serializable {

    private int itemLevel;
    private Chapter data;
    private boolean selected;

    public ChapterItem(int itemLevel, Chapter data) {
        this.itemLevel = itemLevel;
        this.data = data;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public Chapter getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
