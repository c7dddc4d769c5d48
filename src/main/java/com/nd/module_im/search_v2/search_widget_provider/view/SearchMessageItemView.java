/*
 * Renders one message-search result row in a RecyclerView list and sends taps to the matching
 * screen. MessageViewHolder passes each ISearchedMessage and its ISearchCondition to bindData,
 * which fills the avatar, name, optional time and content. The name and the message text are
 * loaded asynchronously, and their subscriptions are kept in fields. A result with several matches
 * shows a count and reopens the search scoped to its conversation. A single match shows the
 * highlighted message text; tapping it loads or creates the conversation off the main thread, then
 * opens an agent page, the history screen or the chat.
 */
package com.nd.module_im.search_v2.search_widget_provider.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.stateless.IStateLessSearchCondition;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.search.ISearchedMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 在聊天界面中显示消息查询结果的UI
 *
 */
public class SearchMessageItemView extends RelativeLayout {
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;

    //内容：关键字或一条消息
    private TextView contentView;

    /**
     * Live Rx subscriptions for the message text, display name and tap-time conversation load;
     * each subscriber nulls its own field when it finishes or fails.
     */
    private Subscription messageSubscription;
    private Subscription displayNameSubscription;
    private Subscription conversationSubscription;

    public SearchMessageItemView(Context context) {
        super(context);
    }

