/*
 * Settings row that shows the group's level as styled text and opens the level web page on tap.
 * initData sets the label and subscribes to the level manager, which builds the text off the main
 * thread. destroy clears that subscription so a late result never reaches the view.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.level.GroupLevelManager;
import com.nd.module_im.group.setting.item.TextGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.contact.group.GroupFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群等级
 */

public class GroupLevelItem extends TextGroupSettingItem {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupLevelItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_level);
        loadGroupLevel();
    }

    private void loadGroupLevel() {

        // The size argument is the value view's text size rounded to whole pixels, e.g. 14.6
        // becomes 15.
        Subscription s = GroupLevelManager.getInstance().observeLevelIcon(mContext, String.valueOf(mGroupId),
                0, Math.round(mTvText.getTextSize()), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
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
                        // A failure is only printed; the value view keeps whatever text it already
                        // had.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Each emitted value replaces the text, so a later emission overwrites an
                        // earlier one.
                        setLevelText(charSequence);
                    }
                });
        subscriptions.add(s);
    }

    private void setLevelText(CharSequence s) {
        mTvText.setText(s);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群等级");
        // Built as the level base URL + "/?gid=" + id + "#/grade"; for group 42 the suffix is
        // "/?gid=42#/grade". The app factory then opens it as a page.
        String h5Url = GroupFactory.getLevelH5BaseUrl() + "/?gid=" + mGroupId + "#/grade";
        AppFactory.instance().goPage(mContext, h5Url);
    }

    @Override
    public void destroy() {
        super.destroy();
        subscriptions.clear();
    }
}
