package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.io.Serializable;

/**
 * What a microblog list fragment shows (its arguments, "ListFragmentParam"): the scope it reads, how
 * its items look, and how it loads: at once or when shown, by page or by cursor, with the user's
 * own posts still being sent, keeping the fresh list as the cache.
 */
public class ListFragmentParam implements Serializable {

    public MicroblogScope scope;
    public String scopeType;
    public String scopeId = "0";
    public ViewConfig viewConfig;
    public boolean isNeedAutoRequestData;
    public boolean isPageMode;
    public boolean needCacheNewList;
    public boolean needHandleLocalMicroblog;
    public String extraParam;

    private static ListFragmentParam create(ViewConfig viewConfig, MicroblogScope scope) {
        ListFragmentParam param = new ListFragmentParam();
        param.viewConfig = viewConfig;
        param.scope = scope;
        param.isNeedAutoRequestData = true;
        return param;
    }

    /** A topic's microblogs (scope branch 4). */
    public static ListFragmentParam createTopicParam(ViewConfig viewConfig, MicroblogScope scope) {
        return create(viewConfig, scope);
    }

    /** The microblogs of the user's virtual organisation, kept as the cache. */
    public static ListFragmentParam createVirtualOrgParam(ViewConfig viewConfig, MicroblogScope scope) {
        ListFragmentParam param = create(viewConfig, scope);
        param.needCacheNewList = true;
        return param;
    }

    /** The microblogs folded into one line of a list. */
    public static ListFragmentParam createFoldListParam(ViewConfig viewConfig, MicroblogScope scope) {
        return create(viewConfig, scope);
    }

    /** The microblogs to pick the best ones of a period from, page by page. */
    public static ListFragmentParam createBestSignParam(ViewConfig viewConfig) {
        ListFragmentParam param = create(viewConfig, null);
        param.isPageMode = true;
        return param;
    }
}
