/*
 * Fetches and searches history messages for one conversation. getHistoryMessages asks the query
 * service to fetch history, then waits on the shared CloudMessagePublishSubject for the first
 * result tagged with this conversation's id. The search methods and getAgentHistoryMessages read
 * through DAOs. Every path converts raw history records into IMessage objects with
 * getMessageInterfaces, using the conversation id and entity group value captured at construction.
 */
package com.nd.android.coresdk.business.cloudMessage;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.business.AbstractConversationBusiness;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.search.history.GetAgentHistoryMsgDao;
import com.nd.android.coresdk.message.search.history.HistoryMsg;
import com.nd.android.coresdk.message.search.history.IHistoryMsgResult;
import com.nd.android.coresdk.message.search.history.SearchAgentConversationMessageDao;
import com.nd.android.coresdk.message.search.history.SearchConversationMessageDao;
import com.nd.android.coresdk.message.search.history.SearchHistoryMsgResult;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Keep
public class CloudMessageImpl extends AbstractConversationBusiness implements CloudMessage {

    /**
     * Entity group type of the conversation, passed to the history query and to each message
     * translation.
     */
    private int mEntityGroupValue;
    
    private CloudMessageImpl(@NonNull IIMConversation conversation){
        super(conversation);
        mEntityGroupValue = conversation.getEntityGroupTypeValue();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
 
    @Override
    public Observable<QueryHistoryResult> getHistoryMessages(final long msgId, final int count) {
        // Nothing is requested until subscription. On subscribe the request is issued and a single
        // null marks it. flatMap then switches to the shared result stream, the filter keeps
        // results for this conversation, and take(1) completes after the first match. An empty
        // conversation id completes at once with no value.
        Observable<QueryHistoryResult> observable =
                Observable.create(new Observable.OnSubscribe<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        if(TextUtils.isEmpty(mConversationId)){
                            subscriber.onCompleted();
                            return;
                        }

                        Log.d("getHistoryMessages","getHistoryMessages:" + msgId);

                        IMCore.instance.getQueryService().getConvHistoryMessage(
                                mConversationId,
                                msgId,
                                count,
                                mEntityGroupValue
                        );
                        // The Void value carries nothing; it only triggers flatMap to start
                        // listening for the result.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                })
                .flatMap(new Func1<Void, Observable<QueryHistoryResult>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<QueryHistoryResult> call(Void aVoid) {
                        // Results for every conversation arrive on this one stream, which is why
                        // the filter below is needed.
                        return CloudMessagePublishSubject.INSTANCE.getQueryObservable();
                    }
                })
                .filter(new Func1<QueryHistoryResult, Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Boolean call(QueryHistoryResult queryHistoryResult) {
                        //判断是对应的会话
                        if(queryHistoryResult == null){
                            return false;
                        }

                        // Example: results for conversations A and B both arrive while this
                        // instance serves B; A's result is logged and dropped, B's passes.
                        boolean valid = mConversationId.equals(queryHistoryResult.conversationId);

                        if(!valid){
                            Log.d("getHistoryMessages","inValid result:" + queryHistoryResult.conversationId
                                    + ",current:" + mConversationId);
                        }

                        return valid;

                    }
                })
                .take(1);

        return observable;
    }

    /**
     * 根据关键词来搜索历史消息
     * @param keyWord
     * @param offset
     * @param count
     * @param begin
     * @param end
     * @return
     */
    @Override
    public List<IMessage> searchHistoryMessage(String keyWord, long offset, int count, String begin, String end) throws DaoException {
        List<IMessage> msgList = null;
        // Any empty value among conversation id, keyword, begin and end returns null without
        // touching the DAO.
        if (TextUtils.isEmpty(mConversationId) || TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return msgList;
        }
        // The DAO takes count before offset, the reverse of this method's parameter order.
        SearchConversationMessageDao dao = new SearchConversationMessageDao(mConversationId, keyWord, begin, end, count, offset);
        // A DaoException from the DAO is passed on to the caller as declared.
        SearchHistoryMsgResult dbMsgList = dao.get();
        if(dbMsgList == null){
            return null;
        }

        msgList = getMessageInterfaces(dbMsgList);
        return msgList;
    }

    @Override
    public List<IMessage> searchAgentHistoryMessage(String agentUser, String keyWord, long offset, int size, String begin, String end)throws DaoException {
        // Returns null when agentUser, keyWord, begin or end is empty.
        if(TextUtils.isEmpty(agentUser) || (TextUtils.isEmpty(keyWord)&&TextUtils.isEmpty(keyWord))|| TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)){
            return null;
        }
        SearchAgentConversationMessageDao dao = new SearchAgentConversationMessageDao(agentUser, keyWord, begin, end, size, offset) ;
        // A null DAO result gives null, as getMessageInterfaces reads it without a null check.
        SearchHistoryMsgResult results = dao.get();
        if(results == null){
            return null;
        }

        // Uses the same conversion as searchHistoryMessage, so messages are tagged with this
        // instance's conversation id, not agentUser.
        return getMessageInterfaces(results);
    }

    @Override
    public Observable<QueryHistoryResult> getAgentHistoryMessages(final String agentUser, final long offset, final int count, final int isPrev) {
        Observable<QueryHistoryResult> observable = null;
        // The DAO runs only on subscribe. An empty agentUser and a DaoException, which is only
        // printed, both emit a single null, so callers never see onError from the DAO.
        observable = Observable.create(new Observable.OnSubscribe<SearchHistoryMsgResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SearchHistoryMsgResult> subscriber) {
                if(TextUtils.isEmpty(agentUser)){
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                else{
                    SearchHistoryMsgResult historyMsgResult = null;
                    GetAgentHistoryMsgDao agentMessageDao = new GetAgentHistoryMsgDao();
                    try {
                        historyMsgResult = agentMessageDao.get(agentUser, offset, count, isPrev);
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(historyMsgResult);
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<SearchHistoryMsgResult, QueryHistoryResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public QueryHistoryResult call(SearchHistoryMsgResult searchHistoryMsgResult){
                QueryHistoryResult result = null;
                // A null result, or one with no translatable messages, maps to a null
                // QueryHistoryResult.
                if(searchHistoryMsgResult != null){
                    List<IMessage> msgList = getMessageInterfaces(searchHistoryMsgResult);
                    if(msgList != null && !msgList.isEmpty()){
                        long max = Long.MIN_VALUE;
                        long min = Long.MAX_VALUE;
                        for(IMessage msg : msgList){
                            // The bounds come from message times, not ids: messages at times 300,
                            // 100 and 200 give maxMsgId 300 and minMsgId 100.
                            max = Math.max(max, msg.getTime());
                            min = Math.min(min, msg.getTime());
                        }
                        result = new QueryHistoryResult();
                        result.maxMsgId = max;
                        result.minMsgId = min;
                        // The result is tagged with this conversation's id rather than agentUser.
                        result.conversationId = mConversationId;
                        result.messages = msgList;
                    }
                }
                return result;
            }
        });

        return observable;
    }

    @Nullable
    private List<IMessage> getMessageInterfaces(IHistoryMsgResult dbMsgList) {
        List<IMessage> msgList = null;
        List<HistoryMsg> hisList = dbMsgList.getHistoryMsgs();
        if((null == hisList) || hisList.isEmpty()){
            return null;
        }
        msgList = new ArrayList<>();
        for(HistoryMsg msg:hisList){
            IMMessage t = IMSDKMessageUtils.translateHistoryMsg(msg, mConversationId, mEntityGroupValue);
            if (null != t) {
                msgList.add((IMessage) t);
            }
        }
        return msgList;
    }
}
