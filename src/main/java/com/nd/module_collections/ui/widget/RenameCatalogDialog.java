package com.nd.module_collections.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹重命名的对话框（与新建收藏夹的对话框同一布局，填入原名）；宿主页面实现 {@link CallBack}，与其他收藏夹重名时提示
 */
public class RenameCatalogDialog extends DialogFragment {
    private CallBack mCallBack;
    private EditText mEtTitle;
    private String mSource = "";
    private Catalog mCatalog;
    private final List<Catalog> mCatalogList = new ArrayList<>();

    public static RenameCatalogDialog newInstance() {
        return new RenameCatalogDialog();
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setCatalogList(List<Catalog> catalogs) {
        mCatalogList.addAll(catalogs);
    }

    public void setCatalog(Catalog catalog) {
        this.mCatalog = catalog;
    }

    private boolean isExistCatalogName(String name) {
        if (!TextUtils.isEmpty(mSource) && DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(mSource) != null
                && TextUtils.equals(DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(mSource).getDefaultCatalogName(), name)) {
            return true;
        }
        for (Catalog catalog : mCatalogList) {
            if (catalog != mCatalog && TextUtils.equals(catalog.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CallBack) {
            mCallBack = (CallBack) activity;
        } else {
            throw new IllegalArgumentException("must implements CallBack interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.collections_DialogActivity);
        dialog.setContentView(R.layout.collections_dict_dialog_create_catalog);
        mEtTitle = (EditText) dialog.findViewById(R.id.et_title);
        final TextView tvCreate = (TextView) dialog.findViewById(R.id.tv_create);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        if (mCatalog != null && mCatalog.getName() != null) {
            mEtTitle.setText(mCatalog.getName());
            mEtTitle.setSelection(mEtTitle.length());
        }
        tvCreate.setEnabled(mEtTitle.getText().toString().trim().length() > 0);
        CommonUtils.showSoftInput(getActivity(), mEtTitle);
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftInput(getActivity(), mEtTitle);
                String name = mEtTitle.getText().toString().trim();
                if (isExistCatalogName(name)) {
                    ToastUtils2.showAppToast(R.string.collections_dict_catalog_same_name);
                } else if (mCatalog != null) {
                    mCallBack.renameCatalog(mCatalog, name);
                    dialog.dismiss();
                }
            }
        });
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCreate.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftInput(getActivity(), mEtTitle);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * rename dialog 交互接口
     */
    public interface CallBack {
        /**
         * @param catalog    需要重命名的收藏夹
         * @param onlineWord 新的收藏夹名称
         */
        void renameCatalog(@NonNull Catalog catalog, String onlineWord);
    }
}
