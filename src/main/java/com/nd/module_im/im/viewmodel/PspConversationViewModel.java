/*
 * Drives one recent-conversation row whose contact is looked up as an OfficialAccountDetail by its
 * URI. The name comes from the PSP contact cache, and avatar display and avatar clicks go through
 * AvatarManger as a PUBLIC_NUMBER entity. Long press builds a menu whose entries depend on the
 * detail lookup and the unread count. The up time combines the base class value with a 0-or-1 pin
 * weight read from the detail cache and the init publisher. The big title emits the ad icon and ad
 * text of an unread article message only while both conversation and message end-time data are
 * valid.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.viewmodel.sort.OfficialAccountSortKeyStrategy;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.viewInterface.menu.ActionMenu;
import com.nd.module_im.viewInterface.menu.ConversationTopAction;
import com.nd.module_im.viewInterface.menu.DeleteAction;
import com.nd.module_im.viewInterface.menu.MarkReadAction;
import com.nd.module_im.viewInterface.menu.MenuAction;
import com.nd.module_im.viewInterface.menu.OfficialAccountAction;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.PspInitPublisher;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_EndTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class PspConversationViewModel extends BaseRecentConversation {

    public PspConversationViewModel(@NonNull IConversation conversation, @NonNull String groupId) {
        super(conversation, groupId);
        // Appends this strategy to the inherited list after the base constructor has run,
        // alongside any entries that list already holds.
        mITopValueList.add(new OfficialAccountSortKeyStrategy());
    }

    @NonNull
    @Override
    public Observable<CharSequence> getRealName(Context context, boolean withTitle) {
        IContactMemoryCache cache = ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.PSP);
        Observable<NameValue> nameObservable = cache.getDisplayName(mContactId);
        // Without a title, only name values whose first flag is true get through; the rest are
        // dropped before concatenation.
        if (!withTitle) {
            nameObservable = nameObservable.filter(new Func1<NameValue, Boolean>() {
                @Override
                public Boolean call(NameValue nameValue) {
                    return nameValue.first;
                }
            });
        }
        // concatWith subscribes to the keep-action name only after the display-name stream
        // completes, so its values always follow the cached ones.
        return nameObservable.concatWith(cache.getKeepActionDisplayName(ContactCacheType.PSP, mContactId))
                .map(NameValue.toCharSequence());
    }

    @Override
    public void showRealAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, mContactId, imageView, true);
    }

    @Override
    public Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Psp.class;
    }

    @Override
    public boolean onLongClick(View v) {
        List<MenuAction> actionList = new ArrayList<>();
        // A Mark Read entry needs unread messages, a found detail, and a type other than "SUB";
        // the top and delete entries are added in every case.
        int unreadAmount = mConversation.getUnreadMessageAmount();
        OfficialAccountDetail pspDetail = OfficialAccountWrapper.getOfficialAccountByUri(mContactId);
        if (unreadAmount > 0 && pspDetail != null) {
            if (!"SUB".equals(pspDetail.getType())) {
                actionList.add(new MarkReadAction(this));
            }
        }
        if (pspDetail != null) {
            actionList.add(new OfficialAccountAction(pspDetail));
        }
        actionList.add(new ConversationTopAction(this));
        actionList.add(new DeleteAction(this));
        ActionMenu.showMenu(v.getContext(), actionList);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Merges a one-shot lookup run on the io scheduler with each list from the init publisher, so
     * the weight can be emitted several times as data arrives.
     */
    private Observable<Long> observeTopWeight() {
        //公众号置顶权重:已置顶为1,否则为0
        return Observable.merge(
                Observable.create(new Observable.OnSubscribe<Long>() {
                    @Override
                    public void call(Subscriber<? super Long> subscriber) {
                        OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(mContactId);
                        // A positive weight counts as pinned here, as in the init-list branch
                        // below.
                        if (detail != null && detail.getWeight() > 0) {
                            subscriber.onNext(1L);
                        } else {
                            subscriber.onNext(0L);
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()),
                PspInitPublisher.INTSANCE.getInitPublisher().map(new Func1<List<OfficialAccountDetail>, Long>() {
                    @Override
                    public Long call(List<OfficialAccountDetail> pspDetails) {
                        for (OfficialAccountDetail pspDetail : pspDetails) {
                            // The contact id is compared with the string form of the URI, so both
                            // must use the same textual format.
                            if (mContactId.equals(String.valueOf(pspDetail.getUri())) && pspDetail.getWeight() > 0) {
                                return 1L;
                            }
                        }

                        return 0L;
                    }
                }));
    }

    @Override
    public Observable<Long> getUpTime() {
        //取会话置顶值与公众号置顶权重中的较大者
        return Observable.combineLatest(super.getUpTime(), observeTopWeight(), new Func2<Long, Long, Long>() {
            @Override
            public Long call(Long aLong1, Long aLong2) {
                return aLong1 <= aLong2 ? aLong2 : aLong1;
            }
        });
    }

    @Override
    public void clickAvatar(View view) {
        AvatarManger.instance.clickAvatar(MessageEntity.PUBLIC_NUMBER, mContactId, view.getContext());
    }

    @Override
    public Observable<Pair<String, String>> getBigTitle() {
        // Read once when this method is called; the merged ext observable supplies later changes,
        // each paired with a flag that the combiner does not read.
        IConversationExt_EndTime extraInfo = mConversation.getExtraInfo(IConversationExt_EndTime.class);
        // The unread count value is never read by the combiner; its emissions only cause the title
        // to be recomputed.
        return Observable.combineLatest(getUnreadCount(),
                Observable.just(new Pair<>(extraInfo, false)).mergeWith(mConversation.getExtObservable(IConversationExt_EndTime.class)),
                mConversation.getLatestMsg().filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage message) {
                        return message != null;
                    }
                }), new Func3<Integer, Pair<IConversationExt_EndTime, Boolean>, ISDPMessage, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(Integer integer, Pair<IConversationExt_EndTime, Boolean> extPair, ISDPMessage message) {
                        Pair<String, String> bigTitlePair;
                        MessageHeader_EndTime endTimeHeader = message.getHeader(MessageHeader_EndTime.class);
                        // All five conditions must hold: an article message, still unread, valid
                        // conversation end-time info, and a present and valid message end-time
                        // header.
                        if (message instanceof IArticleMessage
                                && !message.isRead()
                                && extPair.first.isValid()
                                && endTimeHeader != null
                                && endTimeHeader.isValid()) {

                            String adsIcon = ((IArticleMessage) message).getAdsIcon();
                            String ads = ((IArticleMessage) message).getAds();
                            bigTitlePair = new Pair<>(adsIcon, ads);
                        } else {
                            // Empty strings are emitted rather than nothing, so a previously shown
                            // ad is replaced.
                            bigTitlePair = new Pair<>("", "");
                        }
                        return bigTitlePair;
                    }
                });
    }
}
