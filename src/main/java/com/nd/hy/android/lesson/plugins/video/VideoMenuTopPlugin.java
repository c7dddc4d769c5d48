/*
 * Adds the top-right menu and chapter buttons to the video player and routes their actions to
 * notes, Q&A, sharing, feedback and the chapter list. onCreated binds the two icons and their
 * click listeners. onAppStart reads the course info and the current resource from the player's
 * arguments, and almost every action needs that data first. Between onLoad and onUnLoad the plugin
 * also receives the add-note and create-question bus events. Actions that need a signed-in user
 * pause playback and show a login dialog, whose left button resumes the video.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.adapter.ELessonMenuAdapter;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.data.ELessonMenuItem;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.popupwindow.ELessonChapterMenu;
import com.nd.hy.android.lesson.popupwindow.ELessonReadMenuPW;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.utils.BizViewUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.NoteUtil;
import com.nd.hy.android.lesson.utils.ShareUtils;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频播放界面的顶部右侧插件，创建后初始化视图 {@link #initView()}。
 */
public class VideoMenuTopPlugin extends VideoPlugin {

    private ImageView mIvMenu;
    private ImageView mIvChapter;

    private ELessonReadMenuPW mELessonReadMenuPW;
    private ELessonChapterMenu mChapterMenu;
    private PlatformCourseInfo mCourseInfo;
    private PlatformResource mResource;

