/*
 * Wraps the library pull-to-refresh list with paging. An ActionMode chooses whether pull-down
 * refresh, end-of-list loading, or both are active, and both paths end at a caller-supplied
 * PullToActionListener. When the adapter implements ILoadDataPageCtrl, it is kept as pageCtrl, is
 * told 99 before a refresh and 98 before a load, and is asked whether more pages exist. Reaching
 * the last item starts a load, unless a refresh or load is already running, and shows a progress
 * footer; the caller must call onLoadMoreComplate to remove it and allow the next load. When
 * nothing is left, a no-more-data footer is added once until the next refresh.
 */
package com.nd.schoollife.ui.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.pagination.ILoadDataPageCtrl;
import com.nd.sdp.imapp.fix.Hack;

public class CustomPullToRefreshListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener{
    public static final String TAG = CustomPullToRefreshListView.class.getSimpleName();
    /**
     * Set only by setAdapter, when the adapter implements ILoadDataPageCtrl. While it is null,
     * onLastItemVisible falls back to hasMoreDataFlag and no 99/98 action is sent anywhere.
     */
    private ILoadDataPageCtrl pageCtrl;

    /**
     * 是否还有更多的数据加载，默认为false
     */
    private boolean hasMoreDataFlag = false;
    /**
     * 是否正在加载更多数据，默认为false
     */
    private boolean isLoadingMore = false;
    // 本地附加的视图，分别是提示没有更多数据或加载中更多数据，默认为null
    private TextView mNoMoreDataToLoadText;
    /**
     * Inflated on the first load and reused afterwards; onLoadMoreComplate and removeFootView take
     * it off the list again.
     */
    private View mLoadMoreFooterView;
    /**
     * 如果该值为true表示 显示默认的没有数据显示的视图
     */
    private boolean isDefaultNoMoreContentViewShowing = false;
    // 加载更多时，显示动画资源
    private TextView mFooterTextView;
    private View mFooterProgressBar;

    private Context mCtx;
    /**
     * Optional business hook. When it is null, every last-item event counts as a pull-up and the
     * default no-more footer is used.
     */
    private ProcessOnLastItemVisibleListener mOnLastItemVisibleListener;
    /*
    *有些控件是通用的。所以把触发事件留出，让使用处自己设置
    */
    private PullToActionListener mActionListerner;//PULL TYPE
    /**
     * Recorded by init and setActionMode; both refresh callbacks check it again, so a library
     * callback for a direction the mode excludes does nothing.
     */
    private ActionMode mActionMode;

    public static enum ActionMode {
        ONLY_PULLDOWNTOREFRESH,//ONLY PULL DOWN TO REFLASH
        ONLY_PULLUPTOLOADMORE,//ONLY PULL UP TO LOAD MORE
        BOTH,
        DISABLED;

        ActionMode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static interface ProcessOnLastItemVisibleListener{

        /**
         * 处理当页面拉到底部没有数据时，添加视图
         */
        void processOnLastItemWhenNoMoreData(CustomPullToRefreshListView  pullRefreshLV);

        /**
         * 这里有两个作用：
         * 第一个作用:判断是否是拉动操作
         * 第二个作用:突破PullToRefresh代码只能设置一个事件监听，提供业务使用
         * @return true 为正在拉动时触发，false 不触发
         */
        boolean onIsPullUp();
    }

