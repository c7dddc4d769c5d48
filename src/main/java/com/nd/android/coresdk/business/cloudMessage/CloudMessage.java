package com.nd.android.coresdk.business.cloudMessage;

import android.support.annotation.Keep;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;

/**
 * Cloud history lookup and keyword search for one conversation or agent.
 */
@Keep
public interface CloudMessage extends IBusiness{

    /**
     * 获取历史消息
     * @param msgId
     * @param count
     * @return
     */
    Observable<QueryHistoryResult> getHistoryMessages(long msgId, int count);

    /**
     * 根据关键词来搜索历史消息
     * @param key
     * @param offset
     * @param limit
     * @param begin
     * @param end
     * @return
     */
    List<IMessage> searchHistoryMessage(String key, long offset, int limit, String begin, String end) throws DaoException;

    /**
     * 根据关键词来动态拉取历史消息
     * @param agentUser
     * @param key
     * @param offset
     * @param size
     * @param begin
     * @param end
     * @return
     */
    List<IMessage> searchAgentHistoryMessage(String agentUser,String key, long offset, int size, String begin, String end) throws DaoException;

    /**
     * 获取坐席会话历史消息
     * @param agentUser
     * @param offset
     * @param count
     * @param isPrev
     * @return
     */
    Observable<QueryHistoryResult> getAgentHistoryMessages(String agentUser, long offset, int count, int isPrev);


    /**
     * Each page of history is tagged with its conversation so that shared-stream listeners can
     * filter.
     */
    class QueryHistoryResult{
        /**
         * In agent history these bounds hold message times, not message ids.
         */
        public long maxMsgId;
        public long minMsgId;

        //标示消息属于哪个会话(放置的好处就是，如果有多个会话同时获取历史消息，不至于混乱， 且每处都进行数据过滤)
        public String conversationId;

        /**
         * May be null when nothing was found.
         */
        public List<IMessage> messages;

        public QueryHistoryResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            return "QueryHistoryResult{" +
                    "maxMsgId=" + maxMsgId +
                    ", minMsgId=" + minMsgId +
                    ", conversationId='" + conversationId + '\'' +
                    '}';
        }
    }
}
