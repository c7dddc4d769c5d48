/*
 * Builds a SELECT over the messages table that finds local rows in the same conversation that make
 * an incoming message redundant. Two conditions apply: a row with the same msgId when the message
 * is unread, and a row with the same replaceId but a later time. getAbandonString wraps the clause
 * from buildAbandonClause, which joins the two conditions with OR, and returns null when neither
 * condition applies.
 */
package com.nd.android.coresdk.message.messageReceiver;

import android.text.TextUtils;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class AbandonConditionBuilder {

    public AbandonConditionBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 读取丢弃条件
     */
    public static String getAbandonString(IMMessage message) {
        if(message == null){
            return null;
        }
        // Example: unread msgId 42, replaceId a'b and time 100 give the condition msgId = 42 or
        // (replaceId = 'a''b' and time > 100).
        String abandonString = buildAbandonClause(message);
        if(abandonString == null)
            return null;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select ").append("msgId").append(",").append("replaceId").append(",").append("time");
        stringBuilder.append(" from ").append("messages").append(" where ").append("conversationId").append(" = '").append(escapeSql(message.getConversationId())).append("'");
        stringBuilder.append(" and (");
        stringBuilder.append(abandonString).append(")");
        return stringBuilder.toString();
    }

    private static String buildAbandonClause(IMMessage message) {
        String sql = null;
        // A read message adds no msgId condition, so when its replaceId is also empty the whole
        // result is null.
        if(!message.isRead()) {
            sql = "msgId".concat(" = ").concat(message.getMsgId() + "");
        }

        String replaceClause = buildReplaceClause(message);
        if(sql == null){
            sql = replaceClause;
        }else if(replaceClause != null){
            sql = sql.concat(" or ").concat(replaceClause);
        }
        return sql;
    }

    private static String buildReplaceClause(IMMessage message) {
        String replaceId = message.getReplaceId();
        String result = null;
        if (!TextUtils.isEmpty(replaceId)) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            builder.append("replaceId").append(" = '").append(escapeSql(replaceId)).append("' and ");
            builder.append("time").append(" > ").append(message.getTime());
            builder.append(")");
            result = builder.toString();
        }
        return result;
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String value) {
        // Doubles each single quote, which is how SQL writes a quote inside a '...' literal.
        return value == null ? null : value.replace("'", "''");
    }
}
