/*
 * Shows a group's invitation details and lets permitted members edit or share it. onCreate
 * restores the group id and number from the intent or saved state, reads the current user's role
 * from the local group, builds the toolbar and views, then creates a presenter that is refreshed
 * and then started or stopped. The presenter reports back through the Callback2 methods: onStart2
 * shows the progress bar, onInvitationLoaded fills the content, and onFinish, onError and
 * onRefresh switch to a lazily inflated empty view. The loaded invitation, the role info and the
 * two menu items are shared state read by these callbacks, the menu listener and onActivityResult.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ShareComponentUtil;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群邀请函详情界面
 */
public class GroupInvitationDetailActivity extends BaseIMCompatActivity implements InvitationPresenter2.Callback2 {

    /**
     * Identifies the shown group; presenter callbacks carrying any other gid are ignored by
     * comparing against it, and it is kept across re-creation through onSaveInstanceState.
     */
    private long groupId;
    /**
     * Can be replaced by onUidSelected; loadInvitation stops the presenter instead of starting it
     * when this is zero or less.
     */
    private long groupNum;
    private MaterialProgressBar progressBar;
    private ScrollView contentView;

    private ChatGroupInvitationCommonView commonView;
    private TextView validTimeView;
    private TextView joinConditionView;
    private MenuItem editMenuItem;
    private MenuItem shareMenuItem;

    /**
     * Decides whether the edit item is shown and which empty-state text appears;
     * onInviteeRolesLoaded may replace it after creation.
     */
    private RoleInfo myRoleInfo = null;
    /**
     * Stays null until showEmptyView first inflates emptyStub; the two hint views are filled at
     * the same time.
     */
    private RelativeLayout emptyView = null;
    private ViewStub emptyStub = null;
    private TextView mainHintView = null;
    private TextView subHintView = null;

    /**
     * Remains null until onInvitationLoaded receives a non-null invitation; the share branch and
     * the edit launch read it.
     */
    private Invitation invitation = null;
    /**
     * Set by onPause; onActivityResult handles a result only once this is true.
     */
    private boolean paused = false;
    private InvitationPresenter2 presenter = null;

