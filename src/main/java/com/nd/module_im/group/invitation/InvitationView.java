/*
 * Contract for the invitation screen, covering progress and dismissal, factories for the image,
 * video and file tiles placed on the platter, and recorder and picker configuration. Its nested
 * Callback2 mirrors the presenter's loading events and also supplies the title, content text,
 * maximum count and platter that the view draws from.
 */
package com.nd.module_im.group.invitation;

import android.app.Activity;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

public interface InvitationView {

    interface Callback2{
        void onStart();
        void onGroupIdReceived(long gid);
        void onInviteeRolesLoaded(long gid, List<String> invitee_uids, RoleInfo allRoles);
        void onGroupPrepared(Group group, Map<String,Object> extra);
        void onInvitationLoaded(Invitation invitation);
        void onFinish();
        void onError(Throwable e);

        String getInvitationTitle();
        String getInvitationContent();
        int getMaxCount();
        IPlatter getPlatter();
    }

    void refresh();
    void showProgress();
    void hideProgress();
    void dismiss();

    /**
     * @param sessionSource 加载文件时候使用的CS session
     */
    InvitationImageTile createImagePlatter(Activity ctx, String filePath, CSSessionSource sessionSource);
    InvitationVideoTile createVideoPlatter(Activity ctx, VideoInfo videoInfo, CSSessionSource sessionSource);
    /**
     * File tiles are created as video tiles but take a path rather than a VideoInfo.
     */
    InvitationVideoTile createFilePlatter(Activity ctx, String filePath, CSSessionSource sessionSource);
    RecorderOption getRecorderOption();
    /**
     * Receives both a suggested image count and a maximum count for the photo picker.
     */
    PickerConfig createPickerConfig(int suggestion_max_img_count, int maxCount);
}
