/*
 * Shows one group's shared-file collection, extending the base collection screen with a
 * group-specific presenter, item factories, navigation targets and permission checks. onCreate
 * reads the group id, an optional starting directory and a parent-check flag from the intent, lets
 * the base set up, then loads either the root or the chosen directory, builds the long-press menu
 * dialog and subscribes to group events. Creating the options menu asks the presenter for the
 * user's role, and the stored RoleInfo then hides upload menus, gates new-folder creation and
 * limits which items can be multi-selected. Successful moves and menu actions end in a presenter
 * refresh.
 */
package com.nd.anroid.im.groupshare.ui.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItemCallback;
import com.nd.android.im.filecollection.ui.collection.activity.BaseCollectionActivity;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.presenter.IBaseCollectionPresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.IGroupEventListener;
import com.nd.anroid.im.groupshare.sdk.domainModel.dir.GroupShareDir;
import com.nd.anroid.im.groupshare.sdk.domainModel.file.GroupShareFile;
import com.nd.anroid.im.groupshare.ui.collection.item.icon.GSCollectionIconViewFactory;
import com.nd.anroid.im.groupshare.ui.collection.item.list.GSCollectionListViewFactory;
import com.nd.anroid.im.groupshare.ui.collection.presenter.GSCollectionPresenter;
import com.nd.anroid.im.groupshare.ui.collection.presenter.IGSCollectionPresenter;
import com.nd.anroid.im.groupshare.ui.menu.GSMenuDialog;
import com.nd.anroid.im.groupshare.ui.move.activity.GSMoveActivity;
import com.nd.anroid.im.groupshare.ui.search.activity.GSSearchActivity;
import com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadFileActivity;
import com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadImageActivity;
import com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadListActivity;
import com.nd.anroid.im.groupshare.ui.utils.JumpUtils;
import com.nd.anroid.im.groupshare.ui.utils.PermissionUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群共享 网盘主界面
 */
public class GSCollectionActivity extends BaseCollectionActivity implements IGSCollectionPresenter.IView {
	/**
	 * Request code given to the move screen so onActivityResult can recognize that screen's result
	 * and refresh.
	 */
	private static final int REQUEST_CODE_MOVE = 0x1001;
	private long mGid;
	private long mSelectDirId;
	/**
	 * Null until getPermissionSuccess runs; every permission check below reads this field.
	 */
	private RoleInfo mRoleInfo;
	/**
	 * When false and the screen was opened at a selected directory, pressing back at that
	 * directory closes the screen instead of going up a level.
	 */
	private boolean mIsCheckParentDir;
	private GSMenuDialog mGSMenuDialog;

