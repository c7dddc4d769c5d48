/*
 * Maps fastjson input to an int under key "ShowState" and a list of ListItem rows under key
 * "listrow".
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class RelationInfo {

    /**
     * Defaults to 0 when the key is absent. The annotation keeps the capital S in the key, which
     * the accessor names alone would not give.
     */
    private int ShowState;

    private ArrayList<ListItem> listrow;

    public RelationInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "ShowState")
    public int getShowState() {
        return ShowState;
    }

    @JSONField(name = "ShowState")
    public void setShowState(int showState) {
        ShowState = showState;
    }


    @JSONField(name = "listrow")
    public ArrayList<ListItem> getListrow() {
        return listrow;
    }

    @JSONField(name = "listrow")
    public void setListrow(ArrayList<ListItem> listrow) {
        this.listrow = listrow;
    }

}
