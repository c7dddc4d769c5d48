package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cursor over rows held in memory.
 */
public class ListCursor implements ICursor {

    private List<HashMap<String, String>> mRows;

    private int mPosition = -1;

    public ListCursor(List<HashMap<String, String>> rows) {
        mRows = rows == null ? new ArrayList<HashMap<String, String>>() : rows;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public boolean moveToNext() {
        if (mPosition + 1 >= mRows.size()) {
            return false;
        }
        mPosition++;
        return true;
    }

    @Override
    public String getString(String column) {
        if (mPosition < 0 || mPosition >= mRows.size()) {
            return null;
        }
        return mRows.get(mPosition).get(column);
    }

    @Override
    public Map<String, String> toMap() {
        if (mPosition < 0 || mPosition >= mRows.size()) {
            return null;
        }
        return new HashMap<>(mRows.get(mPosition));
    }

    @Override
    public void close() {
        mRows = new ArrayList<>();
        mPosition = -1;
    }
}