    public GSCollectionActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.group_share);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so mGid is already set if the base builds the
        // presenter there through getPresenter. A missing SELECT_DIR_ID stays 0, which means start
        // at the root; IS_CHECK_PARENT_DIR defaults to true.
        mGid = getIntent().getLongExtra("GROUP_ID", 0L);
		mSelectDirId = getIntent().getLongExtra("SELECT_DIR_ID", 0L);
		mIsCheckParentDir = getIntent().getBooleanExtra("IS_CHECK_PARENT_DIR", true);

        super.onCreate(savedInstanceState);
		// The base may already have finished the activity during setup. In that case loading, the
		// dialog and the listener are all skipped, and mGSMenuDialog stays null.
		if (!isFinishing()) {
            if (mSelectDirId == 0L) {
                mPresenter.loadData();
            } else {
                mPresenter.loadDataBySelectDir(mSelectDirId);
            }
            mGSMenuDialog = new GSMenuDialog(this, mGid, new IMenuItemCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void success() {
                    // A successful menu action changes the listing, so the current directory is
                    // reloaded.
                    mPresenter.refresh();
                }

                @Override
                public void failed() {

                }
            });
            // Removed again in onDestroy; this listener closes the screen when its group is
            // dismissed.
            GroupShareSDK.getInstance().addEventListener(mGroupEventListener);
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean bOK = super.onCreateOptionsMenu(menu);
        ((GSCollectionPresenter) mPresenter).getPermission();
        return bOK;
    }

    @Override
	protected void setupItemLongClick(ICSEntity entity) {
        mGSMenuDialog.show(entity);
	}

    @Override
    protected IDownloadViewFactory<BaseCollectionViewHolder> getListViewFactory() {
        return new GSCollectionListViewFactory(GroupShareDir.class, GroupShareFile.class);
    }

    @Override
    protected IDownloadViewFactory<BaseCollectionViewHolder> getIconViewFactory() {
        return new GSCollectionIconViewFactory(GroupShareDir.class, GroupShareFile.class);
    }

    @Override
    protected IBaseCollectionPresenter getPresenter() {
        return new GSCollectionPresenter(this, mGid);
    }

    @Override
    protected void jumpToMoveActivity(List<ICSEntity> entityList, CSBaseDir sourceDir) {
        // The move screen receives only the entity IDs, in selection order, together with the
        // source directory's ID.
        List<Long> entityIdList = new ArrayList<>();
        for (ICSEntity entity : entityList) {
            entityIdList.add(entity.getID());
        }
        JumpUtils.jumpToMoveActivity(this, GSMoveActivity.class, mGid, entityIdList, sourceDir.getID(), REQUEST_CODE_MOVE);
    }

    @Override
    protected void jumpToSearchActivity() {
        JumpUtils.jumpWithGroupId(this, GSSearchActivity.class, mGid);
    }

    @Override
    protected void jumpToUploadImageActivity(CSBaseDir currentDir) {
        JumpUtils.jumpToUploadActivity(this, GSUploadImageActivity.class, mGid, currentDir.getID());
    }

    @Override
    protected void jumpToUploadFileActivity(CSBaseDir currentDir) {
        JumpUtils.jumpToUploadActivity(this, GSUploadFileActivity.class, mGid, currentDir.getID());
    }

    @Override
    protected void jumpToUploadListActivity() {
        JumpUtils.jumpWithGroupId(this, GSUploadListActivity.class, mGid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful move triggers a refresh; other request codes are left to the base
        // class.
        switch (requestCode) {
            case REQUEST_CODE_MOVE:
                if (resultCode == RESULT_OK) {
                    mPresenter.refresh();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
		// Example: opened with SELECT_DIR_ID 42 and IS_CHECK_PARENT_DIR false, pressing back while
		// showing directory 42 finishes the screen, but after opening a subdirectory 43 inside it,
		// back goes to the base handling. With SELECT_DIR_ID 0, the base handling always runs.
		if (mSelectDirId != 0L &&
                !mIsCheckParentDir &&
                mSelectDirId == mPresenter.getCurrentDir().getID()) {
			finish();
		} else {
            super.onBackPressed();
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupShareSDK.getInstance().removeEventListener(mGroupEventListener);
    }

    @Override
    public void getPermissionSuccess(RoleInfo roleInfo) {
        // Kept for the later checks in setupMultiEnabledDataList and showNewFolderDialog.
        mRoleInfo = roleInfo;
        hideUploadMenus();
    }

    @Override
    public void getPermissionFailed() {
    }

    @Override
    protected void setupMultiEnabledDataList() {
        // 多选时重新设定可以被选择的条目集合
        List<ICSEntity> entityList = mAdapter.getDataList();
        // Only entities the current role may manage are handed to the adapter as selectable in
        // multi-select mode.
        List<ICSEntity> enabledEntityList = new LinkedList<>();
        for (ICSEntity entity : entityList) {
            if (PermissionUtils.isAllowManager(mRoleInfo, entity)) {
                enabledEntityList.add(entity);
            }
        }
        mAdapter.setEnabledDataList(enabledEntityList);
    }

    private IGroupEventListener mGroupEventListener = new IGroupEventListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onDismissed(long pGid) {
            // Dismissal events for other groups are ignored.
            if(pGid == mGid){
                finish();
            }
        }
    };

	/**
	 * 根据权限隐藏上传相关的菜单项
	 */
	private void hideUploadMenus() {
		// Upload menus are only ever hidden here and never made visible again.
		if (!PermissionUtils.isAllowUpload(mRoleInfo)) {
			Menu menu = mToolbar.getMenu();
			// 隐藏上传照片
			menu.findItem(R.id.menu_upload_image).setVisible(false);
			// 隐藏上传文件
			menu.findItem(R.id.menu_upload_file).setVisible(false);
            // 隐藏上传列表
            menu.findItem(R.id.menu_upload_list).setVisible(false);
		}
	}

	@Override
	protected void showNewFolderDialog() {
		// Without manage permission the dialog is not shown, and a toast explains why.
		if (!PermissionUtils.isAllowManager(mRoleInfo)) {
			toast(R.string.group_share_no_permission);
		} else {
			super.showNewFolderDialog();
		}
	}
}
