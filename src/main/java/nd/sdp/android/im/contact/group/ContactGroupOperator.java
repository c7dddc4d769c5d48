/*
 * Static helpers that, on each call, get a group operator for the current context and URI. One
 * makes sure a group is stored locally, fetching and saving it from the network when the local
 * lookup misses. The other finds the listen group for a conversation ID and returns null when the
 * lookup throws.
 */
package nd.sdp.android.im.contact.group;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import nd.sdp.android.im.sdk.group.Group;

public final class ContactGroupOperator {

    private ContactGroupOperator(){

    }

    public static boolean checkGroupExistAndUpdate(long gid) {

        GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getCurrentUri());

        Group g = operator.dbGetGroupListByGid(gid);
        // A local row counts as missing when it is null or carries a different gid. The method
        // returns false only when the network fetch gives null or the save throws.
        if (g == null || g.getGid() != gid) {
            g = operator.getGroupFromNet(gid);
            if (g != null) {
                try {
                    operator.dbSaveGroup(g);
                } catch (DbException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public static Group getListenGroup(String cid) {

        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getCurrentUri());

        Group group = null;
        try {
            group = groupOperator.getListenGroupByConversationID(cid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }
}
