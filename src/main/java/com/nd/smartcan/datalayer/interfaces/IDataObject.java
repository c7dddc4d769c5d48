package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * 数据结果中的一项
 */
public interface IDataObject {

    /** 这一项的字段 */
    Map<String, Object> resultMap();
}
