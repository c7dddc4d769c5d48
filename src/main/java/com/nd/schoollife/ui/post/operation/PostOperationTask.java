/*
 * Runs forum post operations in the background, choosing one branch by the request code given to
 * the constructor and reading that branch's inputs by position from the string params. Before any
 * branch runs, it checks the network; when offline it returns an error bean without calling a
 * service. Most branches call a forum, comment-interaction or post-list service and return what
 * that service gives back. A DaoException becomes an error bean through CommunityHelper, while a
 * number that fails to parse is only printed and leaves the result null. The create-post and
 * create-thread branches first upload local images one at a time and stop with an error bean at
 * the first failed upload. They then send the image ids as a comma list, plus a JSON addition that
 * maps each id to its extension and size.
 */
package com.nd.schoollife.ui.post.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumPostService;
import com.nd.android.forum.service.IForumThreadService;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.PostListService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.ui.ImageUploader;
import com.nd.schoollife.ui.common.base.AsyncTaskBase;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.constant.RequestConst;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子操作的Task
 */

public class PostOperationTask extends AsyncTaskBase {
    /**
     * Taken once from the factory singleton when the task is built. Create-post and the recommend,
     * top, cancel and delete-post branches call it, while the report branch fetches the post
     * service from the factory again.
     */
    private IForumPostService postService = ForumServiceFactory.INSTANCE.getForumPostService();    // 帖子的Service
    /**
     * Used only by the create-thread branch (code 12); the delete-thread branch gets its thread
     * service straight from the factory instead.
     */
    private IForumThreadService threadService = ForumServiceFactory.INSTANCE.getForumThreadService();

    /**
     * The code passed here reaches doInBackground as the inherited code field and picks the switch
     * branch, so callers must pass params in the order that branch reads them.
     */
    public PostOperationTask(Context context, int code, CallStyle callStyle, PostExecuteListener postExecuteListener) {
        super(context, code, callStyle, postExecuteListener);
    }

