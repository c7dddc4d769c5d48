/*
 * Carries out the group-share side of menu actions for the shared menu item presenter: opening the
 * move screen, forwarding a file as a chat message, and handing a file to the net disk component.
 * Both file actions need a non-empty MD5 and do nothing for entries that are not files.
 */
package com.nd.anroid.im.groupshare.ui.menu;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItemCallback;
import com.nd.android.im.filecollection.ui.base.menu.MenuItemPresenter;
import com.nd.android.im.filecollection.ui.base.presenter.IBasePresenter;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.anroid.im.groupshare.ui.move.activity.GSMoveActivity;
import com.nd.anroid.im.groupshare.ui.utils.JumpUtils;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

public class GSMenuItemPresenter extends MenuItemPresenter {

    /**
     * Request code the move activity is started with, so the result can be matched when it comes
     * back.
     */
    private static final int REQUEST_CODE_MOVE = 0x1001;

    /**
     * Instantiates a new Menu item presenter.
     *
     * @param view     the view
     * @param tenant   the tenant
     * @param callback the menu item callback
     */
    public GSMenuItemPresenter(IBasePresenter.IBaseView view, ITenant tenant,
                               IMenuItemCallback callback) {
        super(view, tenant, callback);
    }

    @Override
    protected void jumpToMoveActivity(List<Long> selectItem, long dirToBeMovedID) {
        // The view is cast to Activity, so this menu action can only run from a view that is an
        // Activity. The tenant's business ID tells the move screen which group to browse.
        JumpUtils.jumpToMoveActivity((Activity) mView, GSMoveActivity.class, mTenant.getBizID(),
                selectItem, dirToBeMovedID, REQUEST_CODE_MOVE);
    }

    @Override
    public void forward(ICSEntity data) {
        if (data instanceof CSBaseFile) {
            try {
                CSBaseFile file = (CSBaseFile) data;
                // Without an MD5 the message cannot be built from the server copy, so the user is
                // told and nothing is forwarded.
                if (TextUtils.isEmpty(file.getMd5())) {
                    ToastUiUtils.toast(mView.getContext(),
                            com.nd.app.factory.tbdx.R.string.cscollection_foward_message_lack_of_md5);
                    return;
                }
                MessageFileInfo messageFileInfo = new MessageFileInfo();
                messageFileInfo.md5 = file.getMd5();
                messageFileInfo.name = file.getName();
                messageFileInfo.size = file.getSize();
                // The cache directory string and the file name are joined with no separator in
                // between, so any path separator has to come from the cache directory string
                // itself.
                messageFileInfo.path = String.format("%s%s", SdCardUtils.getSDCardCacheDir(mView.getContext()), file.getName());
                // The file message is built by MD5, then the contact picker is opened so the user
                // can choose where it goes.
                ISDPMessage message = MessageFactory.createFileMessageByMd5(messageFileInfo).create();
                SelectContactManager.startSelectContactActivityByForward(mView.getContext(), message);
            } catch (IMException e) {
                // Building the message can throw IMException. When it does, the user sees a
                // processing-failed toast instead of the contact picker.
                e.printStackTrace();
                ToastUiUtils.toast(mView.getContext(), e,
                        com.nd.app.factory.tbdx.R.string.cscollection_dealing_failed);
            }
        }
    }

    @Override
    public void forwardNetDisk(ICSEntity data) {
        if (data instanceof CSBaseFile) {
            CSBaseFile file = (CSBaseFile) data;
            if (TextUtils.isEmpty(file.getMd5())) {
                ToastUiUtils.toast(mView.getContext(),
                        com.nd.app.factory.tbdx.R.string.cscollection_save_to_netdisk_lack_of_md5);
            } else {
                MapScriptable<String, String> params = new MapScriptable<>();
                params.put("md5", file.getMd5());
                params.put("filename", file.getName());
                // The save is passed on as an app event carrying the MD5 and file name. Whatever
                // handles that event does the work, and no result comes back here.
                AppFactory.instance().triggerEvent(mView.getContext(), "event_save_to_netdisk", params);
            }
        }
    }
}
