/*
 * Builds an operator for each query with the stored context and enqueues it; no method returns a
 * result or waits for one. Only getUserOnlineInfo logs, under the imcore tag.
 */
package com.nd.sdp.im.imcore.services;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.im.imcore.operator.GetConvHistoryMessage;
import com.nd.sdp.im.imcore.operator.GetConvReadCursorBatch;
import com.nd.sdp.im.imcore.operator.GetInboxMessage;
import com.nd.sdp.im.imcore.operator.GetPartnerReadCursorBatch;
import com.nd.sdp.im.imcore.operator.QuerySelfLoginDetail;
import com.nd.sdp.im.imcore.operator.QueryUserOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CoreQueryServiceImpl implements CoreQueryService{
    /**
     * Passed to every operator; never null after construction.
     */
    private Context context;

    public CoreQueryServiceImpl(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 查询单聊对方会话已读Cursor
     */
    @Override
    public void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfoList) {
        // The list goes to the operator as given; null or empty lists are not filtered here.
        new GetPartnerReadCursorBatch(context, partnerInfoList).enqueue();
    }

    /**
     * 获取自身登录状态
     */
    @Override
    public void getSelfLoginDetail() {
        new QuerySelfLoginDetail(context).enqueue();
    }

    /**
     * 查看单个会话历史消息
     */
    @Override
    public void getConvHistoryMessage(String conv, long origin, int maxCount, int localNotifyId) {
        // Arguments are positional: the second, third and fourth reach GetConvHistoryMessage in
        // this order, whatever names the caller's interface gives them.
        new GetConvHistoryMessage(context, conv, origin, maxCount, localNotifyId).enqueue();
    }

    /**
     * 该方法，用来获取其它端的已读游标
     */
    @Override
    public void getConvReadCursorBatch(ArrayList<String> convs) {
        new GetConvReadCursorBatch(context, convs).enqueue();
    }

    /**
     * 获取收件箱消息
     */
    @Override
    public void getInboxMessage(long seq, int maxCount) {
        // Both values pass through unchanged; no range check on seq or maxCount is made here.
        new GetInboxMessage(context, seq, maxCount).enqueue();
    }

    /**
     * 查询用户在线列表
     */
    @Override
    public void getUserOnlineInfo(ArrayList<String> uids) {
        Log.d("imcore", "queryUserOnlineInfo");
        // The uid list is handed over as given, with no filtering of null, empty or duplicate
        // entries.
        new QueryUserOnlineInfo(context, uids).enqueue();
    }
}
