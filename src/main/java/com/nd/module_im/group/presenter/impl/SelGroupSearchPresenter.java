/*
 * Searches the user's local discussions, groups and departments by keyword for a group-picker
 * screen. search cancels any running search, then on the io scheduler runs the three local
 * searches, converts the combined list with the inherited getCheckableGroupInfo and delivers it on
 * the main thread. mSearchSub holds the running search and is cleared when it ends. quit cancels
 * the search still in progress, if any.
 */
package com.nd.module_im.group.presenter.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.module_im.group.bean.GroupItem;
import com.nd.module_im.group.presenter.ISelGroupSearchPresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择群组界面，搜索对应的presenter
 *
 */
public class SelGroupSearchPresenter extends BaseSelGroupPresenter implements ISelGroupSearchPresenter {

    private ISelGroupSearchPresenter.IView mView;
    private Subscription mSearchSub;

    /**
     * 构造方法
     * @param view view
     * @param groupType IMSDK中SelectAGroupType定义
     * @param selectedGroup 在弹出选择界面修改打开后已经选中要对比的group信息
     * @param checkable 是否支持选中，ture表示多选，false表示单选
     */
    public SelGroupSearchPresenter(ISelGroupSearchPresenter.IView view, int groupType, String selectedGroup, boolean checkable) {
        super(groupType, selectedGroup, checkable);
        mView = view;
    }

    @Override
    public void search(final String keyword) {
        // Cancels the previous search so a slower, older keyword cannot overwrite the newer
        // result.
        if (mSearchSub != null) {
            mSearchSub.unsubscribe();
        }
        mSearchSub = Observable.create(new Observable.OnSubscribe<List<GroupItem>>() {
            @Override
            public void call(Subscriber<? super List<GroupItem>> subscriber) {
                try {
                    // Any exception from the searches or from the conversion goes to onError,
                    // which the view receives as onSearchFaild.
                    subscriber.onNext(getCheckableGroupInfo(searchGroup(keyword)));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupItem>>() {
                    @Override
                    public void onCompleted() {
                        // Cleared on completion so the next search or quit does not unsubscribe a
                        // search that has already finished.
                        mSearchSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSearchSub = null;
                        mView.onSearchFaild(e);
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(List<GroupItem> groups) {
                        mView.onSearchSuccess(groups);
                    }
                });
    }

    @Override
    public void quit() {
        if (mSearchSub != null) {
            mSearchSub.unsubscribe();
        }
    }

    /**
     * Concatenates discussions, then groups, then departments, each asked for with start 0 and
     * size Integer.MAX_VALUE; nothing removes duplicates, and a null list from any search makes
     * addAll throw.
     */
    public List<Group> searchGroup(String keyword) throws ResourceException, DbException {
        List<Group> groups = new ArrayList<Group>();
        groups.addAll(_IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DiscussionSearchByLocal, keyword, 0, Integer.MAX_VALUE));
        groups.addAll(_IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByLocal, keyword, 0, Integer.MAX_VALUE));
        groups.addAll(_IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DepartmentSearchByLocal, keyword, 0, Integer.MAX_VALUE));
        return groups;
    }
}
