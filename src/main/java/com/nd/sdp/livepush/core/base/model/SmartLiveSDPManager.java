/*
 * Single-instance enum that wraps platform services: the current user's id and organization id
 * from UCManager, the IM contact chooser opened by page URI, and the photo picker and cropper. The
 * methods hold no state and do not depend on each other.
 */
package com.nd.sdp.livepush.core.base.model;

import android.app.Activity;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

public enum SmartLiveSDPManager {
    instance;

    SmartLiveSDPManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the id from UCManager's current user on every call; nothing is cached.
     */
    public long getCurrentUserID() {
        return UCManager.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Prefers the organization on the user object and falls back to the one on the user info;
     * returns 0 when both are null or when either lookup throws DaoException or AccountException.
     */
    public long getOrgID() {
        long orgID = 0l;
        try {
            Organization uO = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            if (null ==uO){
                uO = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
            }
            if (null != uO){
                orgID = uO.getOrgId();
            }

        } catch (DaoException | AccountException e) {
            orgID = 0;
        }

        return orgID;
    }

    /**
     * Opens the IM contact chooser and sends its result to listener. The title is inserted raw
     * into the query string, and the two ints fill the two %d slots.
     */
    public void queryUser(String title, int isShowVOrg, int isFocusOnSearch, ICallBackListener listener){
              String cmp = "cmp://com.nd.social.im/contact_choose?"
                     + "title=%1s&showVOrg=%d&focusOnSearch=%d";
        // Example: title "Pick", 1 and 0 give
        // "...contact_choose?title=Pick&showVOrg=1&focusOnSearch=0".
        cmp = String.format(cmp, title, isShowVOrg, isFocusOnSearch);
        PageUri pageUri = new PageUri(cmp);
        AppFactory.instance().goPageForResult(pageUri, listener);
    }

    /**
     * Preselects selectImages, keeps originals, shows the camera and excludes video; the picker
     * reports back to the activity under requestCode.
     */
    public void startPhotoPicker(Activity context, int selectMaxCount, ArrayList<String> selectImages, int requestCode) {
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(selectMaxCount)
                .setChooseImages(selectImages)
                .setNeedOriginal(true)
                .setSelectImagesOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.live_push_common_confirm)
                .build();
        PhotoPickerManger.startPhotoPicker(context, requestCode, config);

    }

    public void startCropImage(Activity context, int requestCode){
        //比例 4:3
        PhotoPickerManger.startCropImage(context,requestCode,4,3);
    }

    public String getLocalDisplayPath(String localString){
       return "file://" + localString;
    }

}
