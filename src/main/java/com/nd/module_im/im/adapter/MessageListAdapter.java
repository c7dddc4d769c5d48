/*
 * Adapts a list of ISDPMessage objects to a RecyclerView of MessageView rows built by
 * ChatItemViewFactory. Each message's sort key serves as its view type. Creating a row passes that
 * type through adjustForFontSize and attaches the audio click listener. Binding sets the message,
 * turns multi-check off and attaches the shared long-click and head-click listeners. A long press
 * finds the enclosing chat item view and shows its menus through PopMenuMsgLongClickAdapter,
 * placed at the last touch point when the screen is a ChatHistoryMsgActivity; recycled rows are
 * destroyed.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.MessageSortKeys;
import com.nd.module_im.im.widget.UserHeadClickListener;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.PopMenuMsgLongClickAdapter;
import com.nd.module_im.viewInterface.chat.longClick.template.DefaultMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageListAdapter<T extends MessageView> extends android.support.v7.widget.RecyclerView.Adapter<MessageView> {
    private Activity context;
    List<ISDPMessage> messages;
    private ChatItemView_Audio.AudioClickListener audioClickListener;
    private BaseChatItemViewHelper.HeadClickListener headClickListener;

    public MessageListAdapter(Activity context, List<ISDPMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * The position is used as the id, so ids shift when messages are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getItemCount() {
        return messages.size();
    }

    /**
     * i is the sort key from getItemViewType; the audio listener is attached only here, so
     * setAudioClickListener must be called before rows are created for it to reach them.
     */
    public MessageView createMessageView(ViewGroup viewGroup, int i) {
        final int viewType = MessageSortKeys.adjustForFontSize(i);
        View view = ChatItemViewFactory.instance.createView(viewGroup.getContext(), viewType);
        if (view instanceof ChatItemView_Audio) {
            ((ChatItemView_Audio) view).setOnAudioClick(audioClickListener);
        }
        return new MessageView(view);
    }

    public void bindMessageView(MessageView view, int i) {
        ISDPMessage message = messages.get(i);
        IChatListItemView itemView = (IChatListItemView) view.itemView;
        itemView.setData(message);
        // Multi-check is switched off on every bind, so rows from this adapter show no selection
        // state.
        if (itemView instanceof MultiCheckStateListener) {
            ((MultiCheckStateListener) itemView).setMultiCheck(false, null);
        }
        // Every bind installs the shared long-click listener and, when no head-click listener is
        // set, a new UserHeadClickListener.
        if (itemView instanceof ChatListItemExtView) {
            ((ChatListItemExtView) itemView).setLongClickListener(longClickListener);
            ((ChatListItemExtView) itemView).setHeadClickListener(null == headClickListener ? new UserHeadClickListener() : headClickListener);
        }
    }

    /**
     * The parameter is a position; the message's sort key doubles as the view type.
     */
    public int getItemViewType(int eventId) {
        return MessageSortKeys.computeSortKey(messages.get(eventId));
    }

    public void setAudioClickListener(ChatItemView_Audio.AudioClickListener audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    @Override
    public void onBindViewHolder(MessageView messageView, int i) {
        bindMessageView(messageView, i);
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMessageView(viewGroup, viewType);
    }

    @Override
    public void onViewRecycled(MessageView holder) {
        recycleMessageView(holder);
    }

    /**
     * 长按菜单模板
     */
    private IMessageLongClickMenuTemplate.Factory menuTemplateFactory = new IMessageLongClickMenuTemplate.Factory() {
        @Override
        public IMessageLongClickMenuTemplate newTemplate() {
            return new DefaultMessageLongClickMenuTemplate();
        }
    };

    /**
     * Starts false; while true, the long-click listener consumes each press and shows no menu.
     */
    private boolean longClickEnabled = false;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean consumed = isLongClickEnabled();
            if (consumed) {
                return true;
            }

            // The chat item view is taken from the pressed view itself, then from its tag, then by
            // walking up the parents until one implements IChatListItemView or the chain ends at
            // null.
            IChatListItemView itemView = null;
            if (v instanceof IChatListItemView) {
                itemView = (IChatListItemView) v;
            } else {
                Object tag = v.getTag();
                if (tag != null && tag instanceof IChatListItemView) {
                    itemView = (IChatListItemView) tag;
                }
            }

            if (itemView == null) {
                View parent = v;
                while (!(parent instanceof IChatListItemView) && parent != null) {
                    parent = (View) parent.getParent();
                }
                if (parent != null) {
                    itemView = (IChatListItemView) parent;
                }
            }

            if (itemView != null) {
                if (itemView instanceof ChatListItemExtView) {
                    // Only ChatListItemExtView items get a menu; any other item falls through to
                    // return false.
                    ISDPMessage tag = itemView.getData();
                    PopMenuMsgLongClickAdapter adapter = new PopMenuMsgLongClickAdapter();
                    int x = 0, y = 0;
                    // The default anchor is the screen centre, e.g. (540, 960) on a 1080 by 1920
                    // screen; inside ChatHistoryMsgActivity the last touch-down point replaces it.
                    x = DisplayUtil.getScreenWidth(context) / 2;
                    y = DisplayUtil.getScreenHeight(context) / 2;
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                    if (activity instanceof ChatHistoryMsgActivity) {
                        ChatHistoryMsgActivity aChatActivity = (ChatHistoryMsgActivity) activity;
                        x = aChatActivity.getLastDownMotionX();
                        y = aChatActivity.getLastDownMotionY();
                    }

                    // A fresh template is made for every press, and the item view picks the menus
                    // it offers from it.
                    IMessageLongClickMenuTemplate menuTemplate = menuTemplateFactory.newTemplate();
                    List<IChatListLongClickMenu> menus = ((ChatListItemExtView) itemView).getLongClickMenus(menuTemplate);

                    // Returns true after the menu is shown, so the press is consumed.
                    adapter.showLongClickMenus(context, tag, menus, null, x, y);
                    return true;
                }
            }

            // Returns false when no menu was shown, so the click is passed on as not
            // consumed.
            return false;
        }
    };

    public boolean isLongClickEnabled() {
        return longClickEnabled;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }


    /**
     * Runs the base recycle step, then destroys chat item views; onViewRecycled delegates here.
     */
    public void recycleMessageView(MessageView holder) {
        super.onViewRecycled(holder);
        if ((holder.itemView instanceof IChatListItemView)) {
            ((IChatListItemView) holder.itemView).destroy();
        }
    }
}
