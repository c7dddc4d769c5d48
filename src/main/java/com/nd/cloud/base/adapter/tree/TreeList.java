/*
 * Sibling tree nodes that also answer in flattened rows: count and get treat each sibling as one
 * row followed by its visible descendants, walking siblings in order.
 */
package com.nd.cloud.base.adapter.tree;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class TreeList extends ArrayList<TreeItem> {
    private static final long serialVersionUID = 1L;

    public TreeList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int count() {
        int size = super.size();
        int ret = size;
        for (int i = 0; i < size; i++) {
            ret += super.get(i).count();
        }
        return ret;
    }

    public TreeItem get(int index) {
        int tempIndex = 0;
        TreeItem data = super.get(tempIndex);
        int tempCount = data.count();
        // Skips whole siblings, each taking 1 + count rows, until the index falls inside one. E.g.
        // with sibling counts 2 and 0, get(3) skips the first (3 rows) and returns the second
        // itself.
        while (index > tempCount) {
            tempIndex++;
            index -= tempCount + 1;
            data = super.get(tempIndex);
            tempCount = data.count();
        }
        return data.get(index);
    }
}
