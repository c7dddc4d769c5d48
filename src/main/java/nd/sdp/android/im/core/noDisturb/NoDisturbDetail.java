/*
 * Holds one conversation's do-not-disturb record, read from the server's JSON keys convid,
 * no_disturb, uri and modify_time and stored in the noDisturb table. conversationId is the
 * non-null primary key and is not generated by the database. The table annotation also builds an
 * index on conversationId after the table is created. equals and hashCode use only conversationId,
 * so two records for one conversation compare equal whatever their flag or time. getSimple reduces
 * a record to the NoDisturbSimple form.
 */
package nd.sdp.android.im.core.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * 免打扰接口返回结果
 *
 */
@Table(name = "noDisturb", execAfterTableCreated = "CREATE INDEX " + "index_no_disturb" + " ON noDisturb (conversationId)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbDetail {
    public static final String TABLE_NAME = "noDisturb";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    public static final String COLUMN_IS_NO_DISTURB = "IsNoDisturb";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_URI = "uri";

    /**
     * The key is the conversation ID itself, so it must be set from the JSON or by the caller
     * before the record is saved.
     */
    @Id
    @NotNull
    @Column(column = COLUMN_CONVERSATION_ID)
    @JsonProperty("convid")
    @NoAutoIncrement
    private String conversationId;//会话ID

    /**
     * Keeps the server's integer flag as is; NoDisturbCom sends 1 for on and 0 for off, and
     * getSimple copies the value unchanged.
     */
    @Column(column = COLUMN_IS_NO_DISTURB)
    @JsonProperty("no_disturb")
    private int isNoDisturb;//是否免打扰

    @Column(column = COLUMN_URI)
    @JsonProperty("uri")
    private String uri;//策略资源

    @Column(column = COLUMN_TIME)
    @JsonProperty("modify_time")
    private long modifyTime;//修改时间

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getIsNoDisturb() {
        return isNoDisturb;
    }

    public void setIsNoDisturb(int isNoDisturb) {
        this.isNoDisturb = isNoDisturb;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Copies only the flag and conversation ID; uri and modifyTime are dropped, leaving the shape
     * NoDisturbCom posts when setting the flag.
     */
    public NoDisturbSimple getSimple() {
        NoDisturbSimple simple = new NoDisturbSimple();
        simple.no_disturb = isNoDisturb;
        simple.convid = conversationId;
        return simple;
    }

    /**
     * 重写equals方法判断对象是否相等
     */
    @Override
    public boolean equals(Object o) {
        // A record with a null conversationId is unequal to everything, itself included, because
        // that check runs before the identity check.
        boolean b = false;
        if (o == null || conversationId == null) {
            b = false;
        } else if (this == o) {
            b = true;
        } else if (o instanceof NoDisturbDetail) {
            NoDisturbDetail target = (NoDisturbDetail) o;
            b = conversationId.equals(target.conversationId);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * 重写hashcode方法
     */
    @Override
    public int hashCode() {
        // Falls back to the identity hash when conversationId is null, matching equals, which then
        // treats the record as equal to nothing.
        return conversationId != null ? conversationId.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        // Example output: [NoDisturbDetail:conversationId=123,IsNoDisturb=1,time=0,uri=null].
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append("NoDisturbDetail");
        buffer.append(":");
        buffer.append(COLUMN_CONVERSATION_ID);
        buffer.append("=");
        buffer.append(conversationId);
        buffer.append(",");
        buffer.append(COLUMN_IS_NO_DISTURB);
        buffer.append("=");
        buffer.append(isNoDisturb);
        buffer.append(",");
        buffer.append(COLUMN_TIME);
        buffer.append("=");
        buffer.append(modifyTime);
        buffer.append(",");
        buffer.append(COLUMN_URI);
        buffer.append("=");
        buffer.append(uri);
        buffer.append("]");
        return buffer.toString();
    }
}
