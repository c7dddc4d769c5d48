/*
 * Holds one header-menu entry: an icon resource id, a label, and a type code that the popup menu
 * reports when the entry is tapped. The three constants are the known type codes.
 */
package com.nd.ele.android.exp.ability.vp.widget;

public class EleExpHeaderMenuItem {

    // 测试历史
    public static final int TYPE_HISTORY = 0;
    // 重做
    public static final int TYPE_REDO = 1;
    // 分享
    public static final int TYPE_SHARE = 2;

    private int imgResId;
    private String itemName;
    private int type;

    public EleExpHeaderMenuItem(int imgIcon, String itemName, int type) {
        this.imgResId = imgIcon;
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

    /**
     * Changes the code reported on the next tap of this entry.
     */
    public void setType(int type) {
        this.type = type;
    }
}
