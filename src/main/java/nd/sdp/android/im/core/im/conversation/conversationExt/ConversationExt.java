/*
 * ORM row for one extension attribute of one conversation. Its primary key is built from the
 * conversation id and the extension key, and the attribute itself is held as a JSON string in the
 * value column. ConversationExtManager builds these rows with setConversationIdAndKey before it
 * saves or deletes them, and reads them back through addExt.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 会话扩展属性存储类
 */
@Table(name = ConversationExt.TABLE_NAME, execAfterTableCreated = ConversationExt.TABLE_INDEX)
public class ConversationExt {
    public static final String TABLE_NAME = "conversationExt";

    /**
     * SQL run after the table is created, indexing conversation_id so the rows of one conversation
     * can be found by it; the two %s placeholders are not filled here.
     */
    public static final String TABLE_INDEX = "create index index_%s on %s (" + ConversationExt.COLUMN_CONVERSATION_ID + ")";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_CONVERSATION_ID = "conversation_id";

    public static final String COLUMN_KEY = "key";

    public static final String COLUMN_VALUE = "value";

    /**
     * Primary key assigned by the caller rather than by the database; it stays null until
     * setConversationIdAndKey is called.
     */
    @Column(column = COLUMN_ID)
    @Id
    @NoAutoIncrement
    @NotNull
    private String uniqueId = null;

    @Column(column = COLUMN_CONVERSATION_ID)
    @NotNull
    protected String conversationId;

    @Column(column = COLUMN_KEY)
    protected String mKey;

    @Column(column = COLUMN_VALUE)
    protected String mValue;

    public ConversationExt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return mValue;
    }

    @NonNull
    public String getKey() {
        return mKey;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Must be called before the row is saved or deleted, because it is the only place uniqueId
     * gets set. For example, conversation "c1" and key "DRAFT" give the id "c1_DRAFT".
     */
    public void setConversationIdAndKey(@NonNull String conversationId, @NonNull String key) {
        if (conversationId == null || key == null) {
            throw new IllegalArgumentException("id or key can't be null");
        }
        this.conversationId = conversationId;
        this.mKey = key;
        this.uniqueId = this.conversationId + "_" + key;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on uniqueId, so rows for the same conversation and key match even
        // when their values differ.
        if (obj == null || !(obj instanceof ConversationExt)) {
            return false;
        }
        // Without a uniqueId, equals always returns false.
        if (uniqueId != null) {
            return uniqueId.equals(((ConversationExt)obj).uniqueId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // Kept consistent with equals: rows with a set id hash by it, and rows without one fall
        // back to the identity hash.
        if (uniqueId != null) {
            hashCode = uniqueId.hashCode();
        } else {
            hashCode = super.hashCode();
        }

        return hashCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return "[" + getClass().getName() + "conversation_id=" + conversationId + ",id=" + uniqueId +",key=" + mKey + ",value=" + mValue + "]";
    }
}
