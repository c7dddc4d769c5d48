package com.nd.social3.org.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanNodeUser;
import com.nd.social3.org.internal.data.DbBeanUserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The org database (org.db): the users, the nodes, and which nodes each user belongs to.
 */
public final class DatabaseFactory {
    private static OrgDatabaseHelper sHelper;
    private static UserDao sUserDao;
    private static NodeDao sNodeDao;

    private DatabaseFactory() {
    }

    public static synchronized UserDao getUserDao() throws SQLException {
        if (sUserDao == null) {
            sUserDao = new UserDao(helper().getConnectionSource());
        }
        return sUserDao;
    }

    public static synchronized NodeDao getNodeDao() throws SQLException {
        if (sNodeDao == null) {
            sNodeDao = new NodeDao(helper().getConnectionSource());
        }
        return sNodeDao;
    }

    private static OrgDatabaseHelper helper() {
        if (sHelper == null) {
            sHelper = new OrgDatabaseHelper(AppContextUtils.getContext());
        }
        return sHelper;
    }

    private static final class OrgDatabaseHelper extends OrmLiteSqliteOpenHelper {
        OrgDatabaseHelper(Context context) {
            super(context, "org.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, DbBeanUserInfo.class);
                TableUtils.createTableIfNotExists(connectionSource, DbBeanNodeUser.class);
                TableUtils.createTableIfNotExists(connectionSource, DbBeanNodeInfo.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    /** The users; a user's node items are kept as rows of node_user. */
    public static final class UserDao extends BaseDaoImpl<DbBeanUserInfo, Long> {
        private final BaseDaoImpl<DbBeanNodeUser, Long> mNodeUsers;

        UserDao(ConnectionSource source) throws SQLException {
            super(source, DbBeanUserInfo.class);
            mNodeUsers = new BaseDaoImpl<DbBeanNodeUser, Long>(source, DbBeanNodeUser.class) {
            };
        }

        /** The users of the node, in their order in it. */
        public List<DbBeanUserInfo> query(long nodeId, int offset, int limit) throws SQLException {
            QueryBuilder<DbBeanNodeUser, Long> members = mNodeUsers.queryBuilder().orderBy("seq", true)
                    .offset((long) offset).limit((long) limit);
            members.where().eq("node_id", nodeId);
            List<DbBeanUserInfo> users = new ArrayList<>();
            for (DbBeanNodeUser member : members.query()) {
                DbBeanUserInfo user = queryForId(member.getUid());
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        }

        public long getUserCount(long nodeId) throws SQLException {
            return mNodeUsers.queryBuilder().where().eq("node_id", nodeId).countOf();
        }

        @Override
        public DbBeanUserInfo queryForId(Long uid) throws SQLException {
            DbBeanUserInfo user = super.queryForId(uid);
            return user == null ? null : withNodeItems(user);
        }

        /** Keeps the user; the node items it holds, if any, replace those kept before. */
        @Override
        public CreateOrUpdateStatus createOrUpdate(DbBeanUserInfo user) throws SQLException {
            CreateOrUpdateStatus status = super.createOrUpdate(user);
            if (!user.getNodeItems().isEmpty()) {
                mNodeUsers.delete(mNodeUsers.queryForEq("user_id", user.getUid()));
                for (DbBeanNodeUser item : user.getNodeItems()) {
                    item.setUid(user.getUid());
                    mNodeUsers.create(item);
                }
            }
            return status;
        }

        private DbBeanUserInfo withNodeItems(DbBeanUserInfo user) throws SQLException {
            user.setNodeItems(mNodeUsers.queryForEq("user_id", user.getUid()));
            return user;
        }
    }

    /** The nodes of the organisation. */
    public static final class NodeDao extends BaseDaoImpl<DbBeanNodeInfo, Long> {
        NodeDao(ConnectionSource source) throws SQLException {
            super(source, DbBeanNodeInfo.class);
        }

        /** The child nodes of the node, in their order. */
        public List<NodeInfoInternal> getChildNode(long nodeId, int offset, int limit) throws SQLException {
            QueryBuilder<DbBeanNodeInfo, Long> children = queryBuilder().orderBy("seq", true)
                    .offset((long) offset).limit((long) limit);
            children.where().eq("parent_id", nodeId);
            return DbUtil.toNodeInfo(children.query());
        }
    }
}
