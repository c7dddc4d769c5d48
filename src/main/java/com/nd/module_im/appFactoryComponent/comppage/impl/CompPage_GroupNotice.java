/*
 * Opens a group's notice page once the quit-user permission check inherited from the parent class
 * has allowed navigation. The gid parameter is parsed to a long, and 0 is rejected. The group is
 * then looked up on an IO thread: the local group list is tried first, then the getGroup lookup.
 * The result is delivered on the main thread, where the notice activity is started. If neither
 * lookup finds the group, the stream completes without a value, so nothing opens and no toast is
 * shown. A thrown exception becomes onError, which shows the failure toast.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群公告
 */
public class CompPage_GroupNotice extends CompPage_QuitUserPreCheck {

    private static final String PAGE_GROUP_NOTICE = "groupNotice";

    private static final String KEY_GID = "gid";

    public CompPage_GroupNotice() {
    }

    @Override
    public String getPageName() {
        return PAGE_GROUP_NOTICE;
    }

    @Override
    @Keep
    public void doOnAllowGoPage(final Context context, PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();

        if (param == null) {
            Logger.e("CompPage_ChoseGroups", "param is null");
        } else {
            // Any gid that parses to 0 is treated as missing, because 0 is also the fallback value
            // given to the parser.
            final long gid = StringUtils.parseStringToLong(param.get(KEY_GID), 0);

            if (gid == 0) {
                Logger.e("CompPage_GroupNotice", "gid is empty");
            } else {
                Observable
                        .create(new Observable.OnSubscribe<Group>() {

                            @Override
                            public void call(Subscriber<? super Group> subscriber) {
                                try {
                                    // The local cache is consulted first, and the second lookup
                                    // runs only when it returns null.
                                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                                    if (group == null) {
                                        group = _IMManager.instance.getMyGroups().getGroup(gid);
                                    }

                                    // Emits only a found group. A double miss goes straight to
                                    // onCompleted, so the subscriber opens nothing.
                                    if (group != null) {
                                        subscriber.onNext(group);
                                    }

                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Lookup exceptions are forwarded so that the subscriber can
                                    // show the failure toast on the main thread.
                                    subscriber.onError(e);
                                }
                            }
                        })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Group>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.display(context, getString(R.string.im_chat_enter_group_notice_faild));
                        }

                        @Override
                        public void onNext(Group group) {
                            if(group != null){
                                // The long gid captured earlier is passed on, not the group
                                // object.
                                GroupShowNoticeActivity.start(context, gid, true);
                            }
                        }
                    });
            }
        }
    }
}
