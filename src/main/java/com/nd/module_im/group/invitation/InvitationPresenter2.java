/*
 * Contract for an invitation presenter that is driven by lifecycle calls. Its nested callback
 * receives loading progress from the group id through to the invitation, along with errors, user
 * selection and refresh events, and it supplies the presenter with a Context.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

public interface InvitationPresenter2 {
    void start();
    void stop();
    void refresh();
    void release();

    interface Callback2{
        void onStart2();
        void onGroupIdReceived(long gid);
        void onInviteeRolesLoaded(long gid, List<String> invitee_uids, RoleInfo allRoles);
        void onGroupPrepared(Group group, Map<String, Object> extra);
        void onInvitationLoaded(Invitation invitation);
        void onFinish();
        void onError(Throwable e);

        void onUidSelected(long selectedUid);
        void onRefresh();

        Context getContext();
    }
}
