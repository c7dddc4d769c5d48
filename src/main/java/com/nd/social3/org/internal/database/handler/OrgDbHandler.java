/*
 * Runs the organization database requests posted by OrgDbDao on the looper thread it is built
 * with. handleMessage picks a private operation by message code. That operation reads its
 * arguments from the payload's parameter map, queries or updates the user or node DAO from
 * DatabaseFactory, converts rows through DbUtil, and stores either the result or the caught
 * exception in the payload. Each operation counts the payload's latch down in a finally block, and
 * that is what releases the caller blocked in OrgDbPayload.await.
 */
package com.nd.social3.org.internal.database.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrgDbHandler extends Handler {

    private static final String TAG = "OrgDbHandler";

    /**
     * Read when the handler is constructed, so the dependency component must already be available
     * before OrgDbDao is created.
     */
    private final OrgCmp mOrgCmp = OrgDagger.instance.getOrgCmp();
    private final ILog mILog = mOrgCmp.getILog();

    OrgDbHandler(Looper looper) {
        super(looper);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Generic type arguments are erased at run time, so each cast of msg.obj only checks that it
     * is an OrgDbPayload. The message code must match the payload type the caller created.
     */
    @Override
    public void handleMessage(Message msg) {

        if (msg.what == R.id.org_db_get_user_infos) {
            OrgDbPayload<List<UserInfo>> payload = (OrgDbPayload<List<UserInfo>>) msg.obj;
            this.getUserInfos(payload);

        } else if (msg.what == R.id.org_db_get_user_info) {
            OrgDbPayload<UserInfo> payload = (OrgDbPayload<UserInfo>) msg.obj;
            this.getUserInfo(payload);

        } else if (msg.what == R.id.org_db_get_user_infos_by_uids) {
            OrgDbPayload<List<UserInfo>> payload = (OrgDbPayload<List<UserInfo>>) msg.obj;
            this.getUserInfosByUids(payload);

        } else if (msg.what == R.id.org_db_get_user_info_count) {
            OrgDbPayload<Long> payload = (OrgDbPayload<Long>) msg.obj;
            this.getUserInfoCount(payload);

        } else if (msg.what == R.id.org_db_get_node) {
            OrgDbPayload<NodeInfoInternal> payload = (OrgDbPayload<NodeInfoInternal>) msg.obj;
            this.getNode(payload);

        } else if (msg.what == R.id.org_db_get_nodes) {
            OrgDbPayload<List<NodeInfo>> payload = (OrgDbPayload<List<NodeInfo>>) msg.obj;
            this.getChildNodes(payload);

        } else if (msg.what == R.id.org_db_update_user_nick_name) {
            OrgDbPayload<UserInfo> payload = (OrgDbPayload<UserInfo>) msg.obj;
            this.updateNickName(payload);
        } else if (msg.what == R.id.org_db_update_user_ext_info) {
            OrgDbPayload<UserInfo> payload = (OrgDbPayload<UserInfo>) msg.obj;
            this.updateUserExtInfo(payload);
        } else if (msg.what == R.id.org_db_get_node_info_by_ids) {
            OrgDbPayload<List<NodeInfo>> payload = (OrgDbPayload<List<NodeInfo>>) msg.obj;
            this.getNodes(payload);
        } else {
            // An unknown code only logs a warning and counts no latch down, so a caller waiting on
            // such a payload returns only when the await timeout expires.
            mILog.w(TAG, "未知操作！");
        }
    }

    private void getUserInfos(OrgDbPayload<List<UserInfo>> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");
        Integer offset = OrgDbPayload.getKey(payload.mParam, "offset");
        Integer limit = OrgDbPayload.getKey(payload.mParam, "limit");

        mILog.d(TAG, "getUserInfos, nodeId=[" + nodeId + "], offset=[" + offset + "], limit=[" + limit + "]");
        try {
            List<DbBeanUserInfo> infos = DatabaseFactory.getUserDao().query(nodeId, offset, limit);
            List<UserInfoInternal> result = DbUtil.toUserInfo(infos);
            // An empty or failed conversion is stored as null, not as an empty list. The copy into
            // ArrayList<UserInfo> compiles because UserInfoInternal is a UserInfo subtype.
            payload.mResult = result != null && !result.isEmpty() ? new ArrayList<UserInfo>(result) : null;

        } catch (Exception e) {
            payload.mException = e;
            ThrowableExtension.printStackTrace(e);
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getUserInfo(OrgDbPayload<UserInfo> payload) {
        Long uid = OrgDbPayload.getKey(payload.mParam, "uid");

        mILog.d(TAG, "getUserInfo, uid=[" + uid + "]");
        try {

            DbBeanUserInfo bean = queryForId(uid);
            payload.mResult = DbUtil.toUserInfo(bean);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * Looks up each uid with its own query and skips uids that have no row. For uids [1, 2, 3]
     * where 2 is missing, the result holds the users for 1 and then 3. If no uid is found, DbUtil
     * returns null for the empty list, so the result is null rather than empty.
     */
    private void getUserInfosByUids(OrgDbPayload<List<UserInfo>> payload) {
        List<Long> uids = OrgDbPayload.getKey(payload.mParam, "uids");

        mILog.d(TAG, "getUserInfosByUids, uids=[" + uids + "]");
        try {
            List<DbBeanUserInfo> infos = new ArrayList<>(uids.size());
            for (Long uid : uids) {

                DbBeanUserInfo bean = queryForId(uid);
                if (null != bean) {
                    infos.add(bean);
                }
            }

            final List<UserInfoInternal> result = DbUtil.toUserInfo(infos);
            payload.mResult = (result == null ? null : new ArrayList<UserInfo>(result));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getUserInfoCount(OrgDbPayload<Long> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");

        mILog.d(TAG, "getUserInfoCount, nodeId=[" + nodeId + "]");
        try {
            payload.mResult = DatabaseFactory.getUserDao().getUserCount(nodeId);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * OrgDbDao reads this result as a NodeInfo. That works because NodeInfoInternal is a NodeInfo
     * subtype, as the list copy in getChildNodes also shows.
     */
    private void getNode(OrgDbPayload<NodeInfoInternal> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");

        mILog.d(TAG, "getNode, nodeId=[" + nodeId + "]");
        try {
            DbBeanNodeInfo node = DatabaseFactory.getNodeDao().queryForId(nodeId);
            payload.mResult = DbUtil.toNodeInfo(node);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getChildNodes(OrgDbPayload<List<NodeInfo>> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");
        Integer offset = OrgDbPayload.getKey(payload.mParam, "offset");
        Integer limit = OrgDbPayload.getKey(payload.mParam, "limit");

        mILog.d(TAG, "getChildNodes, nodeId=[" + nodeId + "], offset=[" + offset + "], limit=[" + limit + "]");
        try {
            // getChildNode already returns internal node objects, so no DbUtil conversion is
            // needed here.
            List<NodeInfoInternal> infos = DatabaseFactory.getNodeDao().getChildNode(nodeId, offset, limit);
            payload.mResult = infos == null || infos.isEmpty() ? null : new ArrayList<NodeInfo>(infos);
        } catch (Exception e) {
            payload.mException = e;
            ThrowableExtension.printStackTrace(e);
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void updateNickName(OrgDbPayload<UserInfo> payload) {
        long uid = OrgDbPayload.getKey(payload.mParam, "uid");
        String nickName = OrgDbPayload.getKey(payload.mParam, "nick_name");

        mILog.d(TAG, "updateNickName, uid=[" + uid + "], nickName=[" + nickName + "].");

        DbBeanUserInfo bean;
        try {
            bean = DatabaseFactory.getUserDao().queryForId(uid);
            // When no row exists for uid, the method returns with both result and exception null.
            // The finally block still counts the latch down, so the caller receives null without
            // waiting.
            if (null == bean) {
                return;
            }

            // The bean is changed in memory, written back with createOrUpdate, and converted only
            // after the write, so the returned user carries the stored nick name.
            bean.setNickName(nickName);
            DatabaseFactory.getUserDao().createOrUpdate(bean);
            payload.mResult = DbUtil.toUserInfo(bean);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void updateUserExtInfo(OrgDbPayload<UserInfo> payload) {
        long uid = OrgDbPayload.getKey(payload.mParam, "uid");
        Map<String, Object> userExtInfo = OrgDbPayload.getKey(payload.mParam, "ext_info");

        mILog.d(TAG, "updateUserExtInfo, uid=[" + uid + "], ext_info=[" + userExtInfo.toString() + "].");

        DbBeanUserInfo bean;
        try {
            bean = queryForId(uid);
            if (null == bean) {
                return;
            }

            // The map is applied to the bean by updateExtInfo before createOrUpdate persists it. A
            // signature change from OrgDbDao arrives here as a map with the single key
            // personal_signature.
            bean.updateExtInfo(userExtInfo);
            DatabaseFactory.getUserDao().createOrUpdate(bean);
            payload.mResult = DbUtil.toUserInfo(bean);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * Follows the same pattern as getUserInfosByUids but for nodes: missing ids are skipped, order
     * follows the id list, and finding no nodes gives null.
     */
    public void getNodes(OrgDbPayload<List<NodeInfo>> payload) {
        List<Long> nodeids = OrgDbPayload.getKey(payload.mParam, "nodeIds");

        mILog.d(TAG, "getNodes, nodeIds=[" + nodeids + "]");
        try {
            List<DbBeanNodeInfo> infos = new ArrayList<>(nodeids.size());
            for (Long nodeId : nodeids) {

                DbBeanNodeInfo bean = DatabaseFactory.getNodeDao().queryForId(nodeId);
                if (null != bean) {
                    infos.add(bean);
                }
            }

            final List<NodeInfoInternal> result = DbUtil.toNodeInfo(infos);
            payload.mResult = (result == null ? null : new ArrayList<NodeInfo>(result));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * Shared by the lookups by uid. Its callers treat a null return as "no row for this uid".
     */
    @Nullable
    private DbBeanUserInfo queryForId(long uid) throws SQLException {
        return DatabaseFactory.getUserDao().queryForId(uid);
    }
}