    public SearchMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout inflated into this view must contain these four ids, because bindData and
        // openSearchActivity use the fields without null checks.
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);

        contentView = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Builds a new holder around this same view on each call, so callers should create it once per
     * inflated row.
     */
    public RecyclerView.ViewHolder getHolder() {
        return new MessageViewHolder(this);
    }

    /**
     * Binds and recycles through the wrapped view; recycle() should run before reuse so old
     * lookups stop updating the row.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        private SearchMessageItemView messageItem;

        public MessageViewHolder(SearchMessageItemView itemView) {
            super(itemView);
            messageItem = itemView;
        }

        public void bind(ISearchedMessage searchedMessage, ISearchCondition condition) {
            messageItem.bindData(searchedMessage, condition);
        }

        public void recycle() {
            messageItem.unsubscribeAll();
        }
    }

    /**
     * Stops every pending lookup for the row. Only conversationSubscription is reset to null here,
     * which reopens the guard in loadConversationAndOpen so a later tap can start a new load.
     */
    public void unsubscribeAll() {
        if (displayNameSubscription != null) {
            displayNameSubscription.unsubscribe();
        }

        if (messageSubscription != null) {
            messageSubscription.unsubscribe();
        }

        if (conversationSubscription != null) {
            conversationSubscription.unsubscribe();
            conversationSubscription = null;
        }
    }

    public void bindData(final ISearchedMessage searchedMessage, final ISearchCondition condition) {
        // A recycled row may still carry the previous item's listener; clearing it means the row
        // ignores taps until this item's own listener is attached.
        setOnClickListener(null);

        String chatterUri = searchedMessage.getChatterUri();
        final ContactCacheType cacheType;
        // Group results always use the GROUP cache; other results derive the cache type from the
        // chatter URI.
        if (searchedMessage.getEntityGroupType() == EntityGroupType.GROUP) {
            cacheType = ContactCacheType.GROUP;
        } else {
            cacheType = CommonUtils.getContactCacheTypeFromUri(chatterUri);
        }


        Bundle extraParams = condition.getExtraParams();
        // A "convId" extra is what openSearchActivity puts in when a search is scoped to one
        // conversation, so only those scoped results show a time.
        if (extraParams != null && extraParams.containsKey("convId")) {
            // The high 32 bits are used as seconds and then scaled to milliseconds. For example, a
            // value of (1000L << 32) | 5 gives 1000 s, which becomes 1,000,000 ms.
            long time = searchedMessage.getLastTime() >> 32;
            String timeStr = TimeUtils.getVTLastTime(time * 1000, false);
            timeView.setText(timeStr);
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }

        //加载头像
        AvatarManger.instance.displayAvatar(searchedMessage.getEntityGroupType(), chatterUri, avatarView, true);

        //加载name
        if (displayNameSubscription != null) {
            displayNameSubscription.unsubscribe();
        }

        displayNameSubscription = ContactCacheManagerProxy.getInstance().getDisplayName(
                cacheType, chatterUri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        displayNameSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        displayNameSubscription = null;
                        // On failure the name is blanked rather than left showing the previous
                        // item's name.
                        nameView.setText("");
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        setDisplayName(charSequence);
                    }

                    private void setDisplayName(CharSequence charSequence) {
                        nameView.setText(charSequence);
                    }
                });

        // Same reason as above: a pending message load from the previous bind must not set this
        // row's content or click listener.
        if (messageSubscription != null) {
            messageSubscription.unsubscribe();
        }

        // With more than one match the row shows a count and, when tapped, drills into a search
        // scoped to this conversation; no message is loaded.
        if (searchedMessage.getMatchCount() > 1) {
            contentView.setText(getContext().getString(R.string.im_chat_relative_message, "" + searchedMessage.getMatchCount()));

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearchActivity(searchedMessage, condition);
                }
            });
        } else {
            // With a single match, the tap listener is attached only once the message arrives, so
            // a tap made before that does nothing.
            messageSubscription = searchedMessage.getMessage()
                    .doOnNext(new Action1<ISDPMessage>() {
                        @Override
                        public void call(ISDPMessage isdpMessage) {
                            bindClickListener(isdpMessage);
                        }

                        private void bindClickListener(final ISDPMessage isdpMessage) {
                            setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    loadConversationAndOpen(searchedMessage, isdpMessage);
                                }
                            });
                        }

                    }).flatMap(new Func1<ISDPMessage, Observable<String>>() {
                        @Override
                        public Observable<String> call(ISDPMessage isdpMessage) {
                            // Text messages show their raw text so the keyword can be highlighted
                            // in it; other types are turned into a display string by MessageUtils.
                            return toContentObservable(isdpMessage);
                        }

                        private Observable<String> toContentObservable(ISDPMessage isdpMessage) {
                            if (isdpMessage instanceof ITextMessage) {
                                return Observable.just(((ITextMessage) isdpMessage).getText());
                            } else {
                                return MessageUtils.getDisplayContentObservableByType(getContext(), isdpMessage);
                            }
                        }

                    }).subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            messageSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            messageSubscription = null;
                            contentView.setText("");
                        }

                        @Override
                        public void onNext(String content) {
                            setContent(content);
                        }

                        private void setContent(String content) {
                            // A null content becomes an empty string so the replace and highlight
                            // calls below receive a non-null string.
                            if (content == null) {
                                content = "";
                            }
                            //将回车符替换成换行符
                            content = content.replace('\r', '\n');

                            // Highlights keyword matches in the search colour first, then decodes
                            // emotion codes into images sized to the content text size in both
                            // width and height.
                            CharSequence charSequence = IMStringUtils.getHighlightSpannedContent(
                                    ContextCompat.getColor(getContext(), R.color.im_chat_history_msg_search_hightlight_text), content, condition.getKeyword());
                            charSequence = EmotionManager.getInstance().decode(charSequence, (int) contentView.getTextSize(), (int) contentView.getTextSize());
                            contentView.setText(charSequence);
                        }
                    });
        }
    }

    /**
     * A load already in flight makes repeated taps return early, so one tap opens at most one
     * screen until the load finishes, fails or the row is recycled.
     */
    private void loadConversationAndOpen(final ISearchedMessage searchedMessage, final ISDPMessage isdpMessage) {
        if (conversationSubscription != null) {
            return;
        }
        conversationSubscription = Observable.create(new Observable.OnSubscribe<IConversation>() {
            @Override
            public void call(Subscriber<? super IConversation> subscriber) {
                loadConversation(subscriber);
            }

            private void loadConversation(Subscriber<? super IConversation> subscriber) {
                String convId = searchedMessage.getConversationId();
                IConversation conversation = _IMManager.instance.getConversation(convId);
                // When the conversation is not known locally, it is created from the result's id,
                // chatter URI and group type so the screens opened later have one to work with.
                if (conversation == null) {
                    String chatterUri = searchedMessage.getChatterUri();
                    conversation = _IMManager.instance.createConversation(convId, chatterUri,
                            searchedMessage.getEntityGroupType(), MessageEntity.getType(chatterUri));
                }

                // Emits exactly one conversation and then completes, so the chain below runs once
                // per tap.
                subscriber.onNext(conversation);
                subscriber.onCompleted();
            }

        }).flatMap(new Func1<IConversation, Observable<AgentUser>>() {
            @Override
            public Observable<AgentUser> call(IConversation iConversation) {
                return resolveAgentUser(iConversation);
            }

            // Only APP_AGENT chatters are looked up in the agent cache; every other chatter emits
            // null, which sends openAgentOrChat to the chat branch.
            private Observable<AgentUser> resolveAgentUser(IConversation iConversation) {
                String chatterUri = searchedMessage.getChatterUri();
                if (MessageEntity.getType(chatterUri) != MessageEntity.APP_AGENT) {
                    return Observable.just(null);
                }

                return ContactCacheManagerProxy.getInstance()
                        .getCache(ContactCacheType.AGENT)
                        .get(chatterUri).map(new Func1<CacheValue, AgentUser>() {
                            @Override
                            public AgentUser call(CacheValue o) {
                                return extractUser(o);
                            }

                            private AgentUser extractUser(CacheValue<AgentUser> o) {
                                // The agent user is held in the cache value's second field.
                                return o.second;
                            }

                        });
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AgentUser>() {
                    @Override
                    public void onCompleted() {
                        conversationSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        conversationSubscription = null;
                    }

                    @Override
                    public void onNext(AgentUser agentUser) {
                        openAgentOrChat(agentUser);
                    }

                    private void openAgentOrChat(AgentUser agentUser) {
                        // An agent with a valid notify account opens its URL page. A null or
                        // invalid agent falls through to the normal chat handling.
                        if (agentUser != null && agentUser.isNotifyAccountValid()) {
                            SwitchAgentUserUrlActivity.start(SearchMessageItemView.this.getContext(),
                                    searchedMessage.getConversationId(), agentUser.getUrl(), agentUser.getUri());
                        } else {
                            String convId = searchedMessage.getConversationId();
                            String chatterUri = searchedMessage.getChatterUri();

                            // Server results open the history screen anchored on the message, and
                            // local results open the chat positioned at the message time.
                            if (searchedMessage.isFromServer()) {
                                ChatHistoryMsgActivity.start(StyleUtils.contextThemeWrapperToActivity(getContext()),
                                        chatterUri,
                                        convId, isdpMessage);
                            } else {
                                openChat(convId, chatterUri, searchedMessage.getEntityGroupType(), isdpMessage.getTime());
                            }
                        }
                    }
                });

    }

    /**
     * Builds tip1 (formatted with the count), then the keyword, then tip2, and colours only the
     * keyword. For example, if tip1 renders as 6 characters and the keyword is "abc", the span
     * covers indexes 6 to 9.
     */
    private CharSequence buildHeadTip(String count, String keyword) {
        StringBuilder builder = new StringBuilder(getContext().getString(R.string.im_chat_relative_message_tip1, count));
        int start = builder.length();
        builder.append(keyword);
        int end = builder.length();
        builder.append(getContext().getString(R.string.im_chat_relative_message_tip2));

        SpannableString ss = new SpannableString(builder.toString());
        int color = getContext().getResources().getColor(R.color.im_chat_history_msg_search_hightlight_text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the keyword uncoloured.
        ss.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Opens a stateless search limited to the "im_chat" provider. Its extras carry convId, so rows
     * bound from that search show their time.
     */
    private void openSearchActivity(final ISearchedMessage searchedMessage, final ISearchCondition condition) {
        List<String> providerIdList = new ArrayList<>();
        providerIdList.add("im_chat");

        final Bundle extras = new Bundle();
        extras.putString("convId", searchedMessage.getConversationId());
        TextView view = nameView;
        // The title is read from the name view when tapped, so it is whatever display name has
        // loaded by then and may still be empty.
        final String title = view.getText().toString();
        extras.putCharSequence("headTip",
                buildHeadTip("" + searchedMessage.getMatchCount(), condition.getKeyword()));

        extras.putString("chatterUri", searchedMessage.getChatterUri());

        SearchManager.INSTANCE.startStateLessSearchActivity(getContext(), providerIdList,
                new IStateLessSearchCondition() {
                    @Override
                    public String getKeyword() {
                        return condition.getKeyword();
                    }

                    @Override
                    public SearchMode getSearchMode() {
                        // The drill-down searches the same source as this result: the network for
                        // server results, local storage otherwise.
                        return searchedMessage.isFromServer() ? SearchMode.NET : SearchMode.LOCAL;
                    }

                    @Override
                    public Bundle getExtraParams() {
                        return extras;
                    }

                    @Override
                    public String getTitleString() {
                        return title;
                    }
                });
    }

    private void openChat(String conversationId, String chatterUri, EntityGroupType entityGroupType, long time) {
        boolean isGroup = entityGroupType == EntityGroupType.GROUP;
        // The soft keyboard is hidden before the chat opens; the group flag is derived from the
        // entity type.
        ActivityUtil.hideSoftInput(getContext());
        ActivityUtil.goChatActivity(getContext(), chatterUri, conversationId, null, isGroup, time);
    }
}
