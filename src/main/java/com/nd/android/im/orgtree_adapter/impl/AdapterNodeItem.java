/*
 * Immutable value holder for one organisation node: its id, display name and linked object id. All
 * three are set by the constructor and only returned by the INodeItem getters.
 */
package com.nd.android.im.orgtree_adapter.impl;

import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.sdp.imapp.fix.Hack;

public class AdapterNodeItem implements INodeItem{

    /**
     * The node's own id, kept separate from objId, which links to the internal organisation.
     */
    private long nodeId;
    /**
     * 显示的组织名称
     */
    private String nodeName;

    /**
     * 关联内部构件的组织ID
     */
    private long objId;

    public AdapterNodeItem(long nodeId, String nodeName, long objId) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.objId = objId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public String getNodeName() {
        return nodeName;
    }

    @Override
    public long getObjId() {
        return objId;
    }
}
