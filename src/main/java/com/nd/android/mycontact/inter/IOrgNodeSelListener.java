package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.OrgNode;

/**
 * Told when an org node is ticked or unticked in a node list.
 */
public interface IOrgNodeSelListener {
    void onSelect(long nodeId, String nodeName, OrgNode node, boolean isChecked);
}
