/*
 * Holds a conversation's end timestamp together with the message ID it belongs to, under the key
 * "END_TIME", filled from JSON by readJsonFields. resetEndTime moves the pair forward only when
 * the new message ID is not older than the stored one. isValid reports whether a positive end time
 * has been set.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationExt_EndTime extends AbstractConversationExt implements IConversationExt_EndTime
{
    /**
     * A missing or non-numeric "end_time" in JSON reads as 0 through optLong, which isValid treats
     * as unset.
     */
    @SerializedName("end_time")
    @Transient
    @NonNull
    private long endTime;

    // 结束时间对应的消息ID
    @SerializedName("msg_id")
    @Transient
    @NonNull
    private long msgId;

    public ConversationExt_EndTime()
    {
        mKey = "END_TIME";
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return false;
    }

    @Override
    protected void doAfterUpdate()
    {
        // The change list is triggered only when the manager already knows this conversation;
        // otherwise the update sends no notification.
        if (Instance.get(ConversationManager.class).getConversation(mConversationId) != null)
        {
            Instance.get(ConversationManager.class).triggerChangeList();
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ConversationExt_EndTime:");
        builder.append("id=");
        builder.append(mConversationId);
        builder.append(",time=");
        builder.append(endTime);
        return builder.toString();
    }

    @Override
    public long getEndTime()
    {
        return endTime;
    }

    @Override
    public boolean isValid()
    {
        return endTime > 0;
    }

    public boolean resetEndTime(long timestamp, long msgId)
    {
        boolean updated = false;
        // Older message IDs are rejected, but an equal ID still overwrites the timestamp: with
        // stored msgId 10, a call with 9 returns false and keeps the old values, while a call with
        // 10 or 11 returns true and replaces both.
        if (this.msgId > msgId)
        {
            updated = false;
        }
        else
        {
            endTime = timestamp;
            this.msgId = msgId;
            updated = true;
        }

        return updated;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality compares only conversation IDs, not endTime or msgId; hashCode matches this.
        return this == o ? true : o != null && o instanceof ConversationExt_EndTime ? isSaveConversationIdTo(o) : false;
    }

    @Override
    void readJsonFields(JSONObject obj) throws JSONException
    {
        endTime = obj.optLong("end_time");
        msgId = obj.optLong("msg_id");
    }

    @Override
    public int hashCode()
    {
        // Hashes only the conversation ID and key, consistent with equals.
        return super.hashCode();
    }
}
