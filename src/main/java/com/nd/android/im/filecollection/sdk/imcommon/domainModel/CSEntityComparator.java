/*
 * Orders ICSEntity items either by name or by update time, ascending or descending, as picked by
 * the two strings given to the constructor. mOrderType picks the field: Name compares names, and
 * any other value compares update times. mSortType picks the direction: only Asc gives ascending,
 * and any other value reverses the order. Both strings are matched ignoring case.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OrderType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.SortType;

import java.util.Comparator;

/**
 * 实体比较类，支持按name或更新时间比较
 */
public class CSEntityComparator implements Comparator<ICSEntity>
{
    private String mSortType = "";
    private String mOrderType = "";

    public CSEntityComparator(String pSortType, String pOrderType){
        mSortType = pSortType;
        mOrderType = pOrderType;
    }

    @Override
    public int compare(ICSEntity pFirst, ICSEntity pSecond) {

        int iComp = 1;
        if (mOrderType.equalsIgnoreCase(OrderType.Name.getValue())){
            if (mSortType.equalsIgnoreCase(SortType.Asc.getValue())){
                // Names use String.compareTo, so ordering is case-sensitive and by UTF-16 code
                // units.
                iComp = pFirst.getName().compareTo(pSecond.getName());
            }else{
                iComp = pSecond.getName().compareTo(pFirst.getName());
            }
        }else{
            if (mSortType.equalsIgnoreCase(SortType.Asc.getValue())){
                // For example, with Asc and times 100 and 200 this gives -1, so the first entity
                // sorts before the second.
                if (pFirst.getUpdateTime() > pSecond.getUpdateTime()){
                    iComp = 1;
                }else if(pFirst.getUpdateTime() < pSecond.getUpdateTime()){
                    iComp = -1;
                }else{
                    iComp = 0;
                }
            }else{
                if (pFirst.getUpdateTime() > pSecond.getUpdateTime()){
                    iComp = -1;
                }else if(pFirst.getUpdateTime() < pSecond.getUpdateTime()){
                    iComp = 1;
                }else{
                    iComp = 0;
                }
            }
        }

        return iComp;
    }
}
