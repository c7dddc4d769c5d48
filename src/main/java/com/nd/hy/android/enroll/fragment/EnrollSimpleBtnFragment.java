/*
 * Shows a single enroll button for one unit, switching between a loading panel, a reload button
 * and the enroll button as the entrance info request runs. The host sets the unit id, target hash
 * code and type through the setters. afterCreate then binds the views and sends the first request;
 * later requests come from the reload button or from a matching refresh event. On success the info
 * and type go to EnrollUtil.refreshBtn to set up the button.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollTargetDate;
import com.nd.hy.android.enroll.store.EnrollEntranceInfoStore;
import com.nd.hy.android.enroll.utils.EnrollUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 报名详情入口报名按钮比较单一的
 */
public class EnrollSimpleBtnFragment extends BaseEnrollFragment {
    /**
     * Keys the entrance info request and, together with targetHashCode, filters refresh events; it
     * must be set before creation so the first request uses it.
     */
    private String mUnitId;
    private int type;
    /**
     * Set by the first successful load and never cleared, so a later failed refresh keeps the
     * enroll button visible instead of falling back to reload.
     */
    private boolean isLoadSuccess;

    private Button mReload;

    private Button mEnroll;

    private RelativeLayout mloading;
    private int targetHashCode;
    /**
     * Lets requestData ignore calls made before the views are bound, such as a refresh event that
     * arrives early.
     */
    private boolean afterCreate;


    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_simple_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        afterCreate = true;
        initData();
        initView();
        initListener();
        setView();
        requestData();
    }

    private void initData() {

    }

    private void initView() {
        mEnroll = (Button) findViewCall(R.id.e_enroll_enroll);
        mReload = (Button) findViewCall(R.id.e_enroll_reload);
        mloading = (RelativeLayout) findViewCall(R.id.e_enroll_loading);
    }

    private void initListener() {
        // Retry first hides both buttons and shows loading; the success or error callback then
        // picks the final visible state.
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReload.setVisibility(View.GONE);
                mloading.setVisibility(View.VISIBLE);
                mEnroll.setVisibility(View.GONE);
                requestData();
            }
        });
    }

    private void setView() {

    }

    /**
     * Only events matching both this unit id and target hash code are handled. A match clears the
     * sticky event of this name so it is not delivered again, and stores the new type before
     * reloading, because refreshBtn reads the type.
     */
    @ReceiveEvents(name = "EVENT_NAME_REFRESH_TARGET_VIEW")
    public void refreshTargetView(EnrollTargetDate enrollTargetDate) {
        //防止其他onRefresh，要加类型判断
        if (!enrollTargetDate.getUnitId().equals(mUnitId) || enrollTargetDate.getTargetHashCode() != targetHashCode) {
            return;
        }
        EventBus.clearStickyEvents("EVENT_NAME_REFRESH_TARGET_VIEW");
        setType(enrollTargetDate.getType());
        requestData();
    }


    public void requestData() {
        if (!afterCreate) {
            return;
        }
        // The fetch runs on the io scheduler and results arrive on the main thread, where
        // visibility is changed. A null result leaves the panels unchanged.
        EnrollEntranceInfoStore.get(mUnitId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EnrollEntranceInfo>() {
                    @Override
                    public void call(EnrollEntranceInfo enrollEntranceInfo) {
                        if (enrollEntranceInfo != null) {
                            refreshEnrollEntranceInfo(enrollEntranceInfo);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isLoadSuccess) {
                            mReload.setVisibility(View.VISIBLE);
                            mloading.setVisibility(View.GONE);
                            mEnroll.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setTargetHashCode(int targetHashCode) {
        this.targetHashCode = targetHashCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void refreshEnrollEntranceInfo(EnrollEntranceInfo enrollEntranceInfo) {
        isLoadSuccess = true;
        mReload.setVisibility(View.GONE);
        mloading.setVisibility(View.GONE);
        mEnroll.setVisibility(View.VISIBLE);

        EnrollUtil.refreshBtn(this, enrollEntranceInfo, mUnitId, type, mEnroll);
    }
}
