/*
 * Holds the items of a time-ordered feed and merges each fetched page into them according to the
 * current action: 99 replaces the list, 98 appends to it. The pull-to-refresh list sets the action
 * through ILoadDataPageCtrl before each request and afterwards reads isShowLoadMoreView, which
 * every updateData call recomputes from the page size. Subclasses supply isDuplicate, which
 * CollectionDataUtil uses to drop repeated items. ActivePageInfo keeps the max and min bounds from
 * which the next request is built.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.nd.schoollife.bussiness.MoreDataChecker;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据适配器、该类实现加载更多，拉动刷新等分页功能。数据类型使用泛型T
 */
public abstract class ActivePageCtrlAdapter<T> extends BaseAdapter  implements CollectionDataUtil.DataDuplicate<T>, ILoadDataPageCtrl {
    public static final String TAG = ActivePageCtrlAdapter.class.getSimpleName();

    /*
 * 数据集合
 */
    private List<T> mList = new ArrayList<T>();
    /*
    * 分页slice info、
    */
    private ActivePageInfo mPageInfo = null;
    /*
    * 当前获取数据的方式，99 为刷新，98 为加载更多
    */
    private int actionMode = 99;
    /**
     * 是否有更多的数据
     */
    private boolean hasMoreData = true;

    protected Activity mActivity;

    public ActivePageCtrlAdapter(Activity ctx, ActivePageInfo info) {
        mActivity = ctx;
        mPageInfo = info;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<T> getList() {
        return mList;
    }

    public void setAction(int action) {
        // Any int is accepted; with a value other than 99 or 98, updateData leaves the items as
        // they are but still updates the page bounds.
        actionMode = action;
        LogUtil2.verbose(TAG, "setAction=" + action);
    }

    @Override
    public boolean isDataDuplicate(T newData, T existData) {
        // The adapter itself is the DataDuplicate given to CollectionDataUtil, which passes the
        // later item first and the earlier one second.
        return isDuplicate(newData,existData);
    }

    /**
     * 获取当前的行为
     */
    protected int getActionMode() {
        return actionMode;
    }

    /**
     * 动态设置ListView Page Size
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        // Ignored when the adapter was built without page info.
        if(mPageInfo != null) {
            mPageInfo.setSize(pageSize);
        }
    }


    private ActivePageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * 是否显示加载更多的视图。true 表示显示，反之不显示
     */
    public boolean isShowLoadMoreView(){
        // Starts true, so a load is allowed before any data has arrived.
        return hasMoreData;
    }

    /**
     * 往队列真正添加数据
     * @param list
     * @param maxActive
     * @param minActive
     * @param isNeedRemoveDuplicate
     */
   public void updateData(List<T> list, long maxActive, long minActive, boolean isNeedRemoveDuplicate ){
       updateData(list,maxActive,minActive,isNeedRemoveDuplicate,null);
   }

    /**
     *
     * @param list
     * @param dataJudge 判断是否还有更多数据，为null时使用默认算法:返回的长度 >= 每页长度，则有更多数据
     */
    public void updateData(List<T> list, long maxActive, long minActive, boolean isNeedRemoveDuplicate, MoreDataChecker dataJudge){
        // A null list or missing page info changes nothing: hasMoreData keeps its old value and no
        // refresh of the views is triggered.
        if(list == null){
            LogUtil2.error(TAG, "updateData(list) input params is null!");
            return;
        }

        if( getPageInfo() == null ){
            LogUtil2.error(TAG, "PageInfo is null!");
            return;
        }

        if(mList == null){
            mList = new ArrayList<T>();
        }

        // Decided before merging, from the fetched page alone. With the default check and page
        // size 20, 20 items mean more and 12 mean none.
        if( dataJudge != null){
            hasMoreData = dataJudge.judgeHasMoreData(list,getPageInfo().getSize());
        }else{
            hasMoreData = mDefaultJudge.judgeHasMoreData(list,getPageInfo().getSize());
        }

        // On refresh the list is replaced. Duplicates are only removed when the page is short, and
        // the first occurrence is kept.
        if (getActionMode() == 99){
            if(list.size() < getPageInfo().getSize()){
                mList.clear();
                mList.addAll(list);
                if (isNeedRemoveDuplicate) {
                    mList = CollectionDataUtil.removeDuplicate(mList, true, this);
                }
            }else{
                //页面长度等于前面的值。先清空
                mList.clear();
                mList.addAll(list);
            }

        }else if(getActionMode() == 98){
            // On load-more the page is appended and duplicates are removed keeping the later copy,
            // so [A, B] plus [A'] becomes [B, A'].
            mList.addAll(list);
            if (isNeedRemoveDuplicate) {
                mList = CollectionDataUtil.removeDuplicate(mList, false, this);
            }

            if (list.size() < getPageInfo().getSize()) {

                if(mCallBack != null){
                    mCallBack.processNoMoreData();
                }
            } else {
                if(mCallBack != null){
                    mCallBack.processHasMoreData();
                }
            }
        }
        //每次更新 PAGE INFO
        if(maxActive > 0 && (maxActive > mPageInfo.getMaxActive() || mPageInfo.getMaxActive() < 0)) {
            // The max only moves up. A stored -1 with 500 passed becomes 500, a later 300 leaves
            // 500, and 0 or negative values are never stored.
            mPageInfo.setMaxActive(maxActive);
        }
        // The min is always overwritten, even with -1, so the next load-more starts from the bound
        // of the latest page.
        mPageInfo.setMinActive(minActive);
        notifyDataSetChanged();
    }


    public long getMaxActive(CallStyle cs) {
        // INIT and REFLASH ask from 0; LOADMORE and every other style give -1.
        long maxActive = -1;
        switch (cs) {
            case CALL_STYLE_INIT:
            case CALL_STYLE_REFLASH: maxActive = 0; break;
            case CALL_STYLE_LOADMORE: maxActive = -1; break;
            default: maxActive = -1; break;
        }

        return maxActive;
    }

    public long getMinActive(CallStyle cs) {
        // INIT and REFLASH give -1; LOADMORE, NONE and SUBMIT read the stored min, which needs
        // page info to be set; other styles give -1.
        long minActive = -1;
        switch (cs) {
            case CALL_STYLE_INIT:
            case CALL_STYLE_REFLASH: minActive = -1; break;
            case CALL_STYLE_LOADMORE:
            case CALL_STYLE_NONE:
            case CALL_STYLE_SUBMIT: minActive = getPageInfo().getMinActive(); break;
            default: break;
        }
        return minActive;
    }

    public int getPageSize(){
        // Returns 0 when there is no page info.
        if(getPageInfo() != null){
            return getPageInfo().getSize();
        }else{
            return 0;
        }
    }

    public static interface CtrlViewCallBack{
        public void processHasMoreData();
        public void processNoMoreData();
    }

    protected abstract boolean isDuplicate(T newData, T existData);

    private CtrlViewCallBack mCallBack;

    private static MoreDataChecker mDefaultJudge = new MoreDataChecker() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean judgeHasMoreData(List list,int pageSize) {
            // A full page means more may follow; a null list means none.
            return list != null && list.size() >= pageSize;
        }
    };
}
