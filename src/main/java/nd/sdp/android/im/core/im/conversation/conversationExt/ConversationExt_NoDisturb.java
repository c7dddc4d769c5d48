/*
 * Records whether a conversation is muted, under the key "NO_DISTURB", along with a uri and the
 * time the setting last changed. The flag is 1 for muted and any other value for not muted.
 * setNoDisturb updates the flag and stamps the current time, while initData and readJsonFields
 * load all three values at once.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationExt_NoDisturb extends AbstractConversationExt implements IConversationExt_NoDisturb
{
    @SerializedName("uri")
    @Transient
    private String uri;

    @SerializedName("no_disturb")
    @Transient
    private int noDisturb;

    @SerializedName("modify_time")
    @Transient
    private long modifyTime;

    public ConversationExt_NoDisturb()
    {
        mKey = "NO_DISTURB";
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid()
    {
        // Valid only while muted, so an unmuted setting reports invalid just as an unset one does.
        return noDisturb == 1;
    }

    @Override
    public boolean isNoDisturb() {
        return noDisturb == 1;
    }

    @Override
    public void setNoDisturb(boolean isNoDisturb) {
        noDisturb = isNoDisturb? 1 : 0;
        // Wall-clock milliseconds at the moment of the change, replacing any earlier value.
        modifyTime = System.currentTimeMillis() ;
    }

    public void initData(String uri, int noDisturb, long modifyTime) {
        this.uri = uri;
        this.noDisturb = noDisturb;
        this.modifyTime = modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o)
    {
        // Only conversation ID and flag are compared; uri and modifyTime are ignored, so two
        // records that differ only in time are equal.
        return o != null && o instanceof ConversationExt_NoDisturb && isSaveConversationIdTo(o) && noDisturb == ((ConversationExt_NoDisturb) o).noDisturb;
    }

    @Override
    void readJsonFields(JSONObject obj) throws JSONException
    {
        // Missing keys yield "", 0 and 0 respectively.
        uri = obj.optString("uri");
        noDisturb = obj.optInt("no_disturb");
        modifyTime = obj.optLong("modify_time");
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
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ConversationExt_NoDisturb:");
        builder.append("id=");
        builder.append(mConversationId);
        builder.append(",value=");
        builder.append(noDisturb);

        return builder.toString();
    }
}
