/*
 * Builds display-ready rich text for microblogs and comments and stores it on each bean as a
 * SpannableString. MicroblogContentUtils picks the post text according to the post's state.
 * WeiboViewUtils.resolveRichContent then turns that text into spans whose clicks go to a
 * MicroblogClickListener carrying the post's scope. The list methods run the single-item methods
 * over each element. Optionally the root post of a forward, or the post a comment belongs to, is
 * processed as well. All of this reads the application context from WeiboConfig.appContext.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.MicroblogClickListener;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboConfig;

import java.util.List;

import utils.LanguageUtils;

/**
 * 对微博的某些状态（阅读全文、评论回复格式、微博状态文字内容）进行UI处理
 */
public class MicroblogContentFormatter {

    /**
     * 批量处理微博内容状态
     *
     * @param microblogInfoList
     * @param processRootTopic 是否处理原创微博
     * @param textSize
     *            显示的字号：当 MicroblogInfoExt.setContentSS() 这里有效
     */
    public static void processMicroblogListContent(List<MicroblogInfoExt> microblogInfoList,
            boolean processRootTopic, int textSize) {
        // Null or empty lists do nothing. Elements are changed in place, and null elements are
        // passed over by the single-item method.
        if (microblogInfoList == null || microblogInfoList.isEmpty()) {
            return;
        }

        int size = microblogInfoList.size();
        for (int index = 0; index < size; index++) {

            MicroblogInfoExt microblog = microblogInfoList.get(index);

            processMicroblogContent(microblog, processRootTopic, textSize);
        }
    }

    /**
     * 批量处理评论内容状态
     *
     * @param microblogCommentList
     * @param processSource 是否处理原创微博
     * @param textSize
     *            显示的字号：当 MicroblogInfoExt.setContentSS() 这里有效
     */
    public static void processCommentListContent(List<MicroblogCommentExt> microblogCommentList,
            boolean processSource, int textSize) {
        if (microblogCommentList == null || microblogCommentList.isEmpty()) {
            return;
        }

        int size = microblogCommentList.size();
        for (int index = 0; index < size; index++) {

            MicroblogCommentExt microblogcomment = microblogCommentList.get(index);

            processCommentContent(microblogcomment, processSource, textSize);
        }
    }

    /**
     * 构建作用域
     * @param microblog
     * @return  MicroblogScope 会返回null
     */
    public static MicroblogScope buildScope(MicroblogInfoExt microblog) {
        // A post without a scope type yields null, so the click listener runs without a scope.
        // Otherwise the bean builds its own scope.
        if(microblog == null || TextUtils.isEmpty(microblog.getScopeType())) {
            return null;//null 为无作用域
        }
        return microblog.createMicroblogScope();
    }

    /**
     * 构建作用域
     * @param microblogComment
     * @return  MicroblogScope, 会返回null
     */
    private static MicroblogScope buildCommentScope(MicroblogCommentExt microblogComment) {
        if(microblogComment == null || TextUtils.isEmpty(microblogComment.getScopeType())) {
            return null;//null 为无作用域
        }
        // Comments have no scope factory, so the scope is filled from the comment's scope type and
        // id.
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = microblogComment.getScopeType();
        scope.scopeId = microblogComment.getScopeId();
        return scope;

    }

