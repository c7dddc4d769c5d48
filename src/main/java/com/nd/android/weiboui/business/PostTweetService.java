/*
 * Posts microblogs in the background: the service reads a PostParam, a scope list and an optional
 * source microblog from the intent, then hands a publish, repost or comment task to
 * WeiboAsyncTask.executeOnPool according to the post type. Publishing and reposting first store
 * pending local copies through saveScopes. They then call the microblog service once per scope,
 * replace the local pending row with the server copy, and pass each scope's outcome through
 * publishProgress so onProgressUpdate can toast and broadcast. Publishing uploads images, audio,
 * video and a vote before creating the post. When the source microblog carries a cipher, the
 * content is split into a public description and a ciphered part. The tasks share lastException
 * between background and callback code, and a publish keeps its timestamp registered as pending in
 * AutoPostManager from construction until onPostExecute.
 */
package com.nd.android.weiboui.business;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.dao.microblog.bean.Reward;
import com.nd.android.weiboui.MicroblogInfoDao;
import com.nd.android.weiboui.MicroblogCommentManager;
import com.nd.android.weiboui.MicroblogOperations;
import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.GeoInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.VoteManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.common.JsonUtils2;
import com.nd.android.weiboui.utils.common.WeiboUtils;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.StringUtils;

public class PostTweetService extends IntentService {

    /**
     * Device label built once by getSourceName and reused for every post; null means it has not
     * been built yet.
     */
    private static String cachedSource;

