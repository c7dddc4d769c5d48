/*
 * Stores quick replies in a per-user database and keeps a set of default replies, taken from a
 * string array, in it. Each operation opens the database through openDb, whose upgrade listener
 * adds the defaults when a version 1 file is opened. loadWithDefaults rewrites the text of stored
 * default rows from the current string array. User replies carry resId -1; each default carries
 * its index in the array.
 */
package com.nd.module_im.im.db;

import android.content.Context;
import android.content.res.Resources;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Quick Reply Store
 */
public final class QuickReplyStore {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static QuickReplyStore INSTANCE = new QuickReplyStore();
    private QuickReplyStore() {

    }

    public static QuickReplyStore getInstance() {
        return INSTANCE;
    }

    private DbUtils openDb(Context context) {
        UpgradeListener upgradeListener = new UpgradeListener();
        // The file name includes the current user id, so each user gets a separate database.
        // Opening at version 2 with the listener makes a version 1 file run populateDefaults.
        DbUtils db = DbUtils.create(context, "IM_DB__" + IMGlobalVariable.getCurrentUid() + ".db",
                2, upgradeListener);
        db.configAllowTransaction(true);

        return db;
    }

    public void replaceAll(List<QuickReply> replies) throws DbException {
        Context context = IMGlobalVariable.getContext();
        DbUtils dbUtils = openDb(context);
        // Unlike save, this method lets the DbException reach the caller.
        dbUtils.deleteAndInsert(QuickReply.class, replies);
    }

    /**
     * Returns false for a null reply or when the write throws; the error is printed, not rethrown.
     */
    public boolean save(QuickReply reply) {
        boolean succeeded = false;

        if (reply != null) {
            try {
                Context context = IMGlobalVariable.getContext();
                DbUtils dbUtils = openDb(context);
                dbUtils.saveOrUpdate(reply, "uu_quickreply");

                succeeded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return succeeded;
    }

    public List<QuickReply> loadAll() {
        List<QuickReply> replies = null;

        try {
            Selector selector = Selector.from(QuickReply.class);
            // Ordered by the _index column, so replies come back in their stored order.
            selector.orderBy("_index");
            DbUtils dbUtils = openDb(IMGlobalVariable.getContext());
            replies = dbUtils.findAll(selector, "uu_quickreply");
        } catch (Exception e) {
            // print error
            e.printStackTrace();
            // fallback to empty list
            replies = new ArrayList<>();
        }

        return replies;
    }

    /**
     * load all quick replies and refresh the default replies
     * @return replies
     */
    public List<QuickReply> loadWithDefaults() {
        List<QuickReply> replies = loadAll();

        // A null or empty result is returned unchanged, and nothing is written.
        if (replies == null || replies.size() == 0) {
            return replies;
        }

        int metaSize = replies.size();
        Resources resources = IMGlobalVariable.getContext().getResources();
        String[] defaultQuickReplies = resources.getStringArray(R.array.im_chat_default_quick_reply);

        for (int i = 0; i < metaSize; i++) {
            QuickReply source = replies.get(i);
            // skip if not default reply
            if (source.getResId() == -1) {
                continue;
            }

            // refresh it
            String content;
            // resId indexes the string array. With three defaults, resId 1 takes the second
            // string, while resId 3, or a negative value other than -1, gets the fixed fallback
            // text.
            if (source.getResId() < 0 || source.getResId() >= defaultQuickReplies.length) {
                content = "unknow";
            } else {
                content = defaultQuickReplies[source.getResId()];
            }
            source.setText(content);

            // The first failed save stops the loop: later defaults keep their old text, yet the
            // whole list is still returned.
            boolean succeeded = save(source);
            if (!succeeded) {
                // no need to refresh other default replies, it cause some error
                return replies;
            }
        }

        return replies;
    }

    /**
     * Rebuilds the table with the array's defaults first and the user's own replies after them.
     * Rows with a resId other than -1 are dropped, and default string j is inserted at position j
     * with order and resId j. For example, user replies A, B and defaults X, Y become X, Y, A, B
     * before refreshOrder runs. Any exception is printed and not rethrown.
     */
    private void populateDefaults(DbUtils dbUtils) {
        try {
            Selector selector = Selector.from(QuickReply.class);
            selector.orderBy("_index");
            List<QuickReply> replies = dbUtils.findAll(selector, "uu_quickreply");

            QuickReplyList refreshed = new QuickReplyList();
            // add all replies
            refreshed.addAll(replies);

            if (refreshed.size() != 0) {
                // remove all default replies
                Iterator<QuickReply> iterator = refreshed.iterator();
                while (iterator.hasNext()) {
                    QuickReply item = iterator.next();
                    if (item.getResId() != -1) {
                        iterator.remove();
                    }
                }
            }

            // context
            Context context = IMGlobalVariable.getContext();
            // look up the default string
            Resources resources = context.getResources();
            String[] defaultQuickReplies = resources.getStringArray(R.array.im_chat_default_quick_reply);

            // insert default reply
            int j = 0;
            for (String content : defaultQuickReplies) {
                QuickReply dfReply = new QuickReply();
                dfReply.setText(content);
                dfReply.setOrder(j);
                dfReply.setResId(j);
                refreshed.add(j, dfReply);

                // increase the J
                ++j;
            }

            // refresh order
            refreshed.refreshOrder();

            // delete and save all
            // The table is emptied and refilled in one call, so exactly the refreshed list is stored.
            dbUtils.deleteAndInsert(QuickReply.class, refreshed);
        } catch (Exception e) {
            // print error
            e.printStackTrace();
        }
    }

    // dbUtils upgrade listener
    private class UpgradeListener implements DbUtils.DbUpgradeListener {

        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            // Only an upgrade from version 1 adds the defaults; case 1 falls through to the break,
            // and any other old version does nothing.
            switch (oldVersion) {
                case 1:
                    populateDefaults(dbUtils);
                case 2:
                default:
                    break;
            }
        }
    }
}
