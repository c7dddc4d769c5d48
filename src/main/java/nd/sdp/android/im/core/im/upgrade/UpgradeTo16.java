/*
 * Gathers per-conversation extras from three old sources into one conversationExt table of key and
 * JSON value rows. migrateConversationExt reads draft and upTime from conversation, at messages
 * from the old conversationExt, and do-not-disturb flags from noDisturb. Each is wrapped as a
 * ConversationExt through addConversationExt, and the whole list is saved in one saveAll call. The
 * old conversationExt and noDisturb tables are dropped while being read, before anything is saved;
 * conversation is only read. upgrade returns true unless dbUtils is null or a DbException escapes.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.body.impl.EmptyBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_Draft;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_NoDisturb;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_Up;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把conversation、conversationExt、noDisturb表中的会话扩展数据合并到conversationExt表，并删除旧的conversationExt、noDisturb表
 */
public class UpgradeTo16 implements IDbUpgrade {

    public UpgradeTo16() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        // Stays false when dbUtils is null or migration throws DbException. Other runtime
        // exceptions are not caught here and propagate to the caller.
        boolean result = false;
        if (dbUtils != null) {
            try {
                migrateConversationExt(dbUtils);
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 合并表
     * @param dbUtils 数据库操作工具
     */
    private static void migrateConversationExt(DbUtils dbUtils) throws DbException {
        SQLiteDatabase db = dbUtils.getDatabase();
        // A null database skips all work, yet upgrade still reports true.
        if (db != null){
            List<ConversationExt> List = new ArrayList<ConversationExt>();
            //从表中读取数据生成ConversationExt对象
            if(IMDbUtils.isTableExist(db,"conversation"))
                List.addAll(readConversation(db));
            if(IMDbUtils.isTableExist(dbUtils.getDatabase(),"conversationExt"))
                List.addAll(readConversationExt(db));
            if(IMDbUtils.isTableExist(dbUtils.getDatabase(),"noDisturb"))
                List.addAll(readNoDisturb(db));
            //存储到表中
            if(!List.isEmpty()){
                // By now the old conversationExt has been dropped, so these rows are saved into a
                // table of the same name that the old one held.
                dbUtils.saveAll(List, "conversationExt");
            }

        }
    }

    /**
     * 读取表noDisturb生成ConversationExt对象
     * @param db 数据库
     * @return  生成的ConversationExt对象
     */
    private static List<ConversationExt> readNoDisturb(SQLiteDatabase db){
        List<ConversationExt> extList = new ArrayList<ConversationExt>();
        // Every row is read, but the table is dropped after the loop either way. Rows with an
        // empty conversationId or an IsNoDisturb of 0 are therefore gone for good.
        Cursor cursor = db.rawQuery("select * from noDisturb", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String conversationId = IMDbUtils.getStringFromCursor(cursor, "conversationId");
                if(!TextUtils.isEmpty(conversationId)) {
                    ConversationExt_NoDisturb noDisturb = new ConversationExt_NoDisturb();

                    String uri = IMDbUtils.getStringFromCursor(cursor, "uri");
                    long time = IMDbUtils.getLongFromCursor(cursor, "time");
                    int isNoDisturb = IMDbUtils.getIntFromCursor(cursor, "IsNoDisturb");
                    // Only a nonzero IsNoDisturb produces an entry: a row with 1 is kept, and a
                    // row with 0 is skipped.
                    if (!TextUtils.isEmpty(conversationId) && (0 != isNoDisturb)) {
                        noDisturb.initData(uri, isNoDisturb, time);
                        noDisturb.setConversationId(conversationId);
                        addConversationExt(conversationId, noDisturb, extList);
                    }
                }
            }
            cursor.close();
            // Dropped before anything is saved, so the table no longer exists once this method
            // returns.
            db.execSQL("drop table noDisturb");
        }
        return  extList;
    }

    /**
     * 读取表conversationExt生成ConversationExt对象
     * @param db 数据库
     * @return  生成的ConversationExt对象
     */
    private static List<ConversationExt> readConversationExt(SQLiteDatabase db){
        List<ConversationExt> extList = new ArrayList<ConversationExt>();
        Cursor cursor = db.rawQuery("select * from conversationExt", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column here is conversation_id, unlike conversationId in the other two
                // tables.
                String conversationId = IMDbUtils.getStringFromCursor(cursor, "conversation_id");
                if(!TextUtils.isEmpty(conversationId)){
                    ConversationExt_At at = new ConversationExt_At();
                    String value = IMDbUtils.getStringFromCursor(cursor, "value");
                    try {
                        // value is read as a JSON array of objects such as [{"123":"u1"}]. Each
                        // key goes through StringUtils.getLong as the message id, and its value
                        // becomes the sender. That example yields one at message with sender u1.
                        JSONArray atArray = new JSONArray(value);
                        int length = atArray.length();
                        for (int i = 0; i < length; i++) {
                            // Array entries that are not objects are skipped, and only the first
                            // key an object yields is read.
                            JSONObject objectEvery = atArray.optJSONObject(i);
                            if(objectEvery != null){
                                Iterator iterator = objectEvery.keys();
                                IMMessage message = new IMMessage(new EmptyBody());
                                String key =  (String) iterator.next();
                                message.setMsgId(StringUtils.getLong(key));
                                message.setSender(objectEvery.optString(key));
                                at.addAtMessage(new SDPMessageImpl<>(message));
                            }
                        }
                        // Also reached for an empty array, so such a row still yields an entry
                        // with no at messages.
                        at.setConversationId(conversationId);
                        addConversationExt(conversationId, at, extList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            cursor.close();
            // Dropped here, before migrateConversationExt saves into a table of the same name.
            db.execSQL("drop table conversationExt");
        }
        return  extList;
    }

    /**
     * 读取表conversation生成ConversationExt对象
     * @param db 数据库
     * @return  生成的ConversationExt对象
     */
    private static List<ConversationExt> readConversation(SQLiteDatabase db){
        List<ConversationExt> extList = new ArrayList<ConversationExt>();
        StringBuilder builder = new StringBuilder("select * from ");
        // Builds a query on draft <> '' or upTime > 0, so only rows with a draft or a positive
        // upTime are read. A NULL draft does not pass the first test.
        builder.append("conversation").append(" where ").append("draft").append(" <> ")
                .append(" \'\' ").append(" or ").append("upTime").append(" > ").append(0);
        Cursor cursor = db.rawQuery(builder.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String conversationId = IMDbUtils.getStringFromCursor(cursor, "conversationId");
                if(!TextUtils.isEmpty(conversationId)){
                    String draft = IMDbUtils.getStringFromCursor(cursor, "draft");
                    long orderTime = IMDbUtils.getLongFromCursor(cursor, "orderTime");
                    // One conversation can yield two entries, a draft and an up entry; the draft
                    // is stored together with orderTime.
                    if(!TextUtils.isEmpty(draft)) {
                        ConversationExt_Draft draftExt = new ConversationExt_Draft();
                        draftExt.initData(draft, orderTime);
                        draftExt.setConversationId(conversationId);
                        addConversationExt(conversationId, draftExt, extList);
                    }
                    long upTime = IMDbUtils.getLongFromCursor(cursor, "upTime");
                    if (upTime > 0) {
                        ConversationExt_Up up = new ConversationExt_Up();
                        up.setConversationId(conversationId);
                        up.setUpTime(upTime);
                        addConversationExt(conversationId, up, extList);
                    }
                }
            }
            cursor.close();
        }
        return extList;
    }

    /**
     * 将IConversationExt对象转化为json字符串对象并保存到list中
     * @param conversationId 会话ID
     * @param ext IConversationExt对象
     * @param list 添加到的集合
     */
    private static void addConversationExt(String conversationId, IConversationExt ext, List<ConversationExt> list) {
        // An entry with a null list, ext or conversationId is dropped without notice.
        if (list != null && ext != null && conversationId != null) {
            ConversationExt extTmp = new ConversationExt();
            // The row key pairs the conversation id with ext.getKey(). If ext cannot be turned
            // into JSON params, ResourceException is caught and the entry is skipped.
            extTmp.setConversationIdAndKey(conversationId, ext.getKey());
            try {
                extTmp.setValue(ClientResourceUtils.turnObjectToJsonParams(ext));
                list.add(extTmp);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
    }
}
