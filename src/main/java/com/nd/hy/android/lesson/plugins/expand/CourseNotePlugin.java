/*
 * Routes note and question requests from the course screen either to a full-screen editor or to
 * the playing video's own handler. The plugin registers on the EventBus in onCreated and
 * unregisters in onDestroy, so the @ReceiveEvents handlers run only in between. onResourceAction
 * records the last opened resource. For video types it also sets a mini-screen flag, and the
 * handlers read that flag to pick their branch. isStart is set from the course progress status,
 * and because both posting paths check it first and then set it, the study event is posted at most
 * once per plugin instance.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.data.model.CourseNote;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.utils.NoteUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 关于笔记特殊处理的拓展点
 *
 */
public class CourseNotePlugin extends AbsCsPlugin {

    /**
     * Built from CourseNote's class name rather than this plugin's, and used only to tag the log
     * in handleCreateQuestionEvent.
     */
    private static final String TAG = CourseNote.class.getName();
    /**
     * Once true, refreshNoteFragment and onCourseUpdate return early, so the study-status event is
     * never posted again.
     */
    private boolean isStart = false;
    /**
     * True while a video resource is open. The add-note and question handlers then forward to the
     * video player by event instead of launching their own screens.
     */
    private boolean mIsMiniScreenRunning = false;
    /**
     * The video resource that set mIsMiniScreenRunning. It is cleared together with that flag on
     * any action other than OPEN.
     */
    private PlatformResource mOpenedResource = null;
    /**
     * Last resource of any type opened with OPEN. It is not cleared on other actions, so
     * handleCreateQuestionEvent can still use it after the resource closes.
     */
    private PlatformResource mNewOpenedResource = null;

    public CourseNotePlugin(PluginContext pContext, PluginEntry pPluginEntry) {
        super(pContext, pPluginEntry);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Pairs with the unregistration in onDestroy, which keeps the annotated handlers below
        // from firing after the plugin is gone.
        EventBus.registerAnnotatedReceiver(this);

        //笔记需求，打开笔记编辑的时候需要课程是否学习的状态，所以需要课程观察是否学习
        PlatformCourseInfo info = getPlatformCourseInfo();
        if (info != null) {
            ExtendData extendData = info.getExData();

            if (extendData != null) {
                // A non-zero status here only marks the course as started. No event is posted,
                // unlike in refreshNoteFragment and onCourseUpdate.
                Integer progressStatus = (Integer) extendData.get("courseInfo_prpgress_status");
                if (progressStatus != 0) {
                    isStart = true;
                }
            }
        }
    }


    @Override
    public void onResourceAction(OnResourceListener.Action pAction, PlatformResource pResource) {
        super.onResourceAction(pAction, pResource);

        //增加笔记引起的改变（分两种，一种资源第一次打开，一种非第一次打开），判断是否完成资源，开过的资源不要每次都更新
        if (pAction == OnResourceListener.Action.OPEN) {
            // Stored before the mini-screen check, so documents and exercises are also available
            // to the OpenQa handler.
            mNewOpenedResource = pResource;
            // Opening any resource is the point where a course still at status 0 can flip to
            // started.
            refreshNoteFragment();

            //	判断是否支持小屏,支持则保存数据(小屏现在只支持视频,如果以后支持其他资源，在这里增加判断)
            if (isSupportMiniScreen(pResource.getType())) {
                mIsMiniScreenRunning = true;
                mOpenedResource = pResource;
            }
        } else {
            // Any action other than OPEN ends mini-screen mode, so the next note or question
            // request takes the full-screen path.
            mIsMiniScreenRunning = false;
            mOpenedResource = null;
        }
    }

