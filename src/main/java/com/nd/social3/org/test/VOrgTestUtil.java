/*
 * Runs a fixed series of organization queries through the manager on an Rx IO thread and only logs
 * each result, writing no file. Parent-node lists are serialized with Util.obj2json before
 * beautifying, other results through toString, and the node extra-info map through
 * Util.toJsonString. OrgException and DaoException go to onError and reach the printing error
 * action on the main thread. An IOException is printed inside call, and in that case neither
 * onCompleted nor onError is sent.
 */
package com.nd.social3.org.test;

import android.util.Log;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * VOrgTestUtil为测试工程方法
 */
public class VOrgTestUtil {

    private static final String TAG = "VOrgTestUtil";

    /**
     * Returns right after subscribing; every query runs afterwards on a Schedulers.io() thread.
     */
    static void makeHttpCall() {

        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    IOrgManager manager = Org.getIOrgManager();
                    // This first node id is reused below for getNode, getUserAmount,
                    // getChildNodes, the searchChildUserInfo with needChildren true, getNodeAmount
                    // and searchChildNodeTrees.
                    List<Long> parentNodes1 = manager.getParentNodes(495332039701L);


                    Log.d(TAG, "parentNodes: " + Util.beautifyJson(Util.obj2json(parentNodes1)));

                    // The second node id is used again for the searchChildUserInfo with
                    // needChildren false, the second getNodeAmount and the second getNode.
                    List<Long> parentNodes2 = manager.getParentNodes(495332001521L);

                    Log.d(TAG, "parentNodes2: " + Util.beautifyJson(Util.obj2json(parentNodes2)));


                    NodeInfo node = manager.getNode(495332039701L);

                    Log.d(TAG, "getNode: " + Util.beautifyJson(node.toString()));


                    // A third node id is queried here with offset 0 and limit 3, and reused for
                    // getUserAmount and getNodeExtraInfo.
                    List<UserInfo> userInfos = manager.getUserInfos(495332027627L, 0, 3);
                    Log.d(TAG, "getUserInfos " + Util.beautifyJson(userInfos.toString()));


                    long count = manager.getUserAmount(495332027627L);
                    Log.d(TAG, "getUserAmount=["+count+"]");

                    count = manager.getUserAmount(495332039701L);
                    Log.d(TAG, "rootNode/getUserAmount=["+count+"]");


                    List<NodeInfo> childNodes = manager.getChildNodes(495332039701L, 0, 3);
                    Log.d(TAG, "getChildNodes " + Util.beautifyJson(childNodes.toString()));


                    List<UserInfo> searchChildUserInfo = manager.searchChildUserInfo(495332039701L, "李四", true, 0, 10);
                    Log.d(TAG, "rootNode/searchChildUserInfo " + Util.beautifyJson(searchChildUserInfo.toString()));




                    searchChildUserInfo = manager.searchChildUserInfo(495332001521L, "李四", false, 0, 10);
                    Log.d(TAG, "searchChildUserInfo " + Util.beautifyJson(searchChildUserInfo.toString()));


                    UserInfo userInfo = manager.getUserInfo(0, 2080676705L);
                    Log.d(TAG, "getUserInfo " + Util.beautifyJson(userInfo.toString()));


                    ArrayList<Long> uids = new ArrayList<>();
                    uids.add(2080676705L);
                    uids.add(2080687806L);
                    // Batch lookup of both uids in one call, in contrast to the single getUserInfo
                    // above.
                    List<UserInfo> userInfos1 = manager.getUserInfos(uids);
                    Log.d(TAG, "getUserInfos " + Util.beautifyJson(userInfos1.toString()));


                    long nodeCount = manager.getNodeAmount(495332039701L);
                    Log.d(TAG, "rootNode/nodeAmount=["+nodeCount+"]");

                    nodeCount = manager.getNodeAmount(495332001521L);
                    Log.d(TAG, "androidNode/nodeAmount=["+nodeCount+"]");

                    NodeInfo node2 = manager.getNode(495332001521L);
                    Log.d(TAG, "getNode " + Util.beautifyJson(node2.toString()));


                    List<NodeInfo> nodeInfos = manager.searchChildNodeTrees(495332039701L, "x", true, 0, 10);
                    Log.d(TAG, "searchChildNodeTrees " + Util.beautifyJson(nodeInfos.toString()));


                    Map<String, Object> nodeExtraInfo = manager.getNodeExtraInfo(495332027627L);
                    Log.d(TAG, "getNodeExtraInfo " + Util.beautifyJson(Util.toJsonString(nodeExtraInfo)));



                    // Reached only when every query and log line finished without a caught
                    // exception.
                    subscriber.onCompleted();
                } catch (OrgException e) {
                    subscriber.onError(e);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (IOException e) {
                    // Unlike the other two catches, this one sends no terminal event, so the
                    // subscriber below sees neither completion nor an error.
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Prints the OrgException or DaoException forwarded through onError.
                throwable.printStackTrace();
            }
        });
    }


}
