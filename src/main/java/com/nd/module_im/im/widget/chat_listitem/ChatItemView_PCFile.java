/*
 * Shows a chat row for a stream (file) message and lets the user trigger that file's upload from
 * the conversation. setData fills in the file name, a fixed status line and an icon. It then wires
 * the content area so a tap sends a control message of type UPLOAD_TO_SERVER carrying the
 * message's session; the failed-send icon sends the same request. The sender's display name is
 * looked up asynchronously to build accessibility descriptions, and only one such lookup is kept
 * alive at a time. The BaseChatItemViewHelper holds the current message and the multi-check,
 * head-click and read state, so most interface methods simply forward to it.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChatItemView_PCFile extends LinearLayout implements ChatItemBurnable,
        ChatListItemExtView, MultiCheckStateListener, AnimationViewHolder{
    private TextView fileNameText;
    private TextView fileStateText;
    private ImageView fileIcon;
    private BaseChatItemViewHelper helper;
    /**
     * Only read in setConversationId, where it tells the read presenter whether this row is an
     * outgoing message.
     */
    private boolean isSend = false;
    private RelativeLayout contactLayout;

    /**
     * Pending sender-name lookup. It is replaced on each setData and cancelled in destroy.
     */
    private Subscription subscription;

    public ChatItemView_PCFile(Context context,boolean isFromSelf) {
        super(context);
        isSend = isFromSelf;
        // The layout depends on the message direction. The helper is built before doInitView
        // because the findViewById lookups there expect the chosen layout to be under this view
        // already.
        helper = new BaseChatItemViewHelper(context,
                isFromSelf ? R.layout.im_chat_list_item_pcfile_send : R.layout.im_chat_list_item_pcfile_receive, this);
        doInitView();
    }
    /**
     * 初始化view
     */
    private void doInitView() {
        fileIcon = (ImageView) findViewById(R.id.iv_file_icon);
        fileNameText = (TextView) findViewById(R.id.tv_file_name);
        fileStateText = (TextView) findViewById(R.id.tv_file_state);
        contactLayout = (RelativeLayout)findViewById(R.id.contact_ln);
//      避免出现3行字情况
        int fontSizeType = FontPref.getFontStyle();
        // Only the two largest font styles drop the file name to one line; every other style
        // allows two.
        if (fontSizeType == R.style.FontStyle_XLarge || fontSizeType == R.style.FontStyle_XXLarge) {
          fileNameText.setMaxLines(1);
        } else {
          fileNameText.setMaxLines(2);
        }

        helper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the upload of whatever message the helper currently holds, with no
                // network check. The cast expects that message to be a StreamMessageImpl.
                StreamMessageImpl msg = (StreamMessageImpl) getData();
                uploadToServer(msg);
            }
        });
        helper.setMultiCheckVisibility(VISIBLE);
    }

    /**
     * 把数据放置view中显示
     *
     * @param data
     */
    @Override
    public void setData(@NonNull final ISDPMessage data) {
        // Any other message type is ignored, so the helper's message and the visible fields keep
        // their previous values.
        if (data instanceof StreamMessageImpl) {
            helper.setData(data);
            final StreamMessageImpl msgData = (StreamMessageImpl) data;
            String fileName = msgData.getFileName();
            // A null or empty name becomes "", so the text view, the icon lookup and the
            // descriptions always get a non-null string.
            if(TextUtils.isEmpty(fileName)) fileName = "";
            fileNameText.setText(fileName);
            fileStateText.setVisibility(View.VISIBLE);
            // The status line is always this fixed string; it does not reflect the message's
            // transfer state.
            fileStateText.setText(R.string.im_chat_file_forward_to_assistant);
            FileIconManager.INSTANCE.setFileIcon(getContext(), true, fileName, null, fileIcon, null, null );
            // The listener is recreated on each setData and captures msgData. A recycled row
            // therefore uploads the message it currently shows.
            contactLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, only a toast is shown and nothing is sent.
                    if (!NetWorkUtils.isNetworkAvaiable(getContext()))
                        ToastUtils.display(getContext(), R.string.im_chat_net_not_work);
                    else
                        uploadToServer(msgData);
                }
            });
            setContactDescription(data.getSender(), fileName);
        }
    }

    private void setContactDescription(String from, final String fileName) {
        // Cancelling the earlier lookup keeps a late result for a previous message from
        // overwriting this row's descriptions.
        RxJavaUtils.doUnsubscribe(subscription);

        ContactCacheType cacheType = CommonUtils.getContactCacheTypeFromUri(from);
        Observable observable;

        // User URIs are resolved through the friend cache. Every other contact type goes through
        // the contact cache manager with its type.
        if (cacheType == ContactCacheType.USER) {
            observable = FriendCacheUtils.getUserDisplayName(true, from);
        } else {
            observable = ContactCacheManagerProxy.getInstance().getDisplayName(cacheType, from);
        }

        // The result is moved to the main thread because it updates views. Errors are swallowed,
        // so the descriptions keep their old values. Each onNext overwrites the last.
        subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        setDescription((CharSequence) o);
                    }

                    public void setDescription(CharSequence name) {
                        // The root view and the helper get the text built from the name and the
                        // file name; the content layout gets a description built from the file
                        // name alone.
                        String desc = getContext().getString(R.string.im_chat_item_view_content_description_pc_file, name, fileName);
                        ChatItemView_PCFile.this.setContentDescription(desc);
                        ChatItemView_PCFile.this.contactLayout.setContentDescription(getContext().getString(R.string.im_chat_item_view_content_file, fileName));
                        ChatItemView_PCFile.this.helper.setContentDescription(desc);
                    }

                });
    }

    /**
     * Builds a control message whose only parameter is "session" taken from the stream message. It
     * is sent to the conversation found in the cache under the message's conversation id; the
     * result is not observed here.
     */
    private void uploadToServer(IStreamMessage message) {
        Map<String, String> param = new HashMap<>();
        param.put("session", message.getSession());
        IMessageCreator msgCreator = MessageFactory.createControlMessageWitherParams(ControlType.UPLOAD_TO_SERVER, param);
        ConversationUtils.getConversationFromCache(message.getConversationId()).sendMessage(msgCreator.create());
    }

    @Override
    public ISDPMessage getData() {
        return helper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        contactLayout.setOnLongClickListener(listener);
        // The tag lets the shared long-click listener get from the touched child back to this item
        // view.
        contactLayout.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
        helper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
        helper.setHeadClickListener(listener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createPCFileMenus(getData());
    }

    @Override
    public void destroy() {
        // Releases the helper's resources and cancels any pending name lookup.
        helper.quitView();
        RxJavaUtils.doUnsubscribe(subscription);
    }

    @Override
    public void setConversationId(String conversationId) {
        helper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void setMultiCheck(boolean beShow, MultiCheckController controller) {
        helper.setMultiCheck(beShow, controller);
    }

    @Override
    public void enableDelayText() {
         helper.enableDelayText();
    }
}
