/*
 * Shows microblogs for one topic keyword inside the shared list fragment. newInstance forces
 * branch 4 on the scope and stores the keyword in the arguments. When org ids are configured it
 * uses the virtual org scope; otherwise it uses the given scope, or the public one if none is
 * given. initParams reads the keyword back, and prepareTaskParam passes it as the task's
 * extraParam. Both local and loaded items are kept only when their article text contains the
 * keyword. An optional TopicListCallback receives start, result and reset events, and a footer is
 * shown while more items load.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.GetMicroblogListTask;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName TopicMicroblogListFragment
 */
public class TopicMicroblogListFragment extends BaseMicroblogListFragment {
    private String keyword;
    private TopicListCallback callback;
    private View footerView;

    public TopicMicroblogListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCallback(TopicListCallback callback) {
        this.callback = callback;
    }

    /**
     * Configured org ids override the given scope. Branch 4 is set on the passed object itself,
     * and it is the branch MicroblogListParam.getTopic requires.
     */
    public static TopicMicroblogListFragment newInstance(String topic, MicroblogScope microblogScope) {
        TopicMicroblogListFragment fragment = new TopicMicroblogListFragment();
        Bundle bundle = new Bundle();
        if(WeiboConfig.hasOrgIds()){
            microblogScope = MicroblogScopeUtils.createVirtualOrgScope();
        }else {
            if (microblogScope == null) {
                microblogScope = MicroblogScopeUtils.createPublicScope();
            }
        }
        microblogScope.branch = 4;
        ListFragmentParam param = ListFragmentParam.createTopicParam(ViewConfig.createTopicListConfig(), microblogScope);
        bundle.putSerializable("ListFragmentParam", param);
        bundle.putString("keyword", topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            keyword = bundle.getString("keyword");
            if(!TextUtils.isEmpty(keyword)) {
                WeiboLog.debug("TopicMicroblogList","话题为空："+keyword);
            }
        }
    }

    @Override
    protected void initListView(LayoutInflater layoutInflater, PullToRefreshListView pullToRefreshListView) {
        // Inflated without a parent and added as a non-selectable footer. onLoadMoreStart shows it
        // and onTaskFinished hides it after a load-more.
        footerView = layoutInflater.inflate(R.layout.weibo_list_footer, null);
        listView.getRefreshableView().addFooterView(footerView, null, false);
    }

    @Override
    protected void onLoadMoreStart() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTaskFinished(boolean isRefresh, GetMicroblogListTask task) {
        // onListStart fires after the base handling of every finished task, whether refresh or
        // load-more.
        super.onTaskFinished(isRefresh, task);
        if (callback != null) {
            callback.onListStart();
        }
        if (!isRefresh) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isMicroblogFiltered(MicroblogInfoExt microblogInfoExt) {
        // Uses a case-sensitive substring match, checked before the base filter.
        if(!microblogInfoExt.getArticle().contains(keyword)) return true;
        return super.isMicroblogFiltered(microblogInfoExt);
    }

    @Override
    protected void onLocalDataUpdated(boolean hasData) {
        if(callback != null){
            callback.onListResult(hasData);
        }
    }

    @Override
    protected void onListChanged() {
        if (callback != null) {
            callback.onListReset();
        }
    }

    @Override
    protected List<MicroblogInfoExt> getLocalMicroblogs() {
        // A null or empty list from the base is returned unchanged. Otherwise the result is a new
        // list that follows the same keyword rule as isMicroblogFiltered.
        List<MicroblogInfoExt> localList = super.getLocalMicroblogs();
        if(localList == null || localList.isEmpty())return localList;
        List<MicroblogInfoExt> result = new ArrayList<>();
        for(MicroblogInfoExt temp : localList){
            if(temp.getArticle().contains(keyword)){
                result.add(temp);
            }
        }
        return result;
    }

    @Override
    protected void prepareTaskParam(MicroblogListParam param) {
        // getTopic returns this keyword only while the scope branch is 4.
        param.extraParam = keyword;
    }

    @Override
    public MicroblogScope getScope() {
        // When the square menu holds a branch-17 scope, any type "0" base scope is replaced by a
        // new public scope. That scope has branch 1, dropping the branch 4 set in newInstance.
        if(MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList())!=null){
            MicroblogScope scope = super.getScope();
            if(scope !=null && "0".equals(scope.scopeType)){
                return MicroblogScopeUtils.createPublicScope();
            }
        }
        return super.getScope();
    }


    /**
     * 数据变更回调
     */
    public interface TopicListCallback {
        void onListStart();

        void onListResult(boolean isSuccess);

        void onListReset();
    }
}
