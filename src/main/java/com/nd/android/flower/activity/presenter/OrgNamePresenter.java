/*
 * Looks up an organization node name for each user id on an IO thread and passes the results to
 * the attached view on the Android main thread. Ids are handled in batches of nine, and each batch
 * is emitted as its own uid-to-name map, so the view receives several partial maps per call. The
 * subscription joins the inherited group, so release() cancels it. Results that arrive after the
 * view is detached are dropped. The isPull flag goes to the view unchanged.
 */
package com.nd.android.flower.activity.presenter;

import com.nd.android.flower.activity.base.BasePresenter2;
import com.nd.android.flower.activity.view.OrgNameView;
import com.nd.sdp.cq.commonres.dept.DeptHelper;
import com.nd.social3.org.NodeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrgNamePresenter extends BasePresenter2<OrgNameView> {

    public void loadOrgNames(final List<Long> uids, final boolean isPull) {
        // A null or empty list returns before subscribing, so the view gets no call at all.
        if (uids == null || uids.isEmpty()) {
            return;
        }

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Map<Long, String>>() {
            @Override
            public void call(Subscriber<? super Map<Long, String>> subscriber) {
                fetchOrgNames(subscriber);
            }

            private void fetchOrgNames(Subscriber<? super Map<Long, String>> subscriber) {
                int totalSize = uids.size();
                int packageSize = 9;
                // Ceiling division: 20 ids give 20 / 9 = 2, plus 1 for the remainder of 2, so 3
                // batches of 9, 9 and 2.
                int packageCount = totalSize / packageSize + (totalSize % packageSize != 0 ? 1 : 0);

                for (int in = 0; in < packageCount; in++) {
                    int startPosition = in * packageSize;
                    Map<Long, String> orgNames = new HashMap<>();
                    int endPosition;

                    try {
                        // The last batch is clamped to the list size so subList stays in range;
                        // for 20 ids the third batch covers indices 18 to 20.
                        endPosition = startPosition + packageSize > totalSize ? totalSize : startPosition + packageSize;
                        for (long uid : uids.subList(startPosition, endPosition)) {
                            // A failed lookup skips only that uid, and ids with no node info are
                            // left out of the map, so a batch map may be empty and is still
                            // emitted.
                            try {
                                List<NodeInfo> infos = DeptHelper.getOrgNodeItemInfo(uid);
                                if (infos != null && !infos.isEmpty()) {
                                    orgNames.put(uid, infos.get(0).getNodeName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        subscriber.onNext(orgNames);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Completion is reached even when lookups failed, because every exception is
                // caught inside the loop.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<Long, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map<Long, String> orgNames) {
                        deliverOrgNames(orgNames);
                    }

                    private void deliverOrgNames(Map<Long, String> orgNames) {
                        // getView() is null after release(), so late batches are dropped instead
                        // of reaching a detached view.
                        if (getView() != null) {
                            getView().showOrgNames(orgNames, isPull);
                        }
                    }
                });

        subscriptions.add(subscription);
    }
}
