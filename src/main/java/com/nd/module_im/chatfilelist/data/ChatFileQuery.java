/*
 * Finds the file-transfer session behind a chat and uses it to list, search and delete the files
 * stored under that session, turning each result into a DentryRecord tagged with the chat's type
 * and id. Each public operation first asks getSession without creating a session, then asks again
 * with create set if none exists. If a content call then fails with status 403, it fetches a
 * session again with create set and retries once. Type 2 (group chat) is sent elsewhere for delete
 * and search: to an app event and to GroupFileService.
 */
package com.nd.module_im.chatfilelist.data;

import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.groupShare.service.GroupFileService;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.model.SessionInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class ChatFileQuery {

    /**
     * 获取会话的文件传输session，找不到时返回null
     */
    public static SessionInfo getSession(int type, long id, boolean create) throws Exception {
        // Returned only if a session is found, so callers get either a filled SessionInfo or null,
        // never a half-filled one.
        SessionInfo sessionInfo = new SessionInfo();
        ISession session = null;
        // Types 1 and 2 need an existing IM conversation keyed by the id as a string, P2P or
        // GROUP. Without one the method returns null and never asks the session provider.
        switch (type) {
            case 1:
                IConversation conversation = _IMManager.instance.getConversation("" + id, EntityGroupType.P2P);
                if (conversation != null) {
                    session = SessionProvider.instance.getSessionByConversationId(conversation.getConversationId(), create, ContentType.FILE);
                } else {
                    return null;
                }
                break;
            case 2:
                conversation = _IMManager.instance.getConversation("" + id, EntityGroupType.GROUP);
                if (conversation != null) {
                    session = SessionProvider.instance.getSessionByConversationId(conversation.getConversationId(), create, ContentType.FILE);
                } else {
                    return null;
                }
                break;
            case 3:
                // Types 3 and 4 skip the conversation lookup and pass the id string straight to
                // the session provider.
                session = SessionProvider.instance.getSessionForCNF("" + id, create);
                break;
            case 4:
                session = SessionProvider.instance.getSessionForPsp("" + id, create);
                break;
            default:
                return null;
        }
        // A null session and an unknown type both end in null, so callers cannot tell the two
        // apart.
        if (session != null) {
            sessionInfo.session = session.getSession();
            sessionInfo.path = session.getPath();
            return sessionInfo;
        } else {
            return null;
        }
    }

    /**
     * @param order  筛选条件
     * @param limit  获取的记录数 为-1 表示获取全部的记录
     * @param column 排序
     */
    public static List<DentryRecord> listFiles(int type, long id, String order, int limit, String column) throws Exception {
        // A lookup that may create a session is used only when a plain lookup finds none.
        SessionInfo sessionInfo = getSession(type, id, false);
        if (sessionInfo == null) {
            sessionInfo = getSession(type, id, true);
        }
        if (sessionInfo == null) {
            return null;
        }
        String rootPath = sessionInfo.path;
        List<Dentry> list = null;
        try {
            // No dentry id is given, so the query is limited by the session's root path alone.
            list = queryDentries(null, rootPath, order, limit, column, sessionInfo.session);
        } catch (DaoException e) {
            // A 403 is handled as a stale session: fetch a session with create set and query once
            // more. A second failure propagates, and any other status is rethrown unchanged.
            if (e.getStatus().getCode() == 403) {
                sessionInfo = getSession(type, id, true);
                if (sessionInfo != null) {
                    list = queryDentries(null, rootPath, order, limit, column, sessionInfo.session);
                } else {
                    return null;
                }
            } else {
                throw e;
            }
        }
        // A null list from the query gives null, not an empty list, so callers must check both.
        if (list == null) {
            return null;
        }
        // Contact type and id are stamped after fromDentry, which does not set them, so each
        // record can be traced back to its chat.
        List<DentryRecord> result = new LinkedList<DentryRecord>();
        for (Dentry dentry : list) {
            DentryRecord dentryrecord = new DentryRecord();
            dentryrecord.fromDentry(dentry);
            dentryrecord.setContactType(type);
            dentryrecord.setContactId(id);
            result.add(dentryrecord);
        }
        return result;
    }

    /**
     * @param dentryId 内容ID
     * @param path     相对路径
     * @param order    筛选条件
     * @param column   排序
     * @param limit    每次查询的记录数，为-1时按1000条分页获取全部
     * @param session  会话ID
     */
    private static List<Dentry> queryDentries(UUID dentryId, String path,
                                              String order, int limit, String column, String session) throws DaoException {

        // A blank Dentry acts as the query filter; only the fields set below narrow the result.
        Dentry dentry = new Dentry();

        if (dentryId != null) {
            dentry.setDentryId(dentryId);
        }
        if (!TextUtils.isEmpty(path)) {
            dentry.setPath(path);
        }

        // With a fixed limit, one request is made and order and column are passed through as
        // given.
        if (limit != -1) {
            return new DentryDao().list(dentry, order, limit, column, UUID.fromString(session)).getDentries();
        } else {
            // For a full listing, paging moves along update time: "updateAt desc" pages with "lt"
            // and "updateAt asc" with "gt". Any other column is replaced by "updateAt desc"
            // because the page cursor depends on results sorted by update time.
            String columnFirst = "updateAt lt ";
            if ("updateAt desc".equals(column)) {
                columnFirst = "updateAt lt ";
            } else if ("updateAt asc".equals(column)) {
                columnFirst = "updateAt gt ";
            } else {
                column = "updateAt desc";
                columnFirst = "updateAt lt ";
            }

            DentryDao dao = new DentryDao();
            List<Dentry> result = new LinkedList<Dentry>();
            // The first page is requested with a null filter, so the order argument is ignored
            // when limit is -1.
            DentryList dentryList = dao.list(dentry, null, 1000, column, UUID.fromString(session));
            if (dentryList != null) {
                List<Dentry> dentries = dentryList.getDentries();
                if (dentries != null) {
                    result.addAll(dentries);
                    // 以上一页最后一条的updateAt为界继续翻页，直到不足1000条
                    while (dentries.size() >= 1000) {
                        // For example, if the last entry of a descending page has updateAt 1700,
                        // the next request uses the filter "updateAt lt 1700".
                        String timeGt = columnFirst + dentries.get(dentries.size() - 1).getUpdateAt().longValue();
                        dentryList = dao.list(dentry, timeGt, 1000, column, UUID.fromString(session));

                        // A missing page or list ends paging, and the rows gathered so far are
                        // returned.
                        if (dentryList == null) {
                            return result;
                        }
                        dentries = dentryList.getDentries();

                        if (dentries == null) {
                            return result;
                        }
                        result.addAll(dentries);
                    }
                    return result;
                }
            }
            // Null only when the first page or its list is null; a later empty page still returns
            // the collected rows.
            return null;
        }
    }

    /**
     * @param dentry 表记录的 dentry record
     * @param type   chatType
     * @param id     contactId
     */
    public static void deleteFile(DentryRecord dentry, int type, long id) throws Exception {
        // Group-chat files are not deleted here. An app event carrying gid and dentry_id is
        // raised, and the method returns right away without any result.
        if (type == 2) {
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("gid", "" + id);
            mapScriptable.put("dentry_id", dentry.getDentryId());
            AppFactory.instance().triggerEvent(IMGlobalVariable.getContext(), "im_event_group_share_delete_file", mapScriptable);
            return;
        }
        SessionInfo sessionInfo = getSession(type, id, false);
        if (sessionInfo == null) {
            sessionInfo = getSession(type, id, true);
        }
        if (sessionInfo == null) {
            // No session means nothing is deleted, and no error is raised.
            return;
        }
        try {
            // The stored dentry id must parse as a UUID, or UUID.fromString throws
            // IllegalArgumentException.
            deleteDentry(UUID.fromString(dentry.getDentryId()), sessionInfo.session);
        } catch (DaoException e) {
            // Retries once with a fresh session on 403. Unlike listFiles, a missing session here
            // rethrows the original exception instead of returning quietly.
            if (e.getStatus().getCode() == 403) {
                sessionInfo = getSession(type, id, true);
                if (sessionInfo != null) {
                    deleteDentry(UUID.fromString(dentry.getDentryId()), sessionInfo.session);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
    }

    /**
     * @param dentryId 内容ID
     * @param session  会话ID
     */
    private static void deleteDentry(UUID dentryId, String session) throws DaoException {
        // Only the id is set, so the delete targets that single entry in the given session.
        Dentry dentry = new Dentry();
        dentry.setDentryId(dentryId);
        DentryDao dao = new DentryDao();
        dao.delete(dentry, UUID.fromString(session));
    }

    /**
     * @param wd       模糊搜索的内容 会搜索到有name中包含wd的内容项
     * @param dentryId 内容ID
     * @param path     当前路径
     * @param order    排序
     * @param limit    每页请求结果的数量
     * @param session  会话ID
     * @return 返回Dentries
     */
    private static List<Dentry> searchDentries(String wd, String dentryId, String path,
                                               String order, int limit, String column, String session) throws Exception {
        // The search word is URL-encoded as UTF-8 before the call; a null word makes URLEncoder
        // throw NullPointerException.
        DentryList dentryList = Dentry.search(path, dentryId, URLEncoder.encode(wd, "UTF-8"), order, column, limit, UUID.fromString(session), null);
        return dentryList.getDentries();
    }


    /**
     * @param wd     模糊搜索的内容 会搜索到有name中包含wd的内容项
     * @param path   当前路径
     * @param order  排序
     * @param limit  每页请求结果的数量
     */
    public static List<DentryRecord> searchFiles(String wd, String path, String order, int limit, int type, long id) throws Exception {
        // Group shares are handled by GroupFileService, built from the group id, and its result is
        // returned unchanged.
        if (type == 2) {
            // 群共享
            return new GroupFileService(String.valueOf(id)).listFiles(wd, path, order, limit, type, id);
        }
        //会话共享
        SessionInfo sessionInfo = getSession(type, id, false);
        if (sessionInfo == null) {
            sessionInfo = getSession(type, id, true);
        }
        if (sessionInfo == null) {
            return null;
        }
        String rootPath =  sessionInfo.path;
        List<Dentry> list = null;
        try {
            list = searchDentries(wd, null, rootPath, path, limit, order, sessionInfo.session);
        } catch (DaoException e) {
            // Same single retry on 403 as listFiles; a missing new session yields null.
            if (e.getStatus().getCode() == 403) {
                sessionInfo = getSession(type, id, true);
                if (sessionInfo != null){
                    list = searchDentries(wd, null, rootPath, path, limit, order, sessionInfo.session);
                } else {
                    return null;
                }
            } else {
                throw e;
            }
        }
        if (list == null) {
            return null;
        }
        // Converted like listFiles, with the chat's type and id stamped on each record.
        List<DentryRecord> result = new LinkedList<DentryRecord>();
        for (Dentry dentry : list) {
            DentryRecord dentryrecord = new DentryRecord();
            dentryrecord.fromDentry(dentry);
            dentryrecord.setContactType(type);
            dentryrecord.setContactId(id);
            result.add(dentryrecord);
        }
        return result;
    }
}
