/*
 * Dialog for naming a new catalog. It opens with the soft keyboard on the title field and keeps
 * the create button enabled only while the trimmed title is non-empty. On create, it rejects names
 * that clash with the source's default catalog name or with any catalog passed to setCatalogList;
 * otherwise it hands the trimmed name to the hosting activity's CallBack. The host activity must
 * implement CallBack, and setSource and setCatalogList are read at tap time.
 */
package com.nd.module_collections.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CreateCatalogDialog extends DialogFragment {

    private static final String TAG = CreateCatalogDialog.class.getSimpleName();
    private CallBack mCallBack;
    private LinearLayout mLlCreateCatalog;
    private EditText mEtTitle;
    /**
     * Key for the dictionary layout config whose default catalog name also counts as taken; an
     * empty value skips that check.
     */
    private String mSource = "";    // 来源
    /**
     * Created empty in the constructor, so setCatalogList can append to it at any time.
     */
    private List<Catalog> mCatalogList;  // 目录列表用于判断是否重名

    public CreateCatalogDialog() {
        mCatalogList = new ArrayList<>();
    }

    /**
     * An exact, case-sensitive match on the already-trimmed name. With an existing catalog named
     * Work, typing " Work " is rejected, but "work" is accepted.
     */
    private boolean isExistCatalogName(String name) {

        // The config is fetched twice, once for the null check and once for its default name.
        if (!TextUtils.isEmpty(mSource) && DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(mSource) != null &&
                TextUtils.equals(DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(mSource).getDefaultCatalogName(), name)) {
            return true;
        }
        for (Catalog catalog : mCatalogList) {
            if (TextUtils.equals(catalog.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    public static CreateCatalogDialog newInstance() {
        return new CreateCatalogDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws when the host activity does not implement CallBack, so attaching this dialog to
        // any other activity fails.
        if (activity instanceof CallBack) {
            mCallBack = (CallBack) activity;
        } else {
            throw new IllegalArgumentException("must implements CallBack interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.collections_DialogActivity);
        dialog.setContentView(R.layout.collections_dict_dialog_create_catalog);
        mLlCreateCatalog = (LinearLayout) dialog.findViewById(R.id.ll_create_catalog);
        mEtTitle = (EditText) dialog.findViewById(R.id.et_title);
        final TextView tvCreate = (TextView) dialog.findViewById(R.id.tv_create);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        // Sets the create button's initial state; the TextWatcher below keeps it in sync as the
        // user types.
        tvCreate.setEnabled(mEtTitle.getText().toString().trim().length() > 0);
        mEtTitle.setFocusable(true);
        mEtTitle.requestFocus();
        CommonUtils.showSoftInput(getActivity(), mEtTitle);
        // throttleFirst lets only the first tap in each 500 ms window through, so a quick double
        // tap cannot call createNewCatalog twice. Creating does not dismiss the dialog here, and a
        // duplicate name shows a toast while the dialog stays open.
        RxView.clicks(tvCreate)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CommonUtils.hideSoftInput(getActivity(), mEtTitle);
                        if (isExistCatalogName(mEtTitle.getText().toString().trim())) {
                            ToastUtils2.showAppToast(R.string.collections_dict_catalog_same_name);
                        } else {
                            mCallBack.createNewCatalog(mEtTitle.getText().toString().trim());
                        }
                    }
                });
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvCreate.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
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
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {

        // Before stopping, focus moves from the title field to the container, and the keyboard is
        // hidden for whichever view still holds window focus, so it does not stay up after the
        // dialog goes.
        if (mEtTitle != null) {
            mEtTitle.clearFocus();
        }
        if (mLlCreateCatalog != null) {
            mLlCreateCatalog.requestFocus();
        }
        if (getActivity().getWindow().getCurrentFocus() != null) {
            CommonUtils.hideSoftInput(getActivity(), getActivity().getWindow().getCurrentFocus());
        }

        super.onStop();
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public void setCatalogList(List<Catalog> catalog) {
        // Appends rather than replaces, so calling it twice accumulates both lists.
        this.mCatalogList.addAll(catalog);
    }

    /**
     * create dialog 交互接口
     */
    public interface CallBack {
        /**
         * 创建新目录
         *
         * @param title 目录名称
         */
        void createNewCatalog(String title);
    }
}
