package com.nd.ele.android.note.pages.myAndAll.all;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;

/**
 * Description : 全部笔记契约
 */
interface AllNoteContract {

    /**
     * View side of the all-notes screen. Pagination is driven by the view: the presenter reads the
     * page index and size from here.
     */
    interface View extends BaseView {
        /**
         * 展示网络错误
         */
        void showNetError();

        /**
         * 展示全部笔记列表
         *
         * @param data 返回的笔记结果
         * @param replaceOrAdd 是否用新数据替换旧数据
         */
        void showAllNotes(PageResult<NoteVo> data, boolean replaceOrAdd);

        /**
         * 获取当前页
         *
         * @return 页数
         */
        int getPageIndex();

        /**
         * 获取一页大小
         *
         * @return 页数大小
         */
        int getPageSize();

        /**
         * 展示点赞结果
         *
         * @param noteId 笔记id
         */
        void showPraise(String noteId);


        /**
         * 展示取消赞的结果
         *
         * @param noteId 笔记id
         */
        void showCancelPraise(String noteId);

        /**
         * 展示摘录结果
         *
         * @param noteId 笔记id
         */
        void showExcerpt(String noteId);


        /**
         * 展示笔记总数
         *
         * @param num 笔记数
         */
        void showTotalNum(int num);


        /**
         * 展示三个用户头像
         *
         * @param noteUserListVo 用户头像列表vo
         */
        void showUsersAvatar(NoteUserListVo noteUserListVo);

    }


    /**
     * Presenter for the all-notes list and the header with the total count and user avatars.
     */
    interface Presenter extends NotePresenter {

        void fetchAllNotes();

        void fetchNoteUserListVo();

    }

}
