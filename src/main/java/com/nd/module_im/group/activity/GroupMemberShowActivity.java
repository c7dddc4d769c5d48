/*
 * Shows a group's member list and lets the current user act on other members according to the
 * user's own group role. When the inherited load or a search delivers members, getDataSuccess or
 * getSearchResult stores the list and calls refreshView. refreshView fills the adapter and then
 * looks up the caller's RoleInfo on an io thread. The result comes back on the main thread in
 * initEvent, which installs the tap and long-press listeners. A long press opens a dialog whose
 * options depend on that role; a removal goes through the change presenter, which reports back
 * through toast and changeSuccess until onDestroy cancels its work.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMemberChangePresenter;
import com.nd.module_im.group.presenter.impl.GroupMemberChangePresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群成员展示
 */
public class GroupMemberShowActivity extends GroupMemberBaseActivity implements IGroupMemberChangePresenter.View {

    /**
     * Intent extra keys that the four-argument startActivity writes and that getToolbarTitle and
     * setToolBarMenu read back.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_FOCUS_ON_SEARCH = "focusOnSearch";

    /**
     * Created in onCreate for this group id, used only for member removal, and cancelled in
     * onDestroy.
     */
    private IGroupMemberChangePresenter mChangePresenter;

    /**
     * Holds whichever list was shown last, the full load or a search result, and is handed to the
     * presenter together with the member to remove.
     */
    private List<GroupMember> mGroupMembers;
    private Group mGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mChangePresenter = new GroupMemberChangePresenter(this, getGroupId());

