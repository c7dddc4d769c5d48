/*
 * Avatar manager for PSP accounts: it builds avatar URLs from the agent avatar path and opens the
 * account's info screen on tap. The one-argument getDisplayUri uses size 240, and a null size asks
 * for the original image. The UrlFactory turns a loader's size index into a size with
 * getCSFileSize and passes it back into getDisplayUri.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUserCom;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.viewInterface.common.AbstractAvatarManager;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.smartcan.content.CsManager;

public class PspAvatarManager extends AbstractAvatarManager {

    public PspAvatarManager(int rootResId) {
        super(rootResId);
    }

    @Override
    public void clickAvatar(Context context, String ModuleContentMessageId, Bundle extraInfo) {
        Intent intent = new Intent(context, PspInfoActivity.class);
        // The given id is handed to PspInfoActivity as the PSP_URI extra.
        intent.putExtra("PSP_URI", ModuleContentMessageId);
        context.startActivity(intent);
    }

    @Override
    public String getDisplayUri(String uid) {
        return getDisplayUri(uid, CsManager.CS_FILE_SIZE.SIZE_240);
    }

    @Override
    public String getDisplayUri(String uid,CsManager.CS_FILE_SIZE size) {
        // A null or empty uid gets the default avatar URI and no URL is built.
        if (TextUtils.isEmpty(uid)) {
            return getDefaultDisplayUri();
        }

        String url;

        // A null size selects the static origin URL; any other size, such as SIZE_240 from the
        // one-argument overload, selects the sized static URL.
        if(size == null){
            url = ImageUrlFactory.staticOriginUrl()
                    .path(AgentUserCom.getAgentAvatarPath(uid))
                    .url();
        }else{
            url = ImageUrlFactory.staticUrl()
                    .path(AgentUserCom.getAgentAvatarPath(uid))
                    .size(size.getSize())
                    .url();
        }

        return url;
    }

    @Override
    protected UrlFactory getUrlFactory() {
        return new UrlFactory() {
            @Override
            public String getUrl(String s, int i) {
                // Goes back through this manager, so the index-to-size mapping and the empty-uid
                // fallback apply to loader requests as well.
                return PspAvatarManager.this.getDisplayUri(s, PspAvatarManager.this.getCSFileSize(i));
            }

            @Override
            public String getId() {
                return "com.nd.android.sdp.im.module_im.avatar.psp";
            }
        };
    }

    @Override
    protected CsManager.CS_FILE_SIZE getDefaultAvatarSize() {
        // Matches the size used by the one-argument getDisplayUri.
        return CsManager.CS_FILE_SIZE.SIZE_240;
    }
}
