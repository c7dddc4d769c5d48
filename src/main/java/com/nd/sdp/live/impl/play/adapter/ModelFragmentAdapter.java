package com.nd.sdp.live.impl.play.adapter;

import android.support.v4.app.FragmentManager;

import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter;

import java.util.List;

/**
 * The pages under the play page's video (chat, introduction ...), one fragment a tab.
 */
public class ModelFragmentAdapter extends ListTabFragmentAdapter {
    public ModelFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
