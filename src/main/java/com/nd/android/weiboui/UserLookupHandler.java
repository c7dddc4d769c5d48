/*
 * Queues user and microblog lookups as messages to itself and runs each one as a LoadInfoTask on
 * the shared pool. Each queue method wraps the token, a type code and a list payload in an
 * AsyncRequest. The message's what field carries the same type: 0 for user ids, 1 for microblog
 * lookups, which also carry the token's sourceId, and 2 for microblog actions. handleMessage
 * starts a task with the single callback given at construction. Null or empty lists are not queued
 * and return false. Because the constructor uses the no-argument Handler form, it must be created
 * on a thread that has a Looper.
 */
package com.nd.android.weiboui;

import android.os.Handler;
import android.os.Message;

import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 异步消息处理中心,负责队列的管理和任务的处理.
 *
 */
public class UserLookupHandler extends Handler {

    private LoadInfoTask.LoadCallback callback;

    /**
     * @param callback 请求结束后的回调函数
     */
    public UserLookupHandler(LoadInfoTask.LoadCallback callback) {
        // A null callback fails here with an exception, so handleMessage never builds a task
        // without one.
        this.callback = callback;
        if (this.callback == null) {
            throw new NullPointerException("IGetUserCallback is nullpointer! must be initial!");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that do not carry an AsyncRequest are only logged and start no task.
        if (msg.obj != null && msg.obj instanceof AsyncRequest) {
            LoadInfoTask task = new LoadInfoTask<>(callback);
            WeiboAsyncTask.executeOnPool(task, (AsyncRequest) msg.obj);
        } else {
            WeiboLog.debug("AsyncGetHandler", "handleMessage msg.obj=" + msg.obj);
        }

    }

    public boolean queueUserLookup(RequestToken token, List<Long> uids) {
        if (uids == null || uids.size() == 0) {
            return false;
        }
        AsyncRequest asyncObject = new AsyncRequest();
        asyncObject.token = token;
        asyncObject.type = 0;
        asyncObject.payload = uids;

        Message message = obtainMessage(asyncObject.type, asyncObject);
        message.sendToTarget();
        return true;
    }

    public boolean queueUserLookup(RequestToken token, MicroblogExtOption extOption) {
        // Delegates with the option's user id list, so the same null and empty rules apply.
        return queueUserLookup(token, extOption.getUserIds());
    }


    public boolean queueMicroblogLookup(RequestToken token, List<String> microblogIds) {
        if (microblogIds == null || microblogIds.size() == 0) {
            return false;
        }
        AsyncRequest asyncObject = new AsyncRequest();
        asyncObject.token = token;
        asyncObject.type = 1;
        asyncObject.payload = microblogIds;
        // Only microblog lookups copy the token's sourceId, and only when a token was given.
        if (token!=null){
            asyncObject.sourceId = token.sourceId;
        }

        Message message = obtainMessage(asyncObject.type, asyncObject);
        message.sendToTarget();
        return true;
    }

    public boolean queueMicroblogLookup(RequestToken token, MicroblogExtOption extOption) {
        // Delegates with the option's getFieldsToInclude list as the microblog ids.
        return queueMicroblogLookup(token, extOption.getFieldsToInclude());
    }


    public boolean queueMicroblogAction(RequestToken token, List<String> microblogIds) {
        if (microblogIds == null || microblogIds.size() == 0) {
            return false;
        }
        AsyncRequest asyncObject = new AsyncRequest();
        asyncObject.token = token;
        asyncObject.type = 2;
        asyncObject.payload = microblogIds;

        Message message = obtainMessage(asyncObject.type, asyncObject);
        message.sendToTarget();
        return true;
    }

    public boolean queueMicroblogAction(RequestToken token, MicroblogExtOption extOption) {
        return queueMicroblogAction(token, extOption.getFieldsToInclude());
    }

    /**
     * Message payload combining the caller's token, the type code, the id list and an optional
     * source id that handleMessage passes to LoadInfoTask.
     */
    public static class AsyncRequest {
        public RequestToken token;
        public int type;
        public Object payload;
        public String sourceId;

        public AsyncRequest() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
