package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

/**
 * 个人主页微博列表: the microblogs of one user (extra "uid"), newest first: the public square read by
 * the user's list branch (3).
 */
public class HomePageMicroblogListFragment extends BaseMicroblogListFragment {

    private long uid;

    public static HomePageMicroblogListFragment newInstance(long uid) {
        HomePageMicroblogListFragment fragment = new HomePageMicroblogListFragment();
        MicroblogScope scope = MicroblogScopeUtils.createPublicScope();
        scope.branch = 3;
        ListFragmentParam param = new ListFragmentParam();
        param.viewConfig = ViewConfig.createHomePageListConfig();
        param.scope = scope;
        param.isNeedAutoRequestData = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("ListFragmentParam", param);
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        uid = getArguments() == null ? 0 : getArguments().getLong("uid");
    }

    @Override
    protected void prepareTaskParam(MicroblogListParam param) {
        param.extraParam = uid;
    }
}
