/*
 * Backs the header of the course notes tab through data binding. It holds the course target, the
 * biz URL, the API version and the title used to open the all-notes page, plus the note count, the
 * started-study flag and the avatar shown in the header. Clicks either post the shared add-note
 * event or launch the all-notes activity with the stored values. Setters do not notify bindings;
 * call notifyPropertyChanged() after a batch of changes so every bound getter is re-read.
 */
package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;
import com.nd.ele.android.note.pages.myAndAll.all.AllNoteActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程笔记的header的数据
 */
public class CourseTabHeaderViewModel extends BaseObservable {
    private Context mContext;
    private String mTargetId;
    private String mBizUrl;
    private String mCurrentUserAvatar;
    /**
     * 标识课程对应的活动有没有正式开始
     */
    private boolean hasStartStudy = false;

    /**
     * Note count bound through getNum(); starts at 0 until setNum is called.
     */
    private int mNum = 0;

    /**
     * 课程未开始时的笔记数
     */
    private String courseNotStartNoteCount = "0";

    private String mApiVersion;

    private String mCourseAllNoteTitle;

    public CourseTabHeaderViewModel(){
        mContext = AppContextUtil.getContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseTabHeaderViewModel(Context context, String targetId, String bizUrl, boolean studyYet, String apiVersion, String courseAllNoteTitle){
        setContext(context);
        this.mTargetId = targetId;
        this.mBizUrl = bizUrl;
        this.hasStartStudy = studyYet;
        this.mApiVersion = apiVersion;
        this.mCourseAllNoteTitle = courseAllNoteTitle;
    }

    public void setContext(Context ctx) {
        mContext = ctx;
        if (mContext == null) {
            mContext = AppContextUtil.getContext();
        }
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setBizUrl(String bizUrl) {
        mBizUrl = bizUrl;
    }

    public void setNum(int num) {
        mNum = num;
    }

    @Bindable
    public int getNum() {
        return mNum;
    }

    public void setStartStudyYet(boolean v) {
        hasStartStudy = v;
    }

    @Bindable
    public boolean isStartStudyYet() {
        return hasStartStudy;
    }

    /**
     * 在顶部的添加笔记按钮点击时触发此方法
     */
    public void addNote() {
        // A null context is looked up again from the application; if none is found, no event is
        // posted.
        if (mContext == null) {
            mContext = AppContextUtil.getContext();
        }
        if (mContext != null) {
            EventBus.postEvent("ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE");
        }
    }

    /**
     * 点击页面上全部笔记按钮跳转到全部笔记页面
     */
    public void jumpToAllNotesActivity() {
        // Opens the all-notes page for mTargetId and tags the launch with a fixed source string.
        // mContext is passed as it stands, with no fallback here.
        AllNoteActivity.launch(mContext, mTargetId, "from_course_to_show_activity", mBizUrl, mApiVersion, mCourseAllNoteTitle);
    }

    public void notifyPropertyChanged() {
        notifyPropertyChanged(BR._all);
    }

    @Bindable
    public String getmCurrentUserAvatar() {
        return mCurrentUserAvatar;
    }

    public void setmCurrentUserAvatar(String mCurrentUserAvatar) {
        this.mCurrentUserAvatar = mCurrentUserAvatar;
    }

    @Bindable
    public String getCourseNotStartNoteCount() {
        // String.valueOf on a null reference yields the text "null", so a null count set through
        // the setter is shown that way.
        return String.valueOf(courseNotStartNoteCount);
    }

    public void setCourseNotStartNoteCount(String mCourseNotStartNoteCount) {
        this.courseNotStartNoteCount = mCourseNotStartNoteCount;
    }

    public String getmCourseAllNoteTitle() {
        return mCourseAllNoteTitle;
    }

    public void setmCourseAllNoteTitle(String mCourseAllNoteTitle) {
        this.mCourseAllNoteTitle = mCourseAllNoteTitle;
    }
}
