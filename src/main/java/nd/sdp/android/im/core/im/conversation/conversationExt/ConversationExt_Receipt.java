/*
 * Tracks the newest message ID covered by a read receipt and its read time, under the key
 * "RECEIPT". setMsgId lets the ID only grow, while setReadTime and readJsonFields assign without
 * any check. An update notifies the conversation manager's change list only when that conversation
 * is known to the manager.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Receipt extends AbstractConversationExt implements IConversationExt_Receipt
{
    /**
     * The JSON key is camel-case "msgId", unlike the snake-case "read_time" beside it.
     */
    @SerializedName("msgId")
    @Transient
    private long msgId;

    @SerializedName("read_time")
    @Transient
    private long readTime;

    public ConversationExt_Receipt()
    {
        mKey = "RECEIPT";
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid()
    {
        // Also false for the initial 0 and for a missing "msgId" JSON key.
        return msgId > 0;
    }

    @Override
    public boolean equals(Object o)
    {
        return o != null && o instanceof ConversationExt_Receipt && isSaveConversationIdTo(o) && msgId == ((ConversationExt_Receipt) o).msgId;
    }

    @Override
    void readJsonFields(JSONObject obj) throws JSONException
    {
        // Assigns directly, so JSON can move msgId backwards, bypassing the increasing-ID rule in
        // setMsgId.
        msgId = obj.optLong("msgId");
        readTime = obj.optLong("read_time");
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved()
    {
        return false;
    }

    @Override
    protected void doAfterUpdate()
    {
        if (Instance.get(ConversationManager.class).getConversation(mConversationId) != null)
        {
            Instance.get(ConversationManager.class).triggerChangeList();
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ConversationExt_Receipt:");
        builder.append("id=");
        builder.append(mConversationId);
        builder.append(",msgId=");
        builder.append(msgId);
        builder.append(",readTime=");
        builder.append(readTime);
        return builder.toString();
    }

    public boolean setMsgId(@NonNull long msgId)
    {
        boolean updated = false;

        // Strictly increasing: with stored 5, setMsgId(5) and setMsgId(3) return false and change
        // nothing, while setMsgId(6) returns true. Starting from 0, zero and negative IDs are
        // always rejected.
        if (msgId <= this.msgId)
        {
            updated = false;
        }
        else
        {
            this.msgId = msgId;
            updated = true;
        }

        return updated;
    }

    @Override
    public long getMsgId()
    {
        return msgId;
    }

    @Override
    public long getReadTime()
    {
        return readTime;
    }

    public void setReadTime(@NonNull long readTime)
    {
        // Set independently of msgId, with no ordering check.
        this.readTime = readTime;
    }
}
