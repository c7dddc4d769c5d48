/*
 * Contract for a paged group member list. The view asks the presenter to refresh or load more
 * members of a group id. The presenter answers through View with a page of members and an isNext
 * flag, or with a no-result call or a toast, and it shows and dismisses a progress dialog around
 * the work.
 */
package com.nd.module_cloudalbum.ui.presenter.group;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

/**
 * 描述：群成员列表
 * <p>
 */
public interface CloudalbumGroupMemberListPresenter extends BasePresenterImpl {
    public static final int REQUEST_STATE_NONE = 0;
    public static final int REQUEST_STATE_LOADING = 1;

    /**
     * 请求更多成员列表
     *
     * @param requestList 请求列表
     * @param boxingId    群id
     */
    public void loadMoreMembers(List<GroupMember> requestList, long boxingId);

    /**
     * 下拉刷新更多成员列表
     *
     * @param requestList 请求列表
     * @param boxingId    群id
     */
    public void refreshMembers(List<GroupMember> requestList, long boxingId);

    public interface View extends BaseView {
        void showProgressDialog();

        void getDataSuccess(List<GroupMember> timeLineInfoList, boolean isNext);

        void getNoResult();

        void toast(String msg);

        void dismissProgressDialog();
    }

}
