/*
 * Lists a group's members so the user can pick one, either to @-mention or as the person to
 * transfer the group to, and returns that member's URI. The mode comes from a launch extra. In
 * transfer mode, a tap first looks up the member's display name and asks for confirmation. In @
 * mode the result is returned at once. Each list from the presenter is filtered before it is
 * shown: the current user is always removed, and in a department group during a transfer, members
 * with add type ACTIVE or OTHER are removed too.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Subscriber;

/**
 * 群成员选择界面，支持@,和群转移。
 * <pre> GroupMemberChooseActivity </pre>
 */
public class GroupMemberChooseActivity extends GroupMemberBaseActivity {

    public static final int TYPE_CHOOSE_AT = 11;
    public static final int TYPE_CHOOSE_TRANFER = 12;

    /**
     * Request code used by the two-argument startActivity.
     */
    public static final int AT_GROUP_MEMBER_REQUEST_CODE = 10111;

    public static final String CHOOSE_TYPE = "CHOOSE_TYPE";
    /**
     * Result extra holding the chosen member's URI, sent with RESULT_OK.
     */
    public static final String RESULT_KEY_URI = "RESULT_KEY_UID";
    /**
     * Either TYPE_CHOOSE_AT or TYPE_CHOOSE_TRANFER, read from CHOOSE_TYPE. A missing extra means @
     * mode.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class finishes when the group id is missing, and then mListView was never set,
        // so initEvent must be skipped.
        if (isFinishing()) {
            return;
        }

        Intent intent = getIntent();
        mType = intent.getIntExtra(CHOOSE_TYPE, TYPE_CHOOSE_AT);

        initEvent();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.im_chat_select_group_member);
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only direct selection and the transfer path use this, since this screen adds no
                // header row.
                final GroupMember groupMember = mAdapter.getItem(position);
                if (mType == TYPE_CHOOSE_TRANFER) {
                    final String uri = groupMember.getUri();
                    // The display name is looked up only to word the confirmation dialog.
                    ContactCacheManagerProxy.getInstance()
                            .getDisplayNameExceptKey(ContactCacheType.USER, uri)
                            .subscribe(new Subscriber<CharSequence>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // If the name lookup fails, the dialog still opens and names
                                    // the member by URI.
                                    showTranDialog(uri, groupMember);

                                }

                                @Override
                                public void onNext(CharSequence s) {
                                    // An empty or null name also falls back to the URI.
                                    String sname = uri;
                                    if (!TextUtils.isEmpty(s)) {
                                        sname = s.toString();
                                    }
                                    showTranDialog(sname, groupMember);
                                }
                            });
                } else {
                    selectGroupMember(groupMember);
                }
            }
        });
    }

    /**
     * The member is returned only if the user presses the positive button. Cancelling leaves the
     * screen open.
     */
    private void showTranDialog(String name, final GroupMember groupMember) {
        new MaterialDialog.Builder(GroupMemberChooseActivity.this)
                .title(R.string.im_chat_hint)
                .content(String.format(getResources().getString(R.string.im_chat_sure_transfer_group), name))
                .positiveText(R.string.im_chat_confirm)
                .negativeText(R.string.im_chat_button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        selectGroupMember(groupMember);
                    }
                }).show();
    }

    @Override
    public void getDataSuccess(List<GroupMember> list, List<RoleInfo> roles) {
        // super has already stored its copy, so the removals in refreshView do not reach the
        // snapshot.
        super.getDataSuccess(list, roles);
        refreshView(list);
    }

    @Override
    public void getSearchResult(List<GroupMember> data) {
        super.getSearchResult(data);
        refreshView(data);
    }

    private void refreshView(List<GroupMember> list) {
        // A null or empty list returns early and leaves the adapter showing its previous data.
        if (mAdapter == null || list == null || list.size() == 0) {
            return;
        }
        String currentUri = IMGlobalVariable.getCurrentUri();
        // Unlike a single removal, this pass removes every entry with the current user's URI. For
        // example, in a department group during a transfer, [self, A(ACTIVE), B] becomes [B].
        for (int i = 0; i < list.size(); i++) {
            GroupMember groupMember = list.get(i);
            if (groupMember.getUri().equals(currentUri)) {
                list.remove(groupMember);
                i--;//remove的东西是下一个元素集体向前移动，所以i也向前移动一个
                continue;
            }
            //如果是架构群，
            if (getIsDepartmentGroup()) {
                if (mType != TYPE_CHOOSE_TRANFER) {
                    continue;
                }
                // Only reached in department groups during a transfer. Members whose add type is
                // ACTIVE or OTHER are dropped as transfer targets.
                if ((groupMember.getAddType() == GroupMember.GROUP_ADDTYPE_ACTIVE) || (groupMember.getAddType() == GroupMember.GROUP_ADDTYPE_OTHER)) {
                    list.remove(groupMember);
                    i--;
                }
            }
        }
        mAdapter.setData(list, mRoleInfos);
    }

    /**
     * A null member is ignored and the screen stays open.
     */
    private void selectGroupMember(GroupMember groupMember) {
        if (groupMember != null) {
            Intent data = new Intent();
            data.putExtra(RESULT_KEY_URI, groupMember.getUri());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public static void startActivity(Activity activity, long groupId) {
        // Opens the screen in @ mode with AT_GROUP_MEMBER_REQUEST_CODE.
        startActivity(activity, groupId, AT_GROUP_MEMBER_REQUEST_CODE, TYPE_CHOOSE_AT);
    }

    public static void startActivity(Activity activity, long groupId, int requestCode, int type) {
        Intent intent = new Intent(activity, GroupMemberChooseActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(CHOOSE_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the four-argument startActivity, except the result goes to the fragment's
     * onActivityResult.
     */
    public static void fragmentStartActivity(Fragment fragment, long groupId, int requestCode, int type) {
        Intent intent = new Intent(fragment.getActivity(), GroupMemberChooseActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(CHOOSE_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }
}
