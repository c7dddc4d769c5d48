/*
 * Handles the join_group_chat page by opening a recommended group's chat, joining the group first
 * when needed. goPage parses groupId and rid and silently stops unless both are positive. It then
 * reads the local group store on an IO thread and continues on the main thread. A locally found
 * group goes straight to gotoChat. Otherwise joinAndEnterRecommendGroup runs a JoinGroupPresenter
 * whose view callbacks show progress, toast the outcome and open the chat on success. gotoChat
 * also finishes the activity behind the context when there is one.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.join2.JoinContract;
import com.nd.module_im.group.join2.JoinGroupPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Subscriber;

/**
 * cmp://com.nd.social.im/join_group_chat
 */
public class CompPage_EnterRecommendGroup extends CompPage_Base {

    private static final String PAGE_ENTER_RECOMMEND_GROUP = "join_group_chat";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_RID = "rid";
    @Override
    public String getPageName() {
        return PAGE_ENTER_RECOMMEND_GROUP;
    }

    @Override
    public void goPage(final Context context, PageUri pageUri) {
        final long gid = getGid(pageUri.getParam());
        // getGid returns 0 for a missing, empty or non-numeric value, so an absent key and "abc"
        // both stop here. A negative id such as "-7" stops here too.
        if (gid <= 0)
            return;
        final long rid = getRid(pageUri.getParam());
        // rid follows the same rule, so a zero or missing rid ends the request even when the group
        // id is valid.
        if (rid <= 0)
            return;
        rx.Observable.create(new rx.Observable.OnSubscribe<Group>() {

            @Override
            public void call(Subscriber<? super Group> subscriber) {
                // A null from the local lookup is passed on as is, and onNext treats it as the
                // case that needs a join.
                subscriber.onNext(MyGroups.getInstance().getLocalGroupByGid(gid));
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lookup errors are only printed: the user gets no feedback, and neither
                        // the chat nor the join starts.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Group group) {
                        if(group != null){
                            // The chat receives the id as a decimal string, so 12345 becomes
                            // "12345".
                            gotoChat(context, gid + "");
                        }else{
                            joinAndEnterRecommendGroup(context, gid, rid);
                        }
                    }
                });
    }


    private void joinAndEnterRecommendGroup(final Context pContext, final long pGid, long pRid) {
        JoinGroupPresenter joinGroupPresent = new JoinGroupPresenter(new JoinContract.JoinView() {
            // Belongs to this anonymous view: showPending creates it through ActivityUtil and
            // dismissPending releases it and resets the field.
            private ProgressDialog mProgressDialog;

            @Override
            public void onJoinSuccess() {
                ToastUtils.display(pContext, getString(R.string.im_chat_join_recommend_group_success));
                gotoChat(pContext, String.valueOf(pGid));
            }

            @Override
            public void onJoinFaild(Throwable e) {
                if (e instanceof ResourceException) {
                    ResourceException resourceException = (ResourceException) e;
                    // For the MEMBER_DUPLICATE code the handler returns before any toast, and the
                    // chat is not opened either.
                    if (resourceException.getExtraErrorInfo() != null &&
                            "IMG/MEMBER_DUPLICATE".equals(resourceException.getExtraErrorInfo().getCode())) {
                        //已经在群里面
                        return;
                    }
                }
                // ExceptionUtils supplies a display message when it can; an empty one falls back
                // to the generic join-failed string.
                String errorInfo = ExceptionUtils.getDisplayMessage(pContext, e);
                if (TextUtils.isEmpty(errorInfo))
                    ToastUtils.display(pContext, getString(R.string.im_chat_join_recommend_group_failed));
                else
                    ToastUtils.display(pContext, errorInfo);
            }

            @Override
            public void showPending() {
                mProgressDialog = ActivityUtil.showProgressDialog(StyleUtils.contextThemeWrapperToActivity(pContext), mProgressDialog, "", getString(R.string.im_chat_requesting_now));
                mProgressDialog.show();
            }

            @Override
            public void dismissPending() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
        // joinGroup2 receives both the group id and the rid taken from the page URI.
        joinGroupPresent.joinGroup2(pGid, pRid);
    }

    private void gotoChat(Context pContext, String gid) {
        ActivityUtil.goChatActivity(pContext, gid, "", "", true);
        // The context may be a theme wrapper, so it is converted to its activity before finishing;
        // a context with no activity behind it is left as is.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Both parsers catch any exception, so a value like "12a" yields 0 instead of crashing the
     * page, and goPage then aborts.
     */
    private long getGid(Map<String, String> param){
        long gid = 0;
        if (param != null) {
            String gidStr = param.get(KEY_GROUP_ID);
            try {
                if (!TextUtils.isEmpty(gidStr)) {
                    gid = Long.parseLong(gidStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gid;
    }

    private long getRid(Map<String, String> param){
        long rid = 0;
        if (param != null) {
            String ridStr = param.get(KEY_RID);
            try {
                if (!TextUtils.isEmpty(ridStr)) {
                    rid = Long.parseLong(ridStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rid;
    }
}
