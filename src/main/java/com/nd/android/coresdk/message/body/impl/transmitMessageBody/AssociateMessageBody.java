/*
 * Body of a merged forward message: a list of chat messages with a title, summary, time range and
 * source entity type, serialized as the "associate" XML element. The list is held as live
 * ForwardMessageItems, and it can be rebuilt from a comma-joined list of local message ids, from a
 * JSON resource string, or from a server resource id. Sending goes through upload. Each file body
 * inside the forwarded messages is uploaded one at a time, and the uploader's listener callbacks
 * trigger the next file. The packed list is then posted as a forward resource, and its rid is
 * stored before the caller's callback hears of success.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.forward.ForwardMessageBean;
import com.nd.android.coresdk.message.forward.ForwardMessageBeanList;
import com.nd.android.coresdk.message.forward.ForwardMessageCom;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;
import com.nd.android.coresdk.message.forward.ForwardMessageResource;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.android.coresdk.message.messageSender.impl.TransmitMessageSender;
import com.nd.android.coresdk.message.upload.DefaultUploader;
import com.nd.android.coresdk.message.upload.IUploadListener;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 描述：关联消息实体xml
 */
@XmlSerializable(root = "associate")
public class AssociateMessageBody extends BaseXmlBody implements IUploadBody, IUploadListener<Dentry, String> {

    private static final long serialVersionUID = 6077839388264370762L;

    /**
     * 关联消息标题
     */
    @XmlAttribute(name = "title")
    private String title;

    /**
     * 关联消息的摘要
     */
    @XmlAttribute(tag = "summary")
    private String summary;

    /**
     * 最早消息的时间
     */
    @XmlAttribute(name = "start-time")
    private long startTime;

    /**
     * 最后消息的时间
     */
    @XmlAttribute(name = "end-time")
    private long endTime;

    /**
     * 第一个图片
     */
    @XmlObject(tag = "img")
    private ImageBody img;

    /**
     * Server id of the created forward resource; once it is set, upload skips all file and
     * resource work.
     */
    @XmlAttribute(name = "rid")
    private String rid;

    @XmlAttribute(name = "entity-type")
    private int entityType;

    /**
     * Not an XML attribute. It is filled by newInstance or setMessageList, or built lazily from
     * msgIdList or resourceJson.
     */
    private ForwardMessageItemList messageList;

    private transient IUploadBody.IUploadCallBack callBack;

    /**
     * Comma-separated local message ids taken from the MSG_ID_LIST ext; entries that are custom
     * types stand for items without a message.
     */
    private String msgIdList;

    /**
     * JSON of a ForwardMessageBeanList, read from the "AssociateMessageImpl_resource" ext;
     * getMessageList uses it only when there is no id list.
     */
    private String resourceJson;

    /**
     * Taken from the sending message in upload; it is passed to the uploader, checked against the
     * conversation cache in onSuccess and stamped on every item.
     */
    private String conversationId;

    /**
     * Files still to upload. The head is the file in flight and is removed when it succeeds. The
     * queue is built only once.
     */
    private transient ConcurrentLinkedQueue<IFile> pendingFiles = null;
    private transient DefaultUploader uploader;

