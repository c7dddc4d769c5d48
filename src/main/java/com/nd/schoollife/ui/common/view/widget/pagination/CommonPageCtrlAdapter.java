/*
 * Holds the rows of a paged list and merges each newly fetched page into them according to the
 * current action mode. Mode 99 replaces the rows and resets the page counter to 1, and mode 98
 * appends the rows and advances the page. Callers pick the mode with setAction before calling
 * updateData. updateData decides whether more data remains, either from the page size or from a
 * flag the caller passes in. On appends it reports that result through the optional
 * CtrlViewCallBack. Subclasses supply the row views and the duplicate test that CollectionDataUtil
 * uses when asked to drop duplicates.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 上拉加载下拉刷新 分页起始是1， after a newer item, before a older item
 */
public abstract class CommonPageCtrlAdapter<T> extends BaseAdapter implements CollectionDataUtil.DataDuplicate<T>, ILoadDataPageCtrl {

    public static final String TAG = CommonPageCtrlAdapter.class.getSimpleName();
    /**
     * Called only after an append (mode 98) with the outcome of the more-data decision; a refresh
     * in mode 99 updates the flag without calling it.
     */
    public interface CtrlViewCallBack {
        void processHasMoreData();

        void processNoMoreData();
    }

    protected Context mCtx;
    private List<T> mList = new ArrayList<T>();
    private CommonPageInfo mPageInfo = null;
    private CtrlViewCallBack mCallBack;
    /**
     * Starts at 99, so updateData replaces the list until setAction switches it to 98; any other
     * value makes updateData skip merging and only notify the view.
     */
    private int actionMode = 99;

    /**
     * Also forced to false when updateData receives a null list.
     */
    private boolean hasMoreData = true; // 默认有更多数据

    /**
     * Returns the live backing list; mList is reassigned to whatever removeDuplicate returns, so a
     * reference kept across an updateData call with duplicate removal may no longer be the
     * adapter's list.
     */
    public List<T> getList() {
        return mList;
    }

    @Override
    public void setAction(int actionFlag) {
        actionMode = actionFlag;
        LogUtil2.verbose(TAG, "setAction=" + actionFlag);
    }

    @Override
    public boolean isShowLoadMoreView() {
        return hasMoreData;
    }

    /**
     * 设置是否有更多数据的标识
     */
    public void setHasMoreDataFlag(boolean isHasMoreData) {
        // Changes only the flag read by isShowLoadMoreView; the callback is not fired.
        hasMoreData = isHasMoreData;
    }

    public CommonPageCtrlAdapter(Context context, CommonPageInfo pageInfo) {
        mCtx = context;
        mPageInfo = pageInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCtrlViewCallBack(CtrlViewCallBack callBack) {
        mCallBack = callBack;
    }

    protected int getActionMode() {
        return actionMode;
    }

    public CommonPageInfo getPageInfo() {
        return mPageInfo;
    }

    public long getMaxId() {
        return 0;
    }

    /**
     * Empties the rows and refreshes the view but keeps the page counter and more-data flag, so a
     * following append continues from the old page number.
     */
    public void clearData() {
        if (mList != null) {
            mList.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据集list中的内容。
     * <p>向下加载更多（动作 99）即下拉刷新</p>
     * <p>向上加载更多（动作 98）即上拉刷新</p>
     *
     * @param list 数据集
     */
    public void updateData(List<T> list, boolean isNeedRemoveDuplicate) {
        updateData(list, isNeedRemoveDuplicate, false, false);
    }

    /**
     * 更新数据集list中的内容。
     * <p>向下加载更多（动作 99）即下拉刷新</p>
     * <p>向上加载更多（动作 98）即上拉刷新</p>
     * @param list 数据集
     * @param isNeedRemoveDuplicate 是否去除重复数据
     * @param useOutsideJudgeMoreData true 外部判断是否有更多数据
     * @param hasMore 如果使用外部判断是否有更多数据，则hasMore起作用。
     */
    public void updateData(List<T> list, boolean isNeedRemoveDuplicate, boolean useOutsideJudgeMoreData, boolean hasMore) {

        // A null list counts as the end of data: the flag is cleared so the load-more view hides,
        // while rows and page counter stay as they were and the view is not notified.
        if(list == null){
            LogUtil2.error(TAG, "updateData(list ) input list is null!");
            hasMoreData = false;
            return;
        }
        // Without page info there is no page size to compare against, so nothing is merged.
        if (getPageInfo() == null) {
            LogUtil2.error(TAG, "PageInfo is null!");
            return;
        }

        if (mList == null) {
            mList = new ArrayList<T>();
        }

        // Refresh: with page size 20, a result of 20 rows keeps hasMoreData true and a result of
        // 12 rows sets it false.
        if (getActionMode() == 99) { // 向下拉刷新，向下加载更多
            mList.clear();
            if (!list.isEmpty()) {
                mList.addAll(list);
            }

            // The list now holds only the first page, so the counter restarts at 1.
            mPageInfo.setPage(1);
            if (useOutsideJudgeMoreData) {
                hasMoreData = hasMore;
            } else {
                if (list.size() < getPageInfo().getSize()) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            }

            // Duplicates are removed after the more-data decision, so the flag follows the raw
            // page size even if rows are dropped here.
            if (isNeedRemoveDuplicate) {
                mList = CollectionDataUtil.removeDuplicate(mList, true, this);
            }
        } else if (getActionMode() == 98) { // 向上加载更多

            if (!list.isEmpty()) {
                mList.addAll(list);
            }

            if (isNeedRemoveDuplicate) {
                mList = CollectionDataUtil.removeDuplicate(mList,false, this);
            }

            // The counter advances even when the page came back empty, so page 3 with 0 rows
            // becomes page 4 with hasMoreData false.
            mPageInfo.setPage(mPageInfo.getPage() + 1);

            // When the caller decides, hasMore is taken as given and the page size is not
            // consulted.
            if (useOutsideJudgeMoreData) {
                hasMoreData = hasMore;
                if (hasMoreData) {
                    if (mCallBack != null)
                        mCallBack.processHasMoreData();
                } else {
                    if (mCallBack != null)
                        mCallBack.processNoMoreData();
                }
            } else {
                if (list.size() < getPageInfo().getSize()) {
                    hasMoreData = false;
                    if (mCallBack != null)
                        mCallBack.processNoMoreData();
                } else {
                    hasMoreData = true;
                    if (mCallBack != null)
                        mCallBack.processHasMoreData();
                }
            }
        }

        // Reached on every path past the two null checks, including an action mode that matched
        // neither branch.
        this.notifyDataSetChanged();
    }

    /**
     * Bridges CollectionDataUtil's duplicate test to the subclass's isDuplicate.
     */
    @Override
    public boolean isDataDuplicate(T firstObj, T secondObj) {
        return isDuplicate(firstObj, secondObj);
    }

    protected abstract boolean isDuplicate(T firstObj, T secondObj);
}
