/*
 * Reads and writes conversation extension rows, such as drafts and end times, in the
 * "conversationExt" table through the CommonIMDbOperator base. Save and delete skip any entry
 * without a unique id. Lookups by conversation id return null when there is no default IM database
 * or the id is empty. renameConversationId moves every row of a conversation to a new id with raw
 * SQL that quotes both ids.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.CommonIMDbOperator;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;

/**
 * 会话对应的自定义信息数据库处理类
 */
public class ConversationExtDBOperator extends CommonIMDbOperator<ConversationExt> implements Removable {

    public ConversationExtDBOperator() {
        // The table name is set here for the base operator, and renameConversationId repeats the
        // same literal in its SQL. Both must change together.
        mTableName = "conversationExt";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 查询所有的会话扩展信息
     * @return 会话扩展信息列表
     */
    @NonNull
    public List<ConversationExt> getAllConversationExtInfo() {
        return findAll(null);
    }

    /**
     * 保存或更新
     * @param conversationExt conversationExt
     */
    @Override
    public void saveOrUpdate(ConversationExt conversationExt) {
        // A null object or a null unique id is ignored silently, so nothing is written and no
        // error is raised.
        if (conversationExt == null || conversationExt.getUniqueId() == null){
            return;
        }

        super.saveOrUpdate(conversationExt);
    }

    /**
     * 删除会话扩展对象
     * @param value 会话扩展对象
     */
    @Override
    public void delete(ConversationExt value) {
        // Same guard as saveOrUpdate: an entry without a unique id is never passed to the base
        // delete.
        if (value == null || value.getUniqueId() == null){
            return;
        }

        super.delete(value);
    }

    /**
     * 删除会话拓展对象列表
     * @param exts 会话拓展对象列表
     */
    public void deleteList(List<ConversationExt> exts) {
        // Unlike delete, the list is handed to the base class as is, without checking unique ids.
        super.deleteAll(exts);
    }

    /**
     * 查询会话拓展信息
     * @param conversationID 会话ID
     * @return 会话拓展信息列表
     */
    public List<ConversationExt> getExtraInfo(String conversationID) {
        // Returns null rather than an empty list when the default IM database is missing or the id
        // is empty. Otherwise it returns the rows whose conversation_id column equals the id.
        return IMDbUtils.createDefaultIM() != null
                && !TextUtils.isEmpty(conversationID) ?
                findAll(Selector.from(ConversationExt.class).where("conversation_id","=",conversationID)) : null;
    }

    void renameConversationId(String oldId, String newId) {
        // 转义单引号，避免拼接的SQL被破坏
        String safeOldId = oldId == null ? null : oldId.replace("'", "''");
        // Doubling each single quote keeps the value inside its SQL string literal. For example,
        // o'k becomes o''k.
        String safeNewId = newId == null ? null : newId.replace("'", "''");
        // Rebuilds each row's id as the new id, an underscore, then the row's key, joined with
        // SQLite's || operator. For new id abc and key DRAFT, the id becomes abc_DRAFT.
        String sql = "update conversationExt set conversation_id = '" + safeNewId + "',id = '" + safeNewId + "_' || key where conversation_id = '" + safeOldId + "'";
        execNonQuery(sql);
    }
}
