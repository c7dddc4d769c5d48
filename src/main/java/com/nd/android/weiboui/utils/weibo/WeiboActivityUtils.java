/*
 * Static helpers that open the microblog screens, services and component pages, each building an
 * Intent or page URI from its arguments and starting it from the given context. Screens that take
 * a microblog as an extra use a detach/restore pair: the content spans are pulled off the object,
 * the intent is sent, and then the spans are put back so the caller's object is left whole.
 * Actions that need a signed-in user first call checkGuestLogin, which shows a toast and opens the
 * login page in guest mode. Composing and the hot-microblog pages go through RbacAspect.checkRbac
 * with a closure of their arguments and a join point. Those join points are built once in the
 * static initializer.
 */
package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;
import com.nd.android.weibo.bean.microblog.attach.MicroblogGeographyInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.CmpCategoryUtils;
import com.nd.android.weiboui.activity.CircleSelectActivity;
import com.nd.android.weiboui.activity.HistorySelectActivity;
import com.nd.android.weiboui.activity.HotWeiboActivity;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogFoldActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.MicroblogOpenCmpActivity;
import com.nd.android.weiboui.activity.MicroblogPrivacyMemberManagerActivity;
import com.nd.android.weiboui.activity.MicroblogPrivacySettingActivity;
import com.nd.android.weiboui.activity.MicroblogTopicListActivity;
import com.nd.android.weiboui.activity.MyHistoryListActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.activity.SelectTopicActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import utils.AfWebViewUtils;
import utils.EventAspect;
import utils.wbAtUtils.WbAtView;

public class WeiboActivityUtils {

    public WeiboActivityUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void openUserHomePage(Context context, long uid) {
        if (uid == 0 || WeiboConfig.hasOrgIds()) {
            return;
        }

        if (!WeiboComponent.PROPERTY_ABLE_TO_CLICK_AVATAR) {
            return;
        }

        if (TextUtils.isEmpty(WeiboComponent.PROPERTY_ON_CLICK_AVATAR)) {
            Intent intent = new Intent(context, MicroblogHomePageActivity.class);
            intent.putExtra("uid", uid);
            context.startActivity(intent);
        } else {
            AppFactory.instance().goPage(context, WeiboComponent.PROPERTY_ON_CLICK_AVATAR + "?uid=" + uid);
        }
    }

    /**
     * Same as openMicroblogDetailFull with forceCloseSelectCircle set to false.
     */
    public static void openMicroblogDetail(Context context, MicroblogInfoExt microblog, boolean isAutoScrollToComment, boolean isFromPraiseList) {
        openMicroblogDetailFull(context, microblog, isAutoScrollToComment, isFromPraiseList, false);
    }

    /**
     * Mirrors openMicroblogDetailFull with forceCloseSelectCircle false. The only other difference
     * is the extra "microblog_need_rewardata" set to true. The same early return applies when the
     * mid is not positive or there is no user.
     */
    public static void openMicroblogDetailWithReward(Context context, MicroblogInfoExt microblog, boolean isAutoScrollToComment, boolean isFromPraiseList) {
        if (context == null || microblog == null || microblog.getMid() <= 0
                || microblog.getUser() == null) {
            return;
        }

        Intent intent = new Intent(context, MicroblogDetailActivity.class);

        // Spans come off before the microblog goes into the intent and go back only after
        // startActivity and the refresh broadcast. Until restoreContentSpans runs, the object has
        // no content spans.
        SpannableString[] original = detachContentSpans(microblog);

        intent.putExtra("topicinfo", microblog);
        intent.putExtra("isAutoScrollToComment", isAutoScrollToComment);
        intent.putExtra("from_msg_praise_list", isFromPraiseList);
        intent.putExtra("COMPOSE_FORCE_CLOSE_SELECT_CIRCLE", false);
        intent.putExtra("microblog_need_rewardata", true);
        context.startActivity(intent);

        MicroblogRefreshBroadcaster.sendPartitionRefresh(context, microblog);

        restoreContentSpans(original, microblog);

        Map paramMap = new MapScriptable();
        paramMap.put("category", microblog.getCategory());
        EventAspect.statisticsEvent(context, "social_weibo_view_microblog_detail", paramMap);
    }


