/*
 * Builds a MainMicroblogListFragment subclass preset to the virtual org scope. The org id comes
 * from WeiboConfig when newInstance runs, the virtual-org list config is stored under the
 * "ListFragmentParam" argument key, and the given callback is attached.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 虚拟组织微博列表
 */
public class VirtualOrgWbListFragment extends MainMicroblogListFragment {

    public VirtualOrgWbListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static VirtualOrgWbListFragment newInstance(MainListCallback callback) {
        VirtualOrgWbListFragment fragment = new VirtualOrgWbListFragment();
        Bundle bundle = new Bundle();
        MicroblogScope scope = MicroblogScopeUtils.createVirtualOrgScope();
        ListFragmentParam param = ListFragmentParam.createVirtualOrgParam(ViewConfig.createVirtualOrgListConfig(), scope);
        bundle.putSerializable("ListFragmentParam", param);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

}
