/*
 * Shows the rest of the microblogs hidden inside a fold, loaded from cache in pages of at most 20.
 * remainingCount starts at the fold's count minus one, shrinks by each page's size in hasMoreData
 * and is reset on every refresh; prepareTaskParam reads it to size the next page. A footer is
 * shown while a load-more runs.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.GetMicroblogListTask;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class FoldMicroblogListFragment extends BaseMicroblogListFragment {

    private MicroblogFoldInfo foldInfo;
    private View footerView;
    private int remainingCount;

    public FoldMicroblogListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static FoldMicroblogListFragment newInstance(@NonNull MicroblogScope microblogScope,
                                                        @NonNull MicroblogFoldInfo foldInfo) {
        FoldMicroblogListFragment fragment = new FoldMicroblogListFragment();
        Bundle args = new Bundle();
        args.putSerializable("ListFragmentParam", ListFragmentParam
                .createFoldListParam(ViewConfig.createTopicListConfig(), microblogScope));
        args.putSerializable("microblog_fold_info", foldInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isMicroblogFiltered(MicroblogInfoExt microblogInfoExt) {
        return true;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            foldInfo = (MicroblogFoldInfo) args.getSerializable("microblog_fold_info");
            initRemainingCount(foldInfo);
        }
    }

    @Override
    protected void initListView(LayoutInflater inflater, PullToRefreshListView listView) {
        footerView = inflater.inflate(R.layout.weibo_list_footer, null);
        // Added as non-selectable, so taps on it are not treated as item clicks; this uses the
        // fragment's listView field, not the parameter.
        this.listView.getRefreshableView().addFooterView(footerView, null, false);
    }


    @Override
    protected void onLoadMoreStart() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTaskFinished(boolean isPullRefresh, GetMicroblogListTask task) {
        super.onTaskFinished(isPullRefresh, task);
        if (!isPullRefresh) {
            // Only load-more shows the footer, so only its completion hides it.
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void prepareTaskParam(MicroblogListParam taskParam) {
        taskParam.fromCache = true;
        // Loads relative to the fold's max mid, passed as minTime.
        taskParam.minTime = foldInfo.getMaxMid();
        // The page size is the remaining count capped at 20; for example, a fold count of 45
        // leaves 44, giving pages of 20, 20 and 4.
        taskParam.pageSize = remainingCount > 20 ? 20 : remainingCount;
    }

    @Override
    protected boolean hasMoreData(MicroblogInfoExtList infoExtList) {
        if (infoExtList != null && infoExtList.getItems() != null) {
            // Each returned page is subtracted, and paging stops once nothing remains, even if the
            // server returned fewer items than requested.
            remainingCount -= infoExtList.getItems().size();
        }
        return remainingCount > 0;
    }

    @Override
    protected void onRefreshStart() {
        // A refresh starts the count over, so a full reload is sized correctly.
        initRemainingCount(foldInfo);
    }

    private void initRemainingCount(@NonNull MicroblogFoldInfo foldInfo) {
        // A null fold, despite the annotation, leaves nothing to load.
        if (foldInfo == null) {
            remainingCount = 0;
        } else {
            // The fold's count minus one, clamped at 0; for example, a count of 1 gives 0, so
            // nothing is loaded.
            remainingCount = foldInfo.getCount() - 1;
            if (remainingCount < 0) {
                remainingCount = 0;
            }
        }
    }

    @Override
    protected List<MicroblogInfoExt> getLocalMicroblogs() {
        return null;
    }
}
