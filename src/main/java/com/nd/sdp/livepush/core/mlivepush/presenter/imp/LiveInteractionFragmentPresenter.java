/*
 * Fetches the online member count of one broadcast and forwards it to the interaction view.
 * startRequestMember subscribes twice to the same DAO: once as a single request for an immediate
 * count and once as a polling stream. Only the polling Subscription is kept in a field.
 * stopRequestMember cancels it and clears the field, so a later start subscribes again. Failed
 * requests are dropped without telling the view.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.mlivepush.dao.GetOnlineMemberDao;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.OnlineMemberResp;
import com.nd.sdp.livepush.core.mlivepush.presenter.LiveInteractionFragmentContract;

import rx.Subscription;
import rx.functions.Action1;

public class LiveInteractionFragmentPresenter implements LiveInteractionFragmentContract.Presenter {

    private final String TAG = "LiveInteractionFragmentPresenter";

    private LiveInteractionFragmentContract.View callback;
    private Subscription subscription;
    private GetOnlineMemberDao dao;

    private String bid;
    private String beginTime;
    private int slotTime;

    public LiveInteractionFragmentPresenter(LiveInteractionFragmentContract.View callback, String bid, String beginTime, int slotTime) {
        this.callback = callback;
        this.bid = bid;
        this.beginTime = beginTime;
        this.slotTime = slotTime;
        // The DAO is bound to this bid once, so every request of this presenter targets the same
        // broadcast.
        this.dao = new GetOnlineMemberDao(bid);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void startRequestMember() {
        // The null check makes a repeated start harmless: while polling is active, a second call
        // subscribes to nothing.
        if (this.subscription == null) {
            // This one-shot subscription is not stored, so stopRequestMember cannot cancel it, and
            // its result still reaches refreshLiveMember if it arrives after a stop.
            this.dao.getObservable(null).subscribe(new Action1<OnlineMemberResp>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void call(OnlineMemberResp onlineMemberResp) {
                    // Both the view and the response are checked, so a null response or a null
                    // callback produces no refresh.
                    if (LiveInteractionFragmentPresenter.this.callback != null && onlineMemberResp != null) {
                        LiveInteractionFragmentPresenter.this.callback.refreshLiveMember(onlineMemberResp.getRealNum());
                    }
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                }
            });
            // 60000 is passed as the polling argument; this is the Subscription that
            // stopRequestMember ends.
            this.subscription = this.dao.getObservableByPolling(60000, null).subscribe(new Action1<OnlineMemberResp>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void call(OnlineMemberResp onlineMemberResp) {
                    if (LiveInteractionFragmentPresenter.this.callback != null && onlineMemberResp != null) {
                        LiveInteractionFragmentPresenter.this.callback.refreshLiveMember(onlineMemberResp.getRealNum());
                    }
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    @Override
    public void stopRequestMember() {
        if (this.subscription != null) {
            // Unsubscribing is skipped if the stream has already ended, and the field is cleared
            // either way so startRequestMember can begin a fresh poll.
            if (!this.subscription.isUnsubscribed()) {
                this.subscription.unsubscribe();
            }
            this.subscription = null;
        }
    }
}
