/*
 * Holds one entry of a header menu: an imgResId, a display name, and an int action type that
 * callers compare with the TYPE_ constants. The constructor sets all three fields, and setters
 * keep each of them changeable afterwards.
 */
package com.nd.hy.e.train.certification.data.model;

import com.nd.sdp.imapp.fix.Hack;

public class EleEtcHeaderMenuItem {

    /**
     * 系列课、专题库选课
     */
    public static final int TYPE_CHOOSE_COURSE = 0;
    /**
     * 系列课、专题库分享
     */
    public static final int TYPE_SHARE = 1;
    /**
     * 系列课、专题库收藏
     */
    public static final int TYPE_COLLECT = 2;
    /**
     * 系列课、专题库取消收藏
     */
    public static final int TYPE_UNCOLLECT = 3;
    /**
     * 放弃选修
     */
    public static final int TYPE_QUIT = 4;
    /**
     * 查看凭证
     */
    public static final int TYPE_VIEW_VOUCHER = 5;
    /**
     * 扫码
     */
    public static final int TYPE_SCANNING = 6;
    /**
     * 课程反馈
     */
    public static final int TYPE_FEEDBACK = 7;


    private int imgResId;
    private String itemName;
    /**
     * The TYPE_ codes run from 0 to 7 with no gaps. The type field is not checked against them, so
     * any int is stored as given.
     */
    private int type;


    /**
     * Stores the arguments exactly as passed. A null itemName is kept and later returned by
     * getItemName.
     */
    public EleEtcHeaderMenuItem(int imgResId, String itemName, int type) {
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

    public String getItemName() {
        return itemName;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
