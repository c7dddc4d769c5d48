/*
 * Stands for every conversation whose id matches a sub-type account from PspCacheManager, as one
 * folded row. The stream keeps only matching conversations that have a latest message and sorts
 * them. The first one becomes mLastConversation, and the cached sort value is reset, so ordering
 * follows the newest member. Name and avatar are fixed resources, a click opens SubPspsActivity,
 * and the only menu entry is delete, which removes every sub conversation on the io scheduler. The
 * up time is always 0, and any two instances compare equal.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.im.activity.SubPspsActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.viewInterface.menu.ActionMenu;
import com.nd.module_im.viewInterface.menu.DeleteAction;
import com.nd.module_im.viewInterface.menu.MenuAction;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubPspFoldedConversation extends FoldedRecentConversation {
    /**
     * -1 marks "not computed yet"; getSortValue fills it lazily from mLastConversation.
     */
    private long sortValue = -1;

    public SubPspFoldedConversation(IConversation lastPspConversation) {
        super();
        // Checked before assignment so mLastConversation is never null, which getSortValue relies
        // on before any list arrives.
        ParamUtils.checkNotNull(lastPspConversation, "lastPspConversation == null");
        mLastConversation = lastPspConversation;
    }

    @Override
    protected Observable<List<IConversation>> getConversationsObservable() {
        return getAllConversationObservables()
                .map(new Func1<List<IConversation>, List<IConversation>>() {
                    @Override
                    public List<IConversation> call(List<IConversation> allPspConversation) {
                        List<IConversation> subPspConversation = new ArrayList<>();
                        List<OfficialAccountDetail> subPspDetails =
                                PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_SUB);
                        for (IConversation conversation : allPspConversation) {
                            if (ConversationUtils.isSubPsp(subPspDetails, conversation.getConversationId())
                                    && conversation.getLatestMessage() != null) {
                                subPspConversation.add(conversation);
                            }
                        }

                        Collections.sort(subPspConversation);
                        return subPspConversation;
                    }
                })
                .filter(new Func1<List<IConversation>, Boolean>() {
                    @Override
                    public Boolean call(List<IConversation> iConversations) {
                        // Empty lists are dropped, so mLastConversation keeps its previous value
                        // and doOnNext never calls get(0) on an empty list.
                        return !iConversations.isEmpty();
                    }
                })
                .doOnNext(new Action1<List<IConversation>>() {
                    @Override
                    public void call(List<IConversation> iConversations) {
                        mLastConversation = iConversations.get(0);
                        // Reset so the next getSortValue recomputes from the newly chosen
                        // conversation instead of the old cached value.
                        sortValue = -1;
                    }
                });
    }

    @Override
    @NonNull
    public Observable<CharSequence> getName(Context context, int nameMode) {
        return Observable.just(context.getString(com.nd.app.factory.tbdx.R.string.im_chat_sub_psp_group));
    }

    @Override
    public void showAvatar(ImageView imageView) {

        NDAvatarLoader.with(imageView.getContext())
                .urlFactory(new UrlFactory() {
                    @Override
                    public String getUrl(String fileId, int resId) {
                        return "drawable://" + com.nd.app.factory.tbdx.R.drawable.chat_system_icon_subscription;
                    }

                    @Override
                    public String getId() {
                        return "drawable_avatar_resId";
                    }
                })
                .into(imageView);
    }

    @Override
    public void onClick(View view) {
        SubPspsActivity.start(view.getContext());
    }

    /**
     * Avatar clicks are intentionally empty here; only a click on the row itself opens the list.
     */
    @Override
    public void clickAvatar(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        List<MenuAction> actionList = new ArrayList<>();
        actionList.add(new DeleteAction(this));
        ActionMenu.showMenu(v.getContext(), actionList);
        return true;
    }

    @Override
    public void delete() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Removes each sub conversation in turn, then completes without emitting, so the
                // success action never runs and only errors are printed.
                List<IConversation> allSubPspConversations = ConversationUtils.getAllSubPspRecentConversation();
                for (IConversation pspConversation : allSubPspConversations) {
                    _IMManager.instance.removeConversation(pspConversation.getConversationId());
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public Observable<Long> getUpTime() {
        return Observable.just(0L);
    }

    @Override
    public void updateSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    @Override
    public long getSortValue() {
        // A stored -1, including one passed to updateSortValue, triggers recomputation; e.g. a
        // last message time of 21474836480 gives 5.
        if (sortValue != -1) {
            return sortValue;
        } else {
            // Computed from the upper 32 bits of the last message time and cached until the
            // representative conversation changes; a later updateSortValue overrides it.
            sortValue = mLastConversation.getLastMsgTime() >> 32;
            return sortValue;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores all state, so any two instances are treated as the same row.
        return o instanceof SubPspFoldedConversation;
    }
}