   /*
   *PULL TYPE MAP
   */
    public static interface PullToActionListener{
          void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView);
          void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView);

    }
    public CustomPullToRefreshListView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor that sets the initial mode.
     * @param context Context
     * @param mode Initial Mode.
     */
    public CustomPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    /**
     * Constructor.
     * @param context Context
     * @param mode Initial Mode.
     * @param style Animation Style to be used when the Pull-to-Refresh View is
     *            displayed.
     */
    public CustomPullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init(context);
    }

    public void setPullToActionListerner(PullToActionListener mActListerner) {
        this.mActionListerner = mActListerner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only an adapter implementing ILoadDataPageCtrl is kept, so the paging state is read from
        // the same object that holds the list data.
        if(adapter != null){
            if(adapter instanceof ILoadDataPageCtrl){
                this.pageCtrl = (ILoadDataPageCtrl)adapter;
            }
        }
    }

    public ActionMode getmActionMode() {
        return mActionMode;
    }

    public void setActionMode(ActionMode actionMode) {
        this.mActionMode = actionMode;
        // ONLY_PULLUPTOLOADMORE turns the library gestures off and relies on last-item detection
        // alone. ONLY_PULLDOWNTOREFRESH allows only the start pull. BOTH pairs the start pull with
        // last-item detection. DISABLED turns pulling off but keeps any last-item registration
        // made earlier.
        if(mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE){
            setMode(Mode.DISABLED);
            // Passing this resolves to the library's OnLastItemVisibleListener overload, because
            // this class implements that interface and not ProcessOnLastItemVisibleListener;
            // onLastItemVisible below then receives the events.
            this.setOnLastItemVisibleListener(this);
        }else if(mActionMode == ActionMode.ONLY_PULLDOWNTOREFRESH){
            setMode(Mode.PULL_FROM_START);

        }else if(mActionMode == ActionMode.DISABLED){
            this.setMode(Mode.DISABLED);
        }else if(mActionMode == ActionMode.BOTH){
            this.setMode(Mode.PULL_FROM_START);
            this.setOnLastItemVisibleListener(this);
        }
        // The pull-up labels are set in every mode, whether or not pulling from the end is
        // enabled.
        setPullLabel(mCtx.getString(R.string.forum_pull_up_to_load_more),
                Mode.PULL_UP_TO_REFRESH);
        setReleaseLabel(mCtx.getString(R.string.forum_pull_release_to_load),
                Mode.PULL_UP_TO_REFRESH);
        setRefreshingLabel(
                mCtx.getString(R.string.forum_pull_loading_more), Mode.PULL_UP_TO_REFRESH);
    }

    private void init(Context ctx){
        // Only the mode field is set here and the library Mode is left as the constructor made it;
        // setActionMode must be called for the mapping above to take effect.
        mCtx = ctx;
        mActionMode = ActionMode.ONLY_PULLDOWNTOREFRESH;
        registerActionListener();
    }

    /**
     * The result is that of the last removal tried, and false when neither footer was ever
     * created. isDefaultNoMoreContentViewShowing is not cleared here, so showDefaultNoMoreFootView
     * will not re-add its footer until a refresh path resets the flag.
     */
    public boolean removeFootView(){
        boolean removed = false;
        if(mNoMoreDataToLoadText != null){
            removed = getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
        }
        if(mLoadMoreFooterView != null){
            removed = getRefreshableView().removeFooterView(mLoadMoreFooterView);
        }
        return removed;
    }

    /**
     * 注冊事件
     */
    private void registerActionListener() {
        // Registered once at construction. Each callback checks mActionMode first, because the
        // library may report either direction.
        this.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh drops the no-more footer and clears its flag, so the footer can appear
                // again after the new first page. Without a PullToActionListener nothing happens
                // at all.
                if(mActionMode != ActionMode.ONLY_PULLUPTOLOADMORE) {
                    if (mActionListerner != null) {
                        if (mNoMoreDataToLoadText != null) {
                            getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
                        }
                        if (pageCtrl != null) {
                            // 99: 刷新
                            pageCtrl.setAction(99);
                        }
                        isDefaultNoMoreContentViewShowing = false;
                        mActionListerner.onPullDownToRefresh(refreshView);
                        //下拉后还原模式
                        if(mActionMode == ActionMode.BOTH) {
                            setMode(Mode.PULL_FROM_START);
                        }
                    }
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Unlike pull-down, a pull-up with no PullToActionListener throws
                // NullPointerException instead of being ignored.
                if(mActionMode != ActionMode.ONLY_PULLDOWNTOREFRESH) {
                    if (mActionListerner != null) {
                        if (pageCtrl != null) {
                            // 98: 加载更多
                            pageCtrl.setAction(98);
                        }

                        mActionListerner.onPullUpToLoadMore(refreshView);
                    }else{
                        throw new NullPointerException("ActionListerner is null\uff01");
                    }
                }
            }

        });
    }

    /**
     * Lets callers that start loads themselves keep the adapter's action in step. CALL_STYLE_INIT
     * and CALL_STYLE_REFLASH give 99 and also clear the no-more footer; any other style gives 98.
     * Nothing happens when there is no pageCtrl, not even the footer removal.
     */
    public void setPageCtrlAction(CallStyle cs) {
        if(pageCtrl != null){
            if (cs == CallStyle.CALL_STYLE_INIT || cs == CallStyle.CALL_STYLE_REFLASH ) {
                if (mNoMoreDataToLoadText != null) {
                    getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
                }
                isDefaultNoMoreContentViewShowing = false;
                pageCtrl.setAction(99);
            } else {
                pageCtrl.setAction(98);
            }
        }
    }

    public  void callPullDownToRefresh(boolean isInit){
        // Skipped for the initial load and when only pull-up is allowed. Otherwise the mode is
        // switched to PULL_FROM_START first, so the header can show the refreshing state.
        if(mActionMode != ActionMode.ONLY_PULLUPTOLOADMORE&& !isInit) {
            setMode(Mode.PULL_FROM_START);
            setRefreshing(true);
        }
    }

    /**
     * 显示默认的没有数据的的显示
     */
    public void showDefaultNoMoreFootView() {
        try {
            // The flag keeps the footer from being added twice. The footer is added as not
            // selectable, and any exception from adding it is printed and swallowed.
            if (!(isDefaultNoMoreContentViewShowing)) {

                initNoMoreDataToLoadText();
                getRefreshableView().addFooterView(mNoMoreDataToLoadText, null, false);
                this.isDefaultNoMoreContentViewShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNoMoreDataToLoadText() {
        // Built once and reused, so adding or removing it always refers to the same view instance.
        if(mNoMoreDataToLoadText == null) {
            mNoMoreDataToLoadText = new TextView(mCtx);
            mNoMoreDataToLoadText.setBackgroundColor(Color.TRANSPARENT);
            mNoMoreDataToLoadText.setText(mCtx.getString(R.string.forum_str_no_more_data));
            mNoMoreDataToLoadText.setPadding(0, 10, 0, 10);
            mNoMoreDataToLoadText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNoMoreDataToLoadText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        }
    }

    public TextView getNoMoreDataToLoadText() {
        // Creates the view if needed, so a ProcessOnLastItemVisibleListener can add or restyle the
        // same footer that removeFootView and the refresh paths remove.
        initNoMoreDataToLoadText();
        return mNoMoreDataToLoadText;
    }

    @Override
    public void onLastItemVisible() {
        /*
        *首先处理这个事件，到了底部是否触发，业务逻辑是否拉动操作！如果是拉动操做，继续往下走。不是则退出。禁止加载！
         */
        if(mOnLastItemVisibleListener == null || mOnLastItemVisibleListener.onIsPullUp()){
            // Ignored while a refresh or another load is running, which prevents a second request
            // for the same page.
            if(!isRefreshing() && !isLoadingMore()) {
                if(pageCtrl != null){
                    // When the adapter reports no more data, any progress footer is removed and
                    // the loading flag cleared before the no-more view is shown; no listener call
                    // follows.
                    if(!pageCtrl.isShowLoadMoreView()){
                        onLoadMoreComplate();
                        if(mOnLastItemVisibleListener != null){
                            mOnLastItemVisibleListener.processOnLastItemWhenNoMoreData(this);
                        }else {
                            showDefaultNoMoreFootView();
                        }

                        return;
                    }else{
                        // The action must be 98 before the listener fetches, so that the adapter's
                        // updateData appends instead of replacing.
                        pageCtrl.setAction(98);
                    }
                } else{
                    // Without a pageCtrl only hasMoreDataFlag decides; it starts false, so such a
                    // list loads nothing more until setHasMoreDataFlag(true) is called.
                    if(!hasMoreDataFlag){
                        if(mOnLastItemVisibleListener != null){
                            mOnLastItemVisibleListener.processOnLastItemWhenNoMoreData(this);
                        }else {
                            showDefaultNoMoreFootView();
                        }
                        return ;
                    }
                }

                if (mActionListerner!= null) {
                        // The loading flag is set only when a listener exists, but the progress
                        // footer below is shown either way.
                        setLoadingMore(true);
                        mActionListerner.onPullUpToLoadMore(this);
                }
                addLoadMoreFoodView();
            }
        }

    }

    /**
     * 增加上拉加载时的视图
     */
    private void addLoadMoreFoodView() {
        // Inflated once; forum_list_view_footer must contain text_footer and progressBar_footer,
        // because both are dereferenced below.
        if(mLoadMoreFooterView == null){
            LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLoadMoreFooterView = inflater.inflate(R.layout.forum_list_view_footer, null);
            mFooterTextView = (TextView) mLoadMoreFooterView.findViewById(R.id.text_footer);
            mFooterProgressBar = mLoadMoreFooterView.findViewById(R.id.progressBar_footer);
        }

        // Restores the spinner and loading text in case the footer was last left with the progress
        // bar gone.
        if(mFooterProgressBar.getVisibility() == View.GONE){
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.forum_str_square_common_foot_loading);
        }
        mLoadMoreFooterView.setVisibility(View.VISIBLE);
        // Removing before adding keeps a single copy and moves it to the end of the footers, below
        // a no-more text that may already be present.
        getRefreshableView().removeFooterView(mLoadMoreFooterView);
        getRefreshableView().addFooterView(mLoadMoreFooterView, null, false);
    }

    /**
     * 设置是否还有更多数据
     */
    public void setHasMoreDataFlag(boolean hasMoreDataFlag) {
        this.hasMoreDataFlag = hasMoreDataFlag;
    }


    /**
     * Must be called by the caller after each load finishes; otherwise isLoadingMore stays true
     * and onLastItemVisible starts no further loads.
     */
    public void onLoadMoreComplate(){
        if(mLoadMoreFooterView != null){
            getRefreshableView().removeFooterView(mLoadMoreFooterView);
        }
        setLoadingMore(false);
    }

    public void setOnLastItemVisibleListener(ProcessOnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }


}
