/*
 * Keeps a display name for a conversation under the key "NAME", set through setName or the "name"
 * JSON field. Every update triggers the conversation manager's change list without checking that
 * the conversation exists. Equality and hashing both add the name on top of the base-class result.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Name;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jackson skips unknown JSON properties instead of failing when deserializing this type.
 */
@JsonIgnoreProperties(ignoreUnknown =true)
public class ConversationExt_Name extends AbstractConversationExt implements IConversationExt_Name
{
    @SerializedName("name")
    private String name;

    public ConversationExt_Name()
    {
        mKey = "NAME";
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public boolean isValid()
    {
        // Both null and "" count as invalid; a missing "name" key reads as "" through optString
        // and so also makes the extension invalid.
        return !TextUtils.isEmpty(name);
    }

    @Override
    protected void doAfterUpdate()
    {
        Instance.get(ConversationManager.class).triggerChangeList();
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved()
    {
        return false;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ConversationExt_Name:");
        builder.append("id=");
        builder.append(mConversationId);
        builder.append(",name=");
        builder.append(name);

        return builder.toString();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof ConversationExt_Name))
        {
            return false;
        }
        // The base-class comparison must pass before the names are compared, null-safely.
        if (!super.equals(o))
        {
            return false;
        }

        ConversationExt_Name that = (ConversationExt_Name) o;

        if (name != null ? !name.equals(that.name) : that.name != null)
        {
            return false;
        }

        return true;
    }

    @Override
    void readJsonFields(JSONObject obj) throws JSONException
    {
        name = obj.optString("name");
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // Standard 31-multiplier mix: a base hash of 7 with a null name gives 31*7+0 = 217.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