    private void refreshNoteFragment() {
        //添加顺序很重要，得先修改课程学习状态，然后才能在itemViewCreated中看见到有效的isStart
        if (isStart || !UCManagerUtil.isUserLogin()) {
            return;
        }

        PlatformCourseInfo info = getPlatformCourseInfo();
        if (info != null) {
            ExtendData extendData = info.getExData();

            if (extendData != null) {
                Integer progressStatus = (Integer) extendData.get("courseInfo_prpgress_status");
                // Here status 0 is the case that sets isStart and posts, so the first resource
                // opened in a not-yet-started course counts as starting study.
                if (progressStatus == 0) {
                    isStart = true;
                    EventBus.postEvent("ele_note_cmp.EVENT_NOTE_COURSE_STUDY", true);
                }
            }
        }
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo pInfo) {
        super.onCourseUpdate(pInfo);
        //添加顺序很重要，得先修改课程学习状态，然后才能在itemViewCreated中看见到有效的isStart
        if (isStart || !UCManagerUtil.isUserLogin() || pInfo == null) {
            return;
        }

        ExtendData extendData = pInfo.getExData();
        if (extendData != null) {
            Integer progressStatus = (Integer) extendData.get("courseInfo_prpgress_status");
            // Unlike refreshNoteFragment, a course update posts the study event for a non-zero
            // status. For example, info loaded at 0 and later refreshed to a non-zero value posts
            // here, unless a resource open already did.
            if (progressStatus != 0) {
                isStart = true;
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_COURSE_STUDY", true);
            }
        }
    }

    /**
     * 是否支持小屏
     */
    private boolean isSupportMiniScreen(ResourceType pResourceType) {
        return pResourceType == ResourceType.LESSON_VIDEO || pResourceType == ResourceType.LESSON_NDR_VIDEO;
    }