        // The group is looked up from the local contact SDK; when it is not found the activity
        // finishes.
        mGroup = ContactSdkUtil.getGroupByGid(getGroupId());
        if (mGroup == null) {
            finish();
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Falls back to the member-management string when the extra is missing or empty, which is
        // always the case when the two-argument startActivity was used.
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.im_chat_member_management);
        }
        return title;
    }

    private void initEvent(final RoleInfo myRoleInfo) {

        AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMember groupMember = mAdapter.getItem(position);
                String currentUri = "" + MessageUtils.getCurrentUri();
                // The dialog opens only when the caller's role id is strictly less than the
                // member's, e.g. role 1 pressing on a member with role 3. Equal ids, which include
                // the caller's own row, and a null role fall through to the toasts.
                if (myRoleInfo != null && myRoleInfo.getId() < groupMember.getRoleId()) {
                    openNewGroupMemberSettingListDialog(myRoleInfo, groupMember, mIsDepartMentGroup);
                } else {
                    // Only tells pressing on one's own entry apart from lacking rights; both
                    // branches just show a toast.
                    if (groupMember.getUri().equals(currentUri)) {
                        ToastUtils.display(GroupMemberShowActivity.this, R.string.im_chat_can_not_change_setting_self);
                    } else {
                        ToastUtils.display(GroupMemberShowActivity.this, R.string.im_chat_authentication_wrong);
                    }
                }
                // Returning true consumes the long press, so the item-click listener does not also
                // fire for it.
                return true;
            }

        };

        mListView.setOnItemLongClickListener(onItemLongClickListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap opens a one-to-one chat with the member only when the group-detail
                // component enables member clicks; otherwise it does nothing.
                if (CompPage_GroupDetail.getGroupMemberClickable()) {
                    GroupMember groupMember = (GroupMember) parent.getItemAtPosition(position);
                    ActivityUtil.goChatActivity(GroupMemberShowActivity.this, groupMember.getUri(), null, "", false);
                }
            }
        });

    }

    /**
     * Builds the options from the caller's permissions: appointment if the role may grant roles,
     * and removal if it may remove members, unless this is a department group and the member was
     * added by the system. When both are left out, a toast replaces an empty dialog.
     */
    private void openNewGroupMemberSettingListDialog(RoleInfo myRoleInfo, final GroupMember groupMember, boolean isDepartMentGroup) {
        List<String> settingList = new ArrayList<String>();
        final String memberAppointment = getString(R.string.im_chat_group_role_member_appointment);
        final String memberRemove = getString(R.string.im_chat_remove_the_member_out_of_group);

        if (myRoleInfo.isAllowGrantRole()) {
            settingList.add(memberAppointment);
        }

        // 部门群中 add type 为 3 的成员不可移除
        if (myRoleInfo.isAllowRemoveMember() && !(isDepartMentGroup && groupMember.getAddType() == GroupMember.GROUP_ADDTYPE_SYS)) {
            settingList.add(memberRemove);
        }
        if (settingList.size() == 0) {
            ToastUtils.display(GroupMemberShowActivity.this, R.string.im_chat_authentication_wrong);
        } else {
            new MaterialDialog.Builder(GroupMemberShowActivity.this)
                    .items(settingList)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // The choice is matched by its label rather than by index i, because
                            // the position of each label shifts when an option is left out.
                            if (memberAppointment.equals(charSequence)) {
                                // The appointment page is an H5 URL on the role system base, with
                                // the group id, the member uri and the member's current role id as
                                // query parameters.
                                String url = GroupFactory.getRoleSystemH5BaseUrl() + "/group/position/#/appoint?gid=" + mGroupId + "&uid=" + groupMember.getUri() + "&role_id=" + groupMember.getRoleId();
                                AppFactory.instance().goPage(GroupMemberShowActivity.this, url);
                            } else if (memberRemove.equals(charSequence)) {
                                mChangePresenter.removeTheMemberOutOfGroup(groupMember, mGroupMembers);
                            }
                            // The dialog is closed after either choice, including a label that
                            // matches neither branch.
                            materialDialog.dismiss();
                        }
                    })
                    .negativeText(R.string.im_chat_cancel)
                    .show();
        }
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers, List<RoleInfo> roleInfos) {
        super.getDataSuccess(groupMembers, roleInfos);
        // The full list replaces whatever search result was stored before.
        mGroupMembers = groupMembers;
        refreshView(groupMembers);
    }

    @Override
    public void getSearchResult(List<GroupMember> groupMembers) {
        super.getSearchResult(groupMembers);
        // Search results replace mGroupMembers, so a removal started from a filtered view receives
        // the filtered list.
        mGroupMembers = groupMembers;
        refreshView(groupMembers);
    }

    public void refreshView(List<GroupMember> groupMembers) {
        // A null or empty list leaves the adapter as it was and skips the listener setup.
        if (mAdapter != null && groupMembers != null && groupMembers.size() != 0) {
            mAdapter.setData(groupMembers, mRoleInfos);
            // The group is fetched again on each refresh, and the role lookup runs only when it is
            // found.
            mGroup = ContactSdkUtil.getGroupByGid(getGroupId());
            if (mGroup != null) {
                doInitEvent(mGroup);
            }
        }
    }

    /**
     * getMyRoleInfo runs on the io scheduler, and initEvent runs on the main thread once the role
     * arrives. An error is only printed, so the listeners are not installed if the lookup fails on
     * the first load.
     */
    private void doInitEvent(final Group group) {
        Observable.create(new Observable.OnSubscribe<RoleInfo>() {
            @Override
            public void call(Subscriber<? super RoleInfo> subscriber) {
                // A null role still reaches initEvent, and the long-click handler then treats the
                // caller as having no rights.
                subscriber.onNext(group.getMyRoleInfo());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoleInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final RoleInfo roleInfo) {
                        initEvent(roleInfo);
                    }
                });
    }

    @Override
    public void toast(int resourceId) {
        ToastUtils.display(GroupMemberShowActivity.this, resourceId);
    }

    /**
     * Only redraws the adapter with its current data; nothing is reloaded here.
     */
    @Override
    public void changeSuccess() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets only the group id, so the title falls back to the default and search starts collapsed.
     */
    public static void startActivity(Activity activity, long gid) {
        Intent intent = new Intent(activity, GroupMemberShowActivity.class);
        intent.putExtra("KEY_GID", gid);
        activity.startActivity(intent);
    }

    public static void startActivity(Context context, long gid, String title, boolean focusOnSearch) {
        Intent intent = new Intent(context, GroupMemberShowActivity.class);
        intent.putExtra("KEY_GID", gid);
        // The title is stored only when non-empty, while the search flag is always written.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        intent.putExtra(KEY_FOCUS_ON_SEARCH, focusOnSearch);

        // A context that is not an activity has no task of its own, so NEW_TASK is
        // required to start an activity from it.
        if (!(context instanceof Activity)) {
            //判断context是否为Activity，如果不是，需要加入参数。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        context.startActivity(intent);
    }

    @Override
    protected void setToolBarMenu(Menu menu) {
        super.setToolBarMenu(menu);
        boolean focusOnSearch = getIntent().getBooleanExtra(KEY_FOCUS_ON_SEARCH, false);
        // When the flag is set, the search action view is expanded as the menu is built, so the
        // screen opens in search mode.
        if (focusOnSearch) {
            MenuItem searchItem = menu.findItem(R.id.chat_menu_search);
            searchItem.expandActionView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter work is cancelled as the activity is torn down.
        mChangePresenter.cancelAll();
    }
}