    /**
     * Refuses to open, and shows a toast, when the group is not in the local group cache.
     * loadMyRoleInfo still copes with that lookup returning null after re-creation.
     */
    public static void start(Context context, long gid, long guid) {
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(gid) == null) {
            ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
            return;
        }
        // Both ids travel as extras under the keys that onCreate reads back.
        Intent intent = new Intent(context, GroupInvitationDetailActivity.class);
        intent.putExtra("group_id", gid);
        intent.putExtra("group_num", guid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the ids from the intent, while a re-created activity uses the saved
        // bundle, so a group number changed by onUidSelected survives re-creation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            groupId = intent.getLongExtra("group_id", 0L);
            groupNum = intent.getLongExtra("group_num", 0L);
        } else {
            groupId = savedInstanceState.getLong("group_id", 0L);
            groupNum = savedInstanceState.getLong("group_num", 0L);
        }
        // Must run before initViews, which reads myRoleInfo to decide whether the edit item is
        // visible.
        loadMyRoleInfo();
        setContentView(R.layout.im_chat_activity_group_invitation_detail);
        initViews();
        loadInvitation();
    }

    /**
     * Leaves myRoleInfo null when the local group is not found, for example after the activity
     * is re-created.
     */
    private void loadMyRoleInfo() {
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        if (group != null) {
            myRoleInfo = group.getMyRoleInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is always created by loadInvitation during onCreate, so it exists here.
        presenter.release();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.im_chat_group_invitation);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.inflateMenu(R.menu.im_chat_group_invitation);
            toolbar.setOnMenuItemClickListener(menuItemListener);

            //只有有编辑权限的成员才能编辑邀请函
            Menu menu = toolbar.getMenu();
            editMenuItem = menu.findItem(R.id.chat_menu_edit);
            editMenuItem.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_publish));
            // Edit starts disabled; a later load, finish, error or refresh callback enables it if
            // it is visible.
            editMenuItem.setEnabled(false);
            shareMenuItem = menu.findItem(R.id.chat_menu_share);
            //设置"分享"按钮图标
            shareMenuItem.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_share));
            // Share stays hidden until an invitation is actually loaded, so the share branch
            // normally has an invitation to read.
            shareMenuItem.setVisible(false);
            if (myRoleInfo != null && myRoleInfo.isAllowEditInvitation()) {
                editMenuItem.setVisible(true);
            } else {
                editMenuItem.setVisible(false);
            }
        }
        progressBar = (MaterialProgressBar) findViewById(R.id.pb_loading);
        contentView = (ScrollView) findViewById(R.id.sv_content);
        emptyStub = (ViewStub) findViewById(R.id.vs_empty);
        validTimeView = (TextView) findViewById(R.id.tv_valid_time);
        joinConditionView = (TextView) findViewById(R.id.tv_join_condition);
        commonView = (ChatGroupInvitationCommonView) findViewById(R.id.invitation_common_view);
    }

    private void loadInvitation() {
        // The null check means the presenter is created and refreshed only once per activity
        // instance.
        if (presenter == null) {
            presenter = new InvitationPresenter(this, groupId);
            presenter.refresh();
        }
        if (groupNum <= 0) {
            presenter.stop();
        } else {
            presenter.start();
        }
    }

    private String getShareUrl() {
        return GroupInvitationSender2.buildInvitationUrl(invitation, this);
    }

    private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.chat_menu_edit) {
                if (myRoleInfo != null && myRoleInfo.isAllowEditInvitation()) {
                    // Request code 4626 is the one onActivityResult treats as the edit page's
                    // result; invitation may still be null if nothing has loaded.
                    GroupInvitationEditActivity.launch(GroupInvitationDetailActivity.this, 4626
                            , groupId, groupNum, myRoleInfo, invitation);
                }
                return true;
            } else if (item.getItemId() == R.id.chat_menu_share) {
                if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
                    ToastUtils.display(getContext(), R.string.im_chat_network_invalid);
                    return true;
                }
                // An invitation with days greater than zero expires at its end time, so one whose
                // end time is before the current server time is not shared; days of zero or less
                // means it never expires.
                if (invitation != null && invitation.getDays() > 0
                        && invitation.getEndTime() < TimeUtils.getCurServerTime()) {
                    ToastUtils.display(getContext(), R.string.im_chat_group_invitation_failure);
                    return true;
                }

                // Picks the first tile with a non-empty dentry id, for example the second tile
                // when the first has none; if no tile qualifies, the invitation's default image is
                // used.
                List<InvitationImageTile> images = commonView.getImages();
                String imageID = "";
                if (images != null && !images.isEmpty()) {
                    for (InvitationImageTile tile : images) {
                        if (tile != null && !TextUtils.isEmpty(tile.getDentryID())) {
                            imageID = tile.getDentryID();
                            break;
                        }
                    }
                }

                if (TextUtils.isEmpty(imageID)) {
                    imageID = invitation.getDefaultImg();
                }

                String content = commonView.getNotice().toString();

                // The same extension map is passed on both share paths.
                Map<String, Object> shareExtend = new HashMap<>();
                shareExtend.put("multiSelect", true);
                // With the share component available the parameters go through its builder;
                // otherwise the same values are sent as an app event under fixed keys.
                if (IMComConfig.isShareAvailable()) {
                    //存在分享组件
                    ShareComponentUtil.openShare(GroupInvitationDetailActivity.this,
                            new ShareComponentUtil.ShareParamBuilder(getString(R.string.im_chat_group_invitation))
                                    .appendShareContent(content)
                                    .appendShareImgDentryId(imageID)
                                    .appendShareJumpWebUrl(getShareUrl())
                                    .appendShareExtend(shareExtend)
                                    .build());
                } else {
                    //不存在分享组件，通过事件分享
                    MapScriptable<String, Object> shareObj = new MapScriptable<>();
                    shareObj.put("shareTitle", getString(R.string.im_chat_group_invitation));
                    shareObj.put("shareContent", content);
                    shareObj.put("shareJumpWebURL", getShareUrl());
                    shareObj.put("shareImgDentryId", imageID);
                    shareObj.put("shareExtend", shareExtend);
                    AppFactory.instance().triggerEvent(GroupInvitationDetailActivity.this, "im_event_share_to_friend", shareObj);
                }
                return true;
            } else if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStart2() {
        // Each presenter callback checks isFinishing so views are not touched while the activity
        // is closing.
        if (!isFinishing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        // No invitation exists, so the content is hidden, share is hidden, and the empty view
        // shows role-dependent text.
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
            showEmptyView();
            updateEmptyText();
            contentView.setVisibility(View.GONE);
            shareMenuItem.setVisible(false);

            // Edit is enabled only if initViews or onInviteeRolesLoaded made it visible for a role
            // allowed to edit.
            if (editMenuItem.isVisible()) {
                editMenuItem.setEnabled(true);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isFinishing()) {
            TransportLogUtils.printInvokeStacks();
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(false);
            }
            progressBar.setVisibility(View.GONE);
            showEmptyView();
            updateEmptyText();
            // The toast text comes from the thrown exception, falling back to whatever
            // ExceptionUtils derives for it.
            ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, e));
            if (editMenuItem != null && editMenuItem.isVisible()) {
                editMenuItem.setEnabled(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!isFinishing()) {
            // Treated as a network failure: the user is told so and sees the empty view instead of
            // content.
            ToastUtils.display(this, R.string.im_chat_network_unavailable);
            showEmptyView();
            updateEmptyText();
            if (editMenuItem != null && editMenuItem.isVisible()) {
                editMenuItem.setEnabled(true);
            }
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(false);
            }
        }
    }

    private void showEmptyView() {
        // A ViewStub can be inflated only once, so the inflated layout and its hint views are
        // cached in fields.
        if (emptyView == null) {
            emptyView = (RelativeLayout) emptyStub.inflate();
            mainHintView = (TextView) emptyView.findViewById(R.id.tv_main_hint);
            subHintView = (TextView) emptyView.findViewById(R.id.tv_sub_hint);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void updateEmptyText() {
        // Editors see the empty title plus a sub-hint; other members see only the plain empty
        // message.
        if (myRoleInfo != null && myRoleInfo.isAllowEditInvitation()) {
            mainHintView.setText(getString(R.string.im_chat_group_invitation_empty_title));
            subHintView.setVisibility(View.VISIBLE);
        } else {
            mainHintView.setText(getString(R.string.im_chat_group_invitation_empty));
            subHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGroupIdReceived(long groupId2) {
        // A matching id means this group has been dissolved, so the page shows a toast and closes.
        if (groupId2 == groupId) {
            //群已被解散
            ToastUtils.display(getApplicationContext(), R.string.im_chat_group_has_been_deleted);
            finish();
        }
    }

    @Override
    public void onInviteeRolesLoaded(long gid, List<String> uris, RoleInfo roleInfo) {
        if (groupId != gid) {
            return;
        }

        final String curUri = IMGlobalVariable.getCurrentUri();
        // Only updates the role when the current user's uri is among those whose roles were
        // reloaded; editors get the edit item enabled and visible, others have it hidden.
        for (final String uri : uris) {
            if (uri.equals(curUri)) {
                myRoleInfo = roleInfo;
                if (myRoleInfo != null && myRoleInfo.isAllowEditInvitation()) {
                    editMenuItem.setEnabled(true);
                    editMenuItem.setVisible(true);
                } else {
                    editMenuItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public void onGroupPrepared(Group group, Map<String, Object> gid20map) {
        // Ignores incomplete data or a different group before refreshing the notice view.
        if (group == null || gid20map == null || group.getGid() != groupId) {
            return;
        }

        commonView.updateGroupNotice(groupId, groupNum);
    }

    @Override
    public void onInvitationLoaded(Invitation invitation2) {
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null invitation only hides the progress bar and leaves the rest of the screen
        // unchanged.
        if (invitation2 != null) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (editMenuItem != null && editMenuItem.isVisible()) {
                editMenuItem.setEnabled(true);
            }

            shareMenuItem.setVisible(true);
            invitation = invitation2;
            contentView.setVisibility(View.VISIBLE);

            commonView.bindInvitation(invitation, null, groupId, groupNum, false);

            //format the valid time
            if (invitation.getDays() <= 0) {
                validTimeView.setText(R.string.im_chat_group_invitation_permanent);
            } else {
                String endTime = TimeUtils.getTimeString(invitation.getEndTime());
                String validTime = String.format(getString(R.string.im_chat_group_invitation_valid_time),
                        endTime, invitation.getDays());
                validTimeView.setText(validTime);
            }

            // Only ALLOW_ALL_INVITEE shows the unlimited label; every other policy shows the
            // conditional one.
            if (invitation.getPolicy() == GroupInvitationPolicy.ALLOW_ALL_INVITEE) {
                joinConditionView.setText(R.string.im_chat_group_invitation_unlimited);
            } else {
                joinConditionView.setText(R.string.im_chat_group_invitation_with_condition);
            }
        }
    }

    @Override
    public void onUidSelected(long guid) {
        // The new number is persisted in onSaveInstanceState, though the presenter is not
        // restarted here.
        groupNum = guid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("group_id", groupId);
        outState.putLong("group_num", groupNum);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (paused) {
            // From the edit page, a null returned invitation stops the presenter, while a non-null
            // one is shown at once through onInvitationLoaded without reloading.
            if (requestCode == 4626) {
                if (resultCode == RESULT_OK) {
                    Invitation invitation = (Invitation) data.getSerializableExtra("invitation");
                    if (invitation == null) {
                        presenter.stop();
                    } else {
                        onInvitationLoaded(invitation);
                    }
                }
            } else {
                // Any other request code is forwarded as an app event carrying the request code,
                // result code and data.
                MapScriptable<String, Object> map = new MapScriptable<>();
                map.put("share_request_code", requestCode);
                map.put("share_result_code", resultCode);
                map.put("share_data", data);
                AppFactory.instance().triggerEvent(GroupInvitationDetailActivity.this, "event_authorize_callback", map);
            }
        }
    }
}
