/*
 * Runs a paged user search on the presenter's organization, using the keyword, offset and limit
 * held in the shared SearchResult. It writes the users into that same object and emits it.
 * OrgTreePresenter2.search checks that organization is non-null before creating this task.
 */
package com.nd.android.mycontact.presenter;

import android.text.TextUtils;

import com.nd.android.mycontact.view2.NodeSelectContract;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索任务
 *
 */
class SearchTask implements Observable.OnSubscribe<NodeSelectContract.SearchResult> {

    final OrgTreePresenter2 presenter;
    final NodeSelectContract.SearchResult result;

    SearchTask(OrgTreePresenter2 presenter, NodeSelectContract.SearchResult result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void call(Subscriber<? super NodeSelectContract.SearchResult> subscriber) {
        searchUsers(subscriber);
    }

    public void searchUsers(Subscriber<? super NodeSelectContract.SearchResult> subscriber) {
        // Because users is reset first, an empty or null keyword skips the query and the result is
        // emitted with users null.
        result.users = null;
        try {
            if (!TextUtils.isEmpty(result.keyword)) {
                result.users = presenter.organization.searchUsers(result.keyword, result.offset, result.limit);
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
