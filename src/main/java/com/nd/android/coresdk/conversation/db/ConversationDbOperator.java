package com.nd.android.coresdk.conversation.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话数据库操作
 */
public class ConversationDbOperator {

    private ConversationDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //--------------------------------------------------------------------------------------------
    //  查询相关
    //--------------------------------------------------------------------------------------------

    public static List<IIMConversation> getAllConversation(int countPerPage) {
        Selector selector = Selector.from(ConversationBean.class).where("time", "<>", Integer.valueOf(0));
        return loadConversations(selector, countPerPage);
    }

    public static List<IIMConversation> getAllGroupConversation(int countPerPage) {
        Selector selector = Selector.from(ConversationBean.class).where("time", "<>", Integer.valueOf(0))
                .and("entityGroupType", "=", Integer.valueOf(1));
        return loadConversations(selector, countPerPage);
    }

    public static List<IIMConversation> getAllAgentConversation(int countPerPage) {
        Selector selector = Selector.from(ConversationBean.class).where("time", "<>", Integer.valueOf(0))
                .and("entityGroupType", "=", Integer.valueOf(0))
                .and("contactId", ">=", Long.valueOf(281474976710656L))
                .and("contactId", "<=", Long.valueOf(4222124650659840L));

        return loadConversations(selector, countPerPage);
    }

    /**
     * 按时间倒序加载会话，最多countPerPage条
     */
    private static List<IIMConversation> loadConversations(Selector selector, int countPerPage) {
        List<IIMConversation> conversations = new ArrayList<IIMConversation>();
        if(countPerPage<1) return conversations;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                List<ConversationBean> beans = dbUtils.findAll(selector.orderBy("time", true).limit(countPerPage), "conversation");
                if (beans != null) {
                    List<IIMConversation> serialconversation = new ArrayList<IIMConversation>();
                    for (ConversationBean bean : beans) {
                        serialconversation.add(IMConversationImpl.createInstance(bean));
                    }
                    conversations.addAll(serialconversation);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return conversations;
    }

    //--------------------------------------------------------------------------------------------
    //  删除相关
    //--------------------------------------------------------------------------------------------
    public static boolean deleteConversation(String conversationUid) {
        if (!TextUtils.isEmpty(conversationUid)) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    WhereBuilder whereBuilder = WhereBuilder.b("conversationId", "=", conversationUid)
                            .or("local_conversationId", "=", conversationUid);
                    dbUtils.delete(ConversationBean.class, whereBuilder,
                            "conversation");
                    return true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    //--------------------------------------------------------------------------------------------
    //  查询与更新相关
    //--------------------------------------------------------------------------------------------

    public static IIMConversation getConversationByUri(String contactId, int groupType) {
        if (contactId != null) {
            WhereBuilder builder = WhereBuilder.b("contactId", "=", contactId).and("entityGroupType", "=", groupType);
            Selector selector = Selector.from(ConversationBean.class, "conversation").where(builder);
            return findFirstConversation(selector);
        }
        return null;
    }

    public static IIMConversation getConversation(String conversactionUid) {
        if (conversactionUid != null) {
            WhereBuilder builder = WhereBuilder.b("conversationId", "=", conversactionUid)
                    .or("local_conversationId", "=", conversactionUid);
            Selector selector = Selector.from(ConversationBean.class, "conversation").where(builder);
            return findFirstConversation(selector);
        }
        return null;
    }

    private static IIMConversation findFirstConversation(Selector selector) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                ConversationBean bean = dbUtils.findFirst(selector, "conversation");
                if (bean != null) {
                    return IMConversationImpl.createInstance(bean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 更新或插入会话
     */
    public static boolean saveOrUpdateConversation(IMConversationImpl conversation) {
        if (conversation != null && conversation.getBean() != null && conversation.getBean().isNeedSave()) {
            Log.d("ConversationDbOperator", "updateConversation:" + conversation.toString());
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    dbUtils.saveOrUpdate(conversation.getBean(), "conversation");
                    return true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 不开启事务地更新或插入会话
     */
    public static boolean saveOrUpdateWithoutTransaction(DbUtils dbUtils, IMConversationImpl conversation)
            throws DbException {
        if (dbUtils != null && conversation != null && conversation.getBean() != null
                && conversation.getBean().isNeedSave()) {
            dbUtils.saveOrUpdateWithNoTransaction(conversation.getBean(), "conversation");
            return true;
        }
        return false;
    }

    //--------------------------------------------------------------------------------------------
    //  其它相关
    //--------------------------------------------------------------------------------------------

    /**
     * 获取所有的未读消息数量
     */
    public static int getAllUnreadMessageCount() {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        Cursor cursor;
        if (dbUtils != null) {
            try {
                String sql = "select sum(unReadCount) as count from conversation where time>0";
                cursor = dbUtils.execQuery(sql);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int count = cursor.getInt(cursor.getColumnIndex("count"));
                    cursor.close();
                    return count;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 清空会话列表
     */
    public static boolean clearAllConversation() {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                String sql = "delete from conversation";
                dbUtils.execNonQuery(sql);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取所有有未读消息的会话ID
     */
    public static List<String> getAllConversationWithUnreadMessage() {
        List<String> result = new ArrayList<String>();
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        Cursor cursor;
        if (dbUtils != null) {
            try {
                String sql = "select conversationId from conversation where unReadCount>0";
                cursor = dbUtils.execQuery(sql);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                return result;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据查询条件，查找所有会话
     */
    public static List<IIMConversation> getConversationsBySelector(Selector selector) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        List<IIMConversation> conversations = new ArrayList<IIMConversation>();
        if (dbUtils != null && selector != null) {
            try {
                List<ConversationBean> beans = dbUtils.findAll(selector, "conversation");
                if (beans != null) {
                    for (ConversationBean bean : beans) {
                        IIMConversation conversation = IMConversationImpl.createInstance(bean);
                        if(conversation!=null)
                         conversations.add(conversation);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return conversations;
    }
}
