package com.nd.schoollife.bussiness.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.impl.ForumCounterService;
import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;
import com.nd.schoollife.ui.square.bean.MessageAtMe;
import com.nd.schoollife.ui.square.bean.MessagePraiseMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMeThread;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's message box: the posts that mention the user and the praises of the user's posts
 * (the interaction service), the comments replying to the user (the comment service), the replies
 * to the user's posts and their unread count (the forum). Each page starts after the last item's
 * id (0: the newest).
 */
public enum MessageCenterService {
    INSTANCE;

    private static final String BIZ = "FORUM";

    /** the unread counts, null when the server could not be asked */
    public FourmUnreadInfo getUnreadInfo() {
        try {
            ForumUnreadCounter counter = new ForumCounterService().getUnreadCounter();
            FourmUnreadInfo info = new FourmUnreadInfo();
            info.setThreadMe(counter == null ? 0 : counter.getThreadMe());
            return info;
        } catch (DaoException e) {
            return null;
        }
    }

    public ArrayList<MessageAtMe> getAtMe(long lastId, int pageSize) throws DaoException {
        CmtIrtInterActionList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                .getAtMeObjectList(BIZ, null, lastId, pageSize, false);
        ArrayList<MessageAtMe> result = new ArrayList<>();
        Map<String, ForumPostInfo> posts = posts(list);
        for (CmtIrtInterAction action : items(list)) {
            MessageAtMe item = new MessageAtMe();
            item.setIrtId(action.getIrtId());
            item.setUid(action.getUid());
            item.setOpTime(action.getOpTime());
            item.setPostInfo(posts.get(action.getId()));
            result.add(item);
        }
        return result;
    }

    public ArrayList<MessagePraiseMe> getPraiseMe(long lastId, int pageSize) throws DaoException {
        CmtIrtInterActionList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                .getPraiseMeObjectList(BIZ, null, lastId, pageSize, false);
        ArrayList<MessagePraiseMe> result = new ArrayList<>();
        Map<String, ForumPostInfo> posts = posts(list);
        for (CmtIrtInterAction action : items(list)) {
            MessagePraiseMe item = new MessagePraiseMe();
            item.setIrtId(action.getIrtId());
            item.setUid(action.getUid());
            item.setOpTime(action.getOpTime());
            item.setPostInfo(posts.get(action.getId()));
            result.add(item);
        }
        return result;
    }

    public ArrayList<MessageReplyMe> getReplyMe(long lastId, int pageSize) throws DaoException {
        CmtIrtCommentList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getReplyMeCommentList(BIZ, lastId, pageSize, false);
        ArrayList<MessageReplyMe> result = new ArrayList<>();
        List<CmtIrtComment> comments = list == null || list.getItems() == null ? new ArrayList<CmtIrtComment>() : list.getItems();
        List<String> threadIds = new ArrayList<>();
        for (CmtIrtComment comment : comments) {
            threadIds.add(comment.getObjRefId());
        }
        Map<String, ForumThreadInfo> threads = new HashMap<>();
        ForumThreadList threadList = ForumServiceFactory.INSTANCE.getForumThreadService().getThreadList(threadIds);
        for (ForumThreadInfo thread : threadList == null || threadList.getItems() == null
                ? new ArrayList<ForumThreadInfo>() : threadList.getItems()) {
            threads.put(thread.getId(), thread);
        }
        for (CmtIrtComment comment : comments) {
            MessageReplyMe item = new MessageReplyMe();
            item.setIrtId(comment.getCmtId());
            item.setUid(comment.getUid());
            item.setOpTime(comment.getOpTime());
            item.setObjectId(comment.getObjRefId());
            item.setComment(comment);
            item.setThreadInfo(threads.get(comment.getObjRefId()));
            result.add(item);
        }
        return result;
    }

    public ArrayList<MessageReplyMeThread> getReplyMeThread(long lastId, int pageSize) throws DaoException {
        ForumThreadList list = ForumServiceFactory.INSTANCE.getForumThreadService()
                .getPostReplyMeThreadList(lastId, pageSize, true);
        ArrayList<MessageReplyMeThread> result = new ArrayList<>();
        if (list == null || list.getItems() == null) {
            return result;
        }
        List<String> postIds = new ArrayList<>();
        for (ForumThreadInfo thread : list.getItems()) {
            postIds.add(thread.getPostId());
        }
        Map<String, ForumPostInfo> posts = byId(ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(postIds));
        for (ForumThreadInfo thread : list.getItems()) {
            MessageReplyMeThread item = new MessageReplyMeThread();
            item.setThreadInfo(thread);
            item.setPostInfo(posts.get(thread.getPostId()));
            result.add(item);
        }
        return result;
    }

    private static List<CmtIrtInterAction> items(CmtIrtInterActionList list) {
        return list == null || list.getItems() == null ? new ArrayList<CmtIrtInterAction>() : list.getItems();
    }

    /** the posts the interactions are on, by id */
    private static Map<String, ForumPostInfo> posts(CmtIrtInterActionList list) throws DaoException {
        List<String> ids = new ArrayList<>();
        for (CmtIrtInterAction action : items(list)) {
            ids.add(action.getId());
        }
        return byId(ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(ids));
    }

    private static Map<String, ForumPostInfo> byId(ForumPostList list) {
        Map<String, ForumPostInfo> map = new HashMap<>();
        if (list != null && list.getItems() != null) {
            for (ForumPostInfo post : list.getItems()) {
                map.put(post.getId(), post);
            }
        }
        return map;
    }
}
