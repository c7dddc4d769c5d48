/*
 * Stores a time value for a conversation under the key "UP", where any positive value makes the
 * extension valid. setUpTime and readJsonFields overwrite it without checks. An update notifies
 * the conversation manager's change list only when the manager holds that conversation.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Up extends AbstractConversationExt implements IConversationExt_Up
{
    @SerializedName("time")
    @Transient
    private long upTime;

    public ConversationExt_Up()
    {
        mKey = "UP";
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getUpTime()
    {
        return upTime;
    }

    @Override
    public void setUpTime(long time)
    {
        // No ordering check: a smaller time replaces a larger one, and passing 0 makes isValid
        // return false.
        upTime = time;
    }

    @Override
    public boolean isValid()
    {
        return upTime > 0;
    }

    @Override
    public boolean equals(Object o)
    {
        // The time takes part in equality, so two records for one conversation with different
        // times are unequal.
        return o != null && o instanceof ConversationExt_Up && isSaveConversationIdTo(o) && upTime == ((ConversationExt_Up) o).upTime;
    }

    @Override
    void readJsonFields(JSONObject obj) throws JSONException
    {
        // A missing or non-numeric "time" reads as 0, leaving the extension invalid.
        upTime = obj.optLong("time");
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
        // Without a known conversation, no change-list notification is sent.
        if (Instance.get(ConversationManager.class).getConversation(mConversationId) != null)
        {
            Instance.get(ConversationManager.class).triggerChangeList();
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ConversationExt_Up:");
        builder.append("id=");
        builder.append(mConversationId);
        builder.append(",time=");
        builder.append(upTime);
        return builder.toString();
    }
}
