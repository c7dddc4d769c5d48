/*
 * Shows the group name and lets the user change it. The text comes from the "gname" entry of the
 * group detail map, and a click opens an input dialog prefilled with the current name. Confirming
 * runs the new name through the title censor; only a name that passes is sent as a "gname"
 * modification, with a pending indicator shown meanwhile. The dialog stays open until that
 * modification finishes or fails, and is then closed. All async work sits in one composite
 * subscription that is cleared on destroy.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.censor.CensorManager;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.TextGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import nd.sdp.android.im.sdk.censor.result.CensorException;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群设置—修改群名称 Item
 */
@Keep
public class GroupSettingGroupNameItem extends TextGroupSettingItem {

    /**
     * Collects both the censor check and the rename request so destroy can unsubscribe them
     * together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Set when the dialog is shown and nulled when it is dismissed, so the rename callbacks close
     * it only while it is still on screen.
     */
    private MaterialDialog mDialog = null;  //群名修改框

    public GroupSettingGroupNameItem(Activity context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_name);

        // The entry is cast to String; a missing "gname" key gives null, which the text view shows
        // as empty text.
        String name = (String)mDetail.get("gname");
        mTvText.setText(name);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群名称");
        mDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_groupname)
                .input(mContext.getString(R.string.im_chat_groupname), mTvText.getText(), false, new MaterialDialog.InputCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The name is read from the edit text at confirm time, so it reflects the
                        // last edit.
                        final String groupName = dialog.getInputEditText().getText().toString();
                        // The censor check runs on an IO thread and reports on the main thread. A
                        // rename is attempted only after the check emits a value.
                        mCompositeSubscription.add(CensorManager.getInstance().censorTitle2(groupName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() { }

                                    @Override
                                    public void onError(Throwable e) {
                                        String msg = "";
                                        // A CensorException means the name contains a sensitive
                                        // word and gets a fixed message. Any other failure shows
                                        // the exception's own message. In both cases the dialog
                                        // stays open, so the name can be edited and confirmed
                                        // again.
                                        if (e instanceof CensorException) {
                                            msg = mContext.getString(R.string.im_chat_censor_contain_sensitive_word);
                                        } else {
                                            msg = e.getMessage();
                                        }
                                         toast(msg);
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        onCensorPassed(s);
                                    }

                                    // The value the censor emits is not used; modifyName submits
                                    // the name exactly as typed.
                                    public void onCensorPassed(String censoredTitle) {
                                        modifyName(groupName);
                                    }

                                })
                        );
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Since autoDismiss is off, cancelling has to close the dialog explicitly.
                        dialog.dismiss();
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the reference here covers every way the dialog closes,
                        // including cancel and dismissals made by the rename callbacks.
                        mDialog = null;
                    }
                })
                .inputRange(0, 64)
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .autoDismiss(false)
                .show();
    }

    /**
     * 修改群名称
     */
    private void modifyName(final String name) {

        // The pending indicator stays up until the request completes or fails; both paths dismiss
        // it.
        showPending(R.string.im_chat_modifying_group_name);

        // Submits a single-field change, keyed "gname", for this group on an IO thread.
        mCompositeSubscription.add(MyGroups.getInstance().getModificationObservable(mGroupId, "gname", name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Map<String, Object>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {    //修改成功
                                dismissPending();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {  //修改失败
                                dismissPending();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                                // GroupExceptionUtil maps the error to a message, with the
                                // rename-failed string supplied as its default. The dialog is
                                // closed before the toast, so retrying means opening it again.
                                String msg = GroupExceptionUtil.getExceptionMessage(e,
                                        R.string.im_chat_modify_group_name_error);
                                toast(msg);
                            }

                            @Override
                            public void onNext(Map<String, Object> map) {
                                onModifyResult(map);
                            }

                            // The emitted map of modified settings is received but not acted on.
                            public void onModifyResult(Map<String, Object> modifiedSettings) {
                            }
                        })
        );
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing unsubscribes a pending censor check or rename, so its callbacks cannot touch
        // the dialog or show a toast after the item is torn down.
        mCompositeSubscription.clear();
    }
}
