/*
 * Keeps a paged list like the refresh/load-more adapter, but decides between resetting and
 * appending by the ghostV value in each response's GhostPageInfo as well as by the action mode.
 * updateData compares the incoming ghostV with the stored one. A different value replaces the rows
 * and resets to page 1 whatever the mode is. An equal value follows mode 99 (replace) or mode 98
 * (append and advance). After each merge the stored ghostV is overwritten with the incoming one,
 * so the next response is compared against the latest. Subclasses supply the row views and the
 * duplicate test.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换页签的分页适配器基类，通过时间戳控制
 */
public abstract class GhostPageCtrlAdapter<T> extends BaseAdapter implements CollectionDataUtil.DataDuplicate<T>, ILoadDataPageCtrl {

    public static final String TAG = GhostPageCtrlAdapter.class.getSimpleName();
    public interface CtrlViewCallBack {
        void processHasMoreData();

        void processNoMoreData();
    }

    protected Context mCtx;
    private List<T> mList = new ArrayList<T>();
    private GhostPageInfo mPageInfo = null;
    private CtrlViewCallBack mCallBack;
    /**
     * 99 by default; set through setAction before updateData to append (98) when ghost values
     * match.
     */
    private int actionMode = 99;

    private boolean hasMoreData = true; // 默认有更多数据
    public List<T> getList() {
        return mList;
    }

    public GhostPageCtrlAdapter(Context context, GhostPageInfo pageInfo) {
        mCtx = context;
        mPageInfo = pageInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void setAction(int actionFlag) {
        actionMode = actionFlag;
    }
    public void setCtrlViewCallBack(CtrlViewCallBack callBack) {
        mCallBack = callBack;
    }
    protected int getActionMode() {
        return actionMode;
    }
    public GhostPageInfo getPageInfo() {
        return mPageInfo;
    }
    @Override
    public boolean isDataDuplicate(T firstObj, T secondObj) {
        return isDuplicate(firstObj, secondObj);
    }

    protected abstract boolean isDuplicate(T firstObj, T secondObj);

    /**
     * 是否需要展示加载更多的View
     * @return true: 有更多的时候显示loadingMoreView，false:无更多时隐藏loadingMoreView
     */
    @Override
    public boolean isShowLoadMoreView() {
        return hasMoreData;
    }
    /**
     * 设置是否有更多数据的标识
     */
    public void setHasMoreData(boolean isHasMoreData) {
    	hasMoreData = isHasMoreData;
    }
    /**
     * 更新数据集list中的内容。
     * <p>向下加载更多（动作 99）即下拉刷新</p>
     * <p>向上加载更多（动作 98）即上拉刷新</p>
     *
     * @param list 数据集
     * @param pageInfo 另一个分页对象
     * @param isNeedRemoveDuplicate 是否要去除重复
     */
    public void updateData(List<T> list, GhostPageInfo pageInfo, boolean isNeedRemoveDuplicate) {
        // A null list is ignored entirely: the rows, the more-data flag and the stored ghostV keep
        // their values and the view is not notified.
        if (list == null) {
            LogUtil2.error(TAG, "updateData(list，GhostPageInfo api) input list is null!");
            return;
        }
        if (getPageInfo() == null) {
            LogUtil2.error(TAG, "PageInfo is null!");
            return;
        }

        if (mList == null) {
            mList = new ArrayList<T>();
        }

        // A changed ghostV (stored 5, incoming 7, for example) means the data set switched, so
        // even a load-more response replaces the rows; this branch neither removes duplicates nor
        // calls the callback.
        if (getPageInfo().getGhostV() != pageInfo.getGhostV()) {
            mList.clear();
            if (!list.isEmpty()) {
                mList.addAll(list);
            }

            getPageInfo().setPage(1);

            if (list.size() < getPageInfo().getSize()) {
                hasMoreData = false;
            } else {
                hasMoreData = true;
            }
        } else {  // ghost时间戳相同
            // Refresh with matching ghostV uses the same replace-and-compare rule; duplicates are
            // not removed here even when requested.
            if (getActionMode() == 99) { // 向下拉刷新
                mList.clear();
                if (!list.isEmpty()) {
                    mList.addAll(list);
                }

                if (list.size() < getPageInfo().getSize()) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }

                mPageInfo.setPage(1);
            } else if (getActionMode() == 98) { // 向上加载更多
                // No empty check is needed here because adding an empty list changes nothing.
                mList.addAll(list);
                if (isNeedRemoveDuplicate) {
                    mList = CollectionDataUtil.removeDuplicate(mList, false, this);
                }

                // The page advances even when the page came back short.
                mPageInfo.setPage(mPageInfo.getPage() + 1);

                // With size 20 and 8 rows returned, the flag becomes false and processNoMoreData
                // fires.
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

        // Stored after merging so the next call compares against this response; this also runs
        // when the action mode matched neither branch.
        getPageInfo().setGhostV(pageInfo.getGhostV());
        this.notifyDataSetChanged();
    }

}
