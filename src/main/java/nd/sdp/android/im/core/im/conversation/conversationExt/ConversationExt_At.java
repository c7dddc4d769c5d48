/*
 * Tracks the messages that mention the current user in one conversation. Each entry holds a
 * message id and a sender, and the attribute is valid only while at least one entry remains.
 * Entries are added and removed one message at a time. Equality ignores the order of entries, and
 * clone copies the list so the saved JSON reflects one moment in time. Every update notifies the
 * conversation list, and the attribute is deleted together with its conversation.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被艾特的消息id集合
 */
public class ConversationExt_At extends AbstractConversationExt implements Cloneable, IConversationExt_At {

    /**
     * Gson writes the list under "data", which readJsonFields reads back; a Vector synchronizes
     * each single call on the list.
     */
    @SerializedName("data")
    private final List<AtMeInfo> atMeInfos = new Vector<AtMeInfo>();

    public ConversationExt_At() {
        mKey = "AT";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public void addAtMessage(SDPMessageImpl msg) {
        // Messages without a sender are ignored. Duplicates are judged by AtMeInfo's equals
        // through contains.
        if (msg == null || msg.getSender() == null) {
            return;
        }
        AtMeInfo at = new AtMeInfo();
        at.setMessageId(msg.getMsgId());
        at.setSenderUid(msg.getSender());
        if (!atMeInfos.contains(at)) {
            atMeInfos.add(at);
        }
    }

    public boolean removeAtMsg(SDPMessageImpl msg) {
        if (msg == null) {
            return false;
        }

        // Only the first entry with a matching id is removed. Returning right after the removal
        // keeps the for-each loop from stepping on after the list has changed.
        for (AtMeInfo info : atMeInfos) {
            if (info.getMessageId() == msg.getMsgId()) {
                atMeInfos.remove(info);
                return true;
            }
        }

        return false;
    }

    @NonNull
    @Override
    public List<AtMeInfo> getAtMsgList() {
        // Returns the live list, so changes made by the caller change this object.
        return atMeInfos;
    }

    @Override
    public boolean isValid() {
        return !atMeInfos.isEmpty();
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        //相等返回true, 不相等返回false
        //如果引用对象不属于该类，（null instanceof xxx)== false
        if (o == null || !(o instanceof ConversationExt_At)) {
            return false;
        }

        // Both objects must carry the same non-null conversation id.
        if (!isSaveConversationIdTo(o)) {
            return false;
        }

        if (this.atMeInfos == null && ((ConversationExt_At) o).atMeInfos == null) {
            return true;
        } else if (this.atMeInfos == null || ((ConversationExt_At) o).atMeInfos == null) {
            return false;
        } else {
            // The order of entries is ignored; for example, [a, b] equals [b, a]. An entry of one
            // list is matched by its presence in the other, not by how many times it occurs.
            int selfSize = this.atMeInfos.size();
            int otherSize = ((ConversationExt_At) o).atMeInfos.size();
            if (selfSize != otherSize) {
                return false;
            }

            if (selfSize == 0) {
                return true;
            }

            //具体没有必要对每个AtMeInfo中相关字段进行比较，只需要判断tList中的每个元素是否都一样即可
            ArrayList tList = new ArrayList(this.atMeInfos);
            tList.retainAll(((ConversationExt_At) o).atMeInfos);
            return tList.size() == selfSize;
        }
    }

    @Override
    void readJsonFields(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        //兼容旧的字段名
        if (jsonArray == null) {
            jsonArray = jsonObject.optJSONArray("mAtMsgList");
        }

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is reparsed from its string form. A missing id reads as 0 and a
                // missing sender as "".
                JSONObject tempJsonObject = new JSONObject(jsonArray.get(i).toString());
                long id = tempJsonObject.optLong("mMessageId");
                String uid = tempJsonObject.optString("mSenderUid");

                AtMeInfo atInfo = new AtMeInfo();
                atInfo.setMessageId(id);
                atInfo.setSenderUid(uid);
                // Entries are appended to the current list, so parsing into an object that already
                // has entries adds to them.
                this.atMeInfos.add(atInfo);
            }
        }
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Hashes only the conversation id and the key, which stays consistent with equals, since
        // equal objects share both.
        return super.hashCode();
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    @Override
    public String toString() {
        StringBuilder data = new StringBuilder();
        for (AtMeInfo atInfo : atMeInfos) {
            data.append(atInfo.toString());
        }
        return "ConversationExt_At:id=" + mConversationId +",data=" + data.toString();
    }

    @Override
    protected void doAfterUpdate() {
        Instance.get(ConversationManager.class).triggerChangeList();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Builds a new list that holds the same AtMeInfo objects, so adding or removing entries
        // later does not affect the copy being serialized.
        ConversationExt_At clone = new ConversationExt_At();
        clone.mConversationId = this.mConversationId;
        clone.mKey = this.mKey;
        clone.atMeInfos.addAll(this.atMeInfos);
        return clone;
    }
}