    /**
     * 接收 课程addnote
     */
    @ReceiveEvents(name = "ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE")
    private void handleNewNoteEvent() {

        // The sticky copy of the request is cleared first, so the same request is consumed by one
        // handling.
        EventBus.clearStickyEvents("ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE");
        // 创建大屏笔记
        if (!mIsMiniScreenRunning) {

            // As in the question handler, nothing is done until info and catalog are loaded.
            PlatformCourseInfo info = getPlatformCourseInfo();
            PlatformChapterTree catalog = getPlatformCatalog();
            if (info == null || catalog == null) {
                return;
            }
            // 加入笔记库所需信息本地存取
            ExtendData catalogEx = catalog.getExData();
            // The note target is the catalog's last studied resource, not mNewOpenedResource. If
            // the value is missing or not a PlatformResource, nothing happens.
            Object o = catalogEx.get("courseCatalog_last_study_resource");
            if (o instanceof PlatformResource) {
                PlatformResource res = (PlatformResource) o;
                if (isSupportNote(res.getType())) {
                    // The target id is formatted by NoteUtil from the RESOURCE target type, the
                    // resource type and the resource id.
                    String targetId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, res.getType()), res.getResourceId());
                    String targetName = info.getTitle();
                    String noteContextId = NoteUtil.getContextId(info);// 发布笔记使用
                    String courseId = info.getCourseId();
                    String resId = res.getResourceId();
                    int resourceType = res.getOriginalType();
                    NoteOtherData otherData = new NoteOtherData();
                    otherData.setTotal(res.getDuration());
                    otherData.setResourceName(res.getTitle());
                    // The location set just below is 1 for documents, exercises and quizzes, and 0
                    // for every other supported type, such as video or live.
                    BizParam bizParam = new BizParam(courseId, resId, resourceType, 0);
                    switch (res.getType()) {
                        case LESSON_DOCUMENT:
                        case LESSON_NDR_DOCUMENT:
                        case LESSON_EXERCISE:
                        case LESSON_NDR_EXERCISE:
                        case LESSON_QUIZ:
                            bizParam.setLocation(1);
                            break;
                        default:
                            bizParam.setLocation(0);
                            break;
                    }
                    Gson gson = new Gson();
                    // The BizParam goes to the note component as JSON, with "course2_biz_view" as
                    // the biz view name and NoteUtil's context id for publishing.
                    CmpLaunchUtil.cmpLaunchAddNote(getContext(), targetId, targetName, "course2_biz_view", gson.toJson(bizParam), NoteUtil.getBizUrl(), noteContextId, otherData);
                } else {
                    // A type outside isSupportNote gets a toast naming the resource type instead
                    // of an editor.
                    String tip = String.format(getContext().getString(R.string.ele_lesson_unsupport_note_tip), res.getType().toString());
                    Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (mOpenedResource != null) {
            // In mini-screen mode, only video types forward the request, as an AddVideoNote event
            // for the player. Other types are ignored.
            switch (mOpenedResource.getType()) {
                case LESSON_VIDEO:
                case LESSON_NDR_VIDEO:
                    EventBus.postEvent("com.nd.sdp.android.e-course.AddVideoNote");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 接收 课程movedapp openqa 课程不需要，不在卡片内不需要
     */
    @ReceiveEvents(name = "creat_question")
    private void handleCreatQiestionEvent() {
        // Cleared for the same reason as the add-note request: one request, one handling.
        EventBus.clearStickyEvents("creat_question");

        PlatformCourseInfo info = getPlatformCourseInfo();
        if (info != null) {

            int statusCode = info.getStatusCode();
            Boolean isAccessed = info.getIsAccessed();
            String courseId = info.getCourseId();
            // CourseEnrollUtil returns a non-null tip when the course cannot be learned yet. The
            // tip is shown and no question screen opens.
            String tip = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, statusCode);
            if (tip != null) {
                ToastUtil.showSignToast(tip);
                return;
            }
            //创建大屏Qa
            if (!mIsMiniScreenRunning) {
                PlatformChapterTree catalog = getPlatformCatalog();
                // If the catalog or its last studied resource is missing, res stays null and
                // location stays 0, and launchQaActivity is still called with those values.
                PlatformResource res = null;
                long location = 0;
                if (catalog != null) {
                    ExtendData catalogEx = catalog.getExData();
                    Object o = catalogEx.get("courseCatalog_last_study_resource");
                    if (o instanceof PlatformResource) {
                        res = (PlatformResource) o;
                        switch (res.getType()) {
                            case LESSON_DOCUMENT:
                            case LESSON_NDR_DOCUMENT:
                            case LESSON_EXERCISE:
                            case LESSON_NDR_EXERCISE:
                            case LESSON_QUIZ:
                                // Same location rule as for notes: 1 for documents, exercises and
                                // quizzes, 0 for everything else.
                                location = 1;
                                break;
                            default:
                                location = 0;
                                break;
                        }
                    }
                }
                ActivityLaunchUtil.launchQaActivity(getContext(), info, res, location);
            } else if (mOpenedResource != null) {//创建小屏Qa
                switch (mOpenedResource.getType()) {
                    case LESSON_VIDEO:
                    case LESSON_NDR_VIDEO:
                        // The mini-screen video player handles question creation itself when it
                        // receives this event.
                        EventBus.postEvent("event_create_video_question");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 处理创建课程qa
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OpenQa")
    private void handleCreateQuestionEvent(MapScriptable mapScriptable) {
        //是否为同一门课
        String id = (String) mapScriptable.get("type_id");
        // The event is ignored while info is not loaded yet.
        PlatformCourseInfo info = getPlatformCourseInfo();
        // Handled only when the event names this course's id and at least one resource has been
        // opened since creation.
        if (TextUtils.isEmpty(id) || info == null || !id.equals(info.getCourseId()) || mNewOpenedResource == null) {
            return;
        }
        int currentPosition = 0;
        try {
            // Divided by 1000, so 65500 becomes 65. If the value is missing or not an Integer, the
            // cast throws, the error is logged and 0 is used.
            currentPosition = (int) mapScriptable.get("current_position") / 1000;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Unlike handleCreatQiestionEvent, there is no enrolment tip check and no mini-screen
        // branch here.
        ActivityLaunchUtil.launchQaActivity(getContext(), info, mNewOpenedResource, currentPosition);
    }

    /**
     * 是否支持发笔记
     */
    private boolean isSupportNote(ResourceType pResourceType) {
        // Video, document, exercise, quiz and all live states return true. Any other type leads to
        // the unsupported-note toast in handleNewNoteEvent.
        switch (pResourceType) {
            case LESSON_VIDEO:
            case LESSON_NDR_VIDEO:
            case LESSON_DOCUMENT:
            case LESSON_NDR_DOCUMENT:
            case LESSON_EXERCISE:
            case LESSON_NDR_EXERCISE:
            case LESSON_QUIZ:
            case LESSON_LIVE:
            case LESSON_LIVE_IN_PREPARATION:
            case LESSON_LIVE_NO_RECORD:
            case LESSON_LIVE_NOT_STARTED:
            case LESSON_LIVE_RECORD_READY:
                return true;
            default:
                return false;
        }

    }
}
