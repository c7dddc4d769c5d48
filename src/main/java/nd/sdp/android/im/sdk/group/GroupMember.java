/*
 * Represents one member of a group as a row of the contack_group_member table (indexed on _gid),
 * as a Jackson JSON object and as an Android Parcelable. reflashGroupMember fetches a member's
 * detail map from the server, fills a new instance with loadFromMap, derives its key with createId
 * and saves it. getMemberExtInfo, modifyGroupMember and reflashGroupMember each get a
 * GroupOperator for the current user's uri and go through it. equals and hashCode both use
 * memberId, gid and uri, while compareTo orders by uri alone.
 */
package nd.sdp.android.im.sdk.group;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;

/**
 * 讨论组成员信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = GroupMember.GROUP_MEMBER_TABLE_NAME,
        execAfterTableCreated = "CREATE INDEX contack_group_member_idx on contack_group_member(_gid " +
                "ASC);")
public class GroupMember implements Parcelable, Comparable<GroupMember> {

    public static final String GROUP_MEMBER_URI = "uri";
    public static final String GROUP_MEMBER_GRADE = "grade";
    public static final String GROUP_MEMBER_TABLE_NAME = "contack_group_member";
    public static final String COLUMN_GID = "_gid";
    public static final String COLUMN_URI = "_uri";
    public static final String COLUMN_GRADE = "_grade";
    public static final String COLUMN_NOTE = "_note";
    public static final String COLUMN_ROLE_ID = "_role_id";
    public static final String COLUMN_ADDTYPE = "_addtype";

    /**
     * Values for addType that describe how the member joined the group.
     */
    public static final int GROUP_ADDTYPE_OTHER = 1; // 被拉进群
    public static final int GROUP_ADDTYPE_ACTIVE = 2; // 加群
    public static final int GROUP_ADDTYPE_SYS = 3;
    @JsonIgnore
    @Id(column = "_id")
    @NoAutoIncrement
    String memberId;// ID = _gid+_uri;
    @JsonProperty(GROUP_MEMBER_URI)
    @Column(column = COLUMN_URI)
    String uri;// member uri
    @JsonProperty(GROUP_MEMBER_GRADE)
    @Column(column = COLUMN_GRADE)
    int grade;// 成员级别（管理员或普通）
    @JsonProperty("note")
    @Column(column = COLUMN_NOTE)
    String note;
    /**
     * Not a table column, but it is still written to and read from the Parcel.
     */
    @Transient
    private String nameSimpleSequencer;
    @Column(column = COLUMN_ROLE_ID)
    @JsonProperty("role_id")
    private int roleId;
    /**
     * 讨论组id
     */
    @Column(column = COLUMN_GID)
    public long gid;
    @Column(column = COLUMN_ADDTYPE)
    @JsonProperty("add_type")
    private int addType;

    public GroupMember() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (memberId, gid, uri, grade,
     * roleId, note, addType, nameSimpleSequencer), so both methods must change together.
     */
    protected GroupMember(Parcel in) {
        memberId = in.readString();
        gid = in.readLong();
        uri = in.readString();
        grade = in.readInt();
        roleId = in.readInt();
        note = in.readString();
        addType = in.readInt();
        nameSimpleSequencer = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets Android rebuild members and member arrays from a Parcel through the Parcel constructor.
     */
    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public GroupMember createFromParcel(Parcel in) {
            return new GroupMember(in);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };

    public String getNameSimpleSequencer() {
        return this.nameSimpleSequencer;
    }

    public void setNameSimpleSequencer(String nameSimpleSequencer) {
        this.nameSimpleSequencer = nameSimpleSequencer;
    }

    /**
     * Joins the decimal gid and the uri with no separator, stores the result in memberId and
     * returns it.
     */
    public String createId() {
        memberId = gid + uri;
        return memberId;
    }

    public long getGid() {
        return gid;
    }

    public String getUri() {
        return uri;
    }

    /**
     * 返回成员备注信息
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getGrade() {
        return grade;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Asks the operator for the server-side detail map of this gid and uri and returns it
     * unchanged; the fields of this object are not updated.
     */
    public Map<String, Object> getMemberExtInfo() {
        String currentUri = IMSDKGlobalVariable.getCurrentUri();
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                currentUri);
        return groupOperator.getGroupMemberDetail(gid, uri);
    }

    /**
     * Gives the same result as the no-argument overload.
     */
    public Map<String, Object> getMemberExtInfo(String... params) {
        return getMemberExtInfo();
    }


    /**
     * 修改群成员信息
     * * 此处修改的为成员的生命属性，如note
     *
     * @param input
     * @return true/false
     */
    public boolean modifyGroupMember(Map<String, Object> input) throws ResourceException {
        // Returns false without calling the server when the uri is null or empty.
        if (getUri() == null || TextUtils.isEmpty(getUri())) {
            return false;
        }
        boolean result = false;
        String uri = getUri();
        // The operator here is obtained with the current user's uri, as in getMemberExtInfo and
        // reflashGroupMember.
        GroupOperator groupOperator = GroupFactory.getGroupOperator
                (IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        // Local state changes only after the server reports success: note is replaced with the
        // input's "note" value, which is null if the key is absent, and the row is then updated
        // through dbModGroupMember.
        if (groupOperator.modGroupMemberInfo(gid, uri, input)) {
            this.note = (String) input.get("note");
            groupOperator.dbModGroupMember(this);
            result = true;
        }
        return result;
    }


    /**
     * Requires "grade" and "role_id" keys whose values parse as ints; a missing key throws
     * NullPointerException and a non-numeric value throws NumberFormatException. add_type is
     * optional and keeps its previous value when absent. memberId is not set here, so callers must
     * call createId afterwards.
     */
    void loadFromMap(long gid, Map<String, Object> map) {
        this.gid = gid;
        this.uri = (String) map.get("uri");
        this.grade = Integer.parseInt(map.get("grade").toString());
        this.note = (String) map.get("note");
        this.roleId = Integer.parseInt(map.get("role_id").toString());
        if (map.containsKey("add_type")) {
            this.addType = Integer.parseInt(map.get("add_type").toString());
        }
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    /**
     * Returns null when the server gives no detail map. A DbException while saving is printed, and
     * the member is still returned. Exceptions from loadFromMap are not caught and reach the
     * caller.
     */
    public static GroupMember reflashGroupMember(long gid, String uri) {
        String currentUri = IMSDKGlobalVariable.getCurrentUri();
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                currentUri);

        Map<String, Object> member = groupOperator.getGroupMemberDetail(gid, uri);
        GroupMember groupMember = null;
        if (member != null) {
            groupMember = new GroupMember();
            groupMember.loadFromMap(gid, member);
            groupMember.createId();
            try {
                groupOperator.dbSaveOrUpdateGroupMember(groupMember);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return groupMember;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberId);
        dest.writeLong(gid);
        dest.writeString(uri);
        dest.writeInt(grade);
        dest.writeInt(roleId);
        dest.writeString(note);
        dest.writeInt(addType);
        dest.writeString(nameSimpleSequencer);
    }

    /**
     * Equal when both objects have the same gid, memberId and uri; memberId and uri of this object
     * must not be null.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj instanceof GroupMember) {
            GroupMember member = (GroupMember) obj;
            if (gid == member.gid && this.memberId.equals(member.memberId)
                    && this.uri.equals(member.uri)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses the same three fields as equals, so equal members hash alike; the long gid is folded by
     * XORing its high 32 bits into the low 32 before it is mixed in with multiplier 31.
     */
    @Override
    public int hashCode() {
        int seed = 31;
        int code = memberId.hashCode();
        code = code * seed + (int) (gid ^ (gid >>> 32));
        code = code * seed + uri.hashCode();
        return code;
    }

    /**
     * Sorts members by uri in lexicographic order; a null uri on either side throws.
     */
    @Override
    public int compareTo(GroupMember o) {
        return this.getUri().compareTo(o.getUri());
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
