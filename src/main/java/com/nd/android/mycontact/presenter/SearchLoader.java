/*
 * Runs a paged org-node search on the organization supplied by the presenter's view when
 * subscribed. It emits one SearchRequest carrying both the search parameters and the found nodes,
 * so the receiver gets each result paired with the query that produced it. It then completes, or
 * it reports the failure through onError.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.view2.OrgTreeContract;

import rx.Observable;
import rx.Subscriber;

/**
 * Searches the organization's nodes for a keyword.
 */
class SearchLoader implements Observable.OnSubscribe<OrgTreeContract.SearchRequest> {

    final OrgTreePresenter presenter;
    final boolean includeAll;
    final String keyword;
    final int pageIndex;
    final int pageSize;

    /**
     * searchSubOrg is stored as includeAll and later copied into the request's found field; offset
     * and count become pageIndex and pageSize.
     */
    SearchLoader(OrgTreePresenter presenter, boolean searchSubOrg, String searchKey, int offset, int count) {
        this.presenter = presenter;
        this.includeAll = searchSubOrg;
        this.keyword = searchKey;
        this.pageIndex = offset;
        this.pageSize = count;
    }

    @Override
    public void call(Subscriber<? super OrgTreeContract.SearchRequest> subscriber) {
        performSearch(subscriber);
    }

    public void performSearch(Subscriber<? super OrgTreeContract.SearchRequest> subscriber) {
        try {
            OrgTreeContract.SearchRequest request = new OrgTreeContract.SearchRequest();
            request.found = includeAll;
            request.keyword = keyword;
            request.offset = pageIndex;
            request.limit = pageSize;
            // searchOrgNodes receives the keyword, then pageSize, then pageIndex, in that order.
            request.nodes = presenter.view.getOrganization().searchOrgNodes(keyword, pageSize, pageIndex);
            subscriber.onNext(request);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
