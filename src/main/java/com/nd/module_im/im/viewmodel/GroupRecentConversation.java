/*
 * Builds the chat-list row for a group conversation, adding group-specific name, avatar, click and
 * menu handling on top of BaseRecentConversation. Groups for which GroupUtil.isBurnMsgGroup holds
 * are treated differently in three places: the preview shows a fixed line instead of the last
 * message, message-state handling is switched off and drafts are hidden. The displayed name joins
 * the group tag, the name from the base class and a level icon into one span. In community mode,
 * the long-press menu opens only after an asynchronous check finds the group outside the
 * department group list.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.level.GroupLevelManager;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

@Keep
public class GroupRecentConversation extends BaseRecentConversation {

    public GroupRecentConversation(@NonNull IConversation conversation, @NonNull String entityId) {
        super(conversation, entityId);
    }

    @Override
    protected Observable<ArrayMap<String, Object>> combineTimeAndContent(final Context context, final ISDPMessage message, int
            conversationType) {
        //如果是阅后即焚群，展示阅后即焚的消息
        if (GroupUtil.isBurnMsgGroup(StringUtils.getLong(mContactId))) {
            // combineLatest emits only after all three sources have emitted once: message time,
            // unread count and the at-me prefix built here. The at-me source runs on whatever
            // thread subscribes, since no scheduler is applied to it.
            return Observable.combineLatest(MessageUtils.getTimeForMsg(message), getUnreadCount(), Observable.create(new Observable
                    .OnSubscribe<CharSequence>() {
                @Override
                public void call(Subscriber<? super CharSequence> subscriber) {
                    IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                    List<AtMeInfo> atList = conversation.getExtraInfo(IConversationExt_At.class).getAtMsgList();

                    // A non-empty at list yields the bracketed tip plus a full-width space,
                    // coloured over its whole length. Otherwise an empty prefix is emitted, so the
                    // combination still fires.
                    if (atList != null && !atList.isEmpty()) {
                        String atContentString = "[" + context.getString(R.string.im_chat_at_msg_tip_many) + "]　";
                        SpannableStringBuilder atContent = new SpannableStringBuilder();
                        atContent.append(atContentString);
                        atContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.im_chat_someone_at_you)), 0,
                                atContentString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        subscriber.onNext(atContent);
                    } else {
                        subscriber.onNext("");
                    }

                    subscriber.onCompleted();
                }
            }), new Func3<CharSequence, Integer, CharSequence, ArrayMap<String, Object>>() {
                @Override
                public ArrayMap<String, Object> call(CharSequence time, Integer unreadCount, CharSequence atMsgContent) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    // The burn-group map carries msg, time and content keys. Its content never
                    // includes the message body.
                    map.put("msg", message);
                    map.put("time", time);

                    SpannableStringBuilder content = new SpannableStringBuilder();
                    String contentText;
                    // Worked case: with 3 unread and one at-me entry, content is the coloured tip
                    // followed by the new-message text in the unread colour. With 0 unread and no
                    // at entries, it is just the plain text in the chat-list colour.
                    if (unreadCount > 0) {
                        contentText = context.getString(R.string.im_chat_burn_msg_group_recent_contact_content_new_msg);
                    } else {
                        contentText = context.getString(R.string.im_chat_burn_msg_group_recent_contact_content);
                    }
                    content.append(contentText);
                    if (unreadCount > 0) {
                        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                                .im_chat_burn_group_recent_content_unread_color)), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chatlist_txt_color)), 0, contentText
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    SpannableStringBuilder contentAll = new SpannableStringBuilder();
                    contentAll.append(atMsgContent);
                    contentAll.append(content);
                    map.put("content", contentAll);

                    return map;
                }
            });
        } else {
            return super.combineTimeAndContent(context, message, conversationType);
        }
    }

    @Override
    protected Observable<Boolean> needHandleMessageState() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Emits false for burn groups, which turns off message-state handling for them,
                // and true for all other groups. The lookup runs on the subscribing thread.
                subscriber.onNext(!GroupUtil.isBurnMsgGroup(StringUtils.getLong(mContactId)));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    @NonNull
    public Observable<CharSequence> getRealName(Context context, boolean needUntil) {
        IContactMemoryCache cache = ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP);
        Observable<NameValue> origin = cache.getDisplayName(mContactId);

        // Without needUntil, cache values whose first flag is false are skipped, so only values
        // marked true get through.
        if (!needUntil) {
            origin = origin.filter(new Func1<NameValue, Boolean>() {
                @Override
                public Boolean call(NameValue value) {
                    return value.first;
                }
            });
        }
        // concatWith subscribes to the keep-action name stream only after the first stream
        // completes. Both streams are reduced to their second field, the display text.
        return origin.concatWith(cache.getKeepActionDisplayName(ContactCacheType.GROUP, mContactId))
                .map(new Func1<NameValue, CharSequence>() {
                    @Override
                    public CharSequence call(NameValue value) {
                        return value.second;
                    }
                });
    }

    @Override
    public void showRealAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, mContactId, imageView, true);
    }

    @Override
    @NonNull
    public Observable<CharSequence> getName(Context context, int heightInDp) {
        // combineLatest waits for one value from every source before it emits a combined name.
        Observable<CharSequence> nameAndTag = Observable.combineLatest(super.getName(context,
                heightInDp),
                Observable.merge(Observable.just(""), Observable.create(new Observable.OnSubscribe<CharSequence>() {
                    @Override
                    public void call(Subscriber<? super CharSequence> subscriber) {
                        subscriber.onNext(GroupUtil.getGroupTag(mContactId));

                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())),
                GroupLevelManager.getInstance().observeLevelIcon(context, mContactId, 20, heightInDp, false),
                new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence name, CharSequence tag, CharSequence depart) {
                        SpannableStringBuilder nameSsb = new SpannableStringBuilder();
                        nameSsb.append(tag);
                        nameSsb.append(name);
                        nameSsb.append(depart);

                        return nameSsb;
                    }
                });
        return nameAndTag;
    }

    @Override
    @Keep
    public Class<? extends ChatFragment> getChatClass() {
        // Picks the chat fragment class for this group id through ActivityUtil.
        return (Class<? extends ChatFragment>) ActivityUtil.getGroupChatFragmentClass(mContactId);
    }

    @Override
    public Observable<ArrayMap<String, Object>> getDraft(final Context context, final int conversationType) {
        // The burn check runs on the subscribing thread. Burn groups get an empty map, so no draft
        // is shown; other groups defer to the base draft.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(GroupUtil.isBurnMsgGroup(StringUtils.getLong(mContactId)));
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Boolean, Observable<ArrayMap<String, Object>>>() {
            @Override
            public Observable<ArrayMap<String, Object>> call(Boolean isBurnMsg) {
                //阅后即焚群不显示草稿
                if (isBurnMsg) {
                    return Observable.just(new ArrayMap<String, Object>());
                }

                return GroupRecentConversation.super.getDraft(context, conversationType);
            }
        });
    }

    @Override
    @Keep
    public void clickAvatar(View view) {
        AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, mContactId, view.getContext());
    }

    @Override
    public boolean onLongClick(final View view) {
        // Without community mode, the base menu is used directly.
        if (!CompPage_ChatList.isCommunityEnabled()) {
            return super.onLongClick(view);
        }
        // In community mode, the department group list is fetched on the default schedulers. The
        // base menu opens only when this group's chatter URI, read as a long, is absent from that
        // list. Errors are swallowed, and then no menu is shown.
        GroupUtil.getDepartmentGroups().map(new Func1<List<Group>, Boolean>() {
            @Override
            public Boolean call(List<Group> groups) {
                return GroupUtil.inGroupList(StringUtils.getLong(mConversation.getChatterURI()), groups);
            }
        }).compose(RxJavaUtils.<Boolean>applyDefaultSchedulers()).subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean inGroup) {
                        if (!inGroup) {
                            GroupRecentConversation.super.onLongClick(view);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );
        // Returns true at once, consuming the long press even though the menu may open later or
        // not at all.
        return true;
    }
}