    /**
     * 处理微博内容状态
     *
     * @param microblog
     * @param processRootTopic 是否处理原创微博
     * @param textSize
     *            显示的字号：当 MicroblogInfoExt.setContentSS() 这里有效
     */
    public static void processMicroblogContent(MicroblogInfoExt microblog, boolean processRootTopic, int textSize) {
        if (microblog == null) {
            return;
        }

        Context context = WeiboConfig.appContext;
        // Each post gets a fresh listener holding its scope and the post itself. The spans use it,
        // so clicks inside the text act on this post.
        MicroblogClickListener microblogClikListerner = new MicroblogClickListener();
        microblogClikListerner.setScope(buildScope(microblog));
        microblogClikListerner.setInfo(microblog);

        // 简单判断一下
        if (textSize <= 0) {
            textSize = 30;
        }

        String contentText = MicroblogContentUtils.getContentByState(context, microblog, false, false);
        SpannableString contentSS = WeiboViewUtils.resolveRichContent(context, contentText, textSize, textSize,
                microblogClikListerner);

        microblog.setContentSS(contentSS);

        if (processRootTopic) {
            // 原创微博
            String originalTopicText = MicroblogContentUtils.getRootContentText(context, microblog, false);

            MicroblogInfoExt originalMicroblog = null;
            switch (microblog.getRootStatus()) {
            // Status 1 renders the root as clickable rich text. When the root bean is missing, a
            // placeholder marked NORMAL is created to hold the spans.
            case 1:
                originalMicroblog = microblog.getMicroblogRootExt();
                if (originalMicroblog == null) {
                    originalMicroblog = new MicroblogInfoExt();
                    originalMicroblog.setStatus(MicroblogInfoExt.MicroblogState.NORMAL.getState());
                }

                MicroblogClickListener originalListerner = new MicroblogClickListener();
                originalListerner.setScope(buildScope(originalMicroblog));
                SpannableString originalContentSS = WeiboViewUtils.resolveRichContent(context, originalTopicText,
                        textSize, textSize, originalListerner);
                originalMicroblog.setContentSS(originalContentSS);

                break;
            case 2:// 原创微博被删除
                // The root is always replaced by a new AUTHOR_DELETE placeholder whose content is
                // plain text with no clickable spans.
                originalMicroblog = new MicroblogInfoExt();
                originalMicroblog.setStatus(MicroblogInfoExt.MicroblogState.AUTHOR_DELETE.getState());
                originalMicroblog.setContentSS(new SpannableString(originalTopicText));

                break;
            case 3:// 原创微博被屏蔽
                // The existing root is kept when present, and only its content is overwritten with
                // plain text. The SYSTEM_SHIELD placeholder is created only when the root is
                // absent.
                originalMicroblog = microblog.getMicroblogRootExt();
                // 保护起见
                if (originalMicroblog == null) {
                    originalMicroblog = new MicroblogInfoExt();
                    originalMicroblog.setStatus(MicroblogInfoExt.MicroblogState.SYSTEM_SHIELD.getState());
                }

                originalMicroblog.setContentSS(new SpannableString(originalTopicText));
                break;
            }
            microblog.setMicroblogRootExt(originalMicroblog);
        }

    }

    /**
     * 处理评论内容状态
     *
     * @param microblogComment
     * @param processSource 是否处理原创微博
     * @param textSize
     *            显示的字号：当 MicroblogInfoExt.setContentSS() 这里有效
     */
    public static void processCommentContent(MicroblogCommentExt microblogComment, boolean processSource, int textSize) {

        if (microblogComment == null) {
            return;
        }

        Context context = WeiboConfig.appContext;
        // 评论内容
        MicroblogClickListener microblogClikListerner = new MicroblogClickListener();
        microblogClikListerner.setScope(buildCommentScope(microblogComment));

        // 简单判断一下
        if (textSize <= 0) {
            textSize = 30;
        }

        // Comment text comes straight from getContent, without the state-based text selection used
        // for posts.
        SpannableString contentSS = WeiboViewUtils.resolveRichContent(context, microblogComment.getContent(), textSize,
                textSize, microblogClikListerner);

        microblogComment.setContentSS(contentSS);

        if (processSource) {
            // 评论中的微博原文
            String forwardText = "";
            MicroblogClickListener forwardListerner = new MicroblogClickListener();
            // objectId 为空属于异常情况
            if (!TextUtils.isEmpty(microblogComment.getObjectId())) {
                MicroblogInfoExt sourceTweet = microblogComment.getMicroblogInfoExt();

                // A missing source post yields the "lost" string. A present one is formatted with
                // its author's nickname and its state-dependent content through the
                // weibo_comment_someones_weibo format string.
                if (sourceTweet != null) {
                    forwardListerner.setScope(buildScope(sourceTweet));
                    String sourceTweetContent = MicroblogContentUtils.getContentByState(context, sourceTweet, false,
                            false);
                    // 阿拉伯语环境下给原文加上方向控制符
                    if(LanguageUtils.isArabic()){
                        // The content is wrapped in a left-to-right mark and a
                        // pop-directional-formatting mark, so it keeps left-to-right order inside
                        // the right-to-left surrounding text.
                        sourceTweetContent ="\u200e"+ sourceTweetContent+"\u202c";
                    }
                    forwardText = String.format(context.getResources().getString(R.string.weibo_comment_someones_weibo),
                            sourceTweet.getUser().getNickname(), sourceTweetContent);
                } else {
                    forwardText = context.getResources().getString(R.string.weibo_has_lost);
                }

            } else {
                WeiboLog.error("MsgCommentListAdapter", "异常情况：reply =" + microblogComment.toString());
            }

            SpannableString sourceSS = WeiboViewUtils.resolveRichContent(context, forwardText, textSize, textSize,
                    forwardListerner);
            microblogComment.setSourceToSS(sourceSS);
        }

    }

}
