/*
 * Backs a chat RecyclerView whose position 0 is a single header view (a spinner or a link to chat
 * history) and whose later positions map to messages at index position minus one. View types,
 * holder creation and binding are offered first to the registered ISDPAdapterInterface plugins in
 * registration order, and the first plugin that claims one wins. Unclaimed messages fall back to a
 * sort-key view type, a factory-built item view wrapped in the extended item view if needed, and
 * base binding that wires the head, long-click and multi-check listeners. Long-clicks resolve the
 * item view and open a popup menu at the last touch point. Chat item lifecycle hooks loaded from
 * the manifest are told of each bind and recycle.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.MessageSortKeys;
import com.nd.module_im.im.widget.UserHeadClickListener;
import com.nd.module_im.im.widget.chat_listitem.ChatItemBurnable;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_System_P2P;
import com.nd.module_im.im.widget.chat_listitem.ExtendChatItemView;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.plugin.context.IChatItemContext;
import com.nd.module_im.plugin.lifecycle.IChatItemLifeCycle;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.PopMenuMsgLongClickAdapter;
import com.nd.module_im.viewInterface.chat.longClick.template.DefaultMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.sdp.android.common.lazyloader.manifest.ManifestSetLoader;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SDPMessageAdapter extends RecyclerView.Adapter<MessageView> {

    /** 头部项ViewType，区别于消息Type，小于所有Type */
    public static final int HEADER_TYPE_PROGRESS = -1;

    /** 头部项大小 */
    public static final int HEADER_COUNT = 1;

    protected Activity mContext;

    /**
     * Inflated once in the constructor and handed to the only header holder, so header state set
     * by removeMoreProgressBar persists across scrolling.
     */
    @NonNull
    private View mMoreView;
    @NonNull
    private View mMoreProgressBar;
    @NonNull
    private View mLookUpMore;
    /**
     * When set, replaces the default history-opening handler; it is only read when
     * removeMoreProgressBar(true) runs, so set it before that call.
     */
    private View.OnClickListener mLookUpMoreClickListener;

    protected List<ISDPMessage> mSdpMessages;
    protected final IConversation mConversation;
    @NonNull
    private final List<ISDPAdapterInterface> mSDPAdapterInterfaces = new ArrayList<>();

    private BaseChatItemViewHelper.HeadClickListener mHeadClickListener;

    private ChatItemHeadLongClickListener mChatItemHeadLongClick;

    /*多选消息相关属性*/
    private boolean isMultiCheck; // 是否多选模式
    private MultiCheckController mMultiCheckCallback;// 多选监听
    private ChatItemView_Audio.AudioClickListener mOnAudioClick;
    /**
     * Replaced by a new helper every time a menu opens, so clearLongClickDialog only sees the most
     * recent popup.
     */
    protected PopMenuMsgLongClickAdapter mPopmenuMsgLongClickHelper;// 消息长按弹出框的帮助类

    /**
     * Called for a fresh template on every menu build; GroupMessageAdapter also builds its
     * filtered menus through it.
     */
    protected IMessageLongClickMenuTemplate.Factory mLongClickMenuTemplateFactory = new IMessageLongClickMenuTemplate.Factory() {
        @Override
        public IMessageLongClickMenuTemplate newTemplate() {
            return new DefaultMessageLongClickMenuTemplate();
        }
    };
    /**
     * Loaded once in the constructor; the dispatch methods call isEmpty on it directly.
     */
    private Set<IChatItemLifeCycle> mChatItemLifeCycles;

    // 长按事件
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The listener returns true in every case, so the long-click is consumed even while
            // zoomed or when no item view is found.
            if (!isOnZoom()) { // 全屏的时候不能点击...
                // Resolution order: the view itself, then its plain tag, then the nearest ancestor
                // implementing IChatListItemView.
                IChatListItemView itemView = null;
                if (v instanceof IChatListItemView) {
                    itemView = (IChatListItemView) v;
                } else {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof IChatListItemView) {
                        itemView = (IChatListItemView) tag;
                    }
                }

                if (null == itemView) {
                    View curView = v;

                    while (!(curView instanceof IChatListItemView) && curView != null) {
                        curView = (View) curView.getParent();
                    }

                    // When the walk reaches the root without a match, curView is null and the cast
                    // keeps it null, so no menu opens.
                    itemView = (IChatListItemView) curView;
                }

                // A plain IChatListItemView cannot show the menu; only the extended view carries
                // getLongClickMenus.
                if (null != itemView && itemView instanceof ChatListItemExtView) {
                    showPopUpMenuDialog((ChatListItemExtView) itemView);
                }
            }
            return true;
        }
    };

    private boolean isOnZoom = false;

    public SDPMessageAdapter(Activity context, RecyclerView recyclerView, List<ISDPMessage> sdpMessages, IConversation conversation) {
        mContext = context;
        this.mSdpMessages = sdpMessages;
        this.mConversation = conversation;
        // The RecyclerView is passed as parent only for layout params; attachToRoot is false
        // because RecyclerView attaches holder views itself.
        mMoreView = LayoutInflater.from(context).inflate(R.layout.im_chat_more_message_progressbar, recyclerView, false);
        mMoreProgressBar = mMoreView.findViewById(R.id.pb_more_progress);
        mLookUpMore = mMoreView.findViewById(R.id.tv_lookup_moremessage);
        mChatItemLifeCycles = ManifestSetLoader.create(mContext, "im_lifecycle_chat_item", IChatItemLifeCycle.class).load();
    }

    /**
     * 设置多选模式
     */
    public void setMultiCheck(boolean multi) {
        this.isMultiCheck = multi;
    }

    /**
     * 是否是多选模式
     */
    public boolean getMultiCheck() {
        return this.isMultiCheck;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, header included. An empty list gives 1, just the header,
        // and 20 messages give 21.
        return null != mSdpMessages ? mSdpMessages.size() + HEADER_COUNT : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id changes whenever messages are inserted before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE_PROGRESS;
        }

        ISDPMessage msg = mSdpMessages.get(position - HEADER_COUNT);

        // A return of 0 means the plugin does not claim the message, so 0 cannot serve as a plugin
        // view type.
        for (ISDPAdapterInterface mSDPAdapterInterface : mSDPAdapterInterfaces) {
            int viewType = mSDPAdapterInterface.getItemViewType(msg);
            if (viewType != 0) {
                return viewType;
            }
        }

        return MessageSortKeys.computeSortKey(msg);
    }

    @Override
    public void onBindViewHolder(MessageView viewHolder, int position) {
        // The header has nothing to bind; its content is controlled only by removeMoreProgressBar.
        if (position == 0) {
            return;
        }

        // Shifts past the header: adapter position 5 reads message index 4.
        position = position - HEADER_COUNT;
        View converView = viewHolder.itemView;
        // Views that do not implement IChatListItemView get no binding at all, not even from
        // plugins.
        if (converView instanceof IChatListItemView) {
            ISDPMessage msg = mSdpMessages.get(position);

            for (ISDPAdapterInterface sdpAdapterInterface : mSDPAdapterInterfaces) {
                // A plugin returning true has bound the view fully, so base binding, the tag and
                // lifecycle dispatch are all skipped.
                if (sdpAdapterInterface.onBindViewHolder(viewHolder, msg)) {
                    return;
                }
            }

            //base bind
            ((IChatListItemView) converView).setData(msg);
            if (converView instanceof MultiCheckStateListener) {
                ((MultiCheckStateListener) converView).setMultiCheck(isMultiCheck, mMultiCheckCallback);
            }
            if (converView instanceof ChatListItemExtView) {
                ((ChatListItemExtView) converView).setHeadClickListener(mHeadClickListener == null ? new UserHeadClickListener() : mHeadClickListener);
                // 设置长按事件
                ((ChatListItemExtView) converView).setLongClickListener(longClickListener);
                // 设置头像长按事件
                ((ChatListItemExtView) converView).setChatItemHeadLongClick(mChatItemHeadLongClick);
            }
            // The message is stored under the chat_msg_tag key, separate from the plain tag the
            // long-click listener inspects.
            converView.setTag(R.id.chat_msg_tag, msg);


            //life cycle
            if (converView instanceof IChatItemContext) {
                dispatchChatItemViewOnBind((IChatItemContext) converView);
            }
        }
    }

    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        mHeadClickListener = headClickListener;
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE_PROGRESS) {
            // Every header holder wraps the same mMoreView instance; with HEADER_COUNT at 1 only
            // one is needed.
            return new MessageView(mMoreView);
        }

        // A plugin returns null to decline. The plugin that creates a holder need not be the one
        // that reported its view type.
        for (ISDPAdapterInterface mSDPAdapterInterface : mSDPAdapterInterfaces) {
            MessageView view = mSDPAdapterInterface.onCreateViewHolder(parent, viewType);
            if (view != null) {
                return view;
            }
        }


        // The view type is passed through adjustForFontSize before reaching the factory, so the
        // factory key can differ from the RecyclerView type.
        int mKey = MessageSortKeys.adjustForFontSize(viewType);

        // 其他item
        View messageView = ChatItemViewFactory.instance.createView(mContext, mKey);

        // The audio listener is read when the view is created, so a later setOnAudioClick does not
        // reach views that already exist.
        if (messageView instanceof ChatItemView_Audio) {
            ((ChatItemView_Audio) messageView).setOnAudioClick(mOnAudioClick);
        }

        if (messageView instanceof ChatItemViewBurn_Audio) {
            ((ChatItemViewBurn_Audio) messageView).setOnAudioClick(mOnAudioClick);
        }

        if (messageView instanceof ChatListItemView_System_P2P) {
            ((ChatListItemView_System_P2P) messageView).setListAndAdapter(this);
        }

        if (messageView instanceof ChatItemBurnable) {
            ((ChatItemBurnable) messageView).setConversationId(mConversation.getConversationId());
        }

        if (messageView instanceof AnimationViewHolder) {
            ((AnimationViewHolder) messageView).enableDelayText();
        }

        //如果是非扩展的chat item view，用扩展的view wrap一次
        if (messageView instanceof IChatListItemView) {
            // Wrapping makes the ChatListItemExtView branch in onBindViewHolder apply, so plain
            // item views also get the head, long-click and time-divider features.
            if (!(messageView instanceof ChatListItemExtView)) {
                ExtendChatItemView extendChatItemView = new ExtendChatItemView(mContext);
                extendChatItemView.setChatItemView(messageView);
                extendChatItemView.addTimeDivider();
                messageView = extendChatItemView;
            }
        }

        return new MessageView(messageView);
    }

    protected void showPopUpMenuDialog(ChatListItemExtView chatListItemView) {
        // Base menu: every entry the item view offers for a fresh template, recall included.
        List<IChatListLongClickMenu> menus = chatListItemView.getLongClickMenus(mLongClickMenuTemplateFactory.newTemplate());
        showPopUpMenuDialogWithMenus(chatListItemView, menus);
    }

    protected void showPopUpMenuDialogWithMenus(IChatListItemView chatListItemView, List<IChatListLongClickMenu> menus) {
        ISDPMessage message = chatListItemView.getData();
        // 获取长按事件的x, y坐标
        int x = DisplayUtil.getScreenWidth(mContext) / 2;
        int y = DisplayUtil.getScreenHeight(mContext) / 2;
        // The context may be a theme wrapper, so it is unwrapped before the ChatActivity check.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
        if ((activity instanceof ChatActivity)) {
            ChatActivity messageActivity = (ChatActivity) activity;
            x = messageActivity.getLastDownMotionX();
            y = messageActivity.getLastDownMotionY();
        }
        mPopmenuMsgLongClickHelper = new PopMenuMsgLongClickAdapter();
        mPopmenuMsgLongClickHelper.showLongClickMenus(mContext, message, menus, mMultiCheckCallback, x, y);
    }

    public void clearLongClickDialog(ISDPMessage msg) {
        // Dismisses only if a popup is showing and belongs to an equal message; msg itself must be
        // non-null because equals is called on it.
        if (mPopmenuMsgLongClickHelper != null && mPopmenuMsgLongClickHelper.isDialogShowing()
                && msg.equals(mPopmenuMsgLongClickHelper.getCurrRelationMsg())) {
            mPopmenuMsgLongClickHelper.dismissDialog();
        }
    }

    /**
     * Plugin contract: return 0 or null to decline a type or holder, and true from
     * onBindViewHolder to take over binding for that message.
     */
    public interface ISDPAdapterInterface {
        int getItemViewType(ISDPMessage msg);

        MessageView onCreateViewHolder(ViewGroup parent, int viewType);

        boolean onBindViewHolder(MessageView viewHolder, ISDPMessage msg);
    }

    public void setOnAudioClick(final ChatItemView_Audio.AudioClickListener onAudioClick) {
        mOnAudioClick = onAudioClick;
    }

    /**
     * 设置头像长按事件
     *
     * @param chatItemHeadLongClick
     */
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener chatItemHeadLongClick) {
        this.mChatItemHeadLongClick = chatItemHeadLongClick;
    }

    public void setMessageLongClickMenuFactory(IMessageLongClickMenuTemplate.Factory factory) {
        mLongClickMenuTemplateFactory = factory;
    }

    public boolean isOnZoom() {
        return isOnZoom;
    }

    public void setIsOnZoom(boolean isOnZoom) {
        this.isOnZoom = isOnZoom;
    }

    /**
     * With more history, the header swaps its spinner for the look-up link. Otherwise the header
     * view is hidden but still counted at position 0. The click listener is reassigned on every
     * call.
     */
    public void removeMoreProgressBar(boolean hasMore) {
        if (hasMore) {
            mMoreView.setVisibility(View.VISIBLE);
            mMoreProgressBar.setVisibility(View.GONE);
            mLookUpMore.setVisibility(View.VISIBLE);
            if (mLookUpMoreClickListener != null) {
                mLookUpMore.setOnClickListener(mLookUpMoreClickListener);
            } else {
                mLookUpMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventAspect.triggerEvent("IM_talk_set_home","聊天记录");
                        //聊天记录
                        ISDPMessage localFirstMsg = getLocalFirstMsg();
                        //带有首条消息参数
                        String id;
                        // P2P chats open history by the server-side conversation id, other chats
                        // by the local conversation id.
                        if (mConversation instanceof IConversation_P2P) {
                            id = ((IConversation_P2P) mConversation).getServerConversationId();
                        } else {
                            id = mConversation.getConversationId();
                        }
                        ChatHistoryMsgActivity.start(mContext, mConversation.getChatterURI(), id, localFirstMsg);
                    }
                });
            }
        } else {
            mMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取本地记录的首条消息
     * @return
     */
    private ISDPMessage getLocalFirstMsg() {
        // Returns the first message in list order whose status is RECEIVED or SEND_SUCCESS. For
        // example, if the first message has another status and the second is RECEIVED, the second
        // is returned. Returns null for an empty list or when no message qualifies.
        if (!mSdpMessages.isEmpty()) {
            for (ISDPMessage item : mSdpMessages) {
                //如果是正常的消息，需要判断是否是正常的状态。 不正常的状态，认为该消息无效
                if (item.getStatus() == MessageStatus.RECEIVED || item.getStatus() == MessageStatus.SEND_SUCCESS) {
                    return item;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void onViewRecycled(MessageView holder) {
        // The item view is destroyed before the lifecycle hooks hear of the recycle.
        super.onViewRecycled(holder);
        if (holder.itemView instanceof IChatListItemView) {
            ((IChatListItemView) holder.itemView).destroy();
        }

        if (holder.itemView instanceof IChatItemContext) {
            dispatchChatItemViewOnRecycled((IChatItemContext) holder.itemView);
        }
    }

    public void addISDPAdapterInterface(ISDPAdapterInterface SDPAdapterInterface) {
        mSDPAdapterInterfaces.add(SDPAdapterInterface);
    }

    private void dispatchChatItemViewOnBind(IChatItemContext itemContext) {
        // Plugins get onItemViewBind only after base binding, never for views a plugin bound
        // itself.
        if (mChatItemLifeCycles.isEmpty()) {
            return;
        }

        for (IChatItemLifeCycle chatItemLifeCycle : mChatItemLifeCycles) {
            chatItemLifeCycle.onItemViewBind(itemContext);
        }
    }

    private void dispatchChatItemViewOnRecycled(IChatItemContext itemContext) {
        if (mChatItemLifeCycles.isEmpty()) {
            return;
        }

        for (IChatItemLifeCycle chatItemLifeCycle : mChatItemLifeCycles) {
            chatItemLifeCycle.onViewRecycled(itemContext);
        }
    }

    /**
     * Passed to item views at bind time and to each new popup, so later changes reach only views
     * bound afterward.
     */
    public void setMultiCheckCallback(MultiCheckController multiCheckCallback) {
        this.mMultiCheckCallback = multiCheckCallback;
    }

    public void setLookUpMoreClickListener(View.OnClickListener lookUpMoreClickListener) {
        mLookUpMoreClickListener = lookUpMoreClickListener;
    }
}
