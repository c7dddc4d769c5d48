/*
 * Logical view of a group related to the current user, combining group identity, operator,
 * relation flag and status, tag, an optional message id and a note. Static getRelatedGroup
 * overloads build it from a RelatedGroupDB row, an AidGroupDB row, a server JSON reply or plain
 * values, and RelatedGroupDB.getRelatedGroupDB turns it back into a row. Most setters are
 * package-private, so only this package fills group fields, while operator, flag and status can
 * also be changed from outside. Instances can be written to a Parcel, and equality and hashing
 * cover all eleven fields.
 */
package nd.sdp.android.im.contact.group.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

import org.json.JSONObject;

/**
 * 和当前用户相关的群，因为一种情况下可能有多个相关群，包括已经加入的群、邀请的群、申请加入的群、自动建立的群、被邀请的群、拒绝邀请的群、退群、被踢除的群
 */
public class RelatedGroup implements Parcelable {

    /**
     * 0 marks a group with no associated message; the RelatedGroupDB and JSON conversions set it
     * every time.
     */
    public static final long DEFAULT_MESSAGE_ID = 0;

    /**
     * Keys read from the server JSON in getRelatedGroup(JSONObject, ...): the operator sits at top
     * level and the group fields sit inside the info object.
     */
    public static final String JSON_PROPERTY_OPERATOR = "operator";
    public static final String JSON_PROPERTY_INFO = "info";

    // 群创建者uri
    private String operator;

    // 关系标识，db设计时使用，请勿上层修改
    private RelatedGroupFlag relatedGroupFlag;

    // 关系状态
    private RelatedGroupStatus relatedGroupStatus;

    // 分组类型
    private GroupTag tag;

    // 群id
    private long groupId;

    // 群会话id
    private String conversationId;

    // 群名称
    private String groupName;

    // 群全序号
    private String fullSequencer;

    // 群简序号
    private String simpleSequencer;

    // 消息id,db设计时使用，请勿上层修改
    private long messageId;
    // 备注
    private String note;

    public long getGroupId() {
        return groupId;
    }

