/*
 * Turns each synchronous organization query or update into a message handled on one background
 * thread, then blocks the caller until that thread answers. Each request creates a payload with a
 * log prefix, fills its parameter map under the key names OrgDbHandler reads, posts it with a
 * resource id as the message code, waits on the payload's latch, and rethrows any stored exception
 * wrapped in OrgException. Because every request goes through the same looper, database work runs
 * one request at a time, in the order the requests were sent.
 */
package com.nd.social3.org.internal.database.handler;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.DefaultOrgDatabaseManager;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织架构数据库dao，负责将所有访问请求分发至{@link android.os.Handler}
 */
public class OrgDbDao extends DefaultOrgDatabaseManager {

    private OrgDbHandler mOrgDbHandler;

    public OrgDbDao() {
        // The thread is started before its looper is read, since HandlerThread.getLooper returns
        // null for a thread that is not alive.
        HandlerThread thread = new HandlerThread("OrgDb", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mOrgDbHandler = new OrgDbHandler(thread.getLooper());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private OrgDbHandler getOrgDbHandler() {
        return mOrgDbHandler;
    }

    /**
     * The message's what field carries the operation id that OrgDbHandler.handleMessage switches
     * on, and obj carries the payload. sendMessage only enqueues the message, so every caller must
     * then await the payload before reading it.
     */
    private void execute(int operation, OrgDbPayload payload) {
        Message message = getOrgDbHandler().obtainMessage(operation);
        message.obj = payload;
        getOrgDbHandler().sendMessage(message);
    }

    /**
     * None of these methods may be called from the OrgDb thread itself: that looper cannot handle
     * the posted message while its own thread is blocked in await, so the call would stall until
     * the timeout. rootNodeID is stored under optionalNodeId, a key the handler does not read, so
     * the lookup uses uid alone.
     */
    @Override
    public UserInfo getUserInfo(long rootNodeID, long uid) throws OrgException, DaoException {
        OrgDbPayload<UserInfo> payload = OrgDbPayload.createPayload("getUserInfo");
        payload.mParam.put("optionalNodeId", rootNodeID);
        payload.mParam.put("uid", uid);
        execute(R.id.org_db_get_user_info, payload);
        // Blocks until the handler counts the latch down in its finally block, or until the
        // timeout. The result and exception fields are read only after this returns.
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        OrgDbPayload<List<UserInfo>> payload = OrgDbPayload.createPayload("getUserInfos");
        payload.mParam.put("uids", uids);
        execute(R.id.org_db_get_user_infos_by_uids, payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        OrgDbPayload<List<UserInfo>> payload = OrgDbPayload.createPayload("getUserInfos");
        payload.mParam.put("nodeId", nodeId);
        payload.mParam.put("offset", offset);
        payload.mParam.put("limit", limit);
        execute(R.id.org_db_get_user_infos, payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        OrgDbPayload<Long> payload = OrgDbPayload.createPayload("getUserInfoCount");
        payload.mParam.put("nodeId", nodeId);
        execute(R.id.org_db_get_user_info_count, payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        OrgDbPayload<NodeInfo> payload = OrgDbPayload.createPayload("getNode");
        payload.mParam.put("nodeId", nodeId);
        execute(R.id.org_db_get_node, payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeID, int subLevel, int maxCount) throws OrgException, DaoException {
        OrgDbPayload<List<NodeInfo>> payload = OrgDbPayload.createPayload("getChildNodes");

        payload.mParam.put("nodeId", nodeID);
        // subLevel and maxCount travel under the offset and limit keys, and the handler passes
        // them as the second and third arguments of getChildNode. For example, getChildNodes(5, 2,
        // 10) runs getChildNode(5, 2, 10).
        payload.mParam.put("offset", subLevel);
        payload.mParam.put("limit", maxCount);
        execute(R.id.org_db_get_nodes,payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickname) throws OrgException, DaoException {
        // The current uid is read on the calling thread before the request is posted, so the
        // update targets whoever was current at call time.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();

        OrgDbPayload<UserInfo> payload = OrgDbPayload.createPayload("updateNickName");
        payload.mParam.put("nick_name", nickname);
        payload.mParam.put("uid", uid);
        execute(R.id.org_db_update_user_nick_name, payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }
        return payload.mResult;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> userExtInfo) throws OrgException, DaoException {
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();

        OrgDbPayload<UserInfo> payload = OrgDbPayload.createPayload("updateUserExtInfo");
        payload.mParam.put("ext_info", userExtInfo);
        payload.mParam.put("uid", uid);
        execute(R.id.org_db_update_user_ext_info, payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

    @Override
    public UserInfo updateCurrentSignature(String content) throws OrgException, DaoException {
        // A signature change is sent as an ext-info update whose map has the single key
        // personal_signature. It therefore takes the same handler path and returns the same
        // updated user.
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("personal_signature", content);

        return updateCurrentUserExtInfo(extInfo);
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeids) throws OrgException, DaoException {
        OrgDbPayload<List<NodeInfo>> payload = OrgDbPayload.createPayload("getNodes");
        payload.mParam.put("nodeIds",nodeids);
        execute(R.id.org_db_get_node_info_by_ids,payload);
        OrgDbPayload.await(payload);

        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }

        return payload.mResult;
    }

}
