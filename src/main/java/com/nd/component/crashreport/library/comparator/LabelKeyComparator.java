package com.nd.component.crashreport.library.comparator;

import java.util.Comparator;

/**
 * Orders crash-report label keys (page urls) by their text.
 */
public class LabelKeyComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
