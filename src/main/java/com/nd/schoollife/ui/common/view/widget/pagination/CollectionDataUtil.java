/*
 * Removes duplicates from a list in place using a caller-supplied DataDuplicate test, keeping
 * either the first or the last item of each group of matches, and returns the same list instance.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据去重辅助类，需要自定义 START LOG:List 中存在相同的数据,一部分相同，并根据数据的ID （比如时间，ID等及进行排序）部分的情况。
 * 对数据进行去重处理
 */
public final class CollectionDataUtil
{
    public static final String TAG = CollectionDataUtil.class.getSimpleName();

    private CollectionDataUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 该方法支持升序与降序处理，对于高效性没有过高的要求，适合数据稍微不多的情况
     * @param list
     * @param isOrderAsc true 升序，false 降序
     * @param isDuplicate
     * @param <T>
     */
    public static  <T> List<T> removeDuplicate(List<T> list,boolean isOrderAsc,DataDuplicate<T> isDuplicate) {
        //采用第一循环去重
        if(isDuplicate == null){
            // With no test the error is only logged and the list is returned untouched.
            LogUtil2.error(TAG,"removeDuplicate is fail! DataDuplicate<T> must not be  null! ");
        }else {
            if (isOrderAsc) {
                // For each i, the inner loop scans from the end down to i+1 and removes every
                // later item matching item i, so the earliest occurrence survives: [A, B, A', C]
                // becomes [A, B, C]. The cost is quadratic in the list size.
                for (int i = 0; i < list.size() - 1; i++) {
                    /*
                    * 比如从开始到1 保持不动，在从最后往前查，j--
                     */
                    for (int j = list.size() - 1; j > i; j--) {
                        T laterItem = list.get(j);
                        T earlierItem = list.get(i);
                        if (isDuplicate.isDataDuplicate(laterItem, earlierItem)) {
                            list.remove(j);
                        }
                    }
                }
            } else {

                // The list is reversed into a copy, deduplicated ascending, then written back
                // reversed, so the last occurrence survives in its original order: [A, B, A']
                // becomes [A', B, A], then [A', B], then [B, A'].
                final int lsize = list.size();
                List<T> newList = new ArrayList<T>();
                newList.addAll(list);
                int t = 0;
                for (final T s : list) {
                    newList.set(lsize - (t + 1), s);
                    t++;
                }
                newList = removeDuplicate(newList, true, isDuplicate);
                t = 0;
                list.clear();
                list.addAll(newList);
                final int rsize = newList.size();
                for (final T s : newList) {
                    list.set(rsize - (t + 1), s);
                    t++;
                }
            }
        }

        return list;
    }

    public static interface DataDuplicate<E> {
        /**
         * The first argument is the item later in the list being scanned, the second the earlier
         * one it is compared with.
         */
        public boolean isDataDuplicate(E newData, E existData);
    }
}
