/*
 * Handles the member-selection result for the group-join step. It checks the picked ids and the
 * network, then shows a blocking progress dialog while role templates load on the io thread, and
 * opens the next screen on the main thread. A non-empty template list opens the role-template
 * screen. An empty one opens one of two join-creation screens, chosen by the group-detail
 * component's advanced-verification setting. The selected ids and requestCode are passed unchanged
 * to whichever screen opens.
 */
package com.nd.module_im.group.roles.join;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.CreateGroupJoinActivity;
import com.nd.module_im.group.activity.CreateOldGroupJoinActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.roles.activity.GroupRoleTemplateActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleTemplate;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupJoinSelectAction implements SelectMemberActivity.Action {

    public GroupJoinSelectAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void select(final Activity activity, final ArrayList<String> ids, final int requestCode) {
        // A null or empty selection returns silently, with no dialog or message.
        if (null == ids || ids.size() == 0) {
            return;
        }
        // Without a network the template load is not attempted; a toast reports it instead.
        if (!NetWorkUtils.isNetworkAvaiable(activity)) {
            ToastUtils.display(activity, R.string.im_chat_network_error);
            return;
        }

        // The dialog can't be cancelled, so the user waits until the template request ends.
        // onNext, onCompleted and onError each dismiss it.
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(false)
                .content(R.string.im_chat_group_role_loading)
                .build();
        dialog.show();
        GroupRoleManager.INSTANCE.getAllTemplateObservable(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RoleTemplate>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only shows a toast; no next screen opens.
                        dialog.dismiss();
                        ToastUtils.display(activity, R.string.im_chat_group_role_loading_failed);
                    }

                    @Override
                    public void onNext(List<RoleTemplate> templates) {
                        dialog.dismiss();
                        // An empty template list is not treated as an error; it falls through to
                        // the direct join-creation screens.
                        if (templates.size() > 0) {
                            GroupRoleTemplateActivity.start(activity, ids, templates, requestCode);
                        } else {
                            // CreateGroupJoinActivity and CreateOldGroupJoinActivity get the same
                            // ids and requestCode.
                            if (CompPage_GroupDetail.isUseAdvancedGroupVerification()) {
                                CreateGroupJoinActivity.start(activity, ids, requestCode);
                            } else {
                                CreateOldGroupJoinActivity.start(activity, ids, requestCode);
                            }
                        }
                    }
                });
    }

    /**
     * 是否需要在activity result里处理
     * @return boolean
     */
    @Override
    public boolean isExcuteOnSubActivityResult() {
        // Always false for this action.
        return false;
    }
}
