/*
 * Puts a menu button and a chapter button in the reader's top bar. Course info and the current
 * resource are read from the reader player's arguments in onAppStart, and the buttons are bound in
 * onCreated. The menu popup is built on the first tap, and its entries depend on the course's
 * biz-view config, on which components are installed and on share settings. Picking an entry
 * dismisses the popup and hands off to question-and-answer, notes, feedback or share, each passing
 * course, resource and page data. The chapter button opens a course catalog popup, and the
 * platform data callbacks are left empty.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.ELessonMenuAdapter;
import com.nd.hy.android.lesson.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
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
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.plugins.ReaderNotePlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseReaderTopPlugin extends ReaderNotePlugin implements OnPlatformDataListener {

    /**
     * Opens the action menu, and is also the anchor for the chapter popup in showChapter.
     */
    private ImageView mIvMenu;
    private ImageView mIvChapter;
    /**
     * Created on the first chapter tap and then reused, so it keeps the resource it was built
     * with.
     */
    private ELessonChapterMenu mChapterMenu;
    /**
     * Built once in showMenu, so the menu entries are fixed by the config and components found on
     * the first tap.
     */
    private ELessonReadMenuPW mELessonReadMenuPW;
    /**
     * Filled only in onAppStart and null when the player arguments lack it; the menu and chapter
     * buttons both stay inert while it is null.
     */
    private PlatformCourseInfo mCourseInfo;
    private PlatformResource mResource;

    /**
     * If the player or its arguments are missing, both fields stay null and the dependent actions
     * quietly do nothing.
     */
    @Override
    public void onAppStart() {
        super.onAppStart();
        ReaderPlayer readerPlayer = getReaderPlayer();
        if (readerPlayer != null) {
            Bundle bundle = readerPlayer.getArguments();
            if (bundle != null) {
                // The bundle keys are the simple class names, so the sender must store the objects
                // under those same keys.
                mCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
                mResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            }
        }
    }


    @SuppressWarnings({"unchecked", "TypeMayBeWeakened", "ConstantNamingConvention"})
    private Map<String, Map> getBizViewConfig() {
        Map<String, Map> contentTable = null;
        if (mCourseInfo != null) {
            ExtendData extendData = mCourseInfo.getExData();
            contentTable = (Map<String, Map>) extendData.get("courseinfo_biz_view");
        }
        return contentTable;
    }


    public CourseReaderTopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onCreated() {
        // initView must run before initListener, because initListener calls methods on the button
        // fields it looks up.
        super.onCreated();
        show();
        initView();
        initListener();
    }

    private void initView() {
        mIvMenu = (ImageView) findViewById(R.id.e_lesson_plug_menu);
        mIvChapter = (ImageView) findViewById(R.id.e_lesson_plug_chapter);
    }

    private void initListener() {
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        mIvChapter.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                showChapter();
            }
        });
    }

    private void showMenu() {
        Context context = getContext();
        if (context != null) {
            // With no course info the popup is never built, and the menu button then does nothing.
            if (mELessonReadMenuPW == null && mCourseInfo != null) {
                // Entries are added in a fixed order of questions, notes, share and feedback,
                // which is the order shown. For example, with only the feedback component
                // installed the list holds a single entry, and with none of the conditions met it
                // is empty and the popup is still built.
                List<ELessonMenuItem> items = new ArrayList<>();
                if (BizViewUtil.faqEnabled(getBizViewConfig()) && ComponentHelper.isQaComponentExist()) {//问答
                    items.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_qa, R.string.e_lesson_questions_answers));
                }
                if (BizViewUtil.noteEnabled(getBizViewConfig()) && ComponentHelper.isNoteComponentExist()) {//笔记
                    items.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_note, R.string.e_lesson_notes));
                }
                if (ShareUtils.isShowShare(mCourseInfo)) {//分享
                    items.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_share, R.string.e_lesson_share));
                }
                if (ComponentHelper.isFeedbackComponentExist()) {//反馈
                    items.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_feedback, R.string.e_lesson_feedback));
                }

                // Item clicks are forwarded to clickMenuItem, which closes this popup before
                // running the action.
                mELessonReadMenuPW = new ELessonReadMenuPW(context, items);
                mELessonReadMenuPW.setOnMenuItemClick(new ELessonMenuAdapter.OnMenuItemClick() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void OnMenuItemClick(ELessonMenuItem eLessonMenuItem) {
                        clickMenuItem(eLessonMenuItem);
                    }
                });
            }
            // Reached when course info is null and no popup was built earlier.
            if (mELessonReadMenuPW == null) {
                return;
            }
            float xOff = context.getResources()
                    .getDimension(R.dimen.e_lesson_plug_title_bar_offx);
            float yOff = context.getResources()
                    .getDimension(R.dimen.e_lesson_plug_title_bar_offy);
            // The dimensions are already read as pixels by getDimension.
            int dpx = Math.round(xOff);
            int dpy = Math.round(yOff);
            // The negative x offset shifts the drop-down left of the menu button by the configured
            // amount.
            mELessonReadMenuPW.showAsDropDown(mIvMenu, -dpx, dpy);
        }
    }

    /**
     * Entries are told apart by icon resource id alone, so each action must keep a distinct
     * drawable; an unknown id only closes the popup.
     */
    private void clickMenuItem(ELessonMenuItem eLessonMenuItem) {
        mELessonReadMenuPW.dismiss();
        int iconResId = eLessonMenuItem.getIconResId();
        if (iconResId == R.drawable.e_lesson_plug_menu_qa) {//qa
            qa();
        } else if (iconResId == R.drawable.e_lesson_plug_menu_note) {//note
            openNote();
        } else if (iconResId == R.drawable.e_lesson_plug_menu_feedback) {//反馈
            feedback();
        } else if (iconResId == R.drawable.e_lesson_plug_menu_share) {//分享
            share();
        }
    }


    private void openNote() {
        // A guest who is not logged in gets a login dialog, but only when the context is a
        // FragmentActivity; otherwise nothing happens.
        if (!UCManagerUtil.isUserLogin()) {
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                CourseLoginValidateUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager());
            }
        } else {
            ReaderPlayer readerPlayer = getReaderPlayer();
            if (mCourseInfo != null && mResource != null && readerPlayer != null) {

                NoteUtil.Target target = new NoteUtil.Target(NoteUtil.TargetType.RESOURCE,
                                                             mResource.getType());
                // The note target id combines the resource type, wrapped as a resource target,
                // with the resource id via NoteUtil.
                String targetId = NoteUtil.formatTagetId(target, mResource.getResourceId());
                String targetName = mResource.getTitle();

                String courseId = mCourseInfo.getCourseId();
                String resourceId = mResource.getResourceId();
                int resourceType = mResource.getOriginalType();
                // The current page becomes the note's location in BizParam, and the page count
                // goes to NoteOtherData as the total.
                long location = readerPlayer.getCurrentPageNumber();
                long total = readerPlayer.getPageCount();

                BizParam bizParam = new BizParam(courseId,
                                                 resourceId,
                                                 resourceType,
                                                 location);

                NoteOtherData noteOtherData = new NoteOtherData();
                noteOtherData.setTotal(total);
                noteOtherData.setResourceName(mResource.getTitle());

                // BizParam is sent as a JSON string together with the biz URL and the context id
                // taken from the course.
                Gson gson = new Gson();

                String contextId = NoteUtil.getContextId(mCourseInfo);
                CmpLaunchUtil.cmpLaunchAddNote(getContext(),
                                             targetId,
                                             targetName,
                                             "course2_biz_view",
                                             gson.toJson(bizParam),
                                             NoteUtil.getBizUrl(),
                                             contextId,
                                             noteOtherData);
            }
        }
    }

    /**
     * Like the other actions this does nothing when mResource is missing.
     */
    private void feedback() {
        if (mResource == null) {
            return;
        }
        // The analytics event is recorded before the feedback screen is launched.
        CourseAnalyticsUtil.ele2CourseFeedback();
        CmpLaunchUtil.toFeedback(getContext(),
                "business_course_resource",
                "document",
                mResource.getResourceId(),
                mResource.getTitle());
    }

    private void qa() {
        ReaderPlayer readerPlayer = getReaderPlayer();
        if (mCourseInfo != null && mResource != null && readerPlayer != null) {
            long location = readerPlayer.getCurrentPageNumber();
            // The QA screen gets the current page as its location, so questions are tied to where
            // the reader is.
            ActivityLaunchUtil.launchQaActivity(getContext(), mCourseInfo, mResource, location);
        }
    }

    private void share() {
        // Sharing goes ahead only if ShareUtils' login check passes for this context.
        if (ShareUtils.loginValidate(getContext())) {
            ShareUtils.doShare(getContext(), mCourseInfo, mResource);
        }
    }


    private void showChapter() {
        if (getContext() != null && mCourseInfo != null) {
            if (mChapterMenu == null) {
                // The resource is converted to a value object once, when the menu is first
                // created.
                PlatformResourceVo platformResourceVo = ResTransformUtil.mapToResourceVo(mResource);
                mChapterMenu = new ELessonChapterMenu(getContext(), mCourseInfo.getCourseId(), platformResourceVo);
            }
            // Shown at the top-right of the menu button's window with no offset; the button serves
            // only to locate that window.
            mChapterMenu.showAtLocation(mIvMenu, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
    }


    @Override
    public void onCourseUpdate(PlatformCourseInfo platformResource) {

    }

    @Override
    public boolean onBeforeCourseError(Throwable throwable) {
        return false;
    }

    @Override
    public void onCourseError(Throwable throwable) {

    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree platformCatalogVo) {

    }

    @Override
    public boolean onBeforeCatalogError(Throwable throwable) {
        return false;
    }

    @Override
    public void onCatalogError(Throwable throwable) {

    }
}
