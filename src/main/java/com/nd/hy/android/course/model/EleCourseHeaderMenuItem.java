/*
 * Describes one entry of the course header menu: a drawable resource id, a label and an int type
 * meant to match one of the TYPE_ constants. All three can be changed after construction.
 */
package com.nd.hy.android.course.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程头部的Menu菜单的item
 */
public class EleCourseHeaderMenuItem {
    private int imgResId;
    private String itemName;
    private int type;

    /**
     * The type codes run from 0 to 6. The type field is a plain int, so values outside this set
     * are accepted too.
     */
    public static final int TYPE_SHARE = 0;
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_QUIT = 3;
    public static final int TYPE_VIEW_VOUCHER = 4;
    public static final int TYPE_SCANNING = 5;
    public static final int TYPE_FEEDBACK = 6;
    /**
     * Stores the arguments as given, with no checks.
     */
    public EleCourseHeaderMenuItem(int imgResId, String itemName, int type) {
        this.imgResId = imgResId;
        this.itemName = itemName;
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