    public VideoMenuTopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initView();
        initListener();
    }

    /**
     * The bundle keys are the simple class names of the two models. With no player or no
     * arguments, both fields stay null, and the menu, chapter and note paths then return without
     * doing anything.
     */
    @Override
    public void onAppStart() {
        super.onAppStart();
        VideoPlayer videoPlayer = getVideoPlayer();
        if (videoPlayer != null) {
            Bundle args = videoPlayer.getArguments();
            if (args != null) {
                mCourseInfo = (PlatformCourseInfo) args.getSerializable(PlatformCourseInfo.class.getSimpleName());
                mResource = (PlatformResource) args.getSerializable(PlatformResource.class.getSimpleName());
            }
        }
    }

    /**
     * 获取业务层配置
     */
    private Map<String, Map> getBizViewConfig() {
        // Returns null when the course info has not been loaded yet. Otherwise it returns the map
        // stored under the courseinfo_biz_view key of the course's extra data, cast without a
        // check.
        Map<String, Map> bizViewMap = null;
        if (mCourseInfo != null) {
            bizViewMap = (Map<String, Map>) mCourseInfo.getExData().get("courseinfo_biz_view");
        }
        return bizViewMap;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Receivers are registered only while the plugin is loaded, and onUnLoad removes them
        // again, so events posted outside that window are not handled here.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * Runs both as a bus receiver and directly from the note menu entry, so the login and
     * enablement checks apply to both paths.
     */
    @ReceiveEvents(name = "com.nd.sdp.android.e-course.AddVideoNote")
    private void addVideoNote() {

        // The sticky copy of the event is cleared before any check, so it is dropped even when
        // notes turn out to be disabled.
        EventBus.clearStickyEvents("com.nd.sdp.android.e-course.AddVideoNote");

        if (!NoteUtil.isNoteEnabled(mCourseInfo)) {
            return;
        }

        // The login dialog is shown only when the context is a FragmentActivity, because it needs
        // a support fragment manager. In any other context nothing happens.
        if (!UCManagerUtil.isUserLogin()) {    // 未登录时，弹出登录提示
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                final VideoPlayer videoPlayer = getVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                CourseLoginValidateUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager(), new CommonConfirmDlg.OnBtnClickListener() {
                    @Override
                    public void OnSingleClickListener() {
                    }

                    @Override
                    public void OnLeftClickListener() {
                        // The left button resumes the video that was paused before the dialog
                        // opened. The right and single buttons leave it paused.
                        videoPlayer.play();
                    }

                    @Override
                    public void OnRightClickListener() {

                    }
                });
            }

        } else {
            // Both the course and the resource must be known; otherwise a signed-in user's request
            // is ignored without notice.
            if (mCourseInfo != null && mResource != null) {

                VideoPlayer videoPlayer = getVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                // The target id combines the resource type with its id, so notes are attached to
                // this specific resource.
                String targetId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, mResource.getType()), mResource.getResourceId());
                String targetName = mResource.getTitle();
                String courseId = mCourseInfo.getCourseId();
                String resourceId = mResource.getResourceId();
                int originalType = mResource.getOriginalType();

                // Integer division truncates the position; for example, a last position of 83500
                // gives 83.
                long time = videoPlayer.getActiveVideo().getLastPosition()/ 1000;

                BizParam param = new BizParam(courseId, resourceId, originalType, time);
                NoteOtherData extendsData = new NoteOtherData();
                // Total starts at 0 and the resource title travels along as the display name of
                // the note target.
                extendsData.setTotal(0);
                extendsData.setResourceName(mResource.getTitle());

                // The course, resource, original type and playback time are serialised to JSON and
                // passed with the fixed course2_biz_view type and the context id taken from the
                // course.
                String biz = new Gson().toJson(param);
                String bizId = NoteUtil.getContextId(mCourseInfo);
                CmpLaunchUtil.cmpLaunchAddNote(getContext(), targetId, targetName, "course2_biz_view", biz, NoteUtil.getBizUrl(), bizId, extendsData);
            }
        }
    }

    @ReceiveEvents(name = "event_create_video_question")
    private void creatVideoQuestion() {

        EventBus.clearStickyEvents("event_create_video_question");

        // The check is reversed compared with addVideoNote: the signed-in branch comes first and
        // also requires a player before it launches the Q&A screen at the current playback time.
        if (UCManagerUtil.isUserLogin()) {
            if (mCourseInfo != null && mResource != null) {

                VideoPlayer videoPlayer = getVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.pause();
                    long time = videoPlayer.getActiveVideo().getLastPosition()/1000;
                    
                    ActivityLaunchUtil.launchQaActivity(getContext(), mCourseInfo, mResource, time);
                }
            }
        } else {   // 未登录时，弹出登录提示

            // When not signed in, the flow is the same as for notes: pause, then a login dialog
            // whose left button resumes playback.
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                final VideoPlayer videoPlayer = getVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                CourseLoginValidateUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager(), new CommonConfirmDlg.OnBtnClickListener() {
                    @Override
                    public void OnSingleClickListener() {
                    }

                    @Override
                    public void OnLeftClickListener() {

                        videoPlayer.play();
                    }

                    @Override
                    public void OnRightClickListener() {

                    }
                });
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mIvMenu = (ImageView) findViewById(R.id.e_lesson_plug_menu);
        mIvChapter = (ImageView) findViewById(R.id.e_lesson_plug_chapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Both icons open popups lazily; each popup object is built on the first click and reused
        // afterwards.
        mIvMenu.setOnClickListener(new View.OnClickListener() {// 初始化菜单
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        mIvChapter.setOnClickListener(new View.OnClickListener() {// 初始化章节
            @Override
            public void onClick(View v) {
                showChapter();
            }
        });
    }

    /**
     * 显示顶部菜单
     */
    private void showMenu() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The item list is built once, on the first click after course info is available. Changes
        // to the config or component availability after that are not reflected in the menu.
        if (mELessonReadMenuPW == null && mCourseInfo != null) {

            List<ELessonMenuItem> menuList = new ArrayList<>();
            // Entries are added in the order Q&A, notes, share, feedback, each only when its
            // condition holds, so the list may be empty.
            if (BizViewUtil.faqEnabled(getBizViewConfig()) && ComponentHelper.isQaComponentExist()) {// 只有业务层菜单开启才显示问答
                menuList.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_qa, R.string.e_lesson_questions_answers));
            }

            if (BizViewUtil.noteEnabled(getBizViewConfig()) && ComponentHelper.isNoteComponentExist()) { // 只有业务层菜单开启才显示笔记
                menuList.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_note, R.string.e_lesson_notes));
            }

            if (ShareUtils.isShowShare(mCourseInfo)) {
                menuList.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_share, R.string.e_lesson_share));
            }

            if (ComponentHelper.isFeedbackComponentExist()) {
                menuList.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_feedback, R.string.e_lesson_feedback));
            }

            mELessonReadMenuPW = new ELessonReadMenuPW(context, menuList);
            mELessonReadMenuPW.setOnMenuItemClick(new ELessonMenuAdapter.OnMenuItemClick() {
                @Override
                public void OnMenuItemClick(ELessonMenuItem eLessonMenuItem) {
                    clickMenuItem(eLessonMenuItem);
                }
            });
        }
        // Still null here only when course info was missing, so the click does nothing.
        if (mELessonReadMenuPW == null) {
            return;
        }
        // The offsets are read as dimensions, already in pixels. The negative dx shifts the
        // popup left from the menu icon's edge.
        float offX = context.getResources().getDimension(R.dimen.e_lesson_plug_title_bar_offx);
        float offY = context.getResources().getDimension(R.dimen.e_lesson_plug_title_bar_offy);
        int dx = (int) offX;
        int dy = (int) offY;
        mELessonReadMenuPW.showAsDropDown(mIvMenu, -dx, dy);
    }

    /**
     * 菜单点击事件
     *
     * @param eLessonMenuItem
     */
    private void clickMenuItem(ELessonMenuItem eLessonMenuItem) {
        // The popup is dismissed before the action runs, so any screen or dialog the action opens
        // is not covered by it.
        mELessonReadMenuPW.dismiss();

        // Items are told apart by their icon resource, so each entry must use a distinct drawable.
        // An unknown icon falls through with no action.
        int iconResId = eLessonMenuItem.getIconResId();

        if (iconResId == R.drawable.e_lesson_plug_menu_qa) {
            qa();
        } else if (iconResId == R.drawable.e_lesson_plug_menu_note) {
            // Goes through the event handler, so it also clears the sticky note event and applies
            // the login check.
            addVideoNote();
        } else if (iconResId == R.drawable.e_lesson_plug_menu_feedback) {
            feedback();
        } else if (iconResId == R.drawable.e_lesson_plug_menu_share) {
            share();
        }

    }

    /**
     * 意见反馈
     */
    private void feedback() {
        CourseAnalyticsUtil.ele2CourseFeedback();
        // Feedback is raised against the resource with the fixed category business_course_resource
        // and type video, using the resource's id and title.
        CmpLaunchUtil.toFeedback(getContext(), "business_course_resource", "video", mResource.getResourceId(), mResource.getTitle());
    }

    /**
     * 分享菜单
     */
    private void share() {
        // Sharing proceeds only when loginValidate returns true.
        if (ShareUtils.loginValidate(getContext())) {
            ShareUtils.doShare(getContext(), mCourseInfo, mResource);
        }
    }

    /**
     * 问答
     */
    private void qa() {
        // Unlike creatVideoQuestion, this path checks no login state; it needs the course, the
        // resource and a player, then pauses and opens Q&A at the truncated playback time.
        VideoPlayer videoPlayer = getVideoPlayer();
        if (mCourseInfo != null && mResource != null && videoPlayer != null) {
            videoPlayer.pause();
            long time = videoPlayer.getActiveVideo().getLastPosition()/1000;
            ActivityLaunchUtil.launchQaActivity(getContext(), mCourseInfo, mResource, time);
        }
    }

    /**
     * 显示章节
     */
    private void showChapter() {
        if (getContext() != null) {
            // The chapter popup is created once, from the course id and the current resource
            // converted into a resource value object, and reused on later clicks.
            if (mChapterMenu == null) {
                if (mCourseInfo == null) {
                    return;
                }
                mChapterMenu = new ELessonChapterMenu(getContext(), mCourseInfo.getCourseId(), ResTransformUtil.mapToResourceVo(mResource));
            }
            // The popup is anchored to the menu icon's window with top-right gravity and zero
            // offsets, not to the chapter icon that was tapped.
            mChapterMenu.showAtLocation(mIvMenu, Gravity.RIGHT | Gravity.TOP, 0, 0);
        }
    }

}
