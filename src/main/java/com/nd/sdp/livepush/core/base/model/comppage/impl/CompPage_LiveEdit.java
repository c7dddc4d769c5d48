/*
 * Opens the live-info editing screen behind a permission check. goPage takes the bid parameter and
 * asks RbacFactory whether close_edit_live is granted. It starts EditLiveInfoActivity with that
 * bid only on a true answer. A false answer or an error both show the same no-access message, and
 * a missing or empty bid does nothing.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.base.dao.RbacFactory;
import com.nd.sdp.livepush.imp.liveinfo.ui.EditLiveInfoActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 修改直播信息
 */
public final class CompPage_LiveEdit extends CompPage_Base {

    private static final String PAGE_PARAM_BID = "bid";

    private static final String PAGE_NAME = "live_push_editinfo";
    private static final String PAGE_ID = CMP + PAGE_NAME;

    public CompPage_LiveEdit() {
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(this.getClass().getName());
    }

    @Override
    public void goPage(final Context context, PageUri pageUri) {
        if(null != pageUri) {
            String bid = null;
            if (pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_BID)) {
                bid = pageUri.getParam().get(PAGE_PARAM_BID);
            }
            // TextUtils.isEmpty covers both a missing key, where bid stays null, and an empty
            // value.
            if(!TextUtils.isEmpty(bid)) {
                // bid is assigned twice, so the anonymous callback cannot capture it, but this
                // final copy can.
                final String _bid = bid;
                // 先校验编辑权限，有权限才进入编辑页
                RbacFactory.Instance.check("close_edit_live")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean){
                                EditLiveInfoActivity.startThisActivity(context, _bid);
                            } else {
                                RemindUtils.instance.showMessage(context, R.string.live_push_common_no_access);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any failure of the check is treated as lack of permission rather
                            // than being rethrown, so the user sees the same message as for a
                            // false answer.
                            RemindUtils.instance.showMessage(context, R.string.live_push_common_no_access);
                        }
                    });
            }
         }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