    private AssociateMessageBody() {
        mContentType = "associate/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * When no items are held, it first loads them from the id list. It then queues each message's
     * upload files: the thumbnail and the video for a VideoMessageBody, the single upload file for
     * any other TransmitBody, and nothing for other bodies. For example, an image, a text and a
     * video message queue three files.
     */
    private void buildPendingFiles() {
        if (messageList == null || ArrayUtils.isEmpty(messageList.messages)) {
            loadForwardMessages(msgIdList);
        }
        if (messageList != null && !ArrayUtils.isEmpty(messageList.messages)) {
            if (pendingFiles == null) {
                pendingFiles = new ConcurrentLinkedQueue<>();
                for (ForwardMessageItem item : messageList.messages) {
                    IMMessage message = (IMMessage) item.getMessage();
                    if (message != null) {
                        IMessageBody body = message.getBody();
                        if (body instanceof VideoMessageBody) {
                            pendingFiles.add(((VideoMessageBody) body).getImageBody());
                            pendingFiles.add(((VideoMessageBody) body).getVideoBody());
                        } else if (body instanceof TransmitBody) {
                            pendingFiles.add(((TransmitBody) body).getUploadFile());
                        }
                    }
                }
            }
        }
    }

    /**
     * 第一个图片，可能为null
     */
    @Nullable
    public ImageBody getImg() {
        return img;
    }

    public void setImg(ImageBody imageBody) {
        this.img = imageBody;
    }

    public String getSummary() {
        return summary;
    }

    public int getSourceEntityType() {
        return entityType;
    }

    public String getRid() {
        return rid;
    }

    private void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Splits the id list on commas, fetches the rows in one database call and replaces messageList
     * with one item per id, in id order. An id found in the database becomes a filled message
     * item. An id containing UN_FORWARD or UN_CHOSE_FORWARD is kept as a custom type. Any other id
     * becomes a LOST_FORWARD|1 placeholder. For example, "a,UN_FORWARD,b" with only a stored gives
     * three items.
     */
    private void loadForwardMessages(String idList) {
        if (!TextUtils.isEmpty(idList)) {
            List<String> localMsgIds = new ArrayList<>();
            Collections.addAll(localMsgIds, idList.split(","));
            List<IMMessage> dbList = MessageDbOperator.getMessageByIds(localMsgIds);
            messageList = new ForwardMessageItemList();
            for (String id : localMsgIds) {
                IMMessage matchMessage = findMessageById(id, dbList);
                ForwardMessageItem item = new ForwardMessageItem();
                if (matchMessage != null) {
                    item.setMessage(matchMessage);
                    messageList.messages.add(item);
                    fillItemFromMessage(this, item, matchMessage);
                } else if (id.contains("UN_FORWARD") || id.contains("UN_CHOSE_FORWARD")) {
                    item.setCustomType(id);
                    messageList.messages.add(item);
                } else {
                    item.setCustomType("LOST_FORWARD|1");
                    messageList.messages.add(item);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first message whose local id equals id, or null.
     */
    private IMMessage findMessageById(String id, List<IMMessage> list) {
        IMMessage matchMessage = null;
        for (IMMessage dbItem : list) {
            if (dbItem.getLocalMsgID().equals(id)) {
                matchMessage = dbItem;
                break;
            }
        }
        return matchMessage;
    }

    /**
     * 关联消息的详细消息列表,可能为null
     */
    public ForwardMessageItemList getMessageList() {
        // Builds the list only when none is held, from the id list first, otherwise by parsing
        // resourceJson with Jackson and decoding each bean. A parse failure is printed and leaves
        // null, so a later call tries again.
        if (messageList == null) {
            if (!TextUtils.isEmpty(msgIdList)) {
                loadForwardMessages(msgIdList);
            } else if (!TextUtils.isEmpty(resourceJson)) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ForwardMessageBeanList resource = mapper.readValue(resourceJson, ForwardMessageBeanList.class);
                    messageList = new ForwardMessageItemList();
                    messageList.messages.addAll(toForwardItems(resource, getSourceEntityType()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return messageList;
    }

    /**
     * The list is copied and the items are shared, so later changes to the caller's list do not
     * reach this body; null clears it.
     */
    public void setMessageList(ForwardMessageItemList list) {
        if (list == null) {
            messageList = null;
        } else {
            messageList = new ForwardMessageItemList();
            messageList.messages.clear();
            messageList.messages.addAll(list.messages);
        }
    }

    /**
     * 构造关联消息实体
     *
     * @param items      聊天消息列表
     * @param start      开始时间
     * @param end        结束时间
     * @param title      关联消息标题
     * @param summary    关联消息摘要
     * @param entityType 关联消息集合的来源会话类型
     * @return 构造的关联消息实体
     */
    @NonNull
    public static AssociateMessageBody newInstance(@NonNull List<ForwardMessageItem> items, long start, long end
            , String title, String summary, int entityType) {
        // Each item that carries a message gets that message's metadata and content, and the first
        // image or video thumbnail among them becomes img; items without a message are kept as
        // given.
        AssociateMessageBody body = new AssociateMessageBody();
        body.messageList = new ForwardMessageItemList();
        body.messageList.messages.addAll(items);
        body.startTime = start;
        body.endTime = end;
        body.title = title;
        body.summary = summary;
        body.entityType = entityType;
        for (ForwardMessageItem item : items) {
            IMMessage message = (IMMessage) item.getMessage();
            if (message != null) {
                fillItemFromMessage(body, item, message);
            }
        }
        return body;
    }

    /**
     * Copies time, ids, sender and send content onto the item. Only while out has no img does it
     * take a copy of an image body, or of a video's thumbnail, so the first such message in list
     * order wins.
     */
    private static void fillItemFromMessage(AssociateMessageBody out, ForwardMessageItem item, IMMessage message) {
        item.setTime(message.getTime());
        item.setConversationId(message.getConversationId());
        item.setMsgId(message.getMsgId());
        item.setSender(message.getSender());
        IMessageBody msgBody = message.getBody();
        if (msgBody instanceof TransmitBody) {
            if (out.getImg() == null) {
                ImageBody body = null;
                if (msgBody instanceof ImageBody) {
                    body = ((ImageBody) msgBody);
                } else if (msgBody instanceof VideoMessageBody) {
                    body = ((VideoMessageBody) msgBody).getImageBody();
                }
                if (body != null) {
                    ImageBody imageBody = new ImageBody();
                    imageBody.initFromBody(body);
                    out.setImg(imageBody);
                }
            }
        }
        item.setContent(message.getSendContent());
    }

    /**
     * A null title or summary shows up as the text "null".
     */
    @Override
    public String getSearchText() {
        return title + "\r\n" + summary;
    }

    /**
     * The callback must be a TransmitMessageSender.UploadCallBack, because the conversation id is
     * read from its message. If a rid exists, success is reported at once. Otherwise files are
     * queued and uploaded first. The uploader is created only once.
     */
    @Override
    public void upload(IUploadCallBack callBack) {
        this.callBack = callBack;
        conversationId = ((TransmitMessageSender.UploadCallBack) this.callBack).getMessage().getConversationId();
        if (uploader == null) {
            uploader = new DefaultUploader(conversationId);
        }
        if (TextUtils.isEmpty(getRid())) {
            buildPendingFiles();
            uploadNext();
        } else {
            notifySuccess();
        }
    }

    /**
     * Advances the chain: uploads the next queued file, or posts the forward resource once the
     * queue is empty.
     */
    private void uploadNext() {
        if (!pendingFiles.isEmpty()) {
            uploadCurrent();
        } else {
            uploadForwardResource();
        }
    }

    /**
     * peek leaves the file at the head; only onSuccess removes it, so a failed file stays queued.
     */
    private void uploadCurrent() {
        IFile current = pendingFiles.peek();
        uploader.registerUploadListener(this);
        uploader.upload(current);
    }

    /**
     * Runs on the RxJava io scheduler. Each item that has a message is repacked and gets fresh
     * send content and this conversation. The list then creates the resource, and its rid and an
     * "upload" ext are stored before success is reported. A null resource or a ResourceException
     * reports failure, and the subscriber completes in every case.
     */
    private void uploadForwardResource() {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ForwardMessageBeanList forwardList = new ForwardMessageBeanList();
                ForwardMessageItemList tempList = getMessageList();
                for (ForwardMessageItem item : tempList.messages) {
                    IMMessage message = (IMMessage) item.getMessage();
                    if (message != null) {
                        message.pack();
                        item.setContent(message.getSendContent());
                        item.setConversationId(conversationId);
                    }
                }
                forwardList.messages.addAll(messageList.messages);
                try {
                    ForwardMessageResource resource = ForwardMessageCom.createMultiForwardMessageResource(forwardList);
                    if (resource != null) {
                        setRid(resource.rid);
                        MessageExtDelayed delayed = new MessageExtDelayed("upload", "true");
                        ((TransmitMessageSender.UploadCallBack) callBack).getMessage().addExt(delayed);
                        notifySuccess();
                    } else {
                        IMCoreException ex = new IMCoreException("createMultiForwardMessageResource return null");
                        notifyFail(ex);
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    notifyFail(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
        RxJavaUtils.safeSubscribe(observable);
    }

    private void notifyFail(Throwable e) {
        if (callBack != null) {
            callBack.onFail(e);
        }
    }

    private void notifySuccess() {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    @Override
    public void onStart(IFile imessagefile, String s) {

    }

    @Override
    public void onProgress(IFile imessagefile, long l, long l1, float v) {

    }

    /**
     * If the conversation has left the cache, the whole upload fails. Otherwise the dentry's md5
     * (when present), size, id and name are copied onto the file, which leaves the queue before
     * the next step. The cast assumes every queued file is a FileBody.
     */
    @Override
    public void onSuccess(IFile imessagefile, Dentry dentry) {
        if (Instance.get(ConversationManager.class).getConversationFromCache(conversationId) == null) {
            notifyFail(new IMCoreException("onSuccess but conversation is null"));
        } else {
            FileBody body = (FileBody) imessagefile;
            if (!TextUtils.isEmpty(dentry.getINode().getMd5())) {
                body.setMd5(dentry.getINode().getMd5());
            }
            body.setFileSize(dentry.getINode().getSize());
            body.setDentryId(dentry.getDentryId().toString());
            body.setName(dentry.getName());
            pendingFiles.remove(body);
            uploadNext();
        }
    }

    /**
     * One file failure ends the chain, and the queue does not advance.
     */
    @Override
    public void onFail(IFile imessagefile, Throwable throwable) {
        callBack.onFail(throwable);
    }

    /**
     * When this body holds items and the message has no MSG_ID_LIST, one is written from each
     * item's local message id, or its custom type when it has no message. For example, items L1,
     * UN_FORWARD and L2 give "L1,UN_FORWARD,L2", which loadForwardMessages splits back into the
     * same items.
     */
    @Override
    public void addExtIfNeed(IMMessage message) {
        if (message != null) {
            String idList = message.getExtValue("MSG_ID_LIST");
            resourceJson = message.getExtValue("AssociateMessageImpl_resource");
            if (messageList != null) {
                if (TextUtils.isEmpty(idList)) {
                    msgIdList = idList;
                    StringBuilder builder = new StringBuilder();
                    List<ForwardMessageItem> items = messageList.messages;
                    for (int i = 0; i < items.size(); i++) {
                        ForwardMessageItem item = items.get(i);
                        if (i != 0) {
                            builder.append(",");
                        }
                        builder.append(item.getMessage() == null ? item.getCustomType() : ((IMMessage) item.getMessage()).getLocalMsgID());
                    }
                    MessageExtDelayed ext = new MessageExtDelayed("MSG_ID_LIST", builder.toString());
                    message.addExt(ext);
                }
            } else if (!TextUtils.isEmpty(idList)) {
                msgIdList = idList;
            }
        }
    }

    /**
     * Fetches the beans by rid, decodes them, returns them and replaces messageList with them.
     * Without a rid it returns an empty list and leaves messageList as it is. ResourceException
     * propagates.
     */
    @NonNull
    public List<ForwardMessageItem> queryMultiForwardMessageResource() throws ResourceException {
        List<ForwardMessageItem> result = new ArrayList<>();
        String rid = getRid();
        if (!TextUtils.isEmpty(rid)) {
            ForwardMessageBeanList resource = ForwardMessageCom.queryMultiForwardMessageResource(rid);
            List<ForwardMessageItem> itemList = toForwardItems(resource, getSourceEntityType());
            result.addAll(itemList);
            messageList = new ForwardMessageItemList();
            messageList.messages = itemList;
        }
        return result;
    }

    /**
     * Only title, summary, times and entity type are compared on top of the base fields; the list,
     * rid and img are ignored, and hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AssociateMessageBody) || !super.equals(o)) {
            return false;
        }

        AssociateMessageBody that = (AssociateMessageBody) o;

        if (startTime != that.startTime) {
            return false;
        }
        if (endTime != that.endTime) {
            return false;
        }
        if (entityType != that.entityType) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        return summary != null ? summary.equals(that.summary) : that.summary == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + entityType;
        return result;
    }

    /**
     * Makes one item per bean, in order. Beans with a custom type get no message, and other beans
     * are decoded with the given source entity type. A null or empty resource gives an empty list.
     */
    private List<ForwardMessageItem> toForwardItems(ForwardMessageBeanList resource, int sourceEntityType) {
        List<ForwardMessageItem> list = new ArrayList<>();
        if (resource != null && !ArrayUtils.isEmpty(resource.messages)) {
            for (ForwardMessageBean bean : resource.messages) {
                IMMessage message = null;
                ForwardMessageItem item = new ForwardMessageItem(bean);
                if (TextUtils.isEmpty(bean.getCustomType())) {
                    message = MessageDecoder.parseChatContent(
                            bean.getContent(), bean.getSender(), bean.getMsgId()
                            , bean.getTime(), 0, bean.getConversationId(), true, sourceEntityType
                    );
                }
                if (message != null) {
                    item.setMessage(message);
                }
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public boolean isNeedAutoResend() {
        return false;
    }
}
