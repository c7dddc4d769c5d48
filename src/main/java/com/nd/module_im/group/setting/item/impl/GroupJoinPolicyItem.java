/*
 * Shows and changes a group's join-request policy as a text row in the group settings screen.
 * initData reads the policy stored under "request_policy" in mDetail and displays it through
 * updatePolicyText, which also keeps joinPolicy in step. A click does one of two things. When
 * advanced verification is on, it opens GroupJoinSettingActivity for a result. Otherwise it offers
 * a three-choice dialog and sends the pick to the server through modifyJoinPolicy, and the
 * server's reply, not the pick, decides the new text. Pending requests are held in subscriptions,
 * which destroy clears.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupJoinSettingActivity;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.item.TextGroupSettingItem;
import com.nd.module_im.group.util.GroupUtil;

import java.util.Map;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 入群策略
 */
public class GroupJoinPolicyItem extends TextGroupSettingItem implements ActivityResultListener {

    /**
     * The last policy shown or set from the settings screen result; it is handed to
     * GroupJoinSettingActivity as its starting value.
     */
    private GroupJoinRequestPolicy joinPolicy;
    /**
     * Holds the in-flight modification request so destroy can unsubscribe it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupJoinPolicyItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_join_policy);
        // The cast expects mDetail to hold a GroupJoinRequestPolicy under this key; a missing key
        // yields null, which is handed on unchanged.
        GroupJoinRequestPolicy policy = (GroupJoinRequestPolicy) mDetail.get("request_policy");
        updatePolicyText(policy);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_2", "\u8bf7\u6c42\u52a0\u5165\u7fa4\u7b56\u7565");
        if (CompPage_GroupDetail.isUseAdvancedGroupVerification()) {
            // 4099 is the request code that onActivityResult matches when this screen returns.
            GroupJoinSettingActivity.start(mActivity, mGroupId, joinPolicy, 4099);
        } else {
            // Order matters: onSelection maps the chosen index back to a policy, so these three
            // labels must stay in this order.
            String[] items = new String[]{
                    mContext.getString(R.string.im_chat_agree_to_join),
                    mContext.getString(R.string.im_chat_administrator_grant),
                    mContext.getString(R.string.im_chat_reject_request),
            };
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .title(R.string.im_chat_group_join_policy)
                    .items(items)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            GroupJoinRequestPolicy policy;
                            // Indexes 0 and 1 map to explicit policies; any other index, including
                            // 2, falls to AUTOMATIC_REJECT.
                            switch (i) {
                                case 0:
                                    EventAspect.triggerEvent("IM_group_set_2", "\u540c\u610f\u52a0\u5165");
                                    policy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
                                    break;
                                case 1:
                                    EventAspect.triggerEvent("IM_group_set_2", "\u7ba1\u7406\u5458\u5ba1\u6279");
                                    policy = GroupJoinRequestPolicy.MANUAL_GRANT;
                                    break;
                                default:
                                    EventAspect.triggerEvent("IM_group_set_2", "\u62d2\u7edd\u8bf7\u6c42");
                                    policy = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
                                    break;
                            }
                            modifyJoinPolicy(policy);
                        }
                    }).build();
            dialog.show();
        }
    }

    private void modifyJoinPolicy(GroupJoinRequestPolicy policy) {
        // The indicator is dismissed by whichever terminal callback runs, onCompleted on success
        // or onError on failure.
        showPending(R.string.im_chat_dealing);
        // The new policy is sent as its integer value in string form under the same
        // "request_policy" key that initData reads; the call runs on the io scheduler and results
        // arrive on the main thread, where views can be touched.
        subscriptions.add(MyGroups.INSTANCE.getModificationObservable(mGroupId,
                "request_policy",
                String.valueOf(policy.getValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissPending();
                        // The modify-failed string is passed to the helper as the fallback
                        // resource for the toast text.
                        String errorMsg = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_modify_request_policy_failed);
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(Map<String, Object> result) {
                        handlePolicyModified(result);
                    }

                    private void handlePolicyModified(Map<String, Object> result) {
                        toast(R.string.im_chat_modify_success);
                        // Rebuilds the policy from the integer the server returns, so the row
                        // shows what was stored rather than what was picked; the cast expects an
                        // Integer in the result map.
                        GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((Integer) result.get("request_policy"));
                        updatePolicyText(policy);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4099:
                // Only a RESULT_OK return changes state; joinPolicy becomes NEW_POLICY_NEED, and
                // the row text is left alone here.
                if (resultCode == Activity.RESULT_OK) {
                    joinPolicy = GroupJoinRequestPolicy.NEW_POLICY_NEED;
                }
                break;
        }
    }

    /**
     * In advanced verification mode the row shows no text; otherwise GroupUtil turns the policy
     * into a label using mContext.
     */
    private void updatePolicyText(GroupJoinRequestPolicy policy) {
        joinPolicy = policy;
        if (CompPage_GroupDetail.isUseAdvancedGroupVerification()) {
            mTvText.setText("");
        } else {
            String text = GroupUtil.getGroupJoinPolicyString(policy, mContext);
            mTvText.setText(text);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing unsubscribes a pending modification so its callbacks don't run against a
        // destroyed item.
        subscriptions.clear();
    }
}
