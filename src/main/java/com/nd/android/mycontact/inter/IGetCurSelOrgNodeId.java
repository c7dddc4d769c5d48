package com.nd.android.mycontact.inter;

/**
 * A page that knows which org node is selected (its id), so that the node lists tick it.
 */
public interface IGetCurSelOrgNodeId {
    long getId();
}
