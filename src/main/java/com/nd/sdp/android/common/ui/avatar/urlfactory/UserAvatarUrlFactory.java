/*
 * Builds the avatar image URL for a numeric user id string. The current user gets a URL built from
 * the stored real avatar path at the requested size, and any other user gets the account service's
 * avatar URL with an extension appended.
 */
package com.nd.sdp.android.common.ui.avatar.urlfactory;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;

public class UserAvatarUrlFactory implements UrlFactory {

    public static final String ID = "com.nd.sdp.common.avatar.user";

    public UserAvatarUrlFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUrl(String uid, int size) {
        boolean isCurUser = false;
        try {
            // Any exception here is printed and leaves isCurUser false, so the other-user branch
            // below is returned.
            isCurUser = uid.equals(String.valueOf(UCManager.getInstance().getCurrentUserId()));
        }catch (Exception e){
            e.printStackTrace();
        }


        // Both URLs are computed on every call. Only the account-service URL gets the size mapped
        // through Utils.getSizeFromWidth; the current-user URL takes the raw size.
        String gUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(uid), null, Utils.getSizeFromWidth(size).getSize());
        String path = new UserAvatarDao().getRealAvatar(Long.parseLong(uid), null);
        return isCurUser ? ImageUrlFactory.realUrl().path(path).size(size).url() : ImageUrlFactory.appendUpon(gUrl).ext().url();
    }

    @Override
    public String getId() {
        return ID;
    }
}
