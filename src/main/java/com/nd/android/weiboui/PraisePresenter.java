/*
 * Loads, page by page, the users who praised one object. loadPraises asks the interaction service
 * for the praise info map of that single id on the io thread. It then turns the map entry for the
 * id into JSON, parses it as a CmtIrtPraiseInfoList, and sends the items to the PraiseListView on
 * the main thread. offset and total carry over between calls: a pull refresh resets both, nextPage
 * advances offset, and each successful parse overwrites total with the server count.
 */
package com.nd.android.weiboui;

import com.nd.android.cmtirt.bean.interaction.CmtIrtPraiseInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUserPraiseInfo;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PraisePresenter extends BasePresenter2<PraiseListView> {

    /**
     * Passed as the paging argument of getPraiseInfoMap; nextPage adds 1 to it and a pull refresh
     * sets it back to 0.
     */
    private int offset = 0;
    public int total = 0;

    public void loadPraises(final String objectId,final boolean isPullFefresh) {
        final List<String> ids = new ArrayList<String>();
        ids.add(objectId);
        // The reset happens on the calling thread before the request is scheduled, so the request
        // below reads offset 0.
        if (isPullFefresh){
            offset = 0;
            total=0;
        }

        Subscription sub = Observable.create(new Observable.OnSubscribe<List<CmtIrtUserPraiseInfo>>() {

            @Override
            public void call(Subscriber<? super List<CmtIrtUserPraiseInfo>> subscriber) {
                load(subscriber);
            }

            private void load(Subscriber<? super List<CmtIrtUserPraiseInfo>> subscriber) {
                List<CmtIrtUserPraiseInfo> diligentUserEntities = null;
                try {


                    // The fixed arguments ask for 20 entries in "desc" order, and only the entry
                    // for objectId is read from the returned map.
                    Map<String, Object> result = MicroblogManager.INSTANCE.getMicroblogInteractionService().getPraiseInfoMap(null,
                            null,
                            ids,
                            true,
                            "desc",
                            true,
                            20,
                            offset);

                    // A null or empty map emits nothing, so only onComplete reaches the view. If
                    // the entry cannot be parsed, a null list is emitted and total keeps its old
                    // value.
                    if (result != null && !result.isEmpty()) {
                        String list = ClientResourceUtils.turnObjectToJsonParams(result.get(objectId));
                        CmtIrtPraiseInfoList praiseInfo = ClientResourceUtils.stringToObj(list, CmtIrtPraiseInfoList.class);
                        if (praiseInfo != null) {
                            diligentUserEntities = praiseInfo.getItems();
                            total = praiseInfo.getCount();
                        }
                        subscriber.onNext(diligentUserEntities);
                    }
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CmtIrtUserPraiseInfo>>() {

                    // Also runs after a page is delivered, so the view gets showPraiseUsers and
                    // then onComplete.
                    @Override
                    public void onCompleted() {
                        if (getView() != null) {
                            getView().onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(e);
                        }
                    }

                    @Override
                    public void onNext(List<CmtIrtUserPraiseInfo> cmtIrtUserPraiseInfos) {
                        deliver(cmtIrtUserPraiseInfos);
                    }

                    private void deliver(List<CmtIrtUserPraiseInfo> cmtIrtUserPraiseInfos) {
                        if (getView() != null) {
                            getView().showPraiseUsers(cmtIrtUserPraiseInfos, isPullFefresh);
                        }
                    }
                });

        subscriptions.add(sub);
    }

    public void nextPage(){
        offset++;
    }

    public int getTotal() {
        return total;
    }
}