    public String getOperator() {
        return operator;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFullSequencer() {
        return fullSequencer;
    }

    public String getSimpleSequencer() {
        return simpleSequencer;
    }

    public RelatedGroupFlag getRelatedGroupFlag() {
        return relatedGroupFlag;
    }

    public RelatedGroupStatus getRelatedGroupStatus() {
        return relatedGroupStatus;
    }

    public GroupTag getTag() {
        return tag;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * Group fields have package-private setters, so code outside this package sets them only
     * through the factory methods below.
     */
    void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    void setFullSequencer(String fullSequencer) {
        this.fullSequencer = fullSequencer;
    }

    void setSimpleSequencer(String simpleSequencer) {
        this.simpleSequencer = simpleSequencer;
    }

    public void setRelatedGroupFlag(RelatedGroupFlag relatedGroupFlag) {
        this.relatedGroupFlag = relatedGroupFlag;
    }

    public void setRelatedGroupStatus(RelatedGroupStatus relatedGroupStatus) {
        this.relatedGroupStatus = relatedGroupStatus;
    }

    void setTag(GroupTag tag) {
        this.tag = tag;
    }

    void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getNote() {
        return note;
    }

    void setNote(String note) {
        this.note = note;
    }

    /**
     * Leaves every field unset: enums and strings null, ids 0.
     */
    public RelatedGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Two instances are equal only when all eleven fields match; strings compare by equals with
     * null matching null, and enums compare by identity.
     */
    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        // getClass is compared rather than using instanceof, so a subclass instance never equals a
        // plain RelatedGroup.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        RelatedGroup that = (RelatedGroup) object;

        // The two long ids are checked first, since they need no null handling.
        if (groupId != that.groupId) {
            return false;
        }
        if (messageId != that.messageId) {
            return false;
        }
        if (operator != null ? !operator.equals(that.operator) : that.operator != null) {
            return false;
        }
        if (conversationId != null ? !conversationId.equals(that.conversationId) : that.conversationId != null) {
            return false;
        }
        if (groupName != null ? !groupName.equals(that.groupName) : that.groupName != null) {
            return false;
        }
        if (fullSequencer != null ? !fullSequencer.equals(that.fullSequencer) : that.fullSequencer != null) {
            return false;
        }
        if (simpleSequencer != null ? !simpleSequencer.equals(that.simpleSequencer) : that.simpleSequencer != null) {
            return false;
        }
        if (relatedGroupFlag != that.relatedGroupFlag) {
            return false;
        }
        if (relatedGroupStatus != that.relatedGroupStatus) {
            return false;
        }
        if (tag != that.tag) {
            return false;
        }
        // The last field, note, decides the result directly, treating two nulls as equal.
        return note != null ? note.equals(that.note) : that.note == null;

    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal objects hash alike; each long is folded
        // to an int by xoring its high and low halves, e.g. groupId 5 gives 5, then each later
        // field is mixed in by multiplying by 31 and adding its hash.
        int result = (int) (groupId ^ (groupId >>> 32));
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (fullSequencer != null ? fullSequencer.hashCode() : 0);
        result = 31 * result + (simpleSequencer != null ? simpleSequencer.hashCode() : 0);
        result = 31 * result + (relatedGroupFlag != null ? relatedGroupFlag.hashCode() : 0);
        result = 31 * result + (relatedGroupStatus != null ? relatedGroupStatus.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        result = 31 * result + (note != null ? note.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels carry an m prefix that the field names lack, e.g. mGroupId for groupId.
        return "RelatedGroup{" +
                "mGroupId=" + groupId +
                ", mOperator='" + operator + '\'' +
                ", mConversationId='" + conversationId + '\'' +
                ", mGroupName='" + groupName + '\'' +
                ", mFullSequencer='" + fullSequencer + '\'' +
                ", mSimpleSequencer='" + simpleSequencer + '\'' +
                ", mRelatedGroupFlag=" + relatedGroupFlag +
                ", mRelatedGroupStatus=" + relatedGroupStatus +
                ", mTag=" + tag +
                ", mMessageId=" + messageId +
                ", mNote='" + note + '\'' +
                '}';
    }

    /**
     * 根据本地存储的相关群对象DB，将其转换为逻辑相关群对象
     *
     * @param relatedGroupDB db群对象
     * @return 逻辑相关群对象
     */
    @NonNull
    public static RelatedGroup getRelatedGroup(RelatedGroupDB relatedGroupDB) {
        // Integer flag, status and tag go back to enums through getByValue; the message id is
        // reset to 0 because RelatedGroupDB has no such column, and updateTime is not carried
        // over.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setGroupId(relatedGroupDB.groupId);
        relatedGroup.setOperator(relatedGroupDB.operator);
        relatedGroup.setConversationId(relatedGroupDB.conversationId);
        relatedGroup.setGroupName(relatedGroupDB.groupName);
        relatedGroup.setFullSequencer(relatedGroupDB.fullSequencer);
        relatedGroup.setSimpleSequencer(relatedGroupDB.simpleSequencer);
        relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.getByValue(relatedGroupDB.flag));
        relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.getByValue(relatedGroupDB.status));
        relatedGroup.setTag(GroupTag.getByValue(relatedGroupDB.tag));
        // 默认消息id为0
        relatedGroup.setMessageId(DEFAULT_MESSAGE_ID);
        relatedGroup.setNote(relatedGroupDB.note);
        return relatedGroup;
    }

    /**
     * 根据db存储的自动增加群对象，将其转换为逻辑相关群对象
     *
     * @param aidGroupDB db群对象
     * @return 逻辑相关群对象
     */
    public static RelatedGroup getRelatedGroup(AidGroupDB aidGroupDB) {
        // Unlike the RelatedGroupDB overload, this keeps the row's message id, which is the key of
        // the aid group table; updateTime is again dropped.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setGroupId(aidGroupDB.groupId);
        relatedGroup.setOperator(aidGroupDB.operator);
        relatedGroup.setConversationId(aidGroupDB.conversationId);
        relatedGroup.setGroupName(aidGroupDB.groupName);
        relatedGroup.setFullSequencer(aidGroupDB.fullSequencer);
        relatedGroup.setSimpleSequencer(aidGroupDB.simpleSequencer);
        relatedGroup.setNote(aidGroupDB.note);
        relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.getByValue(aidGroupDB.flag));
        relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.getByValue(aidGroupDB.status));
        relatedGroup.setTag(GroupTag.getByValue(aidGroupDB.tag));
        relatedGroup.setMessageId(aidGroupDB.messageId);
        return relatedGroup;
    }

    /**
     * 根据http返回的json获取逻辑相关群对象
     *
     * @param jsonObject http返回的json
     * @return 逻辑相关群对象
     */
    public static RelatedGroup getRelatedGroup(JSONObject jsonObject, RelatedGroupFlag relatedGroupFlag, RelatedGroupStatus relatedGroupStatus) {
        // Flag and status are taken from the caller, not from the JSON; a missing operator key
        // yields an empty string.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setOperator(jsonObject.optString(JSON_PROPERTY_OPERATOR));
        relatedGroup.setRelatedGroupFlag(relatedGroupFlag);
        relatedGroup.setRelatedGroupStatus(relatedGroupStatus);

        // The reply must hold an info object: optJSONObject returns null when it is missing, and
        // the next line would then throw NullPointerException.
        JSONObject infoJson = jsonObject.optJSONObject(JSON_PROPERTY_INFO);
        // Missing keys inside info fall back to 0 for tag and gid and to an empty string for the
        // text fields; the note is never read and stays null.
        relatedGroup.setTag(GroupTag.getByValue(infoJson.optInt("tag")));
        relatedGroup.setGroupId(infoJson.optLong("gid"));
        relatedGroup.setConversationId(infoJson.optString("convid"));
        relatedGroup.setGroupName(infoJson.optString("gname"));
        relatedGroup.setFullSequencer(infoJson.optString("full_sequencer"));
        relatedGroup.setSimpleSequencer(infoJson.optString("simple_sequencer"));
        // 消息id需要上层在使用时自行设置
        relatedGroup.setMessageId(DEFAULT_MESSAGE_ID);
        return relatedGroup;
    }

    /**
     * 获取逻辑相关群对象，消息id设置为默认值
     * @return RelatedGroup
     */
    public static RelatedGroup getRelatedGroup(String operator, GroupTag groupTag, RelatedGroupFlag flag, RelatedGroupStatus status, long groupId, String conId, String groupName, String groupFullSeq, String groupSimSeq) {
        // Same as the overload below, with message id 0.
        return getRelatedGroup(operator, groupTag, flag, status, groupId, conId, groupName, groupFullSeq, groupSimSeq, DEFAULT_MESSAGE_ID);
    }

    /**
     * 获取逻辑相关群对象
     * @return relatedGroup
     */
    public static RelatedGroup getRelatedGroup(String operator, GroupTag groupTag, RelatedGroupFlag flag, RelatedGroupStatus status, long groupId, String conId, String groupName, String groupFullSeq, String groupSimSeq, long messageId) {
        // The note is left null; every other field comes from the arguments, including the message
        // id.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setOperator(operator);
        relatedGroup.setTag(groupTag);
        relatedGroup.setRelatedGroupFlag(flag);
        relatedGroup.setRelatedGroupStatus(status);
        relatedGroup.setGroupId(groupId);
        relatedGroup.setConversationId(conId);
        relatedGroup.setGroupName(groupName);
        relatedGroup.setFullSequencer(groupFullSeq);
        relatedGroup.setSimpleSequencer(groupSimSeq);
        relatedGroup.setMessageId(messageId);
        return relatedGroup;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in
        // exactly the same order; changing one side without the other corrupts every field after
        // the change.
        dest.writeLong(this.groupId);
        dest.writeString(this.operator);
        dest.writeString(this.conversationId);
        dest.writeString(this.groupName);
        dest.writeString(this.fullSequencer);
        dest.writeString(this.simpleSequencer);
        // Enums go as ordinals with -1 for null, e.g. a null tag writes -1 and reads back as null;
        // since ordinals are used, writer and reader need the same enum constant order.
        dest.writeInt(this.relatedGroupFlag == null ? -1 : this.relatedGroupFlag.ordinal());
        dest.writeInt(this.relatedGroupStatus == null ? -1 : this.relatedGroupStatus.ordinal());
        dest.writeInt(this.tag == null ? -1 : this.tag.ordinal());
        dest.writeLong(this.messageId);
        dest.writeString(this.note);
    }

    /**
     * Reads in the order writeToParcel writes: group id, five strings, three enum ordinals,
     * message id, note.
     */
    protected RelatedGroup(Parcel in) {
        this.groupId = in.readLong();
        this.operator = in.readString();
        this.conversationId = in.readString();
        this.groupName = in.readString();
        this.fullSequencer = in.readString();
        this.simpleSequencer = in.readString();
        // Each -1 restores null; any other int indexes values(), so an ordinal out of range throws
        // ArrayIndexOutOfBoundsException.
        int tmpRelatedGroupFlag = in.readInt();
        this.relatedGroupFlag = tmpRelatedGroupFlag == -1 ? null : RelatedGroupFlag.values()[tmpRelatedGroupFlag];
        int tmpRelatedGroupStatus = in.readInt();
        this.relatedGroupStatus = tmpRelatedGroupStatus == -1 ? null : RelatedGroupStatus.values()[tmpRelatedGroupStatus];
        int tmpTag = in.readInt();
        this.tag = tmpTag == -1 ? null : GroupTag.values()[tmpTag];
        this.messageId = in.readLong();
        this.note = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<RelatedGroup> CREATOR = new Creator<RelatedGroup>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public RelatedGroup createFromParcel(Parcel source) {
            return new RelatedGroup(source);
        }

        @Override
        public RelatedGroup[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new RelatedGroup[size];
        }
    };
}
