package com.nd.smartcan.datalayer;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 由查询结果生成数据结果
 */
public class DataSourceFactory {

    /** 游标的每一行成为一项（列名到值），读完后关闭游标 */
    public ListMapResult makeListResult(Cursor cursor) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (cursor != null) {
            try {
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 0; i < columns.length; i++) {
                        switch (cursor.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                row.put(columns[i], cursor.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                row.put(columns[i], cursor.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                row.put(columns[i], null);
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                row.put(columns[i], cursor.getBlob(i));
                                break;
                            default:
                                row.put(columns[i], cursor.getString(i));
                                break;
                        }
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
        }
        return new ListMapResult(rows);
    }
}
