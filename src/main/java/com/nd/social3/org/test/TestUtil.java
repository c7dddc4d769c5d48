/*
 * Runs manual checks against the organization manager returned by Org.getIOrgManager(). Each
 * static entry point wraps blocking manager calls in an RxJava Observable. The work runs on the io
 * scheduler and results are delivered on the Android main thread, so lookups stay off the UI
 * thread while error handlers can still show a Toast. makeHttpCall runs many queries with fixed
 * ids, logs each result and writes it with its parameter map to the file at FILE_PATH_PRE through
 * TestFileUtil, then compares that file with a second file. getOrgInternal finds the first node of
 * type "ORG" above the current user's nodes, walking each parent list from its last entry back to
 * its first.
 */
package com.nd.social3.org.test;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.widget.Toast;

import com.nd.ent.EntStringUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TestUtil {

    /**
     * Log tag shared by every Log call in this class.
     */
    private static final String TAG = "TestUtil";
    private static final String FILE_PATH_EXT = ".txt";
    /**
     * Built from a fixed storage prefix plus FILE_PATH_EXT, so the record file is
     * "/sdcard/orgManagerDB.txt". makeHttpCall creates it and passes it to every writeFile and to
     * the final compare.
     */
    public static final String FILE_PATH_PRE = "/sdcard/orgManagerDB" + FILE_PATH_EXT;

    /**
     * Looks up user uid with optional node id 0 on an io thread. call never emits a value, so only
     * a failure reaches the main thread, where its stack trace is printed and its message is shown
     * as a short Toast on context.
     */
    static void getUserInfoById(final Context context, final long uid) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The manager is fetched inside call, so both the fetch and the lookup run on
                    // the io thread chosen by subscribeOn rather than on the caller's thread.
                    IOrgManager manager = Org.getIOrgManager();
                    manager.getUserInfo(0, uid);
                } catch (DaoException e) {
                    // Both checked exception types are forwarded to onError so they reach the
                    // error action instead of escaping call.
                    subscriber.onError(e);
                } catch (OrgException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                               // The success action ignores its Void argument because nothing is
                               // ever emitted for it to receive.
                               @Override
                               public void call(Void infoList) {
                               }
                           }
                        , new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                                   // Showing the Toast here relies on observeOn having moved
                                   // delivery to the main thread, which Android Toasts require.
                                   Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                               }
                           }
                );
    }

    /**
     * Same pattern as getUserInfoById, but for one node looked up by nodeId. Failures are printed
     * and shown as a Toast on context.
     */
    static void getNodeById(final Context context, final long nodeId) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    IOrgManager manager = Org.getIOrgManager();
                    // The returned node is dropped; only a DaoException or OrgException has any
                    // visible effect.
                    manager.getNode(nodeId);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (OrgException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void infoList) {
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                );
    }

    /**
     * Looks up several users from a list of ids. It takes no Context, so errors are only printed
     * and no Toast is shown.
     */
    static void getUserInfoList(final List<Long> uids) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    IOrgManager manager = Org.getIOrgManager();
                    // uids is captured by the anonymous class and read later on the io thread, so
                    // changes the caller makes to the list after this method returns may be seen
                    // by the lookup.
                    manager.getUserInfos(uids);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (OrgException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void infoList) {
                               }
                           }
                        , new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Printing is the only error handling on this path.
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Runs a fixed script of queries with hard-coded ids, in order, on a single io thread. Each
     * result is logged, mostly through Util.beautifyJson, and then written with
     * TestFileUtil.writeFile as (type, file path, result string or null, parameter map). After the
     * last record the file is compared with a second fixed file and onCompleted is signalled. An
     * OrgException or DaoException anywhere else stops the script and goes to onError.
     */
    static void makeHttpCall() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    IOrgManager orgManager = Org.getIOrgManager();

                    // The file is created before any writeFile, so every later record goes to it.
                    TestFileUtil.createFile(FILE_PATH_PRE, true);
                    // These two calls are followed only by fixed log lines. Their results are
                    // neither logged nor written to the file.
                    orgManager.getAccountUser(260000228094L, 0, 10);
                    Log.d(TAG, "accountUser: ");
                    orgManager.getParentNodePaths(260000228094L);
                    Log.d(TAG, "parentNodePaths");

                    // This inner try prints a DaoException from getIntersections and lets the
                    // script continue. Other exceptions are not caught here and go to the outer
                    // handler.
                    try {
                        orgManager.getIntersections(2107150457L, 2107148970L, null);
                        Log.d(TAG, "intersections");
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }

                    // type names the record kind passed to writeFile. It is reassigned before each
                    // new method and kept when the same method is recorded a second time.
                    String type = "getUserInfo";
                    // A single map is reused for all records and cleared before each one is
                    // filled, so every write sees only the keys of its own call.
                    Map<String, Object> param = new HashMap<>();
                    // The second lookup passes its id as an int literal, which Java widens to long
                    // for the call.
                    UserInfo acUserInfoFirst = Org.getIOrgManager().getUserInfo(0, 2107150457L);
                    UserInfo acUserInfoSecond = Org.getIOrgManager().getUserInfo(0, 2107148970);
                    Log.d(TAG, "tmw userInfo: " + acUserInfoFirst.toString());
                    Log.d(TAG, "jkr userInfo: " + acUserInfoSecond.toString());
                    // The node id here is boxed as Integer 0, while the later getUserInfo record
                    // puts 0L, a Long. The two records therefore hold different boxed types for
                    // the same key.
                    param.put("optionalNodeId", 0);
                    param.put("uid", 2107150457L);
                    // writeFile gets null as the result when the lookup returned null, and
                    // otherwise the object's toString.
                    if (acUserInfoFirst == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfoFirst.toString(), param);
                    }
                    // Clearing first drops optionalNodeId and the first uid, so the second record
                    // holds only its own uid.
                    param.clear();
                    param.put("optionalNodeId", 0);
                    param.put("uid", 2107148970L);
                    if (acUserInfoSecond == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfoSecond.toString(), param);
                    }


                    // Recorded under the keys nodeId, offset and limit, with the same values
                    // passed to getUserInfos.
                    List<UserInfo> acUserInfos = orgManager.getUserInfos(495331482065L, 0, 3);
                    Log.d(TAG, "userInfos =>" + Util.beautifyJson(acUserInfos.toString()));
                    type = "getUserInfos";
                    param.clear();
                    param.put("nodeId", 495331482065L);
                    param.put("offset", 0);
                    param.put("limit", 3);
                    if (acUserInfos == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfos.toString(), param);
                    }

                    // Counts are written as decimal strings through String.valueOf, so a count of
                    // 0 becomes "0" rather than null.
                    long userAmount = orgManager.getUserAmount(495331482065L);
                    type = "getUserAmount";
                    Log.d(TAG, "userAmount=[" + userAmount + "]");
                    param.clear();
                    param.put("nodeId", 495331482065L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(userAmount), param);

                    // type stays "getUserAmount", so the file holds two records of that type that
                    // differ only by nodeId.
                    userAmount = orgManager.getUserAmount(491036508016L);
                    Log.d(TAG, "all userAmount=[" + userAmount + "]");
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(userAmount), param);

                    List<NodeInfo> acChildNodes = orgManager.getChildNodes(491036508016L, 0, 3);
                    Log.d(TAG, "childNodes => " + Util.beautifyJson(acChildNodes.toString()));
                    type = "getChildNodes";
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    param.put("offset", 0);
                    param.put("limit", 3);
                    if (acChildNodes == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acChildNodes.toString(), param);
                    }


                    // The search key is a fixed escaped string. It is passed both to the call and
                    // to the map under "key", with needChildren true.
                    List<UserInfo> acUserInfoSearch = orgManager.searchChildUserInfo(491036508016L, "\u5f20\u4e09", true, 0, 10);
                    Log.d(TAG, "searchChildUserInfo => " + Util.beautifyJson(acUserInfoSearch.toString()));
                    type = "searchChildUserInfo";
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    param.put("key", "\u5f20\u4e09");
                    param.put("needChildren", true);
                    param.put("offset", 0);
                    param.put("limit", 10);
                    if (acUserInfoSearch == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfoSearch.toString(), param);
                    }

                    // type is still "searchChildUserInfo". This second record differs from the
                    // first by node id and by needChildren false.
                    acUserInfoSearch = orgManager.searchChildUserInfo(495331465520L, "\u5f20\u4e09", false, 0, 10);
                    Log.d(TAG, Util.beautifyJson(acUserInfoSearch.toString()));
                    param.clear();
                    param.put("nodeId", 495331465520L);
                    param.put("key", "\u5f20\u4e09");
                    param.put("needChildren", false);
                    param.put("offset", 0);
                    param.put("limit", 10);
                    if (acUserInfoSearch == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfoSearch.toString(), param);
                    }

                    // As with the other counts, both getChildNodeCount results are recorded as
                    // decimal strings under nodeId.
                    long childNodeCount = orgManager.getChildNodeCount(495331465520L);
                    Log.d(TAG, "childNodeCount=[" + childNodeCount + "]");
                    type = "getChildNodeCount";
                    param.clear();
                    param.put("nodeId", 495331465520L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(childNodeCount), param);

                    childNodeCount = orgManager.getChildNodeCount(491036508016L);
                    Log.d(TAG, "all childNodeCount=[" + childNodeCount + "]");
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(childNodeCount), param);

                    // Repeats the first getUserInfo lookup later in the script, this time storing
                    // optionalNodeId as 0L.
                    UserInfo acUserInfo = orgManager.getUserInfo(0, 2107150457L);
                    Log.d(TAG, "userInfo => " + Util.beautifyJson(acUserInfo.toString()));
                    type = "getUserInfo";
                    param.clear();
                    param.put("optionalNodeId", 0L);
                    param.put("uid", 2107150457L);
                    if (acUserInfo == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfo.toString(), param);
                    }


                    // The list holds the same two ids used for the single-user lookups above, in
                    // the same order.
                    List<Long> uids = new ArrayList<>();
                    uids.add(2107150457L);
                    uids.add(2107148970L);
                    List<UserInfo> acUserInfosMulti = orgManager.getUserInfos(uids);
                    Log.d(TAG, "multi userInfos => " + Util.beautifyJson(acUserInfosMulti.toString()));
                    type = "getUserInfos";
                    param.clear();
                    // The uid list is stored as the parameter, and the fetched users are written as
                    // the result.
                    param.put("uids", uids);
                    if (acUserInfosMulti == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acUserInfosMulti.toString(), param);
                    }

                    // getNodeAmount follows the two-node pattern used for the other counts: a
                    // narrower node first, then 491036508016L, logged with the "all" prefix.
                    long nodeAmount = orgManager.getNodeAmount(495331482065L);
                    Log.d(TAG, "nodeAmount=[" + nodeAmount + "]");
                    type = "getNodeAmount";
                    param.clear();
                    param.put("nodeId", 495331482065L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(nodeAmount), param);

                    nodeAmount = orgManager.getNodeAmount(491036508016L);
                    Log.d(TAG, "all nodeAmount=[" + nodeAmount + "]");
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(nodeAmount), param);

                    // getUserInfoCount is recorded the same way, first for 495331465520L and then
                    // for 491036508016L.
                    long userInfoCount = orgManager.getUserInfoCount(495331465520L);
                    Log.d(TAG, "userInfoCount=[" + userInfoCount + "]");
                    type = "getUserInfoCount";
                    param.clear();
                    param.put("nodeId", 495331465520L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(userInfoCount), param);

                    userInfoCount = orgManager.getUserInfoCount(491036508016L);
                    Log.d(TAG, "all userInfoCount=[" + userInfoCount + "]");
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(type, FILE_PATH_PRE, String.valueOf(userInfoCount), param);

                    // A single node record, written under nodeId only.
                    NodeInfo acNode = orgManager.getNode(495331465520L);
                    Log.d(TAG, "node => " + Util.beautifyJson(acNode.toString()));
                    type = "getNode";
                    param.clear();
                    param.put("nodeId", 495331465520L);
                    if (acNode == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acNode.toString(), param);
                    }

                    // Another fixed escaped key, this time for searchChildNodeTrees. Its flag is
                    // stored under "children" rather than "needChildren".
                    String keya = "\u5de5\u7a0b\u9662\u6280\u672f\u5f00\u53d1\u90e8\u524d\u7aef\u5f00\u53d1\u5904";
                    List<NodeInfo> nodes = orgManager.searchChildNodeTrees(491036508016L, keya, true, 0, 10);
                    Log.d(TAG, "searchChildNodeTrees => " + Util.beautifyJson(nodes.toString()));
                    type = "searchChildNodeTrees";
                    param.clear();
                    param.put("nodeId", 491036508016L);
                    param.put("key", keya);
                    param.put("children", true);
                    param.put("offset", 0);
                    param.put("limit", 10);
                    if (nodes == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, nodes.toString(), param);
                    }

                    // The parent list is a list of node ids, so its toString is written directly.
                    List<Long> acParentNodes = orgManager.getParentNodes(495331482065L);
                    Log.d(TAG, "parentNodes => " + Util.beautifyJson(acParentNodes.toString()));
                    type = "getParentNodes";
                    param.clear();
                    param.put("nodeId", 495331482065L);
                    if (acParentNodes == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, acParentNodes.toString(), param);
                    }

                    // The extra-info map is turned into JSON text by Util.toJsonString both for
                    // the log and for the record.
                    Map<String, Object> extraInfo = orgManager.getNodeExtraInfo(495331482065L);
                    Log.d(TAG, "nodeExtraInfo => " + Util.beautifyJson(Util.toJsonString(extraInfo)));
                    type = "getNodeExtraInfo";
                    param.clear();
                    param.put("nodeId", 495331482065L);
                    // A null map writes null. JSON text that EntStringUtil reports as empty writes
                    // "". Any other text is parsed into a JSONObject and written through that
                    // object's toString.
                    if (extraInfo == null) {
                        TestFileUtil.writeFile(type, FILE_PATH_PRE, null, param);
                    } else {
                        try {
                            String jsonExtra = Util.toJsonString(extraInfo);
                            if (EntStringUtil.isEmpty(jsonExtra)) {
                                TestFileUtil.writeFile(type, FILE_PATH_PRE, "", param);
                            } else {
                                TestFileUtil.writeFile(type, FILE_PATH_PRE, new JSONObject(Util.toJsonString(extraInfo)).toString(), param);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String ucOutPath = "/sdcard/UCSDKCompat.txt";
                    // Compares the second fixed file with the record file just written. What is
                    // compared and how the outcome is reported is up to TestFileUtil.compare.
                    TestFileUtil.compare(ucOutPath, FILE_PATH_PRE);
                    // onCompleted is reached only after every step, including compare, has
                    // returned without an OrgException or DaoException.
                    subscriber.onCompleted();
                } catch (OrgException e) {
                    subscriber.onError(e);
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                               // Nothing is emitted, so the success action never runs.
                               @Override
                               public void call(Void aVoid) {

                               }
                           }
                        , new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Deletes "UcAccount.db" from the context's database directory when that file exists. A null
     * context or a missing file does nothing, and the boolean returned by delete is not checked.
     */
    private static void deleteUcAccountDb(Context context) {
        if (null != context) {
            File dbFile = context.getDatabasePath("UcAccount.db");
            if (null != dbFile && dbFile.exists()) {
                dbFile.delete();
            }
        }
    }

    /**
     * Resolves the current user's organization on an io thread and logs the node's name on the
     * main thread. Failures are logged as warnings.
     */
    static void getOrgInternal() {
        Observable.create(new Observable.OnSubscribe<NodeInfo>() {
            @Override
            public void call(Subscriber<? super NodeInfo> subscriber) {

                try {
                    // The current user id is read inside call, so it reflects the signed-in user
                    // at subscription time, not at the time this method is called.
                    long uid = UCManager.getInstance().getCurrentUserId();
                    // Calls the private overload below, which does the blocking lookups.
                    NodeInfo org = getOrgInternal(uid);

                    // Emits the overload's result, which is null when no "ORG" node was found.
                    subscriber.onNext(org);

                } catch (OrgException e) {
                    subscriber.onError(e);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    // finally calls onCompleted on both paths, after onNext on success and after
                    // onError on failure.
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NodeInfo>() {
                                      @Override
                                      public void call(NodeInfo nodeInfo) {
                                          // Logs the organization name on the main thread, where
                                          // observeOn delivers.
                                          Log.d(TAG, "call: " + nodeInfo.getNodeName());
                                      }
                                  }
                        , new Action1<Throwable>() {
                                      @Override
                                      public void call(Throwable throwable) {
                                          // Failures are logged as warnings with their stack
                                          // trace, and no Toast is shown.
                                          Log.w(TAG, "call: ", throwable);
                                      }
                                  }
                );
    }

    /***
     * 获取用户所在组织
     *
     * @param uid 用户ID
     * @return 组织
     * @throws OrgException
     * @throws DaoException
     */
    @Nullable
    @WorkerThread
    private static NodeInfo getOrgInternal(final long uid) throws OrgException, DaoException {

        // Stays null, and is returned, when no parent of any node item has type code "ORG",
        // including when the user has no node items.
        NodeInfo nodeOrg = null;

        IOrgManager orgManager = Org.getIOrgManager();

        //获取用户信息
        UserInfo userInfoS = orgManager.getUserInfo(0, uid);
        // One user lookup gives all of the user's node items. Each item then costs one
        // getParentNodes call plus one getNode call per parent checked.
        List<? extends NodeItem> nodeItems = userInfoS.getNodeItems();

        //查询相关组织信息
        for (NodeItem item : nodeItems) {

            //父节点从后往前查找
            List<Long> parentNodes = orgManager.getParentNodes(item.getNodeId());
            // Walks indexes from size-1 down to 0. For a parent list [a, b, c], nodes c, b and a
            // are fetched in that order, and the first with type "ORG" ends the whole search. An
            // empty list skips straight to the next item.
            for (int i = parentNodes.size() - 1; i >= 0; i--) {

                Long nodeId = parentNodes.get(i);

                NodeInfo node = orgManager.getNode(nodeId);

                // The literal comes first, so a null type code compares as false instead of
                // throwing.
                if ("ORG".equals(node.getTypeCode())) {
                    // Returning here means later parents and later node items are never fetched.
                    return node;
                }
            }
        }

        return nodeOrg;
    }
}
