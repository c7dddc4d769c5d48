/*
 * Base class for the per-conversation extension attributes. Each subclass sets its key in its
 * constructor and reads its own fields from JSON through readJsonFields. It also says, through
 * isNeedDeleteOnConversationRemoved, whether it is dropped together with its conversation.
 * fromJson reads the shared conversation id and key before it hands the same JSONObject to the
 * subclass.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  会话扩展属性基类
 *  <p>所有会话扩展属性应继承此类</p>
 */
public abstract class AbstractConversationExt implements IConversationExt {
    //对应的会话id
    protected String mConversationId;
    //存放的key值
    protected String mKey;

    public AbstractConversationExt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setConversationId(String id) {
        mConversationId = id;
    }

    /**
     * 更新成功后操作，默认不做任何操作
     */
    protected void doAfterUpdate() {
    }

    abstract public boolean isNeedDeleteOnConversationRemoved();

    @Override
    public String getKey() {
        return mKey;
    }

    /**
     * 同一会话中，判断对象的会话ID是否相同
     * @param obj Object
     * @return boolean
     */
    protected boolean isSaveConversationIdTo(Object obj) {
        // The argument is cast without a check, so callers must pass an AbstractConversationExt;
        // the subclasses shown run an instanceof test first. A null id on either side counts as
        // "not the same conversation".
        if (mConversationId == null || ((AbstractConversationExt)obj).mConversationId == null) {
            return false;
        }

        return mConversationId.equals(((AbstractConversationExt)obj).mConversationId);
    }

    /**
     * hashCode函数
     * @return int hashCode值
     */
    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Hashes only the conversation id and the key, so getKey must not be null. For example, id
        // "c1" with key "DRAFT" gives "c1".hashCode() + "DRAFT".hashCode().
        return mConversationId != null ? mConversationId.hashCode() + getKey().hashCode() : getKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Keeps identity equality; the subclasses shown replace it with comparisons of id and
        // content.
        return super.equals(obj);
    }

    @Override
    public void fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for a missing field, not null, so an old row
            // without these fields leaves the id and key empty.
            mConversationId = jsonObject.optString("mConversationId");
            mKey = jsonObject.optString("mKey");
            // Runs after the base fields are read, so subclasses can rely on the id and key
            // already being set.
            readJsonFields(jsonObject);
        } catch (JSONException e) {
            // A parse error is only printed; fields set before the failure stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * 从json文中读取会话扩展属性
     * @param jsonObject JSONObject
     */
    abstract void readJsonFields(JSONObject jsonObject) throws JSONException;
}