    /**
     * Nothing opens for a null context or microblog, a mid of 0 or less, or a missing user. The
     * spans are detached for the time the intent is built and sent, then restored. A statistics
     * event tagged with the microblog's category is recorded afterwards.
     */
    public static void openMicroblogDetailFull(Context context, MicroblogInfoExt microblog,
                                               boolean isAutoScrollToComment, boolean isFromPraiseList, boolean forceCloseSelectCircle) {
        if (context == null || microblog == null || microblog.getMid() <= 0
                || microblog.getUser() == null) {
            return;
        }

        Intent intent = new Intent(context, MicroblogDetailActivity.class);

        SpannableString[] original = detachContentSpans(microblog);

        intent.putExtra("topicinfo", microblog);
        intent.putExtra("isAutoScrollToComment", isAutoScrollToComment);
        intent.putExtra("from_msg_praise_list", isFromPraiseList);
        intent.putExtra("COMPOSE_FORCE_CLOSE_SELECT_CIRCLE", forceCloseSelectCircle);
        context.startActivity(intent);

        MicroblogRefreshBroadcaster.sendPartitionRefresh(context, microblog);

        // Restoring after startActivity keeps the caller's object complete again. The spans stay
        // off while the extras are packed at send time.
        restoreContentSpans(original, microblog);

        // 统计
        Map paramMap = new MapScriptable();
        paramMap.put("category", microblog.getCategory());
        EventAspect.statisticsEvent(context, "social_weibo_view_microblog_detail", paramMap);
    }

