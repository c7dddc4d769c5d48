package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;

/**
 * Picks the status of the exams the exam center lists (all, in progress, not started, ended: the
 * hyeec_status_type names, by index).
 */
public class StatusTypeDialog extends DialogFragment {

    private int mCurrentStatusType;
    private OnTypeClickListener mOnTypeClickListener;

    public void setCurrentStatusType(int statusType) {
        mCurrentStatusType = statusType;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        mOnTypeClickListener = onTypeClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(R.array.hyeec_status_type, mCurrentStatusType, null)
                .create();
        dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface dialogInterface) {
                final ListView listView = dialog.getListView();
                listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        dismiss();
                        if (mOnTypeClickListener != null) {
                            mOnTypeClickListener.onClick(view, position);
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public interface OnTypeClickListener {
        void onClick(View view, int statusType);
    }
}
