/*
 * Holds one display name for data binding on the page shown when a course has no notes yet. The
 * setter does not notify bindings, so after changing the name call notifyPropertyChanged() to
 * refresh every bound property at once.
 */
package com.nd.ele.android.note.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程未开始或未开始学习时无笔记的页面数据
 */
public class CourseStartYetNoNotesModel extends BaseObservable {

    /**
     * 当前登录用户名字
     */
    private String currentUserDisplayName;

    public CourseStartYetNoNotesModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseStartYetNoNotesModel(String currentUserName) {
        this.currentUserDisplayName = currentUserName;
    }

    @Bindable
    public String getCurrentUserDisplayName() {
        return currentUserDisplayName;
    }

    public void setCurrentUserDisplayName(String mCurrentUserName) {
        this.currentUserDisplayName = mCurrentUserName;
    }

    /**
     * Passing BR._all marks all bindable properties dirty, so the one getter is re-read.
     */
    public void notifyPropertyChanged() {
        notifyPropertyChanged(BR._all);
    }
}
