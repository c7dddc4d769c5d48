/*
 * Reads and writes the pictures table, which holds one key row per picture or video message, on
 * top of the shared CommonIMDbOperator. Deletes go through WhereBuilder, while counting, paging
 * and renaming build SQL text directly, passing each string value through escapeSql. Paged reads
 * join the messages table and turn each row into a PictureKeyMessage via CursorUtil.getEntity.
 * countNewerPictures numbers pictures in the same time order that paging uses.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.CommonIMDbOperator;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Only the private constructor exists, and PictureKeyTableOperator reaches the instance through
 * Instance.get(PictureKeyDb.class).
 */
final class PictureKeyDb extends CommonIMDbOperator<PictureKeyMessage> implements Removable {

    private PictureKeyDb() {
        mTableName = "pictures";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Escapes single quotes for use inside a quoted SQL string literal
    private static String escapeSql(String value) {
        // For example it's turns into it''s, and null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    void deleteByMessage(SDPMessageImpl messageImpl) {
        if (messageImpl != null && messageImpl.isSavePictureKey()) {
            // The %id% pattern matches every pictureId that contains the local id anywhere, not
            // only one equal to it.
            deleteByBuilder(WhereBuilder.b("pictureId", "like", "%" + messageImpl.getLocalMsgID() + "%"));
        }
    }

    void deleteByConversationId(String conversationId) {
        if (conversationId != null) {
            deleteByBuilder(WhereBuilder.b("conversationId", "=", conversationId));
        }
    }

    /**
     * Counts rows of the conversation whose time is strictly earlier than the time of the row with
     * this pictureId, which is that picture's zero-based position in time order. With times 10, 20
     * and 30 and the target at 30, the result is 2. An unknown pictureId yields 0, and -1 comes
     * only from an empty cursor or an exception.
     */
    int countNewerPictures(String conversationId, String pictureId) {
        try {
            String sql = String.format(
                    "select count(1) from pictures p where exists(select 1 from  pictures where pictureId='%s' and p.time<time) and conversationId='%s'",
                    escapeSql(pictureId), escapeSql(conversationId));
            Cursor cursor = mDbUtils.execQuery(sql);
            int num = cursor.moveToNext() ? cursor.getInt(0) : -1;
            cursor.close();
            return num;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        return -1;
    }

    /**
     * The inner join keeps only keys whose pictureId matches a message's localMsgId, and
     * msgContentType falls back to the message's contentType when the key has none. Limit and
     * offset are appended only when positive, so start 20 and count 10 read rows 20 to 29, while
     * start 0 and count 0 read the whole conversation.
     */
    private String buildQuerySql(String conversationId, int start, int count) {
        String sql = "select p.pictureId, p.conversationId, p.time, p.name, p.url, p.thumb, " +
                "p.thumbpath, p.path, p.size, p.md5, p.hasorigin, ifnull" +
                "(p.msgContentType, m.contentType) as msgContentType from pictures p inner join messages m on " +
                "p.pictureId=m.localMsgId and p.conversationId=" +
                "'";
        sql += escapeSql(conversationId);
        // Ordered by time, the order countNewerPictures numbers the pictures in, so that a page's
        // offset matches that index.
        sql += "' order by p.time";

        int limit = count;
        if (limit > 0) {
            sql += (" limit " + limit);
        }

        int offset = start;
        if (offset > 0) {
            sql += (" offset " + offset);
        }

        return sql;
    }

    @Nullable
    List<PictureKeyMessage> getPicturesByConversation(String conversationId) {
        return queryPictureKeys(conversationId, 0, 0);
    }

    @Nullable
    List<PictureKeyMessage> queryPictureKeys(String conversationId, int start, int count) {
        Cursor cursor = null;
        List<PictureKeyMessage> keys = new ArrayList<>();

        try {
            // Start and count are forwarded so that only the requested page of the conversation
            // is read.
            cursor = mDbUtils.execQuery(buildQuerySql(conversationId, start, count));
            while (cursor.moveToNext()) {
                PictureKeyMessage model = CursorUtil.getEntity(mDbUtils, "pictures", cursor, PictureKeyMessage.class);
                if (model != null) {
                    keys.add(model);
                }
            }
        } catch (DbException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Closed after the loop so the cursor is released whether reading finished or stopped on a
        // DbException.
        if (cursor != null) {
            cursor.close();
        }
        return keys;
    }

    void updateConversationId(String oldConversationId, String newConversationId) {
        execNonQuery("update " + mTableName
                + " set conversationId = '" + escapeSql(newConversationId)
                + "' where conversationId = '" + escapeSql(oldConversationId) + "'");
    }
}
