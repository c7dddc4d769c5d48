/*
 * Shows a list dialog titled with the entity's name, where each row is the label of one menu item.
 * Tapping a row runs that item's onClick with the context and the entity, then closes the dialog.
 * Labels are gathered only when the dialog is first shown.
 */
package com.nd.android.im.filecollection.ui.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItem;
import com.nd.app.factory.tbdx.R;

import java.util.LinkedList;
import java.util.List;

/**
 *MenuDialog
 */

public class MenuDialog extends BaseDialog {
    private ICSEntity mCSEntity;
    private List<IMenuItem> mMenus;

    public MenuDialog(Context context, ICSEntity csEntity, List<IMenuItem> menuItemList) {
        super(context);
        mCSEntity = csEntity;
        mMenus = menuItemList;
    }

    @Override
    protected void init() {
        List<String> stringList = new LinkedList<>();
        // Labels are added in list order, so a row's position equals the index of its IMenuItem,
        // which onSelection relies on to find the item.
        for (IMenuItem menuItem: mMenus) {
            stringList.add(menuItem.getLabel(mContext));
        }

        mDialog = new MaterialDialog.Builder(mContext)
                .title(mCSEntity.getName())
                .items(stringList)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        mMenus.get(position).onClick(mContext, mCSEntity);
                        mDialog.dismiss();
                    }
                })
                .negativeText(R.string.cscollection_cancel)
                .build();
        ((MaterialDialog) mDialog).getTitleView().setMaxLines(2);
        ((MaterialDialog) mDialog).getTitleView().setEllipsize(TextUtils.TruncateAt.END);
    }
}
