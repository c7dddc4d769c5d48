package com.nd.module_im.group.presenter;

/**
 * Reads and changes a group's notice or instruction.
 */
public interface IGroupMessagePresenter {
    void cannelAll();

    void get();

    void modify(String content);

    interface View {
        void toast(String str);

        void onGetSuccess(String content);

        void onModifySuccess(String content);
    }
}
