/*
 * Keeps up to 500 NodeInfo objects in memory, keyed by node id, as one process-wide instance built
 * on the first getInstance call. Every lookup, removal and update goes to the same LruCache, so a
 * read refreshes an entry's recency and an insert past capacity drops the least recently used
 * node. A receiver registered at construction empties the cache when the current-uid local
 * broadcast arrives.
 */
package com.nd.social3.org.internal.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点
 *
 */
public class NodeCache {
    private static final String TAG = "NodeCache";
    /**
     * LruCache's default sizeOf counts each entry as 1, so this is an entry count.
     */
    private static final int MAX_SIZE = 500;

    private static volatile NodeCache sInstance;

    private LruCache<Long, NodeInfo> mNodeLruCache;

    public static NodeCache getInstance(Context context) {
        if (sInstance == null) {
            // Creation locks on UserCache.class, the same monitor UserCache.getInstance takes, so
            // the two caches are never built at once; the volatile field lets threads that skip
            // the lock see the finished instance.
            synchronized (UserCache.class) {
                if (sInstance == null) {
                    sInstance = new NodeCache(context);
                }
            }
        }
        return sInstance;
    }

    private NodeCache(Context context) {
        mNodeLruCache = new LruCache<Long, NodeInfo>(MAX_SIZE);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter lbmFilter = new IntentFilter();
        // The action is the decimal text of a resource id, so senders must build their intent
        // action the same way.
        lbmFilter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }
                clear();
            }
        }, lbmFilter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void clear() {
        mNodeLruCache.evictAll();
    }

    /**
     * Returns null, not an empty list, for null or empty input; ids with no cached entry are
     * skipped, e.g. ids [1,2,3] with only 2 cached yields a one-element list.
     */
    public List<NodeInfo> getNodeInfo(List<Long> nodeIds) {
        List<NodeInfo> nodeInfoList = null;
        if (nodeIds != null && nodeIds.size() > 0) {
            nodeInfoList = new ArrayList<>(nodeIds.size());
            for (Long nodeId : nodeIds) {
                NodeInfo nodeInfo = getNodeInfo(nodeId);
                if (nodeInfo != null)
                    nodeInfoList.add(nodeInfo);
            }
        }
        return nodeInfoList;
    }

    public NodeInfo getNodeInfo(Long nodeId) {
        // A null id throws NullPointerException from LruCache.get; a hit also marks the node most
        // recently used.
        return mNodeLruCache.get(nodeId);
    }

    public void remove(List<Long> nodeIds) {
        if (nodeIds != null && nodeIds.size() > 0) {
            for (Long nodeId : nodeIds) {
                remove(nodeId.longValue());
            }
        }
    }

    public void remove(long nodeId) {
        mNodeLruCache.remove(nodeId);
    }

    public void update(NodeInfo nodeInfo) {
        if (nodeInfo != null) {
            mNodeLruCache.put(nodeInfo.getNodeId(), nodeInfo);
        }
    }

    public void update(List<NodeInfo> nodeInfoList) {
        if (nodeInfoList != null && nodeInfoList.size() > 0) {
            for (NodeInfo nodeInfo : nodeInfoList) {
                update(nodeInfo);
            }
        }
    }
}
