/*
 * Supplies the standard long-press menu for each kind of chat message, one hook per kind, and
 * serves as the base that the burn-after-reading templates override. Every hook follows the same
 * path. If the message is non-null, getMessageType turns its content-type string into a
 * ContentType, which is compared with the one type the hook handles. On a match, a
 * MessageLongClickMenuBuilder for that message receives a chain of item calls and build() yields
 * the list; otherwise the freshly made empty list is returned. The hooks keep no fields, so
 * nothing is shared between calls.
 */
package com.nd.module_im.viewInterface.chat.longClick.template;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 默认聊天消息长按菜单项模板
 */
public class DefaultMessageLongClickMenuTemplate implements IMessageLongClickMenuTemplate {

    public DefaultMessageLongClickMenuTemplate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Audio messages get forward, recall, collection, audio-to-text, to-do, delete and more; both
     * burn subclasses trim this down to recall and delete.
     */
    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage msg) {
        // This empty list is the result for a null message or a mismatched type, so callers get an
        // empty menu rather than null in those cases.
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.AUDIO == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemAudioToText()
                        .buildMenuItem2Todo()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Box messages offer only a delete item.
     */
    @Override
    public List<IChatListLongClickMenu> createBoxMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.BOX == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * Plain file messages add a net-disk forward next to the ordinary forward, followed by recall,
     * collection, to-do, delete and more.
     */
    @Override
    public List<IChatListLongClickMenu> createFileMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.FILE == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemForwardNetDisk()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItem2Todo()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * The type check here is the same FILE check as in createFileMenus, so the content type alone
     * does not separate the two hooks. This one differs only in offering delete alone.
     */
    @Override
    public List<IChatListLongClickMenu> createEncryptedFileMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.FILE == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * Link messages get forward, recall, collection, delete and more, with no copy or share item.
     */
    @Override
    public List<IChatListLongClickMenu> createLinkMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.LINK == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Rich messages get the copy, email-forward, share and assign items that text also gets, but
     * no collection item, unlike text.
     */
    @Override
    public List<IChatListLongClickMenu> createRichMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.RICH == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemCopy()
                        .buildMenuItemForward()
                        .buildMenuItemForward2Email()
                        .buildMenuItemShare()
                        .buildMenuItemRecall()
                        .buildMenuItemAssign()
                        .buildMenuItem2Todo()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * The shake hook matches ContentType.CONTROL rather than a type of its own, and offers delete
     * and more.
     */
    @Override
    public List<IChatListLongClickMenu> createShakeMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.CONTROL == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Smiley messages offer delete and more.
     */
    @Override
    public List<IChatListLongClickMenu> createSmileyMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.SMILEY == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Text shares its copy and assign items only with rich; adding collection gives it ten item
     * calls in all.
     */
    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.TEXT == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemCopy()
                        .buildMenuItemForward()
                        .buildMenuItemForward2Email()
                        .buildMenuItemShare()
                        .buildMenuItemRecall()
                        .buildMenuItemAssign()
                        .buildMenuItemCollection()
                        .buildMenuItem2Todo()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Video is the only hook in this class that takes a Context, which is handed to
     * buildMenuItemSave. The rest of the chain is forward, recall, collection, delete and more.
     */
    @Override
    public List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.VIDEO == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemSave(context)
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * System messages in one-to-one chats offer delete only.
     */
    @Override
    public List<IChatListLongClickMenu> createSystemP2PMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.SYSTEM == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * Picture menus carry eleven item calls, including net-disk forward and the add-to-smiley and
     * view-smiley-album items that no other hook uses.
     */
    @Override
    public List<IChatListLongClickMenu> createPictureMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.PICTURE == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemForwardNetDisk()
                        .buildMenuItemForward2Email()
                        .buildMenuItemShare()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemAddToSmiley()
                        .buildMenuItemViewSmileyAlbum()
                        .buildMenuItem2Todo()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Article messages get forward, collection, delete and more, with no recall item.
     */
    @Override
    public List<IChatListLongClickMenu> createSystemPsPArticleMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.ARTICLE == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * The multi-forward hook matches ContentType.ASSOCIATE and offers forward, recall, collection,
     * delete and more.
     */
    @Override
    public List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.ASSOCIATE == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemForward()
                        .buildMenuItemRecall()
                        .buildMenuItemCollection()
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * The PC file hook matches ContentType.STREAM and offers delete and more.
     */
    @Override
    public List<IChatListLongClickMenu> createPCFileMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.STREAM == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder
                        .buildMenuItemDelete()
                        .buildMenuItemMore()
                        .build();
            }
        }
        return items;
    }

    /**
     * Directory messages offer delete only.
     */
    @Override
    public List<IChatListLongClickMenu> createDirectoryMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.DIRECTORY == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * Maps the message's content-type string to a ContentType through ContentType.getTypeByString.
     * msg must be non-null, which every caller in this class checks first, and the subclasses
     * reuse this method for their own type checks.
     */
    protected ContentType getMessageType(final ISDPMessage msg) {
        return ContentType.getTypeByString(msg.getContentType());
    }
}