    /**
     * Opens the detail page by id alone. Only the context is checked, so a null or empty id is
     * passed on as is. The category is used only for the statistics event.
     */
    public static void openMicroblogDetailById(final Context context, String microblogId, String category) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MicroblogDetailActivity.class);
        intent.putExtra("tweet_id", microblogId);
        context.startActivity(intent);

        // 统计
        Map paramMap = new MapScriptable();
        paramMap.put("category", category);
        EventAspect.statisticsEvent(context, "social_weibo_view_microblog_detail", paramMap);
    }

    /**
     * 将微博内容和根微博内容的spans分别从整个微博数据对象中抽离出来，
     * 并返回拆下来的spans。
     * 使用完之后必须调用{@link #restoreContentSpans(SpannableString[], MicroblogInfoExt)}
     * 将数据恢复为完整。
     *
     * @return 返回一个长度为2的SpannableString数组，第一个为微博内容的spans，
     * 第二个为根微博内容的SpannableString，如果原来有那么为那个原始SpannableString,
     * 如果为null那么原始也就为null
     */
    public static SpannableString[] detachContentSpans(MicroblogInfoExt microblog) {
        // A null microblog gives a null array, which restoreContentSpans treats as nothing to
        // restore. Otherwise the array always has two slots, and the second stays null when there
        // is no root microblog.
        SpannableString[] strings = null;
        if (microblog != null) {
            SpannableString span = microblog.getContentSS();
            microblog.setContentSS(null);
            SpannableString rootSpan = null;
            MicroblogInfoExt root = microblog.getMicroblogRootExt();
            if (root != null) {
                rootSpan = root.getContentSS();
                root.setContentSS(null);
            }
            strings = new SpannableString[]{span, rootSpan};
        }
        return strings;
    }

    /**
     * 详见{@link #detachContentSpans(MicroblogInfoExt)}
     */
    public static void restoreContentSpans(SpannableString[] span, MicroblogInfoExt microblog) {
        // Slot 0 goes back to the microblog. Slot 1 goes to the root only if the root is still
        // present, so the same microblog object must be passed that was given to
        // detachContentSpans.
        if (span == null || microblog == null) {
            return;
        }
        microblog.setContentSS(span[0]);
        if (microblog.getMicroblogRootExt() != null) {
            microblog.getMicroblogRootExt().setContentSS(span[1]);
        }

    }


    /**
     * Plain start: requestCode -1 makes startCommentActivity use context.startActivity, and
     * isFromOutside is false.
     */
    public static void openCommentCompose(Context context, MicroblogInfoExt microblog, String commentId, String comment) {
        startCommentActivity(context, microblog, commentId, comment, false, -1);
    }

    /**
     * @param requestCode 为-1 则不进行startActivityForResult 直接跳转
     */
    public static void openCommentComposeForResult(Context context, MicroblogInfoExt microblog, String commentId, String comment, int requestCode) {
        // After the start attempt, records a statistics event if the microblog is non-null. An
        // empty commentId counts as writing a new comment, and a non-empty one as replying to that
        // comment.
        startCommentActivity(context, microblog, commentId, comment, true, requestCode);
        if (microblog != null) {
            if (TextUtils.isEmpty(commentId)) {
                WeiboViewUtils.statisticsEvent(context, "social_weibo_action_write_comment", microblog.getId(), microblog.getUid());
            } else {
                WeiboViewUtils.statisticsEvent(context, "social_weibo_action_reply_comment", microblog.getId(), microblog.getUid());
            }
        }
    }

    /**
     * Stops for a null context or microblog, or when the user is a guest; checkGuestLogin has
     * already shown the toast and opened the login page in that case. commentId and comment are
     * added only when non-empty.
     */
    private static void startCommentActivity(Context context, MicroblogInfoExt microblog, String commentId, String comment, boolean isForForResult, int requestCode) {

        if (context == null || microblog == null || checkGuestLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, MicroblogCommentActivity.class);

        SpannableString[] original = detachContentSpans(microblog);

        intent.putExtra("isFromOutside", isForForResult);
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("comment_id", commentId);
        }
        if (!TextUtils.isEmpty(comment)) {
            intent.putExtra("comment", comment);
        }
        intent.putExtra("topicinfo", microblog);

        // The context may be a theme wrapper, so the Activity is unwrapped for
        // startActivityForResult. If unwrapping throws IllegalArgumentException, activity stays
        // null and the plain start below is used instead.
        Activity activity = null;
        try {
            activity = StyleUtils.contextThemeWrapperToActivity(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // A result is only requested when there is both a real request code and an Activity.
        // Either -1 or a failed unwrap falls back to a plain start.
        if (requestCode != -1 && activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        restoreContentSpans(original, microblog);
    }

    /**
     * 转发微博的统一入口。
     */
    public static void forwardMicroblog(Context context, MicroblogInfoExt microblog, boolean isNeedForwardBroadcast, boolean forceCloseSelectCircle) {

        // Shared entry for forwarding. Guests are sent to login, and a nonzero root error message
        // id is shown as a toast instead of opening the composer.
        if (context == null || microblog == null || checkGuestLogin(context)) {
            return;
        }
        int msg = MicroblogContentUtils.getRootErrorMessageId(microblog);
        if (msg != 0) {
            ToastPopupUtils.showToast(context, msg);
            return;
        }

        Intent intent = new Intent(context, MicroblogComposeActivity.class);
        SpannableString[] original = detachContentSpans(microblog);

        intent.putExtra("topicinfo", microblog);

        // A nonzero root status means this microblog is itself a forward, so its own text is kept
        // as a chain. For example, nickname "A" with content "hi" gives "//" + the at-tag for A +
        // ":hi". The chain is skipped when getUser() is null.
        if (microblog.getRootStatus() != 0 && microblog.getUser() != null) {
            // 转发内容："//@昵称:原内容"
            StringBuilder builder = new StringBuilder();
            builder.append("//").append(WbAtView.getMTagString(microblog.getUser().getNickname(), microblog.getUid())).append(":");
            builder.append(microblog.getContent());
            intent.putExtra("content", builder.toString());
        }

        // The spans are restored right after startActivity, and the forward statistics event is
        // recorded with no parameters.
        intent.putExtra("isNeedForwardBroadcast", isNeedForwardBroadcast);
        intent.putExtra("COMPOSE_FORCE_CLOSE_SELECT_CIRCLE", forceCloseSelectCircle);
        context.startActivity(intent);
        restoreContentSpans(original, microblog);

        EventAspect.statisticsEvent(context, "social_weibo_action_forward", null);
    }

    /**
     * Goes through the RBAC-checked toMicroblogComposeActivity with forceCloseSelectCircle false,
     * rather than calling openComposeActivityImpl directly.
     */
    public static void openComposeActivity(Context context, String content, MicroblogScope sc) {
        toMicroblogComposeActivity(context, content, sc, false);
    }

    /**
     * @param forceCloseSelectCircle 强制不展示可见圈
     */
    static final void openComposeActivityImpl(Context context, String content, MicroblogScope sc, boolean forceCloseSelectCircle, JoinPoint joinPoint) {

        // Opens the composer for a non-null context and a signed-in user. content is added only
        // when non-empty and the scope only when non-null. The joinPoint argument is not read
        // here.
        if (context == null) {
            return;
        }

        if (checkGuestLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, MicroblogComposeActivity.class);

        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        if (sc != null) {
            intent.putExtra("microblogScope", sc);
        }
        intent.putExtra("COMPOSE_FORCE_CLOSE_SELECT_CIRCLE", forceCloseSelectCircle);
        context.startActivity(intent);
    }

    /**
     * The topic name is always put in the extras, even when null. The scope is added only when
     * given, and a statistics event follows the start.
     */
    public static void openTopicList(Context context, String topic, MicroblogScope sc) {

        Intent intent = new Intent();
        intent.setClass(context, MicroblogTopicListActivity.class);
        intent.putExtra("tags_name", topic);
        if (sc != null) {
            intent.putExtra("microblogScope", sc);
        }
        context.startActivity(intent);
        EventAspect.statisticsEvent(context, "social_weibo_view_topic_microblog", null);
    }

    /**
     * Both the scope and the fold info are put in the extras even when null.
     */
    public static void openFoldList(Context context, MicroblogScope sc, MicroblogFoldInfo info) {

        Intent intent = new Intent();
        intent.setClass(context, MicroblogFoldActivity.class);
        intent.putExtra("microblogScope", sc);
        intent.putExtra("microblog_fold_info", info);
        context.startActivity(intent);
    }

    /**
     * Guests get the login page instead. Otherwise the relationship page opens for a result with
     * the given tab position and user id.
     */
    public static void openRelationship(Activity activity, int pos, long uid, int requestCode) {
        if (WeiboConfig.isGuestMode()) {
            openLogin(activity);
        } else {
            Intent intent = new Intent(activity, RelationshipActivity.class);
            intent.putExtra("pos", pos);
            intent.putExtra("uid", uid);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openSelectTopic(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectTopicActivity.class);
        activity.startActivityForResult(intent, requestCode);

    }

    public static void openPrivacySetting(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MicroblogPrivacySettingActivity.class);
        activity.startActivity(intent);

    }

    /**
     * type is passed through unchanged as the privacy manager type extra.
     */
    public static void openPrivacyMemberManager(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, MicroblogPrivacyMemberManagerActivity.class);
        intent.putExtra("param_friends_privacy_manager_type", type);
        activity.startActivity(intent);

    }

    /**
     * 开启后台服务发送微博
     * @param ctx         上下文
     * @param postParam   微博发送请求参数
     * @param scopeList   微博可见范围集合
     */
    public static void startPostTweetService(Context ctx, PostParam postParam, List<MicroblogScope> scopeList) {
        // scopeList is cast to Serializable at run time, so the list implementation passed in must
        // be Serializable or the cast throws ClassCastException. A null list is simply left out.
        Intent postIntent = new Intent(ctx, PostTweetService.class);
        postIntent.putExtra("postParam", postParam);
        if (scopeList != null) {
            postIntent.putExtra("scopeList", (Serializable) scopeList);
        }
        ctx.startService(postIntent);
    }

    /**
     * 开启后台服务发送微博
     * @param ctx         上下文
     * @param postParam   微博发送请求参数
     * @param scopeList   微博可见范围集合
     * @param infoExt     微博的拓展数据
     */
    public static void startPostTweetServiceWithInfo(Context ctx, PostParam postParam, List<MicroblogScope> scopeList, MicroblogInfoExt infoExt) {
        // Same as startPostTweetService, but it also carries the microblog with its spans detached
        // while the service is started. When infoExt is null, original stays null and
        // restoreContentSpans returns at once.
        Intent postIntent = new Intent(ctx, PostTweetService.class);
        postIntent.putExtra("postParam", postParam);
        if (scopeList != null) {
            postIntent.putExtra("scopeList", (Serializable) scopeList);
        }
        SpannableString[] original = null;
        if (infoExt != null) {
            original = detachContentSpans(infoExt);
            postIntent.putExtra("topicinfo", infoExt);
        }
        ctx.startService(postIntent);
        restoreContentSpans(original, infoExt);
    }

    public static void openAtSelectPage(final Activity activity, final int requestCode) {
        // A configured at-page URL wins. Without one, the IM contact chooser is used when that
        // component is available, and the microblog relation page otherwise.
        String url = WeiboComponent.PROPERTY_ON_CLICK_AT;
        if (TextUtils.isEmpty(url)) {
            if (CmpCategoryUtils.isComponentAvailable("com.nd.social.im")) {
                url = "cmp://com.nd.social.im/contact_choose";
            } else {
                url = "cmp://com.nd.social.weibo/weiboRelationPage";
            }
        }
        PageUri uri = new PageUri(url);
        // The listener only supplies the request code and the activity, so the result comes back
        // through that activity with the caller's request code.
        AppFactory.instance().goPageForResult(uri, new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

    /**
     * 打开选择可见圈页面
     */
    public static void openCircleSelect(Activity activity, boolean isNeedCircle, ArrayList<MicroblogScope> selectedScopeList, int publishType, List<Long> value, boolean isCustomFollowGroup, boolean isCanResultNull, int requestCode) {
        // A null activity opens nothing. The page is also started only when requestCode is not -1,
        // so with -1 nothing is opened.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CircleSelectActivity.class);
        intent.putExtra("params_is_need_circle", isNeedCircle);
        intent.putExtra("selected_scopes", selectedScopeList);
        intent.putExtra("prrams_is_custom_folloew_group", isCustomFollowGroup);
        intent.putExtra("param_permission", publishType);
        intent.putExtra("param_permission_id", (Serializable) value);
        intent.putExtra("prrams_is_can_result_null", isCanResultNull);
        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openWebView(Context context, String url) {
        // Delegates with a null title.
        openWebViewWithTitle(context, url, (String) null);
    }

    public static void openWebViewWithTitle(Context context, String url, String title) {
        AfWebViewUtils.startAfWebView(context, url, title);
    }

    /**
     * Puts the hot-info list and hot type into the intent and starts the hot microblog page. The
     * joinPoint argument is not read.
     */
    static final  void openHotWeiboImpl(Context context, ArrayList hotWbTopInfos, int hotType, JoinPoint joinPoint){

        Intent intent = new Intent(context, HotWeiboActivity.class);
        intent.putExtra("hot_weibo_infos",hotWbTopInfos);
        intent.putExtra("hotType", hotType);
        context.startActivity(intent);
    }

    /**
     * The RBAC code in the annotation names the hot-microblog button permission. The arguments,
     * with hotType boxed, and a join point made from hotWeiboJoinPoint with the same arguments are
     * wrapped in a closure handed to checkRbac.
     */
    @RbacCheck(code = "com.nd.social.weibo_hot_weibo_button", componentId = "com.nd.social.weibo")
    public static void toHotWeiboActivity(final Context context, final ArrayList<HotWbTopInfo> hotWbTopInfos, final int hotType) {
        try {
            RbacAspect
                    .aspectOf()
                    .checkRbac(
                            new ActivityListClosure(
                                    new Object[] { context, hotWbTopInfos, Conversions.intObject(hotType),  Factory.makeJP(hotWeiboJoinPoint, null, null, new Object[]{context, hotWbTopInfos, Conversions.intObject(hotType)}) }).linkClosureAndJoinPoint(65536));
        } catch (Throwable e) {
            // Any throwable from the check leaves this method unchanged, with checked ones
            // included and no wrapping.
            throw rethrow(e);
        }
    }

    /**
     * Static join-point description for the three-argument toHotWeiboActivity. It is set by
     * initJoinPoints in the static initializer.
     */
    private static JoinPoint.StaticPart hotWeiboJoinPoint;

    /**
     * Join-point description for toMicroblogComposeActivity. It is set once by initJoinPoints.
     */
    private static JoinPoint.StaticPart composeJoinPoint;

    /**
     * Same as openHotWeiboImpl, plus the scope type and id extras.
     */
    static final  void openHotWeiboScopedImpl(Context context, ArrayList hotWbTopInfos, int hotType, String scopeType, String scopeId, JoinPoint joinPoint){

        Intent intent = new Intent(context, HotWeiboActivity.class);
        intent.putExtra("hot_weibo_infos",hotWbTopInfos);
        intent.putExtra("hotType", hotType);
        intent.putExtra("scope_type", scopeType);
        intent.putExtra("scope_id", scopeId);
        context.startActivity(intent);
    }

    /**
     * Join-point description for the five-argument, scoped toHotWeiboActivity.
     */
    private static JoinPoint.StaticPart hotWeiboScopedJoinPoint;

    /**
     * Scoped variant: the same RBAC check as the three-argument version, with scopeType and
     * scopeId added to both the closure arguments and the join-point arguments.
     */
    @RbacCheck(code = "com.nd.social.weibo_hot_weibo_button", componentId = "com.nd.social.weibo")
    public static void toHotWeiboActivity(final Context context, final ArrayList<HotWbTopInfo> hotWbTopInfos, final int hotType, final String scopeType, final String scopeId) {
        try {
            RbacAspect
                    .aspectOf()
                    .checkRbac(
                            new ActivityStringClosure(
                                    new Object[] { context, hotWbTopInfos, Conversions.intObject(hotType), scopeType, scopeId,  Factory.makeJP(hotWeiboScopedJoinPoint, null, null, new Object[]{context, hotWbTopInfos, Conversions.intObject(hotType), scopeType, scopeId}) }).linkClosureAndJoinPoint(65536));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void openHistorySelect(Activity activity, int requestCode, int[] listTypes, String scopeType, String scopeId) {
        // Opens the history picker for a result with the list types and scope. It then sets a
        // custom enter/exit animation.
        Intent intent = new Intent(activity, HistorySelectActivity.class);
        intent.putExtra("history_select_listtypes", listTypes);
        intent.putExtra("scope_type", scopeType);
        intent.putExtra("scope_id", scopeId);
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to follow the start call directly so the animation applies
        // to this transition.
        activity.overridePendingTransition(R.anim.enter_history_select, R.anim.exit_original_history_select);
    }

    /**
     * Single-list counterpart of openHistorySelect, with its own enter animation and the same exit
     * animation.
     */
    public static void openMyHistoryList(Activity activity, int listType, int requestCode, String scopeType, String scopeId) {
        Intent intent = new Intent(activity, MyHistoryListActivity.class);
        intent.putExtra("my_history_listtype", listType);
        intent.putExtra("scope_type", scopeType);
        intent.putExtra("scope_id", scopeId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.enter_my_history_select, R.anim.exit_original_history_select);
    }

    public static void openLocationSearch(final Activity activity, final int requestCode) {
        // Fixed LBS search page URI. The result comes back through the activity with the given
        // request code, as in openAtSelectPage.
        String url = "cmp://com.nd.social.lbs/SearchLocation?keyword";
        PageUri uri = new PageUri(url);
        AppFactory.instance().goPageForResult(uri, new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

    /**
     * locationInfo and its geo ext info must be non-null, because both are dereferenced without
     * checks.
     */
    public static void openLocationDetail(Context context, MicroblogGeographyInfo locationInfo) {
        String toLocateCmpUrl = buildLocateUrl(locationInfo.getLongtitude(), locationInfo.getLatitude(), locationInfo.getGeoExtInfo().getAddName(), locationInfo.getGeoExtInfo().getAddress());
        AppFactory.instance().goPage(context, toLocateCmpUrl);
    }

    private static String buildLocateUrl(String longitude, String latitude, String lbsLocationName, String lbsAddressDetail) {
        StringBuilder sb = new StringBuilder();
        sb.append("cmp://com.nd.social.lbs/LatLngLocation?");
        sb.append("lbs_type=").append(2).append("&");
        sb.append("longitude=").append(longitude).append("&");
        sb.append("latitude=").append(latitude).append("&");
        sb.append("lbs_location_name=").append(lbsLocationName).append("&");
        sb.append("lbs_address_detail=").append(lbsAddressDetail);
        return sb.toString();
    }

    /**
     * 开启录制视频页面
     */
    public static void openVideoRecorder(Activity activity, AttachInfo videoInfo, int requestCode) {
        // The recorder option uses 480 by 320 with a maximum duration of 30 and a minimum of 3. An
        // existing attachment is turned into a VideoInfo from its uri and duration; with none,
        // video stays null.
        RecorderOption option = new RecorderOption(480, 320);
        option.setMaxVideoDuration(30);
        option.setMinVideoDuration(3);
        VideoInfo video = null;
        if (videoInfo != null) {
            video = new VideoInfo();
            video.setVideoFilePath(videoInfo.getUri());
            video.setVideoDuration(videoInfo.duration);
        }
        MediaRecorderFactory.toRecordVideoActivity(activity, option, video, requestCode);
    }

    /**
     * 进入关注分组页面
     */
    public static void openRelationshipGroup(Activity activity) {
        try {
            // The target Activity is looked up by name at run time. When that class is not
            // present, the stack trace is printed and nothing opens.
            Class<?> targetActivity = Class.forName("com.nd.android.weiboplugin.star.activity.WeiboRelationshipGroupActivity");
            Intent intent = new Intent(activity, targetActivity);
            activity.startActivity(intent);

        } catch (ClassNotFoundException ignore) {
            ignore.printStackTrace();
        }
    }

    public static void openLogin(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle");
    }

    /**
     * Returns true in guest mode after showing the guest toast and opening the login page. Callers
     * treat true as a signal to abort their action.
     */
    public static boolean checkGuestLogin(Context context) {
        boolean isGuest = WeiboConfig.isGuestMode();
        if (isGuest) {
            ToastPopupUtils.showToast(context, R.string.weibo_guest_login);
            openLogin(context);
        }
        return isGuest;
    }

    /**
     * The scope extra is added only when it is non-null.
     */
    public static void openMainActivity(Context context, @Nullable MicroblogScope microblogScope) {
        Intent intent = new Intent(context, MicroblogMainActivity.class);
        if (microblogScope != null) {
            intent.putExtra("microblogScope", microblogScope);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike openMainActivity, the scope extra is put even when it is null.
     */
    public static void openOpenCmpActivity(Context context, @Nullable MicroblogScope microblogScope) {
        Intent intent = new Intent(context, MicroblogOpenCmpActivity.class);
        intent.putExtra("microblogScope", microblogScope);
        context.startActivity(intent);
    }

    /**
     * Builds the static join-point descriptions for the three RBAC-checked methods from their
     * declared parameter types and names. These must exist before any toMicroblogComposeActivity
     * or toHotWeiboActivity call, because each passes its field to Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WeiboActivityUtils.java", WeiboActivityUtils.class);
        composeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "toMicroblogComposeActivity", "com.nd.android.weiboui.utils.weibo.WeiboActivityUtils", "android.content.Context:java.lang.String:com.nd.android.weibo.bean.user.MicroblogScope:boolean", "context:content:scope:forceCloseSelectCircle", "", "void"), 405);
        hotWeiboJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "toHotWeiboActivity", "com.nd.android.weiboui.utils.weibo.WeiboActivityUtils", "android.content.Context:java.util.ArrayList:int", "context:hotWbTopInfos:hotType", "", "void"), 658);
        hotWeiboScopedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "toHotWeiboActivity", "com.nd.android.weiboui.utils.weibo.WeiboActivityUtils", "android.content.Context:java.util.ArrayList:int:java.lang.String:java.lang.String", "context:hotWbTopInfos:hotType:scopeType:scopeId", "", "void"), 675);
    }

    static {
        // Runs when the class loads, so the join-point fields are set before any static method can
        // use them.
        initJoinPoints();
    }

    /**
     * RBAC-checked entry to the composer. The arguments, with the boolean boxed, and a join point
     * from composeJoinPoint go to checkRbac as a closure. Anything thrown comes back out unwrapped
     * through rethrow.
     */
    @RbacCheck(code = "com.nd.social.weibo.createweibo_button", componentId = "com.nd.social.weibo")
    public static void toMicroblogComposeActivity(final Context context, final String content, final MicroblogScope sc, final boolean forceCloseSelectCircle) {
        try {
            RbacAspect
                    .aspectOf()
                    .checkRbac(
                            new ShowActivityClosure(
                                    new Object[]{context, content, sc, Conversions.booleanObject(forceCloseSelectCircle), Factory.makeJP(composeJoinPoint, null, null, new Object[]{context, content, sc, Conversions.booleanObject(forceCloseSelectCircle)})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without wrapping it, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is unchecked and erased, so the original throwable is
        // thrown as is. The RuntimeException return type only lets callers write "throw
        // rethrow(e)" as a statement that ends the method.
        throw (T) thrown;
    }
}
