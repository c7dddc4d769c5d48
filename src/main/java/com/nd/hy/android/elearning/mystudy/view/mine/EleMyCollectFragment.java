/*
 * Collection tab page: fetches the user's collected items one page at a time and opens an item's
 * link when it is tapped. requestData calls the collect API on the IO scheduler and records the
 * server total in totalCount. It then hands the items to the base class subscriber on the main
 * thread. The API client is built in afterCreate, so requestData needs that step to have run
 * first.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import android.os.Bundle;

import com.nd.hy.android.elearning.mystudy.module.CollectionInfo;
import com.nd.hy.android.elearning.mystudy.module.CollectionList;
import com.nd.hy.android.elearning.mystudy.request.CollectClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.elearning.mystudy.view.mine.adapter.EleMyCollectTabAdapter;
import com.nd.hy.android.frame.EleAppFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class EleMyCollectFragment extends BaseTabRecycleFragment<CollectionInfo> {
    CollectClientApi api;

    public EleMyCollectFragment() {

    }

    @Override
    protected void afterCreate(Bundle bundle) {
        super.afterCreate(bundle);
        api = new EleMyStudyServiceManager().mCollectClientApi();
    }

    @Override
    public void requestData() {
        // The paging values mPageNo and page_Size come from the base class. The null first
        // argument is passed as is.
        api.getMyCollectionList(null, mPageNo, page_Size)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CollectionList, List<CollectionInfo>>() {
                    @Override
                    public List<CollectionInfo> call(CollectionList collectionList) {
                        // A null response maps to a null list and leaves totalCount unchanged.
                        if (collectionList == null) {
                            return null;
                        }
                        // totalCount keeps the server's overall count, not the size of this page.
                        totalCount = collectionList.getTotal();
                        return collectionList.getItems();
                    }
                }).subscribe(getRequestSubscriber());
    }

    @Override
    public BaseTabAdapter<CollectionInfo> getBaseTabAdapter() {
        return new EleMyCollectTabAdapter(getActivity(), data, this);
    }

    @Override
    public void onTabListItemClick(int position) {
        CollectionInfo info = mAdapter.getItem(position);
        // Taps on items without content or without a link do nothing.
        if (info == null || info.getContent() == null || info.getContent().getLink() == null) {
            return;
        }
        EleAppFactory.getInstance().goPage(getActivity(), info.getContent().getLink());
    }

    /**
     * No cached stream is bound for this tab, so its data comes only from requestData.
     */
    @Override
    public void bindDefer() {
    }
}
