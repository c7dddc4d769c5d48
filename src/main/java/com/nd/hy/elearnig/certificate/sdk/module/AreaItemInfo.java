/*
 * Holds a value, a display label and a value id for one area, and builds lists of these from
 * AreaInfo records.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaItemInfo implements Serializable {
    private String mValue;
    private String mLabel;
    private String mValueId;

    public AreaItemInfo(String value, String label, String valueId) {
        mValue = value;
        mLabel = label;
        mValueId = valueId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValueId() {
        return mValueId;
    }

    public void setValueId(String valueId) {
        mValueId = valueId;
    }

    /**
     * Copies each AreaInfo's name into both value and label and its id into valueId, keeping the
     * input order; an empty list gives an empty result, and a null list throws
     * NullPointerException.
     */
    public static ArrayList<AreaItemInfo> convert2DataList(List<AreaInfo> areaInfoList) {
        ArrayList<AreaItemInfo> dataList = new ArrayList<>();
        for (AreaInfo info : areaInfoList) {
            dataList.add(new AreaItemInfo(info.getAreaName(), info.getAreaName(), info.getId()));
        }
        return dataList;
    }
}
