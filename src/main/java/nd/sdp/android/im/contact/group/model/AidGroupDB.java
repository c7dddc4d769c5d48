/*
 * Row type for locally stored auto-created groups, keyed by the id of the message that announced
 * the group, with relation status, flag and tag kept as the integer values of their enums.
 * getAidGroupDB fills a row from typed values, and RelatedGroup.getRelatedGroup(AidGroupDB) reads
 * the package-private fields back into a logical object in the same package.
 */
package nd.sdp.android.im.contact.group.model;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

/**
 * 自动增加群的DB存储类
 *
 */
@Table(name = AidGroupDB.TABLE_NAME)
public class AidGroupDB {
    /**
     * Public so other code can refer to the table and its key column through these constants
     * instead of repeating the strings.
     */
    public static final String TABLE_NAME = "contact_sdk_aid_group";
    /**
     * This column is the id and is marked not auto-increment, so each row takes the message id the
     * caller gives it.
     */
    public static final String COLUMN_MESSAGE_ID = "_message_id";

    // 自动增加群消息msgid
    @Id(column = COLUMN_MESSAGE_ID)
    @NoAutoIncrement
    long messageId;

    // 自动增加群创建groupid
    @Column(column = "_group_id")
    long groupId;

    // 创建者uri
    @Column(column = "_operator")
    String operator;

    // 关系状态
    @Column(column = "_status")
    int status;

    // 关系标识
    @Column(column = "_flag")
    int flag;

    // 分组类型
    @Column(column = "_tag")
    int tag;

    // 自动增加群convid
    @Column(column = "_conversation_id")
    String conversationId;

    // 自动增加群名称
    @Column(column = "_group_name")
    String groupName;

    // 自动增加群全序号
    @Column(column = "_full_sequencer")
    String fullSequencer;

    // 自动增加群简序号
    @Column(column = "_simple_sequencer")
    String simpleSequencer;

    // 更新时间
    @Column(column = "_update_time")
    int updateTime;

    // 备注
    @Column(column = "_note")
    String note;

    public AidGroupDB() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored int widened to long; the setter still takes an int, so values beyond the
     * int range cannot be stored.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 由各字段创建本地存储对象
     */
    public static AidGroupDB getAidGroupDB(long messageId, long groupId, String operator,
                                           RelatedGroupStatus relatedGroupStatus,RelatedGroupFlag relatedGroupFlag,
                                           GroupTag tag, String conversationId, String groupName,
                                           String fullSequencer, String simpleSequencer, String note) {
        // Each enum argument is stored through getValue, so a null status, flag or tag throws
        // NullPointerException; updateTime is not set here and stays 0 until setUpdateTime is
        // called.
        AidGroupDB aidGroupDB = new AidGroupDB();
        aidGroupDB.messageId = messageId;
        aidGroupDB.groupId = groupId;
        aidGroupDB.operator = operator;
        aidGroupDB.status = relatedGroupStatus.getValue();
        aidGroupDB.flag = relatedGroupFlag.getValue();
        aidGroupDB.tag = tag.getValue();
        aidGroupDB.conversationId = conversationId;
        aidGroupDB.groupName = groupName;
        aidGroupDB.fullSequencer = fullSequencer;
        aidGroupDB.simpleSequencer = simpleSequencer;
        aidGroupDB.note = note;
        return aidGroupDB;
    }
}
