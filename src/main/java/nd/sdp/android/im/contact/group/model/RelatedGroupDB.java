/*
 * Row type for the related-group table, one row per group id, with relation status, flag and tag
 * stored as ints alongside an update time and a note. Two factories fill a row, one from an
 * SRelatedGroup and one from a RelatedGroup, and RelatedGroup.getRelatedGroup(RelatedGroupDB)
 * reads the package-private fields back the other way. Column names are public constants shared
 * with the field annotations.
 */
package nd.sdp.android.im.contact.group.model;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 和当前用户相关的群，因为一种情况下可能有多个相关群，包括已经加入的群、邀请的群、申请加入的群、自动建立的群、被邀请的群、拒绝邀请的群、退群、被踢除的群
 */
@Table(name = RelatedGroupDB.TABLE_NAME)
public class RelatedGroupDB {
    /**
     * Every column name is a public constant that the field annotations below also use, so a query
     * built from these constants stays in step with the mapping.
     */
    public static final String TABLE_NAME = "contact_sdk_related_group";

    /**
     * The group id column is the id and is marked not auto-increment, so rows are keyed by the
     * group id the caller supplies.
     */
    public static final String COLUMN_GROUP_ID = "_group_id";
    public static final String COLUMN_OPERATOR = "_operator";
    public static final String COLUMN_STATUS = "_status";
    public static final String COLUMN_FLAG = "_flag";
    public static final String COLUMN_TAG = "_tag";
    public static final String COLUMN_CONVERSATION_ID = "_conversation_id";
    public static final String COLUMN_GROUP_NAME = "_group_name";
    public static final String COLUMN_FULL_SEQUENCER = "_full_sequencer";
    public static final String COLUMN_SIMPLE_SEQUENCER = "_simple_sequencer";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_NOTE = "_note";

    // 群id
    @Id(column = COLUMN_GROUP_ID)
    @NoAutoIncrement
    long groupId;

    // 群创建者uri
    @Column(column = COLUMN_OPERATOR)
    String operator;

    // 关系状态
    @Column(column = COLUMN_STATUS)
    int status;

    // 关系标识
    @Column(column = COLUMN_FLAG)
    int flag;

    // 分组类型
    @Column(column = COLUMN_TAG)
    int tag;

    // 会话id
    @Column(column = COLUMN_CONVERSATION_ID)
    String conversationId;

    // 群名称
    @Column(column = COLUMN_GROUP_NAME)
    String groupName;

    // 全序号
    @Column(column = COLUMN_FULL_SEQUENCER)
    String fullSequencer;

    // 简序号
    @Column(column = COLUMN_SIMPLE_SEQUENCER)
    String simpleSequencer;

    // 更新时间
    @Column(column = COLUMN_UPDATE_TIME)
    int updateTime;

    // note
    @Column(column = COLUMN_NOTE)
    String note;

    public RelatedGroupDB() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // Prints the raw ints for status, flag and tag rather than enum names.
        return "RelatedGroupDB{" +
                "mGroupId=" + groupId +
                ", mOperator='" + operator + '\'' +
                ", mIntStatus=" + status +
                ", mIntFlag=" + flag +
                ", mIntTag=" + tag +
                ", mConversationId='" + conversationId + '\'' +
                ", mGroupName='" + groupName + '\'' +
                ", mFullSequencer='" + fullSequencer + '\'' +
                ", mSimpleSequencer='" + simpleSequencer + '\'' +
                ", mUpdateTime=" + updateTime +
                ", mNote='" + note + '\'' +
                '}';
    }

    /**
     * 根据proto定义的相关群对象创建db群对象
     *
     * @param sRelatedGroup proto相关群对象
     * @return db群对象
     */
    @NonNull
    public static RelatedGroupDB getRelatedGroupDB(SRelatedGroup sRelatedGroup) {
        // Group fields come from sRelatedGroup.getGroup(), which must be non-null; tag is already
        // an int there and is stored as is, while status and flag are enums converted through
        // getValue. The simple sequencer comes from getSequencer, and note and updateTime are not
        // set, leaving null and 0.
        RelatedGroupDB relatedGroupDB = new RelatedGroupDB();
        relatedGroupDB.groupId = sRelatedGroup.getGroup().getGid();
        relatedGroupDB.operator = sRelatedGroup.getOperator();
        relatedGroupDB.status = sRelatedGroup.getRelatedGroupStatus().getValue();
        relatedGroupDB.flag = sRelatedGroup.getRelatedGroupFlag().getValue();
        relatedGroupDB.tag = sRelatedGroup.getGroup().getTag();
        relatedGroupDB.conversationId = sRelatedGroup.getGroup().getConvid();
        relatedGroupDB.groupName = sRelatedGroup.getGroup().getGroupName();
        relatedGroupDB.fullSequencer = sRelatedGroup.getGroup().getFullSequencer();
        relatedGroupDB.simpleSequencer = sRelatedGroup.getGroup().getSequencer();
        return relatedGroupDB;
    }

    /**
     * 根据逻辑相关群对象创建db群对象
     *
     * @param relatedGroup 逻辑相关群对象
     * @return db群对象
     */
    public static RelatedGroupDB getRelatedGroupDB(RelatedGroup relatedGroup) {
        // Status, flag and tag must be non-null, since each is converted through getValue. Note
        // and message id are not copied, so a RelatedGroup written this way and read back through
        // getRelatedGroup has a null note and message id 0.
        RelatedGroupDB relatedGroupDB = new RelatedGroupDB();
        relatedGroupDB.groupId = relatedGroup.getGroupId();
        relatedGroupDB.operator = relatedGroup.getOperator();
        relatedGroupDB.status = relatedGroup.getRelatedGroupStatus().getValue();
        relatedGroupDB.flag = relatedGroup.getRelatedGroupFlag().getValue();
        relatedGroupDB.tag = relatedGroup.getTag().getValue();
        relatedGroupDB.conversationId = relatedGroup.getConversationId();
        relatedGroupDB.groupName = relatedGroup.getGroupName();
        relatedGroupDB.fullSequencer = relatedGroup.getFullSequencer();
        relatedGroupDB.simpleSequencer = relatedGroup.getSimpleSequencer();
        return relatedGroupDB;
    }

    /**
     * Returns an empty row with all ids and ints 0 and all strings null.
     */
    public static RelatedGroupDB getNewInstance() {
        return new RelatedGroupDB();
    }

    /**
     * The only setter; updateTime is filled separately from the factories, which never set it.
     */
    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
