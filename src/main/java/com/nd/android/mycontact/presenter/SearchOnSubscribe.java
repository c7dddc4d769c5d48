/*
 * When subscribed, runs one page of organization search through presenter.vorgManager. It emits a
 * VOrgSearchResult holding the found organizations along with the keyword and offset. Exceptions
 * are printed and sent to onError.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.view2.VOrgContract;

import rx.Observable;
import rx.Subscriber;

class SearchOnSubscribe implements Observable.OnSubscribe<VOrgContract.VOrgSearchResult>{

    final OrgTreePresenterBase presenter;
    final String keyword;
    final int offset;
    final boolean includeDisabled;
    final int limit;

    SearchOnSubscribe(OrgTreePresenterBase presenter, String keyword, int offset, boolean includeDisabled, int limit){
        this.presenter = presenter;
        this.keyword = keyword;
        this.offset = offset;
        this.includeDisabled = includeDisabled;
        this.limit = limit;
    }

    @Override
    public void call(Subscriber<? super VOrgContract.VOrgSearchResult> subscriber) {
        searchOrgs(subscriber);
    }

    public void searchOrgs(Subscriber<? super VOrgContract.VOrgSearchResult> subscriber){
        try {
            VOrgContract.VOrgSearchResult result = new VOrgContract.VOrgSearchResult();
            result.keyword = keyword;
            result.offset = offset;
            result.found = includeDisabled;
            // The constructor takes offset before limit, but searchOrganizations takes limit
            // before offset; the arguments are swapped on purpose here.
            result.orgs = presenter.vorgManager.searchOrganizations(keyword, limit, offset);
            subscriber.onNext(result);
        }catch(Exception e){
            e.printStackTrace();
            subscriber.onError(e);
        }finally{
            subscriber.onCompleted();
        }
    }
}
