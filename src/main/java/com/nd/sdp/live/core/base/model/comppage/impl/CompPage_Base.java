/*
 * Shared base for the page handlers: it holds the permission gate in front of every goPage call
 * and leaves the actual navigation to executeGoPage. Handlers that keep the default code "pass"
 * run executeGoPage synchronously on the caller's thread. Any other code is checked through
 * RbacFactory on an io thread, with the result handled on the main thread. A denied check and a
 * failed check show the same no-permission message; only a failure is also logged.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.comppage.ICompPage;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 跳转界面的接口
 */
public abstract class CompPage_Base implements ICompPage {
    protected static final String CMP = "cmp://com.nd.sdp.component.videolive/";

    protected final String RBAC_PASS = "pass";

    public CompPage_Base() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPageName(String pageId) {
        return pageId.replace(CMP, "").trim();
    }

    protected abstract void executeGoPage(Context activity, PageUri pageUri);

    @Override
    public String getRbacCode() {
        return RBAC_PASS;
    }

    @Override
    public void goPage(final Context activity, final PageUri pageUri) {
        // Putting the constant first means a null code from a subclass takes the checked path
        // instead of throwing here.
        if (RBAC_PASS.equals(getRbacCode())) {
            executeGoPage(activity, pageUri);
        } else {
            RbacFactory.Instance.check(getRbacCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // Runs on the main thread because of observeOn, so subclasses can
                                // start activities and show messages directly.
                                executeGoPage(activity, pageUri);
                            } else {
                                RemindUtils.instance.showMessage(activity, R.string.live_no_permission);
                            }
                        }

                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            // A failed check is treated as a denial, so the user gets the same
                            // message as for a refused permission.
                            RbacFactory.Instance.log("权限校验失败，无法提供服务...");
                            RemindUtils.instance.showMessage(activity, R.string.live_no_permission);
                        }
                    });
        }
    }
}
