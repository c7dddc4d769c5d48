package com.nd.android.u.tast.lottery.bean;

import com.nd.android.u.tast.lottery.dataStructure.LotUserData;

import java.util.HashMap;
import java.util.List;

/**
 * One page of a prize class's winners, by prize id, with the count of all of them.
 */
public class LotUserDataList {
    private HashMap<Long, List<LotUserData>> dataMap;
    private int count;

    public HashMap<Long, List<LotUserData>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(HashMap<Long, List<LotUserData>> dataMap) {
        this.dataMap = dataMap;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
