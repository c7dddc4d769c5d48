/*
 * Shared row binding for download-list items, kept beside an itemView rather than extending a view
 * holder. init must run first to find the child views. setData then stores the entity and fills
 * the icon, name, top tag, uploader and time in that order, leaving setupIcon to subclasses. The
 * uploader name loads asynchronously, and its subscription, like any that subclasses add, stays in
 * mCompositeSubscription until recycled clears it.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.ICommonEntity;
import com.nd.android.im.filecollection.ui.base.utils.CommonUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.TimeUiUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 下载列表显示 普通 item View封装
 *
 * 显示样式：
 * 显示item示例图标
 * 左侧便签( 置顶标识 )
 * 名称:文件名称
 * 第二行:
 * 文件上传者名称，获取失败时显示 UID
 * 第三行:
 * 文件时间
 */

public abstract class CommonDownloadView implements ICommonDownloadView {

    protected View itemView;
    protected ImageView mIvIcon;
    protected LinearLayout mLlDescription;
    protected LinearLayout mLlTitle;
    protected TextView mTvName;
    protected TextView mTvTag;
    protected TextView mTvUploader;
    protected TextView mTvTime;
    protected ICSEntity mData;
    /**
     * Created once per instance. recycled calls clear rather than unsubscribe, so the same
     * composite accepts subscriptions on the next bind.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public CommonDownloadView(View itemView) {
        this.itemView = itemView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init() {
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mLlDescription = (LinearLayout) itemView.findViewById(R.id.ll_description);
        mLlTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        mTvUploader = (TextView) itemView.findViewById(R.id.tv_uploader);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);

    }

    @Override
    public void setData(ICSEntity data) {
        // mData is assigned before the setup calls because each of them reads it.
        mData = data;

        setupIcon();
        setupName();
        setupTag();
        setupUploader();
        setupTime();
    }

    @Override
    public void recycled() {
        mCompositeSubscription.clear();
    }

    protected abstract void setupIcon();

    protected void setupName() {
        mTvName.setText(mData.getName());
    }

    protected void setupTag() {
        if (mData.isTop()) {
            mTvTag.setText(CommonUiUtils.generateTopTag(itemView.getContext()));
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            // Non-top items get empty text and GONE, so a reused row does not keep the tag of an
            // earlier item.
            mTvTag.setText("");
            mTvTag.setVisibility(View.GONE);
        }
    }

    protected void setupUploader() {
        // Only ICommonEntity items get an uploader; for others the label is left untouched.
        if (mData instanceof ICommonEntity) {
            // The name lookup runs on the io scheduler and updates the label on the main thread.
            mCompositeSubscription.add(
                    mData.getOwnerNameObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // If the lookup fails, the label falls back to the owner ID;
                                    // for example, owner 1024 shows the uploader string formatted
                                    // with "1024".
                                    long ownerID = ((ICommonEntity) mData).getBean().getOwnerID();
                                    mTvUploader.setText(itemView.getContext().getString(R.string.cscollection_label_uploader, String.valueOf(ownerID)));
                                }

                                @Override
                                public void onNext(String s) {
                                    // The same uploader format string is used, with the resolved
                                    // name as its argument.
                                    mTvUploader.setText(itemView.getContext().getString(R.string.cscollection_label_uploader, s));
                                }
                            })
            );
        }
    }

    protected void setupTime() {
        mTvTime.setText(TimeUiUtils.getFormatString((long) mData.getUpdateTime()));
    }
}
