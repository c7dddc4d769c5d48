package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

/**
 * 广场微博列表: the microblogs of one scope of the square (the public one by default), newest
 * first, kept with the posts of this user that are still being sent.
 */
public class MainMicroblogListFragment extends BaseMicroblogListFragment {

    private MainListCallback callback;

    public static MainMicroblogListFragment newInstance(MicroblogScope scope, MainListCallback callback) {
        MainMicroblogListFragment fragment = new MainMicroblogListFragment();
        Bundle bundle = new Bundle();
        ListFragmentParam param = new ListFragmentParam();
        param.viewConfig = ViewConfig.createPublicListConfig();
        param.scope = scope;
        param.isNeedAutoRequestData = true;
        param.needCacheNewList = true;
        param.needHandleLocalMicroblog = true;
        bundle.putSerializable("ListFragmentParam", param);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    public void setCallback(MainListCallback callback) {
        this.callback = callback;
    }
}