    public PostTweetService() {
        super("PostTweetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only postParam is required here; scopeList and topicinfo are passed on as read, and
        // topicinfo supplies the org id and the cipher and visibility JSON used by publishing.
        PostParam postParam = (PostParam) intent.getSerializableExtra("postParam");
        List<MicroblogScope> scopeList = (List<MicroblogScope>) intent.getSerializableExtra("scopeList");
        MicroblogInfoExt microblogInfo = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");
        if (postParam == null) {
            WeiboLog.error("PostTweetService", "PostParam is null");
            return;
        }

        // Post type 0 publishes, 1 reposts and 2 comments; any other value falls through and the
        // intent is dropped without logging.
        switch (postParam.getPostType()) {
        case 0:
            // Publishing goes through the static startPostTweet with toasts on, so other callers
            // can start the same publish with their own context and toast choice.
            startPostTweet(this, postParam, scopeList, microblogInfo, true);
            break;
        case 1:
            WeiboAsyncTask.executeOnPool(new RepostTask(postParam, scopeList, microblogInfo));
            break;
        case 2:
            WeiboAsyncTask.executeOnPool(new CommentTask(postParam));
            break;
        }
    }

    /**
     * needToast only silences the per-scope toasts in onProgressUpdate; the failure toast in
     * onPostExecute is still shown.
     */
    public static void startPostTweet(Context context, PostParam postParam, List<MicroblogScope> scopeList, MicroblogInfoExt microblogInfo, boolean needToast) {
        WeiboAsyncTask.executeOnPool(new PublishTask(context, postParam, scopeList, microblogInfo, needToast));
    }

    /**
     * Static nested task that uses only the context it is given, unlike RepostTask and
     * CommentTask, which are bound to the service instance.
     */
    private static class PublishTask extends WeiboAsyncTask<Void, ScopeResult, Boolean> {

        private PostParam postParam;
        private List<MicroblogScope> scopes;
        private  MicroblogInfoExt microblogInfo;
        private boolean needToast ;

        public PublishTask(Context context, PostParam postParam, List<MicroblogScope> scopes, MicroblogInfoExt microblogInfo, boolean needToast) {
            super(context);
            this.postParam = postParam;
            this.scopes = scopes;
            this.microblogInfo = microblogInfo;
            this.needToast = needToast;
            // The local timestamp is marked pending in the constructor, before any background
            // work, and is unmarked in onPostExecute whatever the result, so it stays marked for
            // the whole upload.
            AutoPostManager.getInstance().addLocalPending(postParam.getLocalCreateAt());
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            // Pending copies are stored before any upload, flagged as failed-to-send by
            // savePendingScope, so an early return still leaves a local record for retry.
            PostTweetService.saveScopes(microblogInfo, postParam, scopes);
            long orgId = PostTweetService.resolveOrgId(microblogInfo);
            long vOrgId = WeiboConfig.getVOrgId();
            String contentStr = null;
            boolean result = true;
            try {
                MicroblogPublishInfo publishInfo = new MicroblogPublishInfo();
                // The unfiltered text is kept because the visibility offsets refer to it and must
                // be remapped if filtering shortened the content.
                String tmpContentStr = postParam.getContent();
                contentStr = PrivacyManager.INSTANCE.filterMicroblogATContent(postParam);
                publishInfo.setContent(contentStr);
                publishInfo.setSource(getSourceName());
                applyGeoInfo(publishInfo, postParam.getGeoInfo());
                publishInfo.setPublishType(postParam.getPublishType());
                publishInfo.setForbidtUids(postParam.getForbidtUids());
                publishInfo.setPermitUids(postParam.getPermitUids());
                JSONObject additionJson = null;

                // One addition object is passed to every upload and then serialized; the cipher
                // branch later expects it to contain a video object that holds an image object.
                if (!TextUtils.isEmpty(postParam.getAdditionJson())) {
                    additionJson = new JSONObject(postParam.getAdditionJson());
                } else {
                    additionJson = new JSONObject();
                }

                MicroblogOperations microBlogService = MicroblogManager.INSTANCE.getMicroBlogService();

                String imageList = null;
                String defaultImageId = null;
                // The default image is only needed when a cipher exists and there are images or a
                // video, since it replaces secret-cover media in the public post.
                if (microblogInfo!=null && microblogInfo.getMicroBlogCipher() != null
                        && (postParam.getLocalImgPathList() != null || postParam.getVideoInfo() != null)) {
                    // One default image is uploaded per post, and its id replaces every covered
                    // image and the video thumbnail below.
                    defaultImageId = microBlogService.uploadDefaultImage(orgId, vOrgId);
                }
                // Attachment order matters: the returned image ids are matched to these
                // attachments by position when covers are applied.
                if (postParam.getLocalImgPathList() != null) {
                    ArrayList<String> imagePathList = new ArrayList<String>();
                    for (AttachInfo attachInfo : postParam.getLocalImgPathList()) {
                        imagePathList.add(attachInfo.getUri());
                    }
                    // The result is a comma-separated id string; if it is empty the task returns
                    // false before any microblog is created, so onPostExecute reports failure for
                    // every scope.
                    imageList = microBlogService.uploadImages(imagePathList, additionJson, orgId, vOrgId);
                    if (!TextUtils.isEmpty(imageList)) {
                        publishInfo.setImageList(imageList);
                    } else {
                        return false;
                    }
                }
                // Category starts as "text" and each attached kind is appended in a fixed order;
                // for example, audio plus a vote gives "text,audio,vote".
                StringBuffer category = new StringBuffer("text");
                String audioId = null;
                if (postParam.getAudioInfo() != null) {
                    audioId = microBlogService.uploadAudio(postParam.getAudioInfo(), additionJson, orgId, vOrgId);
                    if (!TextUtils.isEmpty(audioId)) {
                        publishInfo.setAudioId(audioId);
                        category.append(",").append("audio");
                    } else {
                        return false;
                    }
                }
                String videoPath = null;
                String videoId = null;
                if (postParam.getVideoInfo() != null) {
                    videoPath = postParam.getVideoInfo().getUri();
                    videoId = microBlogService.uploadVideo(postParam.getVideoInfo(), additionJson, orgId, vOrgId);
                    if (!TextUtils.isEmpty(videoId)) {
                        publishInfo.setVideoId(videoId);
                        category.append(",").append("video");
                    } else {
                        return false;
                    }
                }
                // A vote is created before the post, and an empty vote id aborts the whole publish
                // just like a failed upload.
                if (postParam.getVoteInfo() != null) {
                    String voteResult = VoteManager.getInstance().createVote(postParam.getVoteInfo());
                    if (!TextUtils.isEmpty(voteResult)) {
                        publishInfo.setVoteId(voteResult);
                        category.append(",").append("vote");
                    } else {
                        return false;
                    }
                }

                if (!TextUtils.isEmpty(postParam.getLayoutId())) {
                    additionJson.put("layout_id", postParam.getLayoutId());

                    // A reward is attached only when a privileged picture item is current; it is
                    // used up per created post at the privilege call in the scope loop.
                    if (PrivilegePictureManger.mCurPrivilegeIdItem != null) {
                        Reward reward = new Reward();
                        reward.setFunctionId("MICROBLOG_IMAGES");
                        reward.setUserFunctionId(PrivilegePictureManger.mCurPrivilegeIdItem.getUserFunctionId());
                        publishInfo.setReward(reward);
                    }
                }
                // These category and addition values are the defaults; the cipher branch below may
                // remove audio or video from the category and rewrite ids in the addition.
                publishInfo.setCategory(category.toString());
                publishInfo.setAddition(additionJson.toString());

                // An empty scope list fails here, after all uploads have already run.
                if (scopes.isEmpty()) {
                    WeiboLog.error("PostTweetService", "不能不指定范围");
                    return false;
                }
                MicroBlogCipher cipher;
                String content;
                // The cipher is parsed from the source microblog's JSON; if parsing yields null,
                // the post is published as an ordinary post with the media already set.
                if (microblogInfo != null &&  microblogInfo.getMicroBlogCipher() != null ){
                    cipher = JsonUtils2.fromJson(microblogInfo.getMicroBlogCipher(), MicroBlogCipher.class);
                    if (cipher != null) {
                        content = publishInfo.getContent();
                        MicroblogVisibility visibility = JsonUtils2.fromJson(microblogInfo.getVisibility(), MicroblogVisibility.class);
                        // The content is split only when the visibility marks a span of non-zero
                        // length; otherwise the cipher still receives the media ids but the
                        // content is left as it is.
                        if (visibility != null && visibility.getLength() != 0) {

                            //@人的内容被过滤掉，之后，重新计算locationd的值
                            //就是夹带私货和@人都在的情况
                            if (tmpContentStr.length() > contentStr.length()) {
                                // The hidden span is read from the unfiltered text and found again
                                // in the filtered text; for example, if filtering removed five
                                // characters before the span, location 8 becomes 3, and if the
                                // span cannot be found the publish fails.
                                String sc = tmpContentStr.substring(visibility.getLocation(), visibility.getLocation() + visibility.getLength());
                                int newLocation = contentStr.indexOf(sc);
                                if (newLocation < 0) {
                                    return false;
                                }
                                visibility.setLocation(newLocation);
                            }
                            //desc中去掉 夹带私货，cipher保存desc与详情
                            content = content.substring(0, visibility.getLocation()) + content.substring(visibility.getLocation() + visibility.getLength(), content.length());
                            // The public content drops the span; for example, "hi SECRET bye" with
                            // location 3 and length 6 becomes "hi  bye", while the cipher keeps
                            // the whole filtered text as both content and article.
                            publishInfo.setContent(content);
                            cipher.setContent(contentStr);
                            cipher.setArticle(contentStr);
                        }
                        //重置图片的id
                        cipher.setImageList(imageList);
                        cipher.setAddition(additionJson.toString());
                        cipher.setAudioId(audioId);
                        cipher.setVcrId(videoId);
                        cipher.setCategory(category.toString());
                        // The cipher is serialized while it still holds the real media ids, so the
                        // id swaps below change only the public fields.
                        publishInfo.setCipher(JsonUtils2.toJson(cipher));
                        publishInfo.setVisibility(JsonUtils2.toJson(visibility));

                        // Audio that needs a secret cover is removed from the public post and its
                        // ",audio" category entry is dropped; the cipher still holds the audio id.
                        if (audioId != null&&postParam.getAudioInfo().isNeedSecretCover()) {
                            publishInfo.setAudioId(null);
                            String catetory = publishInfo.getCategory().replace(",audio", "");
                            publishInfo.setCategory(catetory);
                        }
                        // A covered video is removed from the public post, and the image id in its
                        // thumbnail entry in the addition is replaced by the default image; if
                        // that nested JSON is missing, the JSONException handler returns false.
                        if(videoId != null&&postParam.getVideoInfo().isNeedSecretCover()){
                            publishInfo.setVideoId(null);
                            String catetory = publishInfo.getCategory().replace(",video", "");
                            publishInfo.setCategory(catetory);
                            JSONObject json = new JSONObject(publishInfo.getAddition());
                            json.getJSONObject("video").getJSONObject("image").put("imageid", defaultImageId);

                            publishInfo.setAddition(json.toString());
                        }

                        //获取真正的图片id的内容，修改addtion，替换成默认图片id
                        if(imageList != null&&imageList.length()>0){
                            List<AttachInfo> list = postParam.getLocalImgPathList();
                            // Returned ids are matched to local attachments by index; attachments
                            // past the number of returned ids are left unchecked.
                            String[] detryids = imageList.split(",");
                            for (int i = 0; i < list.size(); i++) {
                                if (i >= detryids.length) {
                                    break;
                                }
                                if (list.get(i).isNeedSecretCover()) {
                                    String addtion = publishInfo.getAddition();
                                    // This is a plain text replace over the whole addition string,
                                    // so every occurrence of the id changes; for ids "a,b,c" with
                                    // only the second covered, the public list becomes "a,D,c",
                                    // where D is the default image id.
                                    addtion = addtion.replace(detryids[i], defaultImageId);
                                    publishInfo.setAddition(addtion);
                                    detryids[i] = defaultImageId;
                                }
                            }
                            publishInfo.setImageList(WeiboUtils.join(detryids));
                        }
                        //只夹带私货时候 ，要保证desc 不为空
                        if (StringUtils.isBlank(publishInfo.getContent())) {
                            // The placeholder string becomes the public description, and the
                            // cipher content is rebuilt as placeholder plus hidden span; for a
                            // four-character placeholder, the visibility location becomes 4 so
                            // that it points right after it.
                            String replaceContent = context.getString(R.string.weibo_share_not_input);
                            publishInfo.setContent(replaceContent);
                            contentStr = replaceContent +
                                    cipher.getContent().substring(visibility.getLocation(), visibility.getLocation() + visibility.getLength());
                            cipher.setContent(contentStr);
                            cipher.setArticle(contentStr);

                            publishInfo.setCipher(JsonUtils2.toJson(cipher));

                            visibility.setLocation(replaceContent.length());
                            publishInfo.setVisibility(JsonUtils2.toJson(visibility));
                        }
                    }

                }

                // Holds the result of the branch 17 scope so that a later my-school scope can
                // reuse it instead of posting again.
                MicroblogInfoExt mainScopeMicroblog = null;
                for (MicroblogScope scope : scopes) {
                    ScopeResult scopeResult = new ScopeResult();
                    scopeResult.scope = scope;
                    MicroblogInfoExt microblog = null;
                    // The same publishInfo is sent for each scope, with only the scope id and type
                    // changed.
                    publishInfo.setScopeId(scope.scopeId);
                    publishInfo.setScopeType(scope.scopeType);
                    try {
                        //微网广场的我的学校的范围之前已经发布过了
                        if ((MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList()) != null)
                                && ("0".equals(scope.scopeId)) && ("0".equals(scope.scopeType))
                                && mainScopeMicroblog != null) {
                            microblog = mainScopeMicroblog;
                        } else {
                            microblog = microBlogService.createMicroblog2(publishInfo, orgId, vOrgId);
                            if (publishInfo.getReward() != null) {
                                PrivilegePictureManger.usePrivilege(publishInfo.getReward().getUserFunctionId());
                            }
                        }
                        if (scope.branch == 17) {
                            mainScopeMicroblog = microblog;
                        }
                        if (microblog != null) {
                            MicroblogInfoDao microblogInfoDao = new MicroblogInfoDao();
                            // The pending row for this local timestamp and scope is replaced by
                            // the server copy, stamped with the current user.
                            microblogInfoDao.deleteByTimestampAndScope(postParam.getLocalCreateAt(), scope);
                            microblog.setUser(MicroblogUserHelper.getCurrentUser());
                            MicroblogInfoDao dao = new MicroblogInfoDao();
                            dao.insertForScope(microblog, scope);
                        }
                    } catch (DaoException e) {
                        ThrowableExtension.printStackTrace(e);
                        lastException = e;
                    }

                    scopeResult.microblog = microblog;
                    if (microblog == null) {
                        result = false;
                    }

                    // Each scope is reported as soon as it finishes, so toasts and broadcasts
                    // arrive one scope at a time.
                    publishProgress(scopeResult);
                }

                // The video thumbnail file is deleted only when every scope succeeded; any error
                // while deleting is only logged.
                if (result && videoPath != null) {
                    try {
                        String videoThumbUri = postParam.getVideoInfo().videoThumbUri;
                        File videoThumbFile = new File(videoThumbUri);
                        videoThumbFile.delete();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // Once the loop has run, the task returns true even if some scopes failed; those
                // failures were already reported through onProgressUpdate, so onPostExecute's
                // failure path covers only the early returns and the caught exceptions.
                return true;
            } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
                lastException = e;
                return false;

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(ScopeResult... values) {
            super.onProgressUpdate(values);
            // Only the first value is read because each publishProgress call sends one
            // ScopeResult.
            ScopeResult result = values[0];
            MicroblogInfoExt returnMicroblog = result.microblog;
            long localCreateTimestamp = postParam.getLocalCreateAt();
            String message;
            if (returnMicroblog != null) {
                message = context.getString(R.string.weibo_send_weibo_success);
            } else {
                message = ErrorMessageHelper.getErrorMessage(context, lastException);
            }
            // No toast is shown for branch 17 scopes or when needToast is off, but the created
            // broadcast is always sent, with a null microblog on failure.
            if ((result.scope.branch != 17) && needToast) {
                ToastPopupUtils.showShortToast(context, message);
            }

            MicroblogRefreshBroadcaster.sendLocalMicroblogCreated(context, returnMicroblog, localCreateTimestamp, result.scope);
            SdkTimeLog.logSlowCall("发布微博", startTime);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AutoPostManager.getInstance().removeLocalPending(postParam.getLocalCreateAt());
            // The privilege error handler receives lastException whether or not the publish
            // succeeded, and it may be null.
            PrivilegePictureManger.handlePrivilegePictureError(lastException);
            if (Boolean.TRUE == result) {
                return;
            }
            long localCreateTimestamp = postParam.getLocalCreateAt();
            String message = ErrorMessageHelper.getErrorMessage(context, lastException);
            ToastPopupUtils.showShortToast(context, message);
            // On failure, every scope gets a null-microblog broadcast, including scopes whose
            // outcome was already reported through progress.
            for (MicroblogScope scope : scopes) {
                MicroblogRefreshBroadcaster.sendLocalMicroblogCreated(context, null, localCreateTimestamp, scope);
                SdkTimeLog.logSlowCall("发布微博", startTime);
            }
        }
    }

    private class RepostTask extends WeiboAsyncTask<Void, ScopeResult, Void> {

        private PostParam postParam;
        private String microblogId;
        private List<MicroblogScope> scopes;
        private MicroblogInfoExt microblogInfo;


        public RepostTask(PostParam postParam, List<MicroblogScope> scopes, MicroblogInfoExt microblogInfo) {
            // Inner task bound to the service, which serves as its context for toasts, strings and
            // broadcasts.
            super(PostTweetService.this);
            this.postParam = postParam;
            this.microblogId = postParam.getMicroblogId();
            this.scopes = scopes;
            this.microblogInfo = microblogInfo;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... args) {
            PostTweetService.saveScopes(microblogInfo, postParam, scopes);
            MicroblogOperations microBlogService = MicroblogManager.INSTANCE.getMicroBlogService();
            MicroblogRepostInfo repostInfo = new MicroblogRepostInfo();
            repostInfo.setId(microblogId);
            String finalContent = postParam.getContent();
            try {
                // If filtering fails, the unfiltered content is reposted, but the recorded
                // exception can still shape later error toasts.
                finalContent = PrivacyManager.INSTANCE.filterMicroblogATContent(postParam);
            } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
                lastException = e;
            }

            repostInfo.setContent(finalContent);
            repostInfo.setSource(getSourceName());
            repostInfo.setPublishType(postParam.getPublishType());
            repostInfo.setForbidtUids(postParam.getForbidtUids());
            repostInfo.setPermitUids(postParam.getPermitUids());
            repostInfo.setmAddition(postParam.getAdditionJson());
            applyGeoInfoToRepost(repostInfo, postParam.getGeoInfo());
            long userId = postParam.getMicroblogUserId();
            boolean isComposeMore = postParam.isComposeMore();

            MicroblogInfoExt mainScopeMicroblog = null;

            for (MicroblogScope scope : scopes) {
                ScopeResult scopeResult = new ScopeResult();
                scopeResult.scope = scope;
                MicroblogInfoExt microblog = null;

                try {
                    repostInfo.setScopeId(scope.scopeId);
                    repostInfo.setScopeType(scope.scopeType);
                    long orgId = PostTweetService.resolveOrgId(microblogInfo);
                    long vOrgId = WeiboConfig.getVOrgId();
                    //微网广场的我的学校的范围之前已经发布过了
                    if ((MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList()) != null)
                            && ("0".equals(scope.scopeId)) && ("0".equals(scope.scopeType))) {
                        microblog = mainScopeMicroblog;
                    } else {
                        microblog = microBlogService.repostMicroblog3(userId, repostInfo, isComposeMore, orgId,vOrgId);
                    }
                    if (scope.branch == 17) {
                        mainScopeMicroblog = microblog;
                    }
                    if (microblog != null) {
                        MicroblogInfoDao microblogInfoDao = new MicroblogInfoDao();
                        microblogInfoDao.deleteByTimestampAndScope(postParam.getLocalCreateAt(), scope);
                        microblog.setUser(MicroblogUserHelper.getCurrentUser());
                        MicroblogInfoDao dao = new MicroblogInfoDao();
                        dao.insertForScope(microblog, scope);
                    }
                } catch (DaoException e) {
                    ThrowableExtension.printStackTrace(e);
                    lastException = e;
                }

                scopeResult.microblog = microblog;
                publishProgress(scopeResult);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(ScopeResult... values) {
            super.onProgressUpdate(values);
            ScopeResult result = values[0];
            MicroblogInfoExt returnMicroblog = result.microblog;
            // Success in a non-17 scope toasts and updates counts, with the combined
            // comment-and-forward change when compose-more is set and otherwise a forward count
            // change; every successful scope triggers a forward refresh.
            if (returnMicroblog != null) {
                MicroblogScope scope = result.scope;
                if (scope.branch != 17) {
                    ToastPopupUtils.showToast(context, R.string.weibo_transpond_weibo_success);
                    if (postParam.isComposeMore()) {
                        MicroblogRefreshBroadcaster.sendCommentAndForwardChanged(context, microblogId);
                    } else {
                        MicroblogRefreshBroadcaster.sendForwardCountChanged(context, microblogId, -1);
                    }
                }
                MicroblogRefreshBroadcaster.sendForwardTweetRefresh(context, returnMicroblog);

            } else {

                String errMsg = ErrorMessageHelper.getErrorMessage(context, lastException);
                ToastPopupUtils.showShortToast(context, errMsg);
            }
            // The local created broadcast is sent only when the caller asked for it, and carries a
            // null microblog on failure.
            if (postParam.isNeedForwardBroadcast()) {
                MicroblogRefreshBroadcaster.sendLocalMicroblogCreated(context, returnMicroblog, postParam.getLocalCreateAt(), result.scope);
            }
            SdkTimeLog.logSlowCall(postParam.isComposeMore() ? "转发并评论微博" : "转发微博", startTime);
        }
    }

    /**
     * Creates a single comment on one microblog, using the scope stored in postParam rather than a
     * scope list.
     */
    private class CommentTask extends WeiboAsyncTask<Void, Void, MicroblogCommentExt> {

        private PostParam postParam;
        private String microblogId;

        public CommentTask(PostParam postParam) {
            super(PostTweetService.this);
            this.postParam = postParam;
            this.microblogId = postParam.getMicroblogId();
        }

        @Override
        protected MicroblogCommentExt doInBackground(Void... args) {
            MicroblogCommentExt result = null;
            try {
                MicroblogCommentManager microblogCommentService = MicroblogManager.INSTANCE.getMicroblogCommentService();
                // The mention filter runs inside the call arguments, so a DaoException from
                // filtering or from creating the comment lands in the same handler and leaves the
                // result null.
                result = microblogCommentService.createComment2(
                        postParam.getScope(),
                        postParam.getMicroblogUserId(),
                        microblogId,
                        PrivacyManager.INSTANCE.filterCommentATContent(postParam),
                        postParam.isComposeMore());

                if (result != null) {
                    result.setUser(MicroblogUserHelper.getCurrentUser());
                }
            } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
                lastException = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(MicroblogCommentExt result) {
            super.onPostExecute(result);
            // When requested, the broadcast is sent even if creation failed, with a null comment.
            if (postParam.isNeedCommentBroadcast()) {
                MicroblogRefreshBroadcaster.sendLocalCommentCreated(PostTweetService.this, result, postParam.getLocalCreateAt());
            }
            if (result != null) {
                if (postParam.isComposeMore()) {
                    MicroblogRefreshBroadcaster.sendCommentAndForwardChanged(PostTweetService.this, microblogId);
                } else {
                    MicroblogRefreshBroadcaster.sendCommentCountChanged(PostTweetService.this, microblogId, -1);
                }
            } else {
                String errMsg = ErrorMessageHelper.getErrorMessage(context, lastException);
                ToastPopupUtils.showShortToast(context, errMsg);
            }

            SdkTimeLog.logSlowCall(postParam.isComposeMore() ? "评论并转发微博" : "评论微博", startTime);
        }
    }

    /**
     * Does nothing if either argument is null; coordinates are sent as strings, and the address
     * JSON holds only non-empty keys, so a title alone gives one "addname" key and neither field
     * gives "{}".
     */
    public static void applyGeoInfo(MicroblogPublishInfo publishInfo, GeoInfo geoInfo) {
        if ((publishInfo == null) || (geoInfo == null)) {
            return;
        }

        publishInfo.setLatitude(String.valueOf(geoInfo.latitude));
        publishInfo.setLongtitude(String.valueOf(geoInfo.longitude));
        publishInfo.setCity(geoInfo.cityCode);
        JSONObject addressObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(geoInfo.address)) {
                addressObject.put("address", geoInfo.address);
            }
            if (!TextUtils.isEmpty(geoInfo.title)) {
                addressObject.put("addname", geoInfo.title);
            }
            publishInfo.setAdderss(addressObject.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same mapping as applyGeoInfo, applied to a repost request.
     */
    public void applyGeoInfoToRepost(MicroblogRepostInfo repostInfo, GeoInfo geoInfo) {
        if ((repostInfo == null) || (geoInfo == null)) {
            return;
        }

        repostInfo.setLatitude(String.valueOf(geoInfo.latitude));
        repostInfo.setLongtitude(String.valueOf(geoInfo.longitude));
        repostInfo.setCity(geoInfo.cityCode);
        JSONObject addressObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(geoInfo.address)) {
                addressObject.put("address", geoInfo.address);
            }
            if (!TextUtils.isEmpty(geoInfo.title)) {
                addressObject.put("addname", geoInfo.title);
            }
            repostInfo.setAdderss(addressObject.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The source microblog's org id string is parsed as a decimal long when it is present;
     * otherwise the configured org id is used.
     */
    private static long resolveOrgId(MicroblogInfoExt microblogInfo) {
        return microblogInfo != null && !TextUtils.isEmpty(microblogInfo.getOrgId())
                ? Long.valueOf(microblogInfo.getOrgId()).longValue() : WeiboConfig.getOrgId();
    }

    /**
     * Builds "manufacturer model" unless the model already contains the manufacturer; for
     * manufacturer "Acme", model "X1" gives "Acme X1" and model "Acme X1" stays as it is; an empty
     * result becomes "Android".
     */
    public static String getSourceName() {
        if (cachedSource == null) {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            StringBuilder stringBuilder = new StringBuilder();
            if (!model.contains(manufacturer)) {
                stringBuilder.append(manufacturer).append(" ");
            }
            stringBuilder.append(model);
            if (TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append("Android");
            }
            cachedSource = stringBuilder.toString();
        }
        return cachedSource;
    }

    private static void saveScopes(MicroblogInfoExt mic, PostParam pp, List<MicroblogScope> selectScopes) {
        // A null or empty scope list, or a missing PostParam, stores nothing.
        if ((selectScopes == null) || (selectScopes.isEmpty()) || (pp == null)) {
            return;
        }

        for (MicroblogScope scope : selectScopes) {
            savePendingScope(pp, scope, mic);
        }
    }

    private static void savePendingScope(PostParam pp, MicroblogScope scope, MicroblogInfoExt microblog) {
        if ((pp == null) || (scope == null)) {
            return;
        }
        MicroblogInfoDao microblogInfoDao = new MicroblogInfoDao();
        // The lookup uses only the current uid and the local timestamp, not the scope, so once a
        // row exists for that pair, no further scope is stored.
        List<MicroblogInfoExt> list = microblogInfoDao.queryByUidAndTimestamp(WeiboConfig.getCurrentUid(), pp.getLocalCreateAt());
        if ((list != null) && (!list.isEmpty()))
            return;

        // The given source microblog object is itself modified and inserted, so for each scope its
        // scope fields are overwritten.
        if (microblog != null) {
            microblog.getPostParam().setIsFailToSend(true);
            microblog.setLTimestamp(pp.getLocalCreateAt());
            microblog.setScopeId(scope.scopeId);
            microblog.setScopeType(scope.scopeType);
            microblog.setScopeExtend(scope.scopeExtend);
            microblog.setRequestFrom(scope.branch);
            microblog.getPostParam().setScope(scope);
            microblog.setVorgId(String.valueOf(WeiboConfig.getVOrgId()));
            microblogInfoDao.insertMicroblog(microblog);
        }
    }

    /**
     * Pairs a scope with its server result, which is null on failure, for delivery through
     * publishProgress.
     */
    private static class ScopeResult {
        public MicroblogScope scope;
        public MicroblogInfoExt microblog;

    }
}
