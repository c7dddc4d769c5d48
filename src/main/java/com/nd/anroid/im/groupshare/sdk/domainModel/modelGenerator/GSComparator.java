/*
 * Orders directory entries for listing: nulls first, then directories before files, then by
 * case-insensitive name or by update time, ascending or descending as chosen at construction.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OrderType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.SortType;

import java.util.Comparator;

/**
 * 目录中的内容排序开放设置：
 * 优先目录、文件分开排，然后确认内容按名称还是更新时间排，再定降序还是升序
 */
public class GSComparator implements Comparator<ICSEntity> {
    private SortType mSortType = SortType.Desc;
    private OrderType mOrderType = OrderType.Name;

    public GSComparator(SortType pSortType, OrderType pOrderType) {
        mSortType = pSortType;
        mOrderType = pOrderType;
    }

    @Override
    public int compare(ICSEntity pFirst, ICSEntity pSecond) {
        int result = 0;

        // Two nulls compare equal (0); a null sorts before any non-null entity.
        if (pFirst == null || pSecond == null) {
            if (pFirst != null && pSecond == null) {
                result = 1;
            } else if (pFirst == null) {
                result = -1;
            }
        } else if (pFirst instanceof CSBaseDir && pSecond instanceof CSBaseFile) {
            result = -1;
        } else if (pFirst instanceof CSBaseFile && pSecond instanceof CSBaseDir) {
            result = 1;
        } else {
            // An order type other than Name or UpdateTime leaves the result at 0, so such pairs
            // compare equal.
            if (mOrderType == OrderType.Name) {
                result = sortByName(pFirst, pSecond, mSortType);
            } else if (mOrderType == OrderType.UpdateTime) {
                result = sortByUpdateTime(pFirst, pSecond, mSortType);
            }
        }

        return result;
    }


    /**
     * 按名称排序
     * 如果是升序，则正常排序；
     * 如果是降序，则前后参数交换，即可降序排列
     */
    private int sortByName(ICSEntity pFirst, ICSEntity pSecond, SortType pSortType) {
        int result = 0;

        if (pSortType == SortType.Desc) {
            // Names are lower-cased before comparing, so with Desc the pair "apple" and "Banana"
            // compares "banana" to "apple", which gives a positive result and places Banana first.
            result = pSecond.getName().toLowerCase().compareTo(pFirst.getName().toLowerCase());
        } else {
            result = pFirst.getName().toLowerCase().compareTo(pSecond.getName().toLowerCase());
        }

        return result;
    }

    /**
     * 按更新时间排序
     * 如果是升序，则正常排序；
     * 如果是降序，则前后参数交换，即可降序排列
     */
    private int sortByUpdateTime(ICSEntity pFirst, ICSEntity pSecond, SortType pSortType) {
        int result = 0;

        if (pSortType == SortType.Desc) {
            // Update times are Long objects compared by value; with Desc an entry updated at 200
            // sorts before one updated at 100.
            result = pSecond.getUpdateTime().compareTo(pFirst.getUpdateTime());
        } else {
            result = pFirst.getUpdateTime().compareTo(pSecond.getUpdateTime());
        }

        return result;
    }
}
