/*
 * Static helpers for the message pipeline: header parsing, routing of received messages,
 * acknowledgement with inbox records, stopping file transfer tasks of removed messages,
 * send-status updates and history conversion. A message being removed is registered in
 * DeletedMessagePool first, so a later setStatusAndNotify for it only drops it from the sending
 * pool. Status 1 marks a message still sending, and only such messages have their transfer tasks
 * stopped. Message times carry the value used for records and age checks in their upper 32 bits.
 * Task stopping and exception reporting run on the RxJava io scheduler.
 */
package com.nd.android.coresdk.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.impl.filter.MessageFilter;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.android.coresdk.message.messageComplete.InboxDbOperator;
import com.nd.android.coresdk.message.messageComplete.InboxItem;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverFactory;
import com.nd.android.coresdk.message.pool.DeletedMessagePool;
import com.nd.android.coresdk.message.pool.SendingMessagePool;
import com.nd.android.coresdk.message.search.history.HistoryMsg;
import com.nd.android.coresdk.transportLayer.request.IMAckPoster;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class IMSDKMessageUtils {

    private IMSDKMessageUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Splits on CRLF and cuts each line at its first colon, so "Time: 10:30" gives key Time and
     * value 10:30. A null input gives an empty map. Lines without a colon, with nothing after it,
     * or with a blank key are skipped, and a repeated key keeps its last value.
     */
    public static Map<String,String> getHeaderMap(String headers) {

        Map<String,String> headerMap = new HashMap<>();
        if (headers == null) {
            return headerMap;
        }
        String []headerArray = headers.split("\r\n");
        for (String header : headerArray) {
            if (header.split(":").length >= 2) {
                int index = header.indexOf(":");
                String key = header.substring(0, index).trim();
                if (key.equals("")) continue;
                String value = header.substring(index + 1).trim();
                headerMap.put(key, value);
            }
        }
        return headerMap;
    }


    /**
     * Null is ignored. A message the filter finishes stops here. One finished by its own business
     * processing is acked and recorded in the inbox with a tag naming its body class. Every other
     * message goes to the receiver factory.
     */
    public static void onMessageReceived(IMMessage imMessage) {
        if (imMessage == null) {
            return;
        }
        Log.d( "chatLog","onMessageReceived:conversationId:" + imMessage.getConversationId()+",sender:"+imMessage.getSender()
                +",inboxId:"+imMessage.getInboxMsgId()+",currentUri:"+IMSDKGlobalVariable.getCurrentUri()+",msgId:"+imMessage.getMsgId()
                +",entityGroupType:"+imMessage.getConversationType()
            +",origin:"+imMessage.getMessageOrigin()+",time:"+(imMessage.getTime()>>32) +",contentType:"+imMessage.getContentType());
        if (Instance.get(MessageFilter.class).filter(imMessage) == ProcessorResult.FINISH){
            return;
        }
        if (imMessage.processBusiness() == ProcessorResult.FINISH){
            ackAndAddToInbox(imMessage,"finished by process business:"+ imMessage.getBody().getClass().getSimpleName());
            return;
        }

        Instance.get(MessageReceiverFactory.class).receiveMessage(imMessage);
    }


    /**
     * An inbox record is saved only when both the inbox id and the time are positive, with the
     * time reduced to its upper 32 bits; the ack is posted in every case.
     */
    public static void ackAndAddToInbox(IMMessage imMessage, String tag) {
        long inboxId = imMessage.getInboxMsgId();
        long msgTime = imMessage.getTime();
        if (inboxId > 0 && msgTime > 0){
            InboxItem item = new InboxItem();
            item.setMsgTime(translateMsgTime(msgTime));
            item.setInboxId(inboxId);
            item.setTag(tag);
            InboxDbOperator.saveOperation(item);
        }

        IMAckPoster.INSTANCE.ackMessage(imMessage);
    }

    /**
     * Each sending message of the conversation is registered as deleted before its download and
     * upload tasks are stopped. These tasks are stopped even when other messages share them.
     */
    public static void removeAllTransmittingTask(IMConversationImpl conversation) {
        if (conversation == null) {
            return;
        }
        List<IMMessage> sendingMsgList = MessageDbOperator.getAllSendingMessage(conversation.getConversationId());
        if (sendingMsgList.size() > 0){
            for (IMMessage msg : sendingMsgList){
                Instance.get(DeletedMessagePool.class).register(msg.getLocalMsgID(),msg);
                stopTransmitTask(msg, "taskId_download");
                stopTransmitTask(msg,"taskId_upload");
            }
        }


    }
    /**
     * Registration as deleted happens for any status. Only a message with status 1 and at least
     * one task id goes on to the background step, which stops each task unless it is shared.
     */
    public static void removeTransmittingTask(final IMMessage message) {
        if (message == null){
            return;
        }
        Instance.get(DeletedMessagePool.class).register(message.getLocalMsgID(), message);

        // 1: sending
        if (message.getStatus() != 1){
            return;
        }
        String downloadTaskId = message.getExtValue("taskId_download");
        String uploadTaskId = message.getExtValue("taskId_upload");
        if (TextUtils.isEmpty(downloadTaskId) && TextUtils.isEmpty(uploadTaskId)){
            return;
        }

        Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Void>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The sending list is read inside the io-scheduled call, so it reflects the
                // database when the work runs.
                List<IMMessage> sendingMsgList = MessageDbOperator.getAllSendingMessage(message.getConversationId());
                stopTaskIfUnshared(sendingMsgList, message, "taskId_upload");
                stopTaskIfUnshared(sendingMsgList, message, "taskId_download");

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());

        RxJavaUtils.safeSubscribe(observable);
    }

    /**
     * Example: if messages A and B both hold upload task T and A is deleted, B's match marks T as
     * shared and T keeps running. With one message or none in the list, the loop is skipped and T
     * is stopped.
     */
    private static void stopTaskIfUnshared(List<IMMessage> msgList, IMMessage deleteMsg, String extKey) {
        String taskId = deleteMsg.getExtValue(extKey);
        if (TextUtils.isEmpty(taskId))
            return;

        boolean sharedTask = false;
        if (msgList.size() > 1){
            for (IMMessage msg : msgList){
                // The deleted message may still be in the sending list, so it is skipped to avoid
                // matching its own task id.
                if (msg.getLocalMsgID().equals(deleteMsg.getLocalMsgID()) ){
                    continue;
                }
                if (taskId.equals(msg.getExtValue( extKey))){
                    sharedTask = true;
                    break;
                }
            }
        }
        if (!sharedTask){
            // A null result means there is no cached task with that id, so nothing is stopped.
            IAsyncTask<ITransmitTaskInfo> iAsyncTask = TransmitManager.queryBuilder().byTaskId(taskId).queryCachedTask();
            if (iAsyncTask != null){
                iAsyncTask.stop();
            }
        }

    }


    /**
     * Skipped when the task id is empty or the status is not 1.
     */
    private static void stopTransmitTask(IMMessage message, String extKey) {
        String taskId = message.getExtValue(extKey);
        if (TextUtils.isEmpty(taskId) || message.getStatus() != 1){
            return;
        }
        Log.d("FILE_TRANSMIT","stopTransmitTask:"+taskId);
        IAsyncTask<ITransmitTaskInfo> iAsyncTask = TransmitManager.queryBuilder().byTaskId(taskId).queryCachedTask();
        if (iAsyncTask != null){
            iAsyncTask.stop();
        }
    }

    /**
     * A deleted message is only removed from the sending pool; it is not saved or announced.
     * Status 1 puts the message into the pool, and statuses 2, 3 and 4 take it out; other statuses
     * leave the pool unchanged. The status is then stored, saved and reported to the conversation
     * and to MessageDispatcher, so conversation must be non-null on this path.
     */
    public static void setStatusAndNotify(int status, @NonNull IMMessage message, IMConversationImpl conversation) {
        if (message == null){
            return;
        }
        SendingMessagePool pool = Instance.get(SendingMessagePool.class);
        if (Instance.get(DeletedMessagePool.class).contains(message.getLocalMsgID())){
            pool.remove(message.getLocalMsgID());//如果消息被用户删除，则不处理
            return;
        }else if (status == 1){
            pool.replace(message.getLocalMsgID(), message);
        }else if (status == 3 || status == 2 ||status == 4){
            pool.remove(message.getLocalMsgID());
        }

        message.setStatus(status);
        MessageDbOperator.saveOrUpdate(message);
        conversation.onMessageSend(message);
        MessageDispatcher.instance.onMessageSend(message);
    }

    /**
     * Keeps the upper 32 bits; for example, (5L << 32) | 7 gives 5.
     */
    public static long translateMsgTime(long msgTime) {
        return msgTime >> 32;
    }

    /**
     * The record's msgId string becomes the message time and its convMsgId the conversation
     * message id, and the content is decoded by MessageDecoder.
     */
    public static IMMessage translateHistoryMsg(HistoryMsg historyMsg,String conversationId,int entityGroupType) {
        if (historyMsg == null){
            return null;
        }
        String content = historyMsg.getContent();
        int convMsgId = StringUtils.stringToInt(historyMsg.getConvMsgId());
        long msgTime = StringUtils.stringToLong(historyMsg.getMsgId());
        return MessageDecoder.parseChatContent(content, historyMsg.getSender(), convMsgId, msgTime, 0, conversationId,false,entityGroupType);
    }
    /**
     * True for any non-null sender shorter than 13 characters, so a 12-character id passes and a
     * 13-character one does not.
     */
    public static boolean isPersonalUser(String sender) {
        return sender != null && sender.length() < 13;
    }


    public static boolean isAgentUser(String sender) {
        //判断是否智能体
        long longSender = StringUtils.stringToLong(sender);
        // Both bounds are inclusive, so the lower bound itself counts as an agent id.
        return longSender >= 281474976710656L && longSender <= 4222124650659840L;
    }

    /**
     * A null error or a missing context is ignored. Otherwise the error is passed under
     * report_exception_param_key in a report_exception_name event triggered through AppFactory on
     * the io scheduler.
     */
    public static void reportException(final Throwable e){
        if (e != null){
            final Context context = IMSDKGlobalVariable.getContext();
            if (context!= null) {
                final MapScriptable params = new MapScriptable();
                params.put("report_exception_param_key", e);
                Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        AppFactory.instance().triggerEvent(context, "report_exception_name", params);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io());

                RxJavaUtils.safeSubscribe(observable);
            }
        }
    }
}
