/*
 * Describes one course header menu entry: an image resource id, a display name and an int type.
 * The TYPE_ constants give the type values 0 to 8, though the constructor accepts any int.
 */
package com.nd.hy.android.lesson.model;

public class EleCourseHeaderMenuItem {
    /**
     * The constants are listed out of numeric order, but each value from 0 to 8 is used exactly
     * once.
     */
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_FEEDBACK = 6;
    public static final int TYPE_SIGN_POINT = 8;
    public static final int TYPE_QUIT = 3;
    public static final int TYPE_REWARD = 7;
    public static final int TYPE_SCANNING = 5;
    public static final int TYPE_SHARE = 0;
    public static final int TYPE_VIEW_VOUCHER = 4;
    private int imgResId;
    private String itemName;
    private int type;

    public EleCourseHeaderMenuItem(int imgResId, String itemName, int type) {
        this.imgResId = imgResId;
        this.itemName = itemName;
        this.type = type;
    }

    public int getImgResId() {
        return this.imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
