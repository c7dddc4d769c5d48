/*
 * Runs a fixed sequence of organization queries through the manager from Org.getIOrgManager on an
 * Rx IO thread and records each query into a text file on external storage. For each query it logs
 * the result, refills one shared parameter map with the arguments used, and passes the service
 * name, file path, result text and map to TestFileUtil.writeFile. After the last record the file
 * is compared with a second file and the Observable completes. An OrgException or DaoException
 * from any call stops the sequence and goes to the error action, which prints the trace on the
 * main thread.
 */
package com.nd.social3.org.test;

import android.util.Log;

import com.nd.ent.EntStringUtil;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.utils.Util;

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

/**
 * UC093TestUtil为测试工程方法
 */
public class UC093TestUtil {

    /**
     * Path of the file that every record below is written into; the same path is later compared
     * with a second file on the same storage.
     */
    public static final String FILE_PATH_PRE = "/sdcard/UCSDKCompat.txt";
    private static final String FILE_PATH_EXT = ".txt";

    private static final String TAG = "UC093TestUtil";

    /**
     * Returns as soon as the subscription is made. The queries run later on a Schedulers.io()
     * thread, so callers get neither a result nor an exception back from this method.
     */
    static void makeHttpCall() {

        // Emits no items, since the type is Void; only onCompleted or onError ever reaches the
        // subscriber.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                try {
                    IOrgManager manager = Org.getIOrgManager();

                    //文件创建
                    String filePath = FILE_PATH_PRE;
                    // The file must exist before the first writeFile call, so this runs before any
                    // query.
                    TestFileUtil.createFile(filePath, true);

                    // serveName and paremMap are shared by every record. Each block below clears
                    // the map and either sets a new name or keeps the previous one.
                    String serveName = null;
                    Map<String, Object> paremMap = new HashMap<>();
                    UserInfo userInfo = null;
                    userInfo = Org.getIOrgManager().getUserInfo(0, 2107150457);
                    UserInfo otherUserInfo = Org.getIOrgManager().getUserInfo(0, 2107148970 );
                    Log.d(TAG, "first userInfo: " + userInfo.toString());
                    Log.d(TAG, "second userInfo: " + otherUserInfo.toString());



                    serveName = "getUserInfo";
                    // Map keys mirror the query's argument names, so each record in the file shows
                    // which inputs produced its result.
                    paremMap.put("optionalNodeId", 0);
                    paremMap.put("uid", 2107150457L );
                    // A null result is passed as null rather than as a string, which leaves its
                    // written form to writeFile. The same branch pattern repeats for every query
                    // that returns an object.
                    if (userInfo==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, userInfo.toString(), paremMap);
                    }

