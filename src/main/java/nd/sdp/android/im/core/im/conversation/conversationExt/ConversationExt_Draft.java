/*
 * Stores one conversation's draft text and the time it was set; the attribute is valid only while
 * the text is non-empty. addDraft changes both fields only when the text really changes.
 * doAfterUpdate then keeps the conversation's last-message time in line with the draft: it uses
 * the draft time when the conversation has no time yet, and resets the time to 0 when both the
 * draft and the last message are gone.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话草稿
 */
public class ConversationExt_Draft extends AbstractConversationExt implements IConversationExt_Draft {
    /**
     * The ORM skips this field, while Gson stores it under "draft", the name readJsonFields reads.
     */
    @SerializedName("draft")
    @Transient
    private String draft;

    @SerializedName("time")
    @Transient
    private long draftTime;

    public ConversationExt_Draft() {
        this.mKey = "DRAFT";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(draft);
    }

    @Override
    public String getDraft() {
        return this.draft;
    }


    @Override
    public long getDraftTime() {
        return this.draftTime;
    }

    @Override
    public boolean addDraft(String draft) {
        // Reports no change when the text is equal, or when both values are empty; for example,
        // null followed by "" returns false. A failed call leaves the time untouched.
        if ((this.draft != null && this.draft.equals(draft)) || (TextUtils.isEmpty(this.draft) && TextUtils.isEmpty(draft))) {
            return false;
        }
        this.draft = draft;
        // The server time is shifted into the upper 32 bits, for example 5 becomes 5·2^32. This is
        // the scale at which doAfterUpdate writes it as the conversation's last-message time.
        this.draftTime = IMServerTimeUtil.getInstance().computeServerTime() << 32;
        return true;
    }

    /**
     * Sets both values directly, with no change check and no shifting of the time.
     */
    public void initData(String draft, long time) {
        this.draft = draft;
        this.draftTime = time;
    }

    @Override
    public boolean equals(Object obj) {
        //相等返回true, 不相等返回false
        if (obj == null || !(obj instanceof ConversationExt_Draft)) {
            return false;
        }

        if (!isSaveConversationIdTo(obj)) {
            return false;
        }

        // A null draft never equals anything, not even another null draft.
        if (this.draft != null) {
            return this.draft.equals(((ConversationExt_Draft)obj).draft);
        }

        return false;
    }

    @Override
    void readJsonFields(JSONObject jsonObject) throws JSONException {
        this.draftTime = jsonObject.optLong("time");
        // A missing "draft" field reads as "", which makes isValid false.
        this.draft = jsonObject.optString("draft");
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    @Override
    protected void doAfterUpdate() {
        IIMConversation imConversation = Instance.get(ConversationManager.class).getConversation(mConversationId);
        // Unknown conversations are skipped, and the conversation must be an IMConversationImpl
        // for the casts below. For example, saving a first draft in a conversation without
        // messages sets its time to draftTime. Clearing that draft later leads saveOrUpdate to
        // call delete, which lands in the reset-to-0 branch.
        if (imConversation != null) {

            Instance.get(ConversationManager.class).triggerChangeList();
            //会话无消息时间时
            if (imConversation.getLastMsgTime() == 0) {
                //用草稿时间作为会话的最后消息时间
                ((IMConversationImpl) imConversation).getBean().setLastMsgTime(draftTime);
                ConversationDbOperator.saveOrUpdateConversation((IMConversationImpl) imConversation);
            } else if (TextUtils.isEmpty(((IMConversationImpl) imConversation).getBean().getLastMsgId()) && TextUtils.isEmpty(draft)) {
                //无最后消息且草稿已清空时，最后消息时间重置为0
                ((IMConversationImpl) imConversation).getBean().setLastMsgTime(0);
                ConversationDbOperator.saveOrUpdateConversation((IMConversationImpl) imConversation);
            }
        }
    }

    @Override
    public String toString() {
        return "ConversationExt_Draft:id=" + mConversationId +",time=" + draftTime + ",draft=" + draft;
    }
}
