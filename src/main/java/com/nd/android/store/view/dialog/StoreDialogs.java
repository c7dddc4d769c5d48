/*
 * Static helpers that build store MaterialDialogs: a VIP-only notice that can open the become-VIP
 * page, a missing-voucher notice that can open a web or app page to get one, and generic
 * confirm/cancel or single-button dialogs. The show methods build and display immediately, while
 * the create methods return the built dialog for the caller to show. Button colors come from the
 * store color resources.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.store.StoreComponent;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import utils.AfWebViewUtils;

public class StoreDialogs {

    /**
     * if the view is in vip-level privilege, show this Dialog at click event.
     *
     * @param activity
     */
    public static void showVipDialog(final Activity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(R.string.store_vip_only_hint);
        builder.positiveText(R.string.store_confirm).positiveColor(activity.getResources().getColor(R.color.store_textColorConfirm));
        // The become-VIP button exists only when a URL is configured, so onNegative runs only in
        // that case.
        if (!TextUtils.isEmpty(StoreComponent.URL_BECOME_VIP)) {
            builder.negativeText(R.string.store_to_be_vip).negativeColor(activity.getResources().getColor(R.color.store_textColorConfirm));
        }
        builder.callback(new MaterialDialog.ButtonCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                AppFactory.instance().goPage(activity, StoreComponent.URL_BECOME_VIP);
            }
        });
        builder.build().show();
    }
    /**
     * if a voucher is needed but not in the user's Backpack, show this Dialog
     * @param activity
     */
    public static void showVoucherDialog(final Activity activity, int itemId, final String webUrl, final String pageUrl) {
        // With neither URL there is nowhere to send the user, so only a plain notice and the
        // confirm button are shown.
        boolean noUrls = TextUtils.isEmpty(pageUrl) && TextUtils.isEmpty(webUrl);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        if (noUrls) {
            builder.content(R.string.store_voucher_not);
        } else {
            ItemType type = BackpackSystemData.INSTANCE.getItemType(itemId);
            // The voucher's title comes from its backpack item type, with an empty string when the
            // type or its title is unknown.
            builder.content(R.string.store_voucher_not_have, (type == null || TextUtils.isEmpty(type.getTitle())) ? "" : type.getTitle() );
            builder.negativeText(R.string.store_voucher_get)
                    .negativeColor(activity.getResources().getColor(R.color.store_textColorConfirm));
        }
        builder.positiveText(R.string.store_confirm).positiveColor(activity.getResources().getColor(R.color.store_textColorConfirm));
        builder.callback(new MaterialDialog.ButtonCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                // A web URL takes precedence, opening an in-app web view; the page URL is used
                // only when no web URL is given.
                if (!TextUtils.isEmpty(webUrl)) {
                    AfWebViewUtils.startAfWebView(activity, webUrl);
                } else if (!TextUtils.isEmpty(pageUrl)) {
                    AppFactory.instance().goPage(activity, pageUrl);
                }
            }
        });
        builder.build().show();
    }

    /**
     * Confirm/cancel dialog using the store's standard button labels.
     */
    public static MaterialDialog createDialog(Context context, String content, MaterialDialog.ButtonCallback callback) {
        return createTwoButtonDialog(context, content,
                R.string.store_confirm,
                R.string.store_cancel,
                callback);
    }

    /**
     * The positive button uses the confirm color and the negative one the primary text color; the
     * caller must show the returned dialog.
     */
    public static MaterialDialog createTwoButtonDialog(
            Context context,
            String content,
            int positiveId,
            int negativeId,
            MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .contentColor(context.getResources().getColor(R.color.store_materialdialog_cotent))
                .positiveText(positiveId)
                .positiveColor(context.getResources().getColor(R.color.store_textColorConfirm))
                .negativeText(negativeId)
                .negativeColor(context.getResources().getColor(R.color.store_textColorPrimary))
                .callback(callback)
                .build();
    }

    /**
     * Has only a positive button; cancelable is passed to the builder unchanged.
     */
    public static MaterialDialog createCancelableDialog(Context context, String content, int positiveId, MaterialDialog.ButtonCallback callback, boolean cancelable) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .contentColor(context.getResources().getColor(R.color.store_materialdialog_cotent))
                .positiveText(positiveId)
                .positiveColor(context.getResources().getColor(R.color.store_textColorConfirm))
                .cancelable(cancelable)
                .callback(callback)
                .build();
    }

}
