/*
 * Comparator that orders items by a list of SortInfo keys, reading their values through the given
 * FieldGetter and delegating the work to SortHelper. When every key ties, a second comparator
 * decides.
 */
package com.nd.android.mycontact.common;

import com.nd.android.mycontact.bean.SortInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;
import java.util.List;

/**
 * Description:根据某个属性和自定义顺序排序
 */
public class SortOrgTreeComparator<T> implements Comparator<T> {
    /**
     * This tie-breaker is used only when all sort keys give 0; if it is null, ties stay at 0.
     */
    private Comparator<T> mAfterCompareSameComparator;
    private List<SortInfo> mSortInfos;
    private SortHelper<T> mHelper;
    private SortHelper.FieldGetter<T> mGetter;

    public SortOrgTreeComparator(List<SortInfo> sortInfos, SortHelper.FieldGetter<T> getter, Comparator<T> afterCompareSameComparator) {
        mSortInfos = sortInfos;
        mHelper = new SortHelper<>();
        this.mGetter = getter;
        this.mAfterCompareSameComparator = afterCompareSameComparator;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int compare(T lhs, T rhs) {
        // Sort keys are checked in list order, so earlier SortInfo entries take priority.
        int result = mHelper.compareSortInfos(lhs, rhs, this.mSortInfos, this.mGetter);
        if (result == 0) {
            if (mAfterCompareSameComparator != null) {
                result = mAfterCompareSameComparator.compare(lhs, rhs);
            }
        }

        return result;
    }
}
