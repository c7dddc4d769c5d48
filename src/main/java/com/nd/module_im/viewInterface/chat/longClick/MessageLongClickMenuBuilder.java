/*
 * Assembles the list of long-press menu items for one chat message. Each buildMenuItem call checks
 * the message's type, status and search flag and any needed component, then appends its item only
 * when every condition holds. Each call returns the builder so calls can be chained, and build
 * returns the collected list. Items appear in the order the calls were made, and calling the same
 * method twice adds a second item. Several checks share the rule that the message was sent
 * successfully or received.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.MultiForwardHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class MessageLongClickMenuBuilder {

    /**
     * build hands this list to the caller as it is, not as a copy.
     */
    private List<IChatListLongClickMenu> mMenus;
    private ISDPMessage mMessage;

    public MessageLongClickMenuBuilder(ISDPMessage message) {
        mMenus = new ArrayList<>();
        this.mMessage = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MessageLongClickMenuBuilder buildMenuItemCopy() {
        // Copy is offered for every message except a text message whose text form is empty;
        // non-text messages always get it.
        if (!((mMessage instanceof ITextMessage) && (isMessageContentEmpty(mMessage)))) {
            mMenus.add(new MenuItemCopy());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemForward() {
        // Forward needs a message that was sent successfully or received, and a smiley message
        // must also report itself forwardable.
        boolean isSendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCESS;
        boolean isMessageReceived = mMessage.getStatus() == MessageStatus.RECEIVED;

        if (isSendSuccess || isMessageReceived) {
            if (!(mMessage instanceof SmileyMessageImpl) || ((SmileyMessageImpl) mMessage).isForwardable()) {
                mMenus.add(new MenuItemForward());
            }
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemShare() {
        if (!((mMessage instanceof ITextMessage) && (isMessageContentEmpty(mMessage)))) {
            mMenus.add(new MenuItemShare());
        }
        return this;
    }

    /**
     * Save is added only when MenuItemSave can find a local copy of the video right now, so this
     * step reads the file system and download records.
     */
    public MessageLongClickMenuBuilder buildMenuItemSave(Context context) {
        MenuItemSave itemSave = new MenuItemSave();

        if (itemSave.isValid(context, mMessage)) {
            mMenus.add(itemSave);
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemRecall() {
        boolean isGroupConversation = mMessage.getEntityGroupType() == EntityGroupType.GROUP;
        boolean isFromSelf = mMessage.isFromSelf();
        boolean isSendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCESS;
        boolean isMessageReceived = mMessage.getStatus() == MessageStatus.RECEIVED;

        // Recall is hidden in search results. For example, a received one-to-one message from
        // someone else is neither from self nor in a group, so it gets no recall, while a received
        // group message does.
        if (!mMessage.isSearch() && (isGroupConversation || isFromSelf) && (isSendSuccess || isMessageReceived)) {
            mMenus.add(new MenuItemRecall());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemCollection() {
        boolean isCollectionComponentAvailable = IMComConfig.isCollectionAvailable();
        boolean isSendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCESS;
        boolean isMessageReceived = mMessage.getStatus() == MessageStatus.RECEIVED;

        // Picture messages must also pass isPictureMessageLegal; other types need only the
        // component and the status.
        if (isCollectionComponentAvailable && (isSendSuccess || isMessageReceived)) {
            if (mMessage instanceof IPictureMessage && !isPictureMessageLegal(mMessage)) {
                return this;
            }

            mMenus.add(new MenuItemCollection());
        }
        return this;
    }

    private boolean isPictureMessageLegal(ISDPMessage message) {
        boolean isPictureExist = false;
        ISDPFile file = ((IPictureMessage) message).getOriPicture();
        if (file != null) {
            String pictureUrl = file.getUrl();

            if (!TextUtils.isEmpty(pictureUrl) && !pictureUrl.startsWith("smiley://")) {
                isPictureExist = true;
            }
        }
        return isPictureExist;
    }

    public MessageLongClickMenuBuilder buildMenuItemDelete() {
        if (!mMessage.isSearch()) {
            mMenus.add(new MenuItemDelete());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemMore() {
        IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
        if (conversation != null) {
            // Agent senders get no More item; an unknown sender type or a missing conversation
            // also leaves it out.
            MessageEntity mediaType = MessageEntity.getType(mMessage.getSender());

            if (mediaType != null) {
                switch (mediaType) {
                    case FRIEND_AGENT:
                    case GROUP_AGENT:
                    case APP_AGENT:
                    case PSP_AGENT:
                        break;
                    default:
                        mMenus.add(new MenuItemMore());
                }
            }
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemForwardNetDisk() {
        boolean isNetDiskComponentAvailable = IMComConfig.isNetDiskAvailable();
        boolean isSendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCESS;
        boolean isMessageReceive = mMessage.getStatus() == MessageStatus.RECEIVED;

        if (isNetDiskComponentAvailable && (isSendSuccess || isMessageReceive)) {
            if (mMessage instanceof IPictureMessage && !isPictureMessageLegal(mMessage)) {
                return this;
            }
            mMenus.add(new MenuItemForwardNetDisk());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemAssign() {
        if (IMComConfig.isERPAvaiable()) {
            IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
            // Assign needs the ERP component and a conversation whose chatter entity is a person.
            if (conversation != null && MessageEntity.PERSON == conversation.getChatterEntity()) {
                mMenus.add(new MenuItemAssign());
            }

        }
        return this;
    }

    /**
     * Matches by prefix, so any language value starting with zh or en passes (for example zh_CN),
     * while fr does not.
     */
    private boolean isSupportAudio2TextLan() {
        String sysLan = CommonUtils.getCurrSysLanguage();
        return sysLan.startsWith("zh") || sysLan.startsWith("en");
    }

    public MessageLongClickMenuBuilder buildMenuItemAudioToText() {
        if (isSupportAudio2TextLan() &&
                IMComConfig.isComponentAvailable("com.nd.sdp.component.voicetransform")) {
            mMenus.add(new MenuItemAudioToText());
        }
        return this;
    }

    /**
     * The cast to PictureMessageImpl is evaluated only when the smiley mall is available, because
     * of the && short-circuit; in that case the caller must pass a picture message or the cast
     * fails.
     */
    public MessageLongClickMenuBuilder buildMenuItemAddToSmiley() {
        boolean isSmileyComponentAvailable = IMComConfig.hasSmileyMall();
        boolean isEmotionCollectable = isSmileyComponentAvailable
                && isEmotionCollectable((PictureMessageImpl) mMessage);

        if (isSmileyComponentAvailable && isEmotionCollectable) {
            mMenus.add(new MenuItemAddToSmiley());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemViewSmileyAlbum() {
        boolean isSmileyComponentAvailable = IMComConfig.hasSmileyMall();
        boolean isEmotionFromMall = isSmileyComponentAvailable
                && isEmotionFromMall((PictureMessageImpl) mMessage);

        if (isSmileyComponentAvailable && isEmotionFromMall) {
            mMenus.add(new MenuItemViewSmileyAlbum());
        }
        return this;
    }

    private boolean isEmotionFromMall(IPictureMessage pictureMessageImpl) {
        boolean isEmotionFromMall = false;
        IPictureFile pf = pictureMessageImpl.getOriPicture();
        if (pf != null) {
            String imgPath = pf.getUrl();
            if (!TextUtils.isEmpty(imgPath)) {
                String smileyId = imgPath.replace("smiley://", "");
                isEmotionFromMall = EmotionManager.getInstance().isEmotionFromMall(smileyId);
            }
        }
        return isEmotionFromMall;
    }

    /**
     * Uses the same id extraction as isEmotionFromMall but asks whether the emotion can be
     * collected.
     */
    private boolean isEmotionCollectable(IPictureMessage pictureMessage) {
        boolean isEmotionCollectable = false;
        IPictureFile pf = pictureMessage.getOriPicture();
        if (pf != null) {
            String imgPath = pf.getUrl();
            if (!TextUtils.isEmpty(imgPath)) {
                String smileyId = imgPath.replace("smiley://", "");
                isEmotionCollectable = EmotionManager.getInstance().isEmotionCollectable(smileyId);
            }
        }
        return isEmotionCollectable;
    }

    public MessageLongClickMenuBuilder buildMenuItem2Todo() {
        boolean isTodoComponentAvailable = IMComConfig.isTodoAvaiable();

        // To-do needs its component and leaves out empty text messages and smiley pictures.
        if (isTodoComponentAvailable && !((mMessage instanceof ITextMessage) && (isMessageContentEmpty(mMessage)))
                && !MessageUtils.isSmileyMessage(mMessage)) {
            mMenus.add(new MenuItem2Todo());
        }
        return this;
    }

    public MessageLongClickMenuBuilder buildMenuItemForward2Email() {
        boolean isEmailComponentAvailable = IMComConfig.isEmailAvaiable();

        // Forwarding to email is left out for messages that MultiForwardHelper reports as
        // unsendable.
        if (isEmailComponentAvailable && !MultiForwardHelper.isUnsendable(mMessage)) {
            mMenus.add(new MenuItemForward2Email());
        }
        return this;
    }

    /**
     * A message counts as empty when its text form from rich2Text is empty.
     */
    private boolean isMessageContentEmpty(ISDPMessage message) {
        return TextUtils.isEmpty(MessageUtils.rich2Text(message));
    }

    public List<IChatListLongClickMenu> build() {
        return mMenus;
    }
}
