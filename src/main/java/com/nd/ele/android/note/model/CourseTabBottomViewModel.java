/*
 * Drives the bottom bar of the course notes tab through data binding. It exposes whether study has
 * started, and it turns an add-note click into an EventBus event that other code listens for. The
 * started flag only changes bindings after notifyPropertyChanged() is called.
 */
package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程笔记的bottom的数据
 */
public class CourseTabBottomViewModel extends BaseObservable {
    private Context mContext;
    /**
     * 标识课程对应的活动有没有正式开始
     */
    private boolean hasStartStudy = false;

    public CourseTabBottomViewModel() {
        mContext = AppContextUtil.getContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseTabBottomViewModel(Context context, boolean studyYet) {
        setContext(context);
        this.hasStartStudy = studyYet;
    }

    /**
     * A null argument falls back to the application context, so addNote() still has a context to
     * check.
     */
    public void setContext(Context ctx) {
        mContext = ctx;
        if (mContext == null) {
            mContext = AppContextUtil.getContext();
        }
    }

    public void setStartStudyYet(boolean v) {
        hasStartStudy = v;
    }

    @Bindable
    public boolean isStartStudyYet() {
        return hasStartStudy;
    }

    /**
     * 在底部的添加笔记按钮点击时触发此方法
     */
    public void addNote() {
        // The application context may have been unavailable when this object was built, so it is
        // looked up again; if it is still null, the click is dropped and no event is posted.
        if (mContext == null) {
            mContext = AppContextUtil.getContext();
        }
        if (mContext != null) {
            // The same event name is posted by the header's add-note button, so both buttons end
            // up in one handler.
            EventBus.postEvent("ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE");
        }
    }


    public void notifyPropertyChanged() {
        notifyPropertyChanged(BR._all);
    }
}
