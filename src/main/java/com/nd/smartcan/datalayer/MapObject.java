package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.Map;

/**
 * 以Map表示的一项数据
 */
public class MapObject implements IDataObject {
    private final Map<String, Object> mMap;

    public MapObject(Map<String, Object> map) {
        mMap = map;
    }

    @Override
    public Map<String, Object> resultMap() {
        return mMap;
    }
}
