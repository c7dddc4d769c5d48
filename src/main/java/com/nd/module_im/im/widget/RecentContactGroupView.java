/*
 * A recent-conversation row that hosts a user-info group view in its container. setData binds at
 * once when the base class gives no pause stream. Otherwise it waits until that stream emits
 * false, cancelling any earlier subscription so only the latest conversation binds.
 * bindConversation skips empty ids and the id already shown, creates the group view once and later
 * rebinds it in place. detach cancels the pending subscription.
 */
package com.nd.module_im.im.widget;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

import nd.sdp.android.im.core.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RecentContactGroupView extends RecentContactItemView {

    private LinearLayout container;
    private IUserInfoGroupView userInfoView;
    /**
     * Subscription to the pause stream for the current data; replaced on each setData and
     * cancelled on detach.
     */
    private Subscription subscription;

    public RecentContactGroupView(View view) {
        super(view);
        container = (LinearLayout) view.findViewById(R.id.container);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(@NonNull final IRecentConversation conversation) {
        super.setData(conversation);

        Observable obs = getPauseObs();
        if (obs != null) {
            if (subscription != null)
                subscription.unsubscribe();

            subscription =
                    obs.compose(this.bindLifeCycleDestory())
                        .subscribe(new Subscriber() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object o) {
                                Boolean isPause = (Boolean) o;
                                onPauseChanged(isPause);
                            }

                            public void onPauseChanged(Boolean isPause) {
                                // true values are ignored; each false binds again, but the tag
                                // check turns repeats for the same id into no-ops.
                                if (!isPause) {
                                    bindConversation(conversation);
                                    return;
                                }
                            }
                        });
        } else {
            bindConversation(conversation);
        }
    }

    private void bindConversation(IRecentConversation conversation) {
        String conversationId = conversation.getContactId();

        // Empty ids are skipped, leaving whatever the row showed before.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // The container's tag holds the id last bound, so binding the same conversation again does
        // nothing.
        if (conversationId.equals(container.getTag())) {
            return;
        }

        CommonParams commonParams = CommonParams.createDefault();

        IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        GroupRequestBuilder builder = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory().obtainGroupRequestBuilder();
        builder.setDefaultViewType(1);
        builder.setComponentId("A04");
        builder.setUid(StringUtils.getLong(conversationId));
        builder.setExtraParam(commonParams.getParams());
        builder.setContext(container.getContext());

        // The group view is created and added once per row; later binds recycle it through
        // setRecycleUIV instead of adding another view.
        if (null == userInfoView) {
            userInfoView = manager.getGroupView(builder);
            container.addView(userInfoView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            builder.setRecycleUIV(userInfoView);
            manager.bindGroupView(builder);
        }

        // Recorded after the view is bound, so the same id is skipped next time.
        container.setTag(conversationId);
    }

    @Override
    public void detach() {
        super.detach();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
