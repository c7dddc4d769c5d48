/*
 * Serializable holder that groups order line items under a group id, together with a pickup type
 * code and a list of ids. The accessors store and return references as given, with no copying or
 * validation.
 */
package com.nd.android.store.view.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单情况实体（带group）
 *
 */
public class GoodForOrderGroupInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized instances readable after compatible field
     * changes; changing the value breaks deserialization of data already stored.
     */
    private static final long serialVersionUID = -5907076275414252631L;
    private String groupId;
    /**
     * Raw int code that stays 0 until setPickupType is called.
     */
    private int pickupType;//取货方式
    private List<GoodForOrderInfo> goodForOrderInfoList;
    /**
     * Declared as the concrete ArrayList type, so callers must pass an ArrayList; the setter keeps
     * the given reference.
     */
    private ArrayList<String> selfIds;

    public GoodForOrderGroupInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getPickupType() {
        return pickupType;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public List<GoodForOrderInfo> getGoodForOrderInfoList() {
        return goodForOrderInfoList;
    }

    public void setGoodForOrderInfoList(List<GoodForOrderInfo> goodForOrderInfoList) {
        this.goodForOrderInfoList = goodForOrderInfoList;
    }

    public void setSelfIds(ArrayList<String> selfIds) {
        this.selfIds = selfIds;
    }

    public ArrayList<String> getSelfIds() {
        return selfIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