                    // Clearing is needed before every reuse. Without the clear before the first
                    // getUserAmount record, that record would still carry offset 0 and limit 3
                    // from getUserInfos.
                    paremMap.clear();
                    paremMap.put("optionalNodeId", 0);
                    paremMap.put("uid", 2107148970L );
                    if (otherUserInfo==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, otherUserInfo.toString(), paremMap);
                    }



                    List<UserInfo> userInfos = null;
                    // Arguments are node id, offset 0 and limit 3, matching the nodeId, offset and
                    // limit keys recorded for this call.
                    userInfos = manager.getUserInfos(495331482065L, 0, 3);
                    Log.d(TAG, "userInfos =>" + Util.beautifyJson(userInfos.toString()));

                    paremMap.clear();
                    paremMap.put("nodeId", 495331482065L);
                    paremMap.put("offset", 0);
                    paremMap.put("limit", 3);
                    serveName = "getUserInfos";
                    if (userInfos==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, userInfos.toString(), paremMap);
                    }



                    //--获取人员数量（节点）
                    long count = manager.getUserAmount(495331482065L);
                    serveName = "getUserAmount";
                    Log.d(TAG, "userAmount=["+count+"]");
                    paremMap.clear();
                    paremMap.put("nodeId", 495331482065L);
                    // Counts are primitive longs, so no null branch is needed; String.valueOf
                    // turns a count of 42 into "42".
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(count), paremMap);


                    // serveName is not reassigned, so this second record is also filed under
                    // getUserAmount and differs from the first only in nodeId. The later
                    // searchChildUserInfo, getChildNodeCount, getNodeAmount and getUserInfoCount
                    // repeats work the same way.
                    count = manager.getUserAmount(491036508016L);
                    Log.d(TAG, "all userAmount=["+count+"]");
                    paremMap.clear();
                    paremMap.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(count), paremMap);



                    List<NodeInfo> childNodes = manager.getChildNodes(491036508016L,0, 3);
                    Log.d(TAG, "childNodes => " + Util.beautifyJson(childNodes.toString()));
                    serveName = "getChildNodes";
                    paremMap.clear();
                    paremMap.put("nodeId", 491036508016L);
                    paremMap.put("offset", 0);
                    paremMap.put("limit", 3);
                    if (childNodes==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, childNodes.toString(), paremMap);
                    }

                    // Arguments are node id, search key, the needChildren flag true, offset 0 and
                    // limit 10, as the recorded keys show.
                    List<UserInfo> searchChildUserInfo = manager.searchChildUserInfo(491036508016L, "张三", true, 0, 10);
                    Log.d(TAG, "searchChildUserInfo => " + Util.beautifyJson(searchChildUserInfo.toString()));
                    serveName = "searchChildUserInfo";
                    paremMap.clear();
                    paremMap.put("nodeId", 491036508016L);
                    paremMap.put("key", "张三");
                    paremMap.put("needChildren", true);
                    paremMap.put("offset", 0);
                    paremMap.put("limit", 10);
                    if (searchChildUserInfo==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, searchChildUserInfo.toString(), paremMap);
                    }


                    // Same search with needChildren false on a different node, filed under the
                    // same service name.
                    searchChildUserInfo = manager.searchChildUserInfo(495331465520L, "张三", false, 0, 10);
                    Log.d(TAG, Util.beautifyJson(searchChildUserInfo.toString()));
                    paremMap.clear();
                    paremMap.put("nodeId", 495331465520L);
                    paremMap.put("key", "张三");
                    paremMap.put("needChildren", false);
                    paremMap.put("offset", 0);
                    paremMap.put("limit", 10);
                    if (searchChildUserInfo==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, searchChildUserInfo.toString(), paremMap);
                    }

                    long childNodeCount = manager.getChildNodeCount(495331465520L);
                    Log.d(TAG, "childNodeCount=["+childNodeCount+"]");
                    serveName = "getChildNodeCount";
                    paremMap.clear();
                    paremMap.put("nodeId", 495331465520L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(childNodeCount), paremMap);


                    childNodeCount = manager.getChildNodeCount(491036508016L);
                    Log.d(TAG, "all childNodeCount=["+childNodeCount+"]");
                    paremMap.clear();
                    paremMap.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(childNodeCount), paremMap);



                    // Repeats the getUserInfo query for the first uid, so the file ends up with
                    // three getUserInfo records.
                    UserInfo userInfo1 = manager.getUserInfo(0, 2107150457);
                    Log.d(TAG, "userInfo => " + Util.beautifyJson(userInfo1.toString()));
                    serveName = "getUserInfo";
                    paremMap.clear();
                    paremMap.put("optionalNodeId", 0L);
                    paremMap.put("uid", 2107150457L );
                    if (userInfo1==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, userInfo1.toString(), paremMap);
                    }


                    // The uid list itself is put into the map, so this record lists every
                    // requested uid under one "uids" key.
                    ArrayList<Long> uids = new ArrayList<Long>();
                    uids.add(2107150457L);
                    uids.add(2107148970L);
                    List<UserInfo> userInfos1 = manager.getUserInfos(uids);
                    Log.d(TAG, "multi userInfos => " + Util.beautifyJson(userInfos1.toString()));
                    serveName = "getUserInfos";
                    paremMap.clear();
                    paremMap.put("uids", uids );
                    // Checks and writes userInfos1, so the file records the returned users.
                    if (userInfos1==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, userInfos1.toString(), paremMap);
                    }


                    long nodeCount = manager.getNodeAmount(495331482065L);
                    Log.d(TAG, "nodeAmount=["+nodeCount+"]");
                    serveName = "getNodeAmount";
                    paremMap.clear();
                    paremMap.put("nodeId", 495331482065L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(nodeCount), paremMap);



                    nodeCount = manager.getNodeAmount(491036508016L);
                    Log.d(TAG, "all nodeAmount=["+nodeCount+"]");
                    paremMap.clear();
                    paremMap.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(nodeCount), paremMap);




                    count = manager.getUserInfoCount(495331465520L);
                    Log.d(TAG, "userInfoCount=["+count+"]");
                    serveName = "getUserInfoCount";
                    paremMap.clear();
                    paremMap.put("nodeId", 495331465520L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(count), paremMap);


                    count = manager.getUserInfoCount(491036508016L);
                    Log.d(TAG, "all userInfoCount=["+count+"]");
                    paremMap.clear();
                    paremMap.put("nodeId", 491036508016L);
                    TestFileUtil.writeFile(serveName, filePath, String.valueOf(count), paremMap);




                    NodeInfo nodeInfo = manager.getNode(495331465520L);
                    Log.d(TAG, "node => " + Util.beautifyJson(nodeInfo.toString()));
                    serveName = "getNode";
                    paremMap.clear();
                    paremMap.put("nodeId", 495331465520L);
                    if (nodeInfo==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, nodeInfo.toString(), paremMap);
                    }


                    // This fixed search key is both passed to the query and stored under "key".
                    // The flag is recorded as "children" here, while the user searches use
                    // "needChildren".
                    String key = "工程院技术开发部前端开发处";
                    List<NodeInfo> nodeInfos = manager.searchChildNodeTrees(491036508016L, key, true, 0, 10);
                    Log.d(TAG, "searchChildNodeTrees => " + Util.beautifyJson(nodeInfos.toString()));
                    serveName = "searchChildNodeTrees";
                    paremMap.clear();
                    // Records the node id passed to searchChildNodeTrees above.
                    paremMap.put("nodeId", 491036508016L);
                    paremMap.put("key", key);
                    paremMap.put("children", true);
                    paremMap.put("offset", 0);
                    paremMap.put("limit", 10);
                    if (nodeInfos==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, nodeInfos.toString(), paremMap);
                    }


                    // Returns a list of Long ids rather than NodeInfo objects; its toString is
                    // what gets written.
                    List<Long> parentNodes = manager.getParentNodes(495331482065L);
                    Log.d(TAG, "parentNodes => " + Util.beautifyJson(parentNodes.toString()));
                    serveName = "getParentNodes";
                    paremMap.clear();
                    paremMap.put("nodeId", 495331482065L);
                    if (parentNodes==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        TestFileUtil.writeFile(serveName, filePath, parentNodes.toString(), paremMap);
                    }
                    Map<String, Object> nodeExtraInfo = manager.getNodeExtraInfo(495331482065L);
                    // The extra-info map has no JSON toString of its own, so it is serialized with
                    // Util.toJsonString before being beautified for the log.
                    Log.d(TAG, "nodeExtraInfo => " + Util.beautifyJson(Util.toJsonString(nodeExtraInfo)));
                    serveName = "getNodeExtraInfo";
                    paremMap.clear();
                    paremMap.put("nodeId", 495331482065L);
                    if (nodeExtraInfo==null){
                        TestFileUtil.writeFile(serveName, filePath, null, paremMap);
                    }else{
                        try {
                            String josnString = Util.toJsonString(nodeExtraInfo);
                            // An empty serialization is written as "" instead of being parsed,
                            // because org.json's JSONObject constructor throws JSONException on an
                            // empty string.
                            if (EntStringUtil.isEmpty(josnString)) {
                                TestFileUtil.writeFile(serveName, filePath, "", paremMap);
                            } else {
                                // Parsing and re-serializing through JSONObject normalizes the
                                // JSON text before it is written.
                                TestFileUtil.writeFile(serveName, filePath, new JSONObject(Util.toJsonString(nodeExtraInfo)).toString(), paremMap);//格式化json
                            }
                        } catch (JSONException e) {
                            // The JSONException is handled here, so a parse failure skips only
                            // this record and the compare below still runs.
                            e.printStackTrace();
                        }
                    }


                    //判断文件内容是否一样
                    TestFileUtil.compare(filePath, "/sdcard/UCSDKCompat1.txt");



                    // Reached only if no OrgException or DaoException was thrown; either one skips
                    // the compare and the remaining records.
                    subscriber.onCompleted();
                } catch (OrgException e) {
                    subscriber.onError(e);
                } catch (DaoException e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Receives the OrgException or DaoException forwarded by onError and only prints
                // it.
                throwable.printStackTrace();
            }
        });
    }



}
