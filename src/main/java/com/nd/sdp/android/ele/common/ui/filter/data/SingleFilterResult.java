package com.nd.sdp.android.ele.common.ui.filter.data;

import com.nd.sdp.android.ele.common.ui.common.AbsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What one filter condition has checked: its key and the values of the options checked.
 */
public class SingleFilterResult extends AbsResult {
    private final List<String> mValueList;

    public SingleFilterResult(String key, String... values) {
        this(key, new ArrayList<>(Arrays.asList(values)));
    }

    public SingleFilterResult(String key, List<String> values) {
        setKey(key);
        mValueList = values;
    }

    public List<String> getValueList() {
        return mValueList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SingleFilterResult && String.valueOf(getKey()).equals(String.valueOf(((SingleFilterResult) o).getKey()))
                && mValueList.equals(((SingleFilterResult) o).mValueList);
    }

    @Override
    public int hashCode() {
        return mValueList.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + mValueList;
    }
}
