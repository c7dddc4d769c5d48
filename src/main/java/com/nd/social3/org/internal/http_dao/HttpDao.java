/*
 * Process-wide facade over the organization HTTP DAOs: each public method creates a fresh DAO,
 * usually passes the institution id from the cached auth info, and adapts the result to public
 * list or map types. The auth info is filled lazily by getAuthInfo under a lock and cleared by a
 * local broadcast receiver registered in the constructor. A generation counter links the two, so a
 * refill that overlaps a clear is returned to its caller but not cached. Several methods chain
 * requests, fetching ids first and then full node records in a batch call or one call per node.
 */
package com.nd.social3.org.internal.http_dao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.NodePathInternal;
import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.bean.ValidInfoInternal;
import com.nd.social3.org.internal.utils.InterfaceExtKt;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpDao {

    private static final String TAG = "HttpDao";

    /**
     * Guards the refill of mAuthInfoInternal. The receiver thread clears the cache without it,
     * and request threads lazily refill it under this lock.
     */
    private final Object mAuthInfoLock = new Object();
    /**
     * Cached auth result shared by all request methods; null means the next getAuthInfo call must
     * fetch it again.
     */
    @Nullable
    private volatile ValidInfoInternal mAuthInfoInternal;
    /**
     * Bumped by the receiver on each clear; getAuthInfo compares it before and after fetching to
     * detect a clear that happened while it was waiting for the network.
     */
    private volatile int mAuthGeneration;

    /**
     * Private so that only instance creates it; the receiver it registers holds a reference to
     * this object for as long as the singleton exists.
     */
    private HttpDao(Context context) {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        // The action string is the decimal form of the resource id, so the sender has to broadcast
        // that same string for the cache to clear.
        filter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }
                // The counter is raised before the field is cleared, so a refill already in
                // progress sees a changed generation and does not store its now-outdated result.
                mAuthGeneration++;
                mAuthInfoInternal = null;
            }
        };
        bm.registerReceiver(receiver, filter);
    }

    private static volatile HttpDao sHttpDao = null;

    /**
     * Double-checked locking on a volatile field; the context is used only by the first call, and
     * later calls ignore their argument.
     */
    public static HttpDao instance(Context context) {
        if (sHttpDao == null) {
            synchronized (HttpDao.class) {
                if (sHttpDao == null)
                    sHttpDao = new HttpDao(context);
            }
        }

        return sHttpDao;
    }

    public ValidInfoInternal getAuthInfo() throws DaoException {
        // The whole refill runs under the lock, so concurrent callers wait for one auth request
        // instead of each sending their own.
        synchronized (mAuthInfoLock) {
            ValidInfoInternal info = mAuthInfoInternal;
            if (info == null) {
                int generation = mAuthGeneration;
                AuthUserDao dao = new AuthUserDao();
                AuthUserDao.ParamAuthInfo param = new AuthUserDao.ParamAuthInfo("", null, null, null, null, null);
                info = dao.authUser(param);
                // Example: generation 3 is read, a broadcast raises it to 4 during authUser, 3 !=
                // 4, so the result is not cached and the next call fetches again.
                if (generation == mAuthGeneration) {
                    mAuthInfoInternal = info;
                }
            }

            // Returned even when it was not cached, so this caller still gets an answer.
            return info;
        }
    }

    /**
     * 获取节点下的成员数量。 (Internal)
     */
    public long getUserAmount(long nodeId) throws DaoException {
        GetUserAmountDao dao = new GetUserAmountDao();
        // Like most methods here, a DaoException from getAuthInfo propagates before the DAO
        // request is sent.
        return dao.get(getAuthInfo().getInstId(), nodeId, false);
    }

    /**
     * 获取节点下的用户信息列表。
     */
    public List<UserInfo> getUserInfos(long nodeId, int pageIndex, int pageSize) throws DaoException {

        GetUserInfosDao dao = new GetUserInfosDao();
        GetUserInfosDao.UserInfos ret = dao.get(getAuthInfo().getInstId(), nodeId, pageIndex, pageSize, false, false);

        // Copied into a List<UserInfo> to widen the element type, then ordered by
        // InterfaceExtKt.sort using the node id.
        List<UserInfo> reto = new ArrayList<>(ret.getUserInfos());

        return InterfaceExtKt.sort(reto, nodeId);
    }

    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean
            includeSub, int pageIndex, int pageSize) throws DaoException {
        SearchUserDao dao = new SearchUserDao();
        GetUserInfosDao.UserInfos ret = dao.get(getAuthInfo().getInstId(), nodeId, key, includeSub, pageIndex,
                pageSize, false, false);

        // Unlike getUserInfos, search results are returned in server order with no sort.
        List<UserInfo> reto = new ArrayList<>(ret.getUserInfos());

        return reto;
    }

    /**
     * 获取子节点列表
     */
    public List<NodeInfo> getChildNodes(long nodeId, int pageIndex, int pageSize) throws DaoException {
        GetNodeTreesDao dao = new GetNodeTreesDao();
        // The tree response supplies the node ids; nodeTrees2NodeInfos then makes a second, batch
        // request for the full node records.
        GetChildNodesDao.NodeTrees ret = dao.get(getAuthInfo().getInstId(), nodeId, pageIndex, pageSize, false, false);

        List<NodeInfoInternal> reto = nodeTrees2NodeInfos(ret);

        return InterfaceExtKt.sort(new ArrayList<NodeInfo>(reto));
    }

    /**
     * 获取子节点下的用户数量,是多对一
     */
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int pageIndex, int pageSize) throws DaoException {
        GetNodeTreesDao dao = new GetNodeTreesDao();
        GetChildNodesDao.NodeTrees ret = dao.get(getAuthInfo().getInstId(), nodeId, pageIndex, pageSize, true, true, true);

        List<GetChildNodesDao.NodeTreeInternal> nodeTree = ret.getNodeTrees();
        // Keyed by node id; a repeated id overwrites the earlier count, and a null tree list gives
        // an empty map.
        Map<Long, Integer> userCount = new HashMap<>();
        if (nodeTree != null) {
            for (GetChildNodesDao.NodeTreeInternal node : nodeTree) {
                userCount.put(node.getNodeId(), node.getUserAmount());
            }
        }

        return userCount;
    }

    /**
     * Collects child ids in response order and fetches them in one batch; with no children it
     * returns an immutable empty list and sends no request.
     */
    private List<NodeInfoInternal> nodeTrees2NodeInfos(GetChildNodesDao.NodeTrees ret) throws DaoException {
        List<Long> nodeIds = new ArrayList<>();

        List<GetChildNodesDao.NodeTreeInternal> children = ret.getNodeTrees();

        List<NodeInfoInternal> nodeInternal;
        if (null != children && children.size() > 0) {
            for (GetChildNodesDao.NodeTreeInternal i : children) {
                nodeIds.add(i.getNodeId());
            }
            nodeInternal = getNodeInfoMulti(nodeIds);
        } else {
            nodeInternal = Collections.emptyList();
        }

        return nodeInternal;
    }

    /**
     * 根据节点Id批量获取节点信息
     */
    public List<NodeInfoInternal> getNodeInfoMulti(List<Long> imIds) throws DaoException {
        MultiGetNodeInfosDao dao = new MultiGetNodeInfosDao();
        MultiGetNodeInfosDao.Param param = new MultiGetNodeInfosDao.Param(imIds);
        MultiGetNodeInfosDao.Result ret = dao.multiGet(getAuthInfo().getInstId(), param, true);

        return ret.getNodeInfos();
    }

    public UserInfo getUserInfo(long optionalNodeId, long uid) throws DaoException {
        return getUserInfo(optionalNodeId, uid, false);
    }

    /**
     * optionalNodeId == 0 表示忽略
     */
    public UserInfo getUserInfo(long optionalNodeId, long uid, boolean forceNet) throws DaoException {
        // Zero selects the institution-wide lookup; any other value looks the user up within that
        // node.
        if (0 == optionalNodeId) {
            GetUserInfoFromInst get = new GetUserInfoFromInst();

            return get.get(getAuthInfo().getInstId(), uid, forceNet);
        } else {
            GetUserInfoDao dao = new GetUserInfoDao();
            return dao.get(getAuthInfo().getInstId(), optionalNodeId, uid, forceNet);
        }
    }

    /**
     * 获取子节点的数量。
     */
    public long getChildNodeCount(long nodeId) throws DaoException {
        GetChildNodesDao dao = new GetChildNodesDao();
        // Asks for a page of one item from index 0 because only the total count in the response is
        // used.
        GetChildNodesDao.Result ret = dao.get(getAuthInfo().getInstId(), nodeId, 0, 1, true, true);

        return ret.getCount();
    }

    /**
     * 获取节点下的子节点数量
     */
    public long getNodeAmount(long nodeId) throws DaoException {
        GetChildrenNodeAmountDao dao = new GetChildrenNodeAmountDao();

        return dao.get(getAuthInfo().getInstId(), nodeId, true);
    }

    public List<UserInfo> getUserInfos(List<Long> uidList) throws DaoException {
        MultiGetUserInfosDao dao = new MultiGetUserInfosDao();
        // One entry per uid, in list order, with a null second argument; a null uidList throws
        // NullPointerException at size().
        ArrayList<MultiGetUserInfosDao.ParamMultiGetUserInfo> paramsArray = new ArrayList<>(uidList.size());
        for (Long uid : uidList) {
            paramsArray.add(new MultiGetUserInfosDao.ParamMultiGetUserInfo(uid, null));
        }
        MultiGetUserInfosDao.UserInfoList result = dao.multiGet(getAuthInfo().getInstId(), new MultiGetUserInfosDao.ParamsMultiGetUserInfo(paramsArray));

        return new ArrayList<>(result.getUserInfos());
    }

    /**
     * 获取以直接层级关系进行统计人员。
     */
    public long getUserInfoCount(long nodeId) throws DaoException {
        GetUserInfosDao dao = new GetUserInfosDao();

        // Same one-item page technique as getChildNodeCount, reading only the count.
        GetUserInfosDao.UserInfos ret = dao.get(getAuthInfo().getInstId(), nodeId, 0, 1, true, true);

        return ret.getCount();
    }

    /**
     * 获取节点信息
     */
    public NodeInfo getNode(long nodeId) throws DaoException {
        GetNodeInfoDao dao = new GetNodeInfoDao();
        return dao.get(getAuthInfo().getInstId(), nodeId, false, true);
    }

    /**
     * 根据名称搜索子节点列表
     */
    public List<NodeInfo> searchChildNodeTreesByName(long nodeId, String key, boolean includeSub, int pageIndex, int pageSize) throws DaoException {
        SearchNodesDao dao = new SearchNodesDao();

        GetChildNodesDao.NodeTrees ret = dao.get(getAuthInfo().getInstId(), nodeId, key, includeSub, pageIndex, pageSize, false, false);

        List<NodeInfoInternal> reto = nodeTrees2NodeInfos(ret);

        return new ArrayList<NodeInfo>(reto);
    }

    public List<Long> getParentNodes(long nodeId) throws DaoException {
        GetParentsDao dao = new GetParentsDao();
        GetParentsDao.Result ret = dao.get(getAuthInfo().getInstId(), nodeId, false);

        return ret.getItems();
    }

    /**
     * 获取节点信息的时候,附属信息也一起获取。
     */
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws DaoException {
        GetNodeInfoDao dao = new GetNodeInfoDao();
        // Same request as getNode, but returns only the extension map of the node.
        NodeInfoInternal ret = dao.get(getAuthInfo().getInstId(), nodeId, false, true);
        return ret.getExtInfo();
    }

    /**
     * 获取机构信息
     */
    public GetInstInfoDao.InstInfo getInst() throws OrgException, DaoException {
        GetInstInfoDao dao = new GetInstInfoDao();
        return dao.get(getAuthInfo().getInstId(), false);
    }

    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        GetAccountUsers dao = new GetAccountUsers();
        // Queries by the given authId directly and never reads the cached auth info.
        GetAccountUsers.Result ret = dao.get(authId, offset, limit, false);

        return new ArrayList<>(ret.items);
    }

    public GetParentNodePaths.Result getParentNodePaths(long nodeId, boolean nodeInfo) throws OrgException, DaoException {

        GetParentNodePaths dao = new GetParentNodePaths();
        // Sends only the id and a false flag; no institution id is passed.
        return dao.get(nodeId, false);
    }

    public PostActionIntersections.Result getIntersectionsInternal(long inst1Uid, long inst2Uid, @Nullable String uid) throws OrgException, DaoException {
        PostActionIntersections dao = new PostActionIntersections();

        return dao.multiGet(getAuthInfo().getInstId(), inst1Uid, inst2Uid, uid);
    }

    /**
     * The uid is handed to the overload above as its node id. Each path item becomes a
     * NodePathInternal; a null or empty result gives an empty list.
     */
    public List<NodePath> getParentNodePaths(long uid) throws OrgException, DaoException {
        ArrayList<NodePathInternal> list = new ArrayList<NodePathInternal>();

        GetParentNodePaths.Result ids = getParentNodePaths(uid, false);
        if (null == ids || ids.items.isEmpty()) return new ArrayList<NodePath>(list);

        for (GetParentNodePaths.Result.Item i : ids.items) {
            List<GetChildNodesDao.NodeTreeInternal> mNodePathInternals = i.mNodePathInternals;

            ArrayList<NodeInfoInternal> nodeInfoes = new ArrayList<>();
            for (GetChildNodesDao.NodeTreeInternal nt : mNodePathInternals) {
                try {
                    // Copies a tree node into a NodeInfoInternal by writing it to JSON and reading
                    // it back; a node whose conversion throws IOException is left out, so that
                    // path becomes shorter.
                    String json = Util.obj2json(nt);

                    NodeInfo ni = Util.json2pojo(json, NodeInfoInternal.class);

                    // The cast relies on json2pojo returning an instance of the requested class.
                    nodeInfoes.add((NodeInfoInternal) ni);
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }

            NodePathInternal npi = new NodePathInternal(i.mInstId, i.mUid, nodeInfoes);

            list.add(npi);
        }

        return new ArrayList<NodePath>(list);
    }

    public List<NodePath> getParentNodePathsByUid(long uid) throws OrgException, DaoException {

        // Fetched once so that every path built below carries the same institution id.
        ValidInfoInternal info = getAuthInfo();

        ArrayList<NodePathInternal> list = new ArrayList<NodePathInternal>();

        GetParentNodePathsByUidDao dao = new GetParentNodePathsByUidDao();
        GetParentNodePathsByUidDao.Result ids = dao.get(uid, true);
        if (null == ids || ids.items.isEmpty()) return new ArrayList<NodePath>(list);

        for (List<GetChildNodesDao.NodeTreeInternal> i : ids.items) {

            ArrayList<NodeInfoInternal> nodeInfoes = new ArrayList<>();
            for (GetChildNodesDao.NodeTreeInternal nt : i) {
                // One getNode request per node, e.g. two paths of three nodes cost six requests;
                // any failure aborts the whole call.
                NodeInfo ni = getNode(nt.getNodeId());
                nodeInfoes.add((NodeInfoInternal) ni);
            }

            NodePathInternal npi = new NodePathInternal(info.getInstId(), uid, nodeInfoes);

            list.add(npi);
        }

        return new ArrayList<NodePath>(list);
    }

    public List<List<NodeInfo>> getIntersections(long inst1Uid, long inst2Uid, @Nullable String uid) throws OrgException, DaoException {

        List<List<NodeInfo>> ret = new ArrayList<>();

        PostActionIntersections.Result result = getIntersectionsInternal(inst1Uid, inst2Uid, uid);

        List<List<GetChildNodesDao.NodeTreeInternal>> nodeTreeInternals = result.mNodeTreeInternals;

        for (List<GetChildNodesDao.NodeTreeInternal> li : nodeTreeInternals) {

            ArrayList<NodeInfo> nodeInternals = new ArrayList<>();

            // The inner list is added before it is filled and is filled in place, so the outer
            // list keeps the path order.
            ret.add(nodeInternals);

            for (GetChildNodesDao.NodeTreeInternal i : li) {
                nodeInternals.add(getNode(i.getNodeId()));
            }
        }

        return ret;
    }

    public ServiceTime getServiceTime() throws DaoException {
        // Needs no auth info, so it works before any institution is known.
        return new ServiceTimeDao().get();
    }

    public List<NodeInfoInternal> getChildNodesResult(
            long instId, long nodeID, int first, int pageSize, boolean option, boolean admin)
            throws DaoException {

        GetChildNodesDao dao = new GetChildNodesDao();

        GetChildNodesDao.Result ret = dao.get(instId, nodeID, first, pageSize, option, admin);

        // A null DAO result is passed on as null rather than an empty list, so callers must check
        // for it.
        return ret == null ? null : ret.getNodeInfos();
    }

    public List<UserInfoInternal> getUserInfos(long instId, long nodeID, int index, int size, boolean withCount, boolean admin) throws DaoException {

        GetUserInfosDao dao = new GetUserInfosDao();

        GetUserInfosDao.UserInfos ret = dao.get(instId, nodeID, index, size, withCount, admin);

        // Same null rule as getChildNodesResult; the caller supplies the institution id instead of
        // the cached one.
        return ret == null ? null : ret.getUserInfos();
    }

    public GetNodesIncreaseDao.Result getNodesIncreaseResult(long instId, long nodeId, long time, int pageSize, String key) throws DaoException {
        // Thin pass-through: the caller provides instId, and the cached auth info is not read.
        return new GetNodesIncreaseDao().get(instId, nodeId, time, pageSize, key);
    }

    public GetUsersIncreaseDao.Result getUsersIncreaseResult(long instId, long nodeId, long time, int pageSize, String key, boolean b) throws DaoException {

        GetUsersIncreaseDao dao = new GetUsersIncreaseDao();

        return dao.get(instId, nodeId, time, pageSize, key, b);
    }

    public UserInfoInternal updateUserNickName(long uid, String name) throws DaoException {
        // The update methods identify the user only by uid and do not read the cached auth info.
        UpdateUserDao dao = new UpdateUserDao();
        return dao.updateNickName(uid, name);
    }

    public UserInfoInternal updateUserExtInfo(long uid, Map<String, Object> extInfo) throws DaoException {
        UpdateUserDao dao = new UpdateUserDao();
        return dao.updateExtInfo(uid, extInfo);
    }

    public UserInfoInternal updateUserSignature(long uid, String signature) throws DaoException {
        UpdateUserDao dao = new UpdateUserDao();
        return dao.updateSignature(uid, signature);
    }

    public GetFullDataDao.Result getFullData(long instID, long time) throws DaoException {
        // Full snapshot for the given institution and time, returned as the DAO produced it.
        GetFullDataDao dao = new GetFullDataDao();
        return dao.get(instID, time);
    }
}
