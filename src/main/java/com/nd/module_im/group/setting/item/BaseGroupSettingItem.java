/*
 * Base for one row of the group settings screen. The constructor inflates the subclass's layout at
 * once, so getLayoutId runs before subclass fields are assigned and must return a constant, as
 * every subclass shown does. initItem then reads the group id and role from the detail map, wires
 * throttled row clicks to onClick, and calls initView before initData, so views exist when data is
 * applied. A lazily built, non-cancelable progress dialog is shared by showPending and
 * dismissPending, and destroy closes it.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.functions.Action1;

public abstract class BaseGroupSettingItem implements View.OnClickListener, IGroupSettingItem {
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Holds the same map passed to initItem, not a copy, so later changes to it by the caller are
     * visible here.
     */
    protected Map<String, Object> mDetail;
    protected long mGroupId;
    /**
     * Current member's role placed in the map by the presenter; null when the key is absent, since
     * a cast of null succeeds.
     */
    protected RoleInfo mRoleInfo;

    protected LayoutInflater mInflater;
    protected View mItemView;

    /**
     * Created on the first showPending and reused after that; stays null if showPending is never
     * called.
     */
    private MaterialDialog mProgressDialog;

    public BaseGroupSettingItem(Activity activity) {
        mActivity = activity;
        mContext = activity;

        mInflater = StyleUtils.getThemeInflater(activity, R.style.im_chat_IMModuleTheme);
        // A null parent means the root's layout params are not applied until a container adds this
        // view.
        mItemView = mInflater.inflate(getLayoutId(), null, false);
    }

    @Override
    public View getView() {
        return mItemView;
    }

    @Override
    public void initItem(Map<String, Object> detail) {
        mDetail = detail;
        // The map must hold a Long under "gid": a missing key makes the unboxing throw
        // NullPointerException, and an Integer value throws ClassCastException.
        mGroupId = (Long) mDetail.get("gid");
        mRoleInfo = (RoleInfo) mDetail.get("group_member_role_info");

        // Wired before initView, so the click listener exists before any subclass views are bound.
        setupPreventDoubleOnClickEvent();
        initView();
        initData();
    }

    private void setupPreventDoubleOnClickEvent() {
        // throttleFirst passes the first click in each 500 ms window and drops the rest: taps at
        // 0, 200 and 600 ms call onClick at 0 and 600 only.
        RxView.clicks(mItemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onClick(mItemView);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initData();

    @Override
    public void setOperable(boolean isOperable) {
        mItemView.setEnabled(isOperable);
    }

    /**
     * The message is fixed when the dialog is first built; later calls reuse that dialog and show
     * the original text whatever message they pass.
     */
    protected void showPending(int message) {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(mContext)
                    .progress(true, 0)
                    .cancelable(false)
                    .progressIndeterminateStyle(false)
                    .content(message)
                    .build();
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing if showPending was never called.
     */
    protected void dismissPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void toast(int message) {
        ToastUtils.display(mContext, message);
    }

    protected void toast(String message) {
        ToastUtils.display(mContext, message);
    }

    @Override
    public void destroy() {
        dismissPending();
    }
}
