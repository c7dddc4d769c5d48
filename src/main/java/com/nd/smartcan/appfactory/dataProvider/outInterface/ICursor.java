package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

/**
 * Rows of a list data provider, read one after the other.
 */
public interface ICursor {

    int getCount();

    boolean moveToNext();

    String getString(String column);

    Map<String, String> toMap();

    void close();
}
