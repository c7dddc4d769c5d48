/*
 * Stores a per-conversation listening flag under the key "LISTENER", where only the integer 1
 * counts as listening. The flag comes from the "listener" JSON field or from setListener. The
 * extension asks to be deleted when its conversation is removed.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话扩展，是否收听
 */
public class ConversationExt_Listener extends AbstractConversationExt implements IConversationExt_Listener
{
    @SerializedName("listener")
    @Transient
    private int listener;

    public ConversationExt_Listener()
    {
        mKey = "LISTENER";
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid()
    {
        // Any value other than 1, such as 0 or 2, makes the extension invalid; isListener applies
        // the same test.
        return listener == 1;
    }

    @Override
    public boolean equals(Object o)
    {
        // Unlike hashCode, equality also compares the listener value, so two extensions for one
        // conversation holding 0 and 1 are unequal.
        return o != null && o instanceof ConversationExt_Listener && isSaveConversationIdTo(o) && listener == ((ConversationExt_Listener) o).listener;
    }

    @Override
    void readJsonFields(JSONObject obj) throws JSONException
    {
        listener = obj.optInt("listener");
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();

        return result;
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved()
    {
        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getName());
        builder.append(":");
        builder.append("id=");
        builder.append(mConversationId);
        builder.append(",value=");
        builder.append(listener);

        return builder.toString();
    }

    @Override
    public boolean isListener()
    {
        return listener == 1;
    }

    /**
     * Only sets the flag to listening; within this class, readJsonFields is the only path that can
     * give it another value.
     */
    public void setListener()
    {
        listener = 1;
    }
}
