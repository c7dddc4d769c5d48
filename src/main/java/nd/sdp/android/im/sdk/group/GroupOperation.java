/*
 * Builds Group objects from the values that describe a group. Each overload creates a new Group,
 * copies in the id, conversation id, name, tag and both sequencers, and reads currentUri from
 * IMSDKGlobalVariable. The ten-argument overload sets msgPolicy to GroupMsgPolicy.Normal, while
 * the eleven-argument overload takes msgPolicy from the caller.
 */
package nd.sdp.android.im.sdk.group;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * 讨论组操作类
 */
public final class GroupOperation {


    /**
     * 构造一个新讨论组
     *
     * @param tag           标识是讨论组还是群
     */
    public static Group getNewGroupInstance(String conversation_id, String currentUri, long owner
            , long gid, String gname, int tag, String note, String gpic, String fullSequencer,
            String simpleSequencer,int msgPolicy) {
        Group group = new Group();
        group.groupId = gid;
        group.conversationId = conversation_id;
        group.groupName = gname;
        group.tag = tag;
        // The group's current uri is read from the global state at build time.
        group.currentUri = IMSDKGlobalVariable.getCurrentUri();
        group.fullSequencer = fullSequencer;
        group.simpleSequencer = simpleSequencer;
        group.msgPolicy = msgPolicy;
        return group;
    }

    /**
     * 构造一个新讨论组
     */
    public static Group getNewGroupInstance(String conversation_id, String currentUri, long owner
            , long gid, String gname, int tag, String note, String gpic, String fullSequencer,
            String simpleSequencer) {
        Group group = new Group();
        group.groupId = gid;
        group.conversationId = conversation_id;
        group.groupName = gname;
        group.tag = tag;
        group.currentUri = IMSDKGlobalVariable.getCurrentUri();
        group.fullSequencer = fullSequencer;
        group.simpleSequencer = simpleSequencer;
        // Without an explicit policy the group gets the Normal message policy value.
        group.msgPolicy = GroupMsgPolicy.Normal.getIntValue();
        return group;
    }

    public GroupOperation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
