package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.star.wallet.module.entity.SortModel;

import java.util.Comparator;

/**
 * Orders the country list by first letter, "#" (a name that starts with no letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
            return 1;
        }
        if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