    /**
     * 根据请求码在后台执行帖子相关操作，出错时返回SquareErrorBean
     */
    @Override
    protected Object doInBackground(String... params) {
        // One Gson instance, used only to turn the JSON array of local image paths in the
        // create-post and create-thread branches into a list of strings.
        Gson gson = new Gson();
        // Stays null unless a branch assigns it. The caller gets null for an unknown code, for a
        // params count a branch rejects, or for a number that fails to parse.
        Object result = null;

        // Checked before any branch, so when offline no service is called and the caller gets an
        // error bean with code "network_not_connection" and the localized network error text as
        // its message.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            SquareErrorBean errorBean = new SquareErrorBean();
            errorBean.setErrorCode("network_not_connection");
            errorBean.setMsg(context.getString(R.string.forum_network_error));
            result = errorBean;
        } else {
            // Codes are not handled in numeric order, and each case reads params by position, so
            // what params[n] means differs from one code to the next.
            switch (code) {
                case 6://赞帖子

                    // Expects at least five params (object id, object uid, forum category, a flag
                    // string, scope id), and seven when the flag is empty. The outer catch takes
                    // any other exception, such as a bad uid or too few params, prints it and
                    // leaves result null.
                    try {
                        String objectId = params[0];//主题ID
                        long objectUid = Long.parseLong(params[1]);
                        String forumCategory = params[2];

                        CmtIrtPostInterAction action = new CmtIrtPostInterAction();
                        action.setObjectUid(objectUid);
                        action.setForumCategory(forumCategory);//帖子分类
                        action.setObjectId(objectId);//主题id
                        action.setObjectType("OBJECT");//识别所需，值为OBJECT
                        action.setBizType("FORUM");//识别所需，值为FORUM
                        //Scope相关
                        action.setScopeId(params[4]);
                        // Trace: with params[3] set to "x", the scope id stays params[4]. With
                        // params[3] empty, the scope id set just above is replaced by params[6].
                        if (!TextUtils.isEmpty(params[3])) {
                            //params[3]非空时，scopeType固定为"1"
                            action.setScopeType("1");
                        } else {
                            //否则使用传入的scopeType和scopeId
                            action.setScopeType(params[5]);
                            action.setScopeId(params[6]);
                        }

                        try {
                            // The praise event fires only after praiseObject returns, since a
                            // DaoException jumps to the catch and skips it. The event uses
                            // params[0], the same id sent as the object id.
                            CmtIrtInterAction interAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(action);
                            ForumComponent.triggerPraisePostEvent(params[0], objectUid);
                            result = interAction;
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 7://取消赞帖子
                    try {
                        // The cancel call runs before params[1] is parsed. A bad uid therefore
                        // still cancels the praise on the server, but skips the event and leaves
                        // result null.
                        CmtIrtInterAction interAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                                .cancelPraiseObject("FORUM", "OBJECT", params[0]);
                        long objectUid = Long.parseLong(params[1]);
                        ForumComponent.triggerCancelPraisePostEvent(params[0], objectUid);
                        result = interAction;
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                // 获取帖子列表
                case 2:
                    // Needs at least one param and uses only params[0]; with null or empty params
                    // nothing is fetched and the result stays null.
                    if (params != null && params.length >= 1) {
                        try {
                            PostListService postListService = new PostListService();
                            result = postListService.getPostInfo(true, false, params[0], false, false);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    }
                    break;
                // 获取帖子列表2
                case 4:
                    try {
                        // Runs only with exactly three params: an id, a long and an int, parsed in
                        // that order. A parse failure is printed and result stays null.
                        if (params != null && params.length == 3) {
                            PostListService postListService = new PostListService();
                            result = postListService.getPostThreadList2(params[0], Long.parseLong(params[1]), Integer.parseInt(params[2]), false, false);
                        }
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                // 获取帖子内容
                case 5:
                    // Needs exactly two params. params[1] goes through Boolean.parseBoolean, so
                    // any text other than "true" in any letter case reads as false rather than
                    // failing.
                    if (params != null && params.length == 2) {
                        try {
                            PostListService postListService = new PostListService();
                            result = postListService.getThreadInfo(params[0], Boolean.parseBoolean(params[1]), false);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //创建帖子
                case 3:

                    // Collects the uploaded image ids as a comma list. It stays empty when no
                    // images are sent, so the post then carries an empty image list.
                    StringBuilder sbImgIds = new StringBuilder();
                    // Ends as JSON such as
                    // {"id1":"jpg","id2":"gif","imageSize":{"id1":{"width":w,"height":h},"id2":{"width":w,"height":h}}},
                    // or as "{}" when no images are uploaded.
                    JSONObject addition = new JSONObject();
                    //上传图片，100%上传成功或者不上传
                    if (params[3] != null && !TextUtils.isEmpty(params[2])) {
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        // Images are uploaded only when params[3] holds a JSON array of local
                        // paths and the content in params[2] is non-empty. A null or empty path
                        // list skips the whole upload block.
                        ArrayList<String> picPaths = gson.fromJson(params[3], type);
                        if (picPaths != null && picPaths.size() > 0) {
                            JSONObject imageSize = new JSONObject();
                            ImageUploader imageUploader = new ImageUploader();
                            for (int i = 0; i < picPaths.size(); i++) {
                                try {
                                    String localImgPath = picPaths.get(i);
                                    // Uploads run one by one in list order. A null or invalid
                                    // result returns an error bean at once, so createPost is never
                                    // reached.
                                    ForumImageInfo imageInfo = imageUploader.upload(localImgPath);
                                    if (imageInfo == null || !imageInfo.isValid()) {
                                        SquareErrorBean errorBean = new SquareErrorBean();
                                        errorBean.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                                        result = errorBean;
                                        return result;
                                    } else {
                                        try {
                                            // The extension is chosen from the local path alone: a
                                            // path ForumTextUtils treats as a GIF gets "gif", and
                                            // every other image gets "jpg".
                                            if (ForumTextUtils.isGifUrl(localImgPath)) {
                                                imageInfo.setExt("gif");
                                            } else {
                                                imageInfo.setExt("jpg");
                                            }
                                            // A JSONException here is printed and the loop
                                            // continues, so the id is still appended to the id
                                            // list even if its addition entry or size entry is
                                            // missing.
                                            addition.put(imageInfo.getId(), imageInfo.getExt());
                                            JSONObject dimension = new JSONObject();
                                            dimension.put("width", imageInfo.getWidth());
                                            dimension.put("height", imageInfo.getHeight());
                                            imageSize.put(imageInfo.getId(), dimension);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A comma goes before every id except the first; ids "a"
                                        // then "b" give "a,b".
                                        if (i == 0) {
                                            sbImgIds.append(imageInfo.getId());
                                        } else {
                                            sbImgIds.append(",").append(imageInfo.getId());
                                        }
                                    }

                                } catch (DaoException e) {
                                    // A DaoException from the uploader ends the task with an error
                                    // bean before any post is created.
                                    result = CommunityHelper.toErrorBean(e);
                                    return result;
                                }
                            }
                            try {
                                addition.put("imageSize", imageSize);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // With a null post service nothing is created and the result stays null.
                    if (postService != null) {
                        try {
                            // params[0] must parse as an int. A non-numeric value is printed by
                            // the NumberFormatException catch below, and no post is created.
                            int request_type = Integer.parseInt(params[0]);
                            RequestConst.ScopeType scope = RequestConst.ScopeType.TEAM;
                            if (request_type == 16) {
                                scope = RequestConst.ScopeType.COMMUNITY;
                            }
                            ForumPostParam param = new ForumPostParam();
                            param.setForumId(params[1]);
                            param.setContent(params[2]);
                            param.setImageList(sbImgIds.toString());
                            // The title is always the localized default text. Only the forum id
                            // (params[1]), the content (params[2]), the image list and the
                            // addition come from the caller.
                            param.setTitle(context.getString(R.string.forum_default_post_title));
                            param.setAddition(addition.toString());

                            // On success, result holds whatever createPost returns. The return in
                            // the DaoException catch ends the method with the same value the break
                            // would.
                            result = postService.createPost(param);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                            return result;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //创建主题
                case 12:
                    // Reads the post id from params[0], the content from params[1], the image
                    // paths from params[2] and the section id from params[4]. The outer catch
                    // handles a DaoException from both the uploads and createThread.
                    try {
                        ForumThreadParam param = new ForumThreadParam();

                        StringBuilder sbImgIdsComment = new StringBuilder();
                        JSONObject addition1 = new JSONObject();
                        String imgs1 = params[2];
                        // Both a null value and the literal text "null" mean no images; in that
                        // case no image list is set on the param.
                        if (imgs1 != null && !imgs1.equals("null")) {
                            Type type = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            ArrayList<String> picPaths = gson.fromJson(imgs1, type);
                            ImageUploader imageUploader = new ImageUploader();
                            JSONObject imageSize = new JSONObject();
                            for (int i = 0; i < picPaths.size(); i++) {
                                String localImgPath = picPaths.get(i);
                                // Unlike the create-post branch, an upload DaoException here is
                                // caught by the outer catch at the end of this case, which also
                                // returns an error bean.
                                ForumImageInfo imageInfo = imageUploader.upload(localImgPath);
                                if (imageInfo == null || !imageInfo.isValid()) {
                                    SquareErrorBean errorBean = new SquareErrorBean();
                                    errorBean.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                                    result = errorBean;
                                    return result;
                                }
                                try {
                                    if (ForumTextUtils.isGifUrl(localImgPath)) {
                                        imageInfo.setExt("gif");
                                    } else {
                                        imageInfo.setExt("jpg");
                                    }
                                    addition1.put(imageInfo.getId(), imageInfo.getExt());
                                    JSONObject dimension = new JSONObject();
                                    dimension.put("width", imageInfo.getWidth());
                                    dimension.put("height", imageInfo.getHeight());
                                    imageSize.put(imageInfo.getId(), dimension);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Same comma rule as in create-post, written as a comma after
                                // every id except the last: three ids give "a,b,c".
                                sbImgIdsComment.append(imageInfo.getId());
                                if (i < picPaths.size() - 1) {
                                    sbImgIdsComment.append(",");
                                }
                            }
                            try {
                                addition1.put("imageSize", imageSize);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            param.setImageList(sbImgIdsComment.toString());
                        }
                        param.setContent(params[1]);
                        param.setPostId(params[0]);
                        try {
                            // The section id goes into the same addition JSON, so the addition
                            // carries it even when no images were sent, for example
                            // {"sectionId":"s1"}.
                            addition1.put("sectionId", params[4]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        param.setAddition(addition1.toString());
                        // The category is fixed as "TEXT" for every thread created here.
                        param.setCategory("TEXT");
                        ForumThreadInfo threadInfo = threadService.createThread(param);
                        ThreadInfoBean threadInfoBean = new ThreadInfoBean();
                        threadInfoBean.setThreadInfo(threadInfo);
                        // The image list is rebuilt from the server's reply rather than from the
                        // local upload data, so the bean shows what the server stored.
                        String imgs = threadInfo.getImageList();
                        if (!TextUtils.isEmpty(imgs)) {
                            JSONObject additionJson = null;
                            if (!TextUtils.isEmpty(threadInfo.getAddition())) {
                                try {
                                    // A malformed addition is printed and treated as missing,
                                    // which leaves every image's ext unset.
                                    additionJson = new JSONObject(threadInfo.getAddition());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Example: imageList "a,b" with addition {"a":"jpg"} gives two infos:
                            // "a" with ext "jpg", and "b" with ext "" because optString returns an
                            // empty string for a missing key.
                            String[] imgStrs = imgs.split(",");
                            List<ForumImageInfo> imgInfoList = new ArrayList<>();
                            for (String imgId : imgStrs) {
                                ForumImageInfo imageInfo = new ForumImageInfo();
                                imageInfo.setId(imgId);
                                if (additionJson != null) {
                                    // 服务器取出来的状态是Addition的值,所以必须在Addition里面找出id对应的ext值
                                    imageInfo.setExt(additionJson.optString(imgId));
                                }
                                imgInfoList.add(imageInfo);
                            }
                            threadInfoBean.setImageInfoList(imgInfoList);
                        }
                        // The returned bean carries the created thread and, when the thread has
                        // images, the rebuilt image list.
                        result = threadInfoBean;
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                        return result;
                    }
                    break;
                //留言或回复留言
                case 13:
                    try {
                        // Both uid params (index 2 and index 6) must parse as longs. A bad value
                        // is printed, no comment is sent and result stays null.
                        CmtIrtPostComment commentParam = new CmtIrtPostComment();
                        commentParam.setParentObjectType("OBJECT");//识别所需，值为OBJECT
                        commentParam.setParentObjectId(params[3]);//父对象id，如果是回复帖子，这里是帖子的ID，回复评论这里是所回复的评论的id
                        commentParam.setParentObjectUid(Long.parseLong(params[6]));//父对象UID，如果回复的是帖子，那么这里是帖子发起人的UID
                        commentParam.setContent(params[1]);//回复内容
                        commentParam.setObjectId(params[0]);//主题ID
                        commentParam.setObjectUid(Long.parseLong(params[2]));//主题发起人的ID
                        commentParam.setForumCategory(params[4]);//该分类是指：愿望，回忆，声音等的类型。
                        commentParam.setObjectType("THREAD");//识别所需，值为THREAD
                        commentParam.setBizType("FORUM");//识别所需，值为FORUM
                        commentParam.setForumId(params[5]);

                        //Scope相关 根据params[7]判断取params[8]、params[9]还是params[5]
                        if (params.length >= 8 && !TextUtils.isEmpty(params[7])) {
                            //params[7]非空时，scopeType固定为"1"，scopeId使用params[5]
                            commentParam.setScopeType("1");
                            // With params[7] non-empty, the forum id in params[5] also serves as
                            // the scope id. With fewer than eight params neither branch runs and
                            // no scope is set at all.
                            commentParam.setScopeId(params[5]);
                        } else if (params.length >= 8 && TextUtils.isEmpty(params[7])) {
                            //否则使用传入的scopeType和scopeId
                            commentParam.setScopeType(params[8]);
                            // Reached when params[7] is empty; params[8] and params[9] are then
                            // read, so ten params are needed.
                            commentParam.setScopeId(params[9]);
                        }

                        result = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(commentParam);
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                //删除子评论,评论和回复都在这边删除
                case 9:
                    try {
                        // Deletion is by comment id alone under the fixed business type, so the
                        // same call removes both top-level comments and replies.
                        String bizType = "FORUM";//模块应用类型
                        String commentId = params[0];//子评论ID
                        result = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment(bizType,
                                commentId);
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    }
                    break;
                // Fetches the users who praised an object from params[0], a long in params[1] and
                // an int in params[2]. Bad numbers are printed and leave result null.
                case 10:
                    try {
                        PostListService postListService = new PostListService();
                        result = postListService.getPraiseUserList(params[0], Long.parseLong(params[1]),
                                Integer.parseInt(params[2]));
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                //刷新评论
                case 16:
                    try {
                        PostListService postListService = new PostListService();
                        // Both paging values are parsed before the fetch; a parse failure skips
                        // the service call entirely.
                        long loadMax = Long.parseLong(params[1]);
                        int from = Integer.parseInt(params[2]);
                        List<CommentInfoBean> commentList = postListService.getThreadCommentList(params[0], loadMax, from,
                                false);
                        // A null list becomes an empty one, so whenever this branch succeeds the
                        // caller finds a non-null comment list in the bean.
                        if (commentList == null) {
                            commentList = new ArrayList<CommentInfoBean>();
                        }
                        ThreadInfoBean dto = new ThreadInfoBean();
                        dto.setCommentList(commentList);
                        result = dto;
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                //根据帖子id获取该帖子下所有评论
                case 21:
                    try {
                        PostListService postListService = new PostListService();
                        // Only the thread id in params[0] is used, and the map is returned as the
                        // service gives it.
                        result = postListService.getThreadCommentMap(params[0]);
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    }
                    break;
                //赞帖子详情列表
                case 22:
                    // No paging params are read, so this branch always asks for the first page
                    // starting from the newest time; params[0] is its only input.
                    try {
                        PostListService postListService = new PostListService();

                        String filterId = params[0];//模块id
                        long lastTime = Long.MAX_VALUE;//时间，开始时为long最大值
                        int fromWhere = 0;//上次查询偏移量，开始时为0

                        result = postListService.getPostPraiseInfo(filterId, lastTime, fromWhere, false);
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    }
                    break;
                // 删除评论
                case 11:
                    try {
                        // Deletes the thread whose id is params[0], using a thread service taken
                        // fresh from the factory rather than the field.
                        result = ForumServiceFactory.INSTANCE.getForumThreadService().deleteThread(params[0]);
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    }
                    break;
                case 23://推荐
                    // The recommend, top, their cancel branches and delete-post each need exactly
                    // one param, the post id. Any other count leaves result null without a call.
                    if (params != null && params.length == 1) {
                        try {
                            result = postService.recommandPost(params[0]);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    }
                    break;
                case 24://取消推荐
                    if (params != null && params.length == 1) {
                        try {
                            result = postService.cancelRecommandPost(params[0]);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    }
                    break;
                case 18://置顶
                    if (params != null && params.length == 1) {
                        try {
                            result = postService.topPost(params[0]);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    }
                    break;
                case 19://取消置顶
                    if (params != null && params.length == 1) {
                        try {
                            result = postService.cancelTopPost(params[0]);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    }
                    break;
                case 8://删除帖子
                    if (params != null && params.length == 1) {
                        try {
                            result = postService.deletePost(params[0]);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        }
                    }
                    break;
                // 获取分区下的帖子
                case 15:
                    // Requires exactly three params. params[1] is the last time and params[2] the
                    // page limit, and both are parsed before the service is created.
                    if (params != null && params.length == 3) {
                        try {
                            long lastTime = Long.parseLong(params[1]);
                            int limit = Integer.parseInt(params[2]);
                            PostListService articleService = new PostListService();
                            result = articleService.getForumSectionPosts(params[0], lastTime, limit);
                        } catch (DaoException e) {
                            result = CommunityHelper.toErrorBean(e);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // 帖子举报
                case 20:
                    // Only params[0] is read. The report type is fixed at 4 and the description is
                    // always the localized violence text, so the caller cannot pick a reason.
                    ForumReportParam report = new ForumReportParam();
                    report.setPostId(params[0]);
                    report.setType(4);
                    report.setDesc(context.getString(R.string.forum_violence_info));
                    try {
                        result = ForumServiceFactory.INSTANCE.getForumPostService().reportPost(report);
                    } catch (DaoException e) {
                        result = CommunityHelper.toErrorBean(e);
                    }
                    break;
                // Unknown codes end here, and the task returns null.
                default:
                    break;
            }
        }
        // The value is a service result, an error bean or null, so the listener has to check its
        // type before casting.
        return result;
    }
}
