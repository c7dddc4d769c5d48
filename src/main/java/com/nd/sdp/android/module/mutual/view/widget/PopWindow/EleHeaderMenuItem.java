package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

/**
 * An entry of the study tab's header menu: its icon, its name, the type that tells the page what
 * it opens, and whether it carries a red dot (something new behind it).
 */
public class EleHeaderMenuItem {

    private final int imgResId;
    private final String itemName;
    private final int type;
    private boolean showDot;

    public EleHeaderMenuItem(int imgResId, String itemName, int type) {
        this.imgResId = imgResId;
        this.itemName = itemName;
        this.type = type;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
