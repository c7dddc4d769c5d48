/*
 * Wraps one SignPointData together with two int tags, viewType and type. Each is set through its
 * own setter, and nothing ties the values together. A new instance holds null data and zero in
 * both ints, and a zero type already means an interval, so a point must have its type set
 * explicitly.
 */
package com.nd.hy.android.lesson.data;

import com.nd.hy.android.lesson.data.model.SignPointData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 音频签到和思维导图同步使用的数据结构
 *
 */

public class SignPointViewTypeData {
    private int viewType;
    private SignPointData signPointData; // 签到点
    private int type;   // 签到点的类型 (0签到区间, 1签到点)

    public SignPointViewTypeData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public SignPointData getSignPointData() {
        return signPointData;
    }

    public void setSignPointData(SignPointData signPointData) {
        this.signPointData = signPointData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
