/*
 * Defines the view/presenter pair for a course's note tab. The view owns paging (page index and
 * size) and renders note pages, the total count, the current user and the note users' avatars. The
 * presenter exposes separate calls for all notes, my notes, the note user list and the current
 * user. setHasStudyYet switches the presenter between the two note modes.
 */
package com.nd.ele.android.note.pages.course;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

public interface CourseNoteContract {
    interface View extends BaseView {
        int getPageIndex();

        int getPageSize();

        void showNetError();

        /**
         * 显示笔记列表
         *
         * @param data         笔记分页数据
         * @param replaceOrAdd true：替换，false：追加
         */
        void showNotes(PageResult<NoteVo> data, boolean replaceOrAdd);

        /**
         * @param total 笔记总条数
         */
        void showTotalNum(int total);

        void showUserInfo(UcUserDisplayFacade info);

        void showUsersAvatar(NoteUserListVo user);
    }

    interface Presenter extends NotePresenter {
        /**
         * 全部笔记接口
         */
        void fetchAllNotes();

        /**
         * 我的笔记接口
         */
        void getMyNotes();

        /**
         * 用户列表接口
         */
        void fetchNoteUserListVo();


        /**
         * 当前登录用户信息接口
         */
        void fetchCurrentUserInfo();

        /**
         * The flag matches the view's mode: true for my notes, false for all notes. The view sets
         * it before each start().
         */
        void setHasStudyYet(boolean hasStudyYet);
    }
}
