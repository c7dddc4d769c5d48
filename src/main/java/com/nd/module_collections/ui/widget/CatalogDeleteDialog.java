/*
 * Confirmation dialog for deleting a catalog, showing a caller-supplied message with confirm and
 * cancel buttons and notifying an OnDeleteClickListener only on confirm. The message resource and
 * the listener are held in plain fields set through setters. setMessage must therefore be called
 * before the view is created, because onCreateView reads mMessage.
 */
package com.nd.module_collections.ui.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class CatalogDeleteDialog extends DialogFragment {

    @StringRes
    private  int mMessage;
    private OnDeleteClickListener onDeleteClickListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        View view = inflate.inflate(R.layout.collections_dict_dialog_delete_catalog, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(mMessage);

        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The listener runs before the dialog dismisses itself; with no listener set,
                // confirm just closes the dialog.
                if(onDeleteClickListener!=null){
                    onDeleteClickListener.onDelete();
                }
                CatalogDeleteDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                CatalogDeleteDialog.this.dismiss();
            }
        });
        return view;
    }

    public CatalogDeleteDialog() {
    }

    public interface OnDeleteClickListener{
        void onDelete();
    }

    /**
     *
     * @param strId 传一个stringid
     */
    public void setMessage(@StringRes int strId){
        mMessage = strId;
    }

    public void setOnDeleteClickListener(final OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
