/*
 * Opens the long-press action menu for a group share entry, choosing its items from the current
 * user's group role. Both show and showForSearch fetch the role off the main thread, then build
 * the menu on the main thread through a menu builder backed by a group-share menu item presenter.
 * The full menu can offer rename, move, top or untop, delete, forward and save to net disk. The
 * search menu offers only delete, forward and save to net disk. When no item is allowed, a
 * no-permission toast is shown in place of the dialog.
 */
package com.nd.anroid.im.groupshare.ui.menu;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.dialog.MenuDialog;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItem;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItemCallback;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItemPresenter;
import com.nd.android.im.filecollection.ui.base.menu.MenuItemBuilder;
import com.nd.android.im.filecollection.ui.base.presenter.IBasePresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.anroid.im.groupshare.ui.utils.PermissionUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The type Group share menu dialog.
 */
public class GSMenuDialog {

    private IBasePresenter.IBaseView mView;
    
    private GSTenant mTenant;
    
    private IMenuItemCallback mCallback;
    
    /**
     * Instantiates a new Group share menu dialog.
     *
     * @param view the view
     * @param gid  the group id
     * @param callback the menu item callback
     */
    public GSMenuDialog(IBasePresenter.IBaseView view, long gid, IMenuItemCallback callback) {
        mView = view;
        // The tenant is cast to GSTenant, so a group that has no tenant leaves this field null. In
        // that case show and showForSearch return without doing anything.
        mTenant = (GSTenant) GroupShareSDK.getInstance().getTenantByBizID(gid);
        mCallback = callback;
    }

    /**
     * 显示弹框
     * @param entity 实体对象
     */
    public void show(final ICSEntity entity) {
        if (mTenant == null) {
            return;
        }
        // The role is fetched again on each show, so the menu follows the current permissions
        // instead of a cached value.
        mTenant.getPermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoleInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the role cannot be fetched, only a toast appears and no menu is
                        // built.
                        mView.toast(e, R.string.group_share_get_permission_failed);
                    }

                    @Override
                    public void onNext(RoleInfo roleInfo) {
                        showMenuDialog(roleInfo, entity);
                    }
                });

    }

    /**
     * 权限设置
     * @param roleInfo
     * @param entity
     */
    private void showMenuDialog(RoleInfo roleInfo, ICSEntity entity) {
        // A new presenter is created for each menu, carrying the view, the tenant and the caller's
        // callback to whichever item gets picked.
        IMenuItemPresenter presenter = new GSMenuItemPresenter(mView, mTenant,
                mCallback );
        MenuItemBuilder builder = new MenuItemBuilder(presenter);
        // 重命名、移动功能
        if (PermissionUtils.isAllowManager(roleInfo, entity)) {
            builder.buildMenuItemRename().buildMenuItemMove();
        }
        // 顶置、取消顶置功能
        if (PermissionUtils.isAllowManager(roleInfo)) {
            // Only one of top or untop is added, chosen by the entity's current top state.
            if (entity.isTop()) {
                builder.buildMenuItemUntop();
            } else {
                builder.buildMenuItemTop();
            }
        }
        // 删除功能
        if (PermissionUtils.isAllowManager(roleInfo, entity)) {
            builder.buildMenuItemDelete();
        }
        // Forwarding is offered only for files, never for directories, and never for files marked
        // secret. Saving to net disk also needs that component to be available in the config.
        if (entity instanceof CSBaseFile && !isSecret((CSBaseFile) entity)) {
            // 转发功能
            builder.buildMenuItemForward();
            // 转存网盘功能
            if (GroupShareConfig.getInstance().isNetDiskComponentAvailable()) {
                builder.buildMenuItemForwardNetDisk();
            }
        }

        List<IMenuItem> menuItems = builder.build();

        // When the role allows nothing and the entity is a directory or a secret file, the list
        // comes back empty. The user then gets a no-permission toast rather than an empty dialog.
        if (ParamUtils.isListEmpty(menuItems)) {
            mView.toast(R.string.group_share_no_permission);
        } else {
            MenuDialog menuDialog = new MenuDialog(mView.getContext(), entity, menuItems);
            menuDialog.show();
        }
    }

    /**
     * 显示弹框
     * @param entity 实体对象
     */
    public void showForSearch(final ICSEntity entity) {
        if (mTenant == null) {
            return;
        }
        mTenant.getPermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoleInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e, R.string.group_share_get_permission_failed);
                    }

                    @Override
                    public void onNext(RoleInfo roleInfo) {
                        showMenuDialogForSearch(roleInfo, entity);
                    }
                });

    }

    /**
     * 权限设置
     * @param roleInfo
     * @param entity
     */
    private void showMenuDialogForSearch(RoleInfo roleInfo, ICSEntity entity) {
        // The search variant leaves out rename, move and top, offering only delete and the forward
        // actions.
        IMenuItemPresenter presenter = new GSMenuItemPresenter(mView, mTenant,
                mCallback);
        MenuItemBuilder builder = new MenuItemBuilder(presenter);

        // 删除功能
        if (PermissionUtils.isAllowManager(roleInfo, entity)) {
            builder.buildMenuItemDelete();
        }
        if (entity instanceof CSBaseFile && !isSecret((CSBaseFile) entity)) {
            // 转发功能
            builder.buildMenuItemForward();
            // 转存网盘功能
            if (GroupShareConfig.getInstance().isNetDiskComponentAvailable()) {
                builder.buildMenuItemForwardNetDisk();
            }
        }

        List<IMenuItem> menuItems = builder.build();

        if (ParamUtils.isListEmpty(menuItems)) {
            mView.toast(R.string.group_share_no_permission);
        } else {
            MenuDialog menuDialog = new MenuDialog(mView.getContext(), entity, menuItems);
            menuDialog.show();
        }
    }

    private boolean isSecret(CSBaseFile data) {
        return data.isSecret();
    }
}
