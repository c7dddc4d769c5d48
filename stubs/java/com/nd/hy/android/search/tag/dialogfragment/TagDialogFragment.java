// Stand-in for the e-learning search-tag SDK's tag picker (com.nd.hy.android.search.tag), which no
// registry serves: it lists the tags already picked, each to keep or drop, and hands the kept ones
// to its listener; the SDK's tag tree (its own server) is not rebuilt.
package com.nd.hy.android.search.tag.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TagDialogFragment extends DialogFragment {

    private final List<String> mSelectTagIds = new ArrayList<>();
    private OnSelectChangeListener mOnSelectChangeListener;
    private String mCustomType;

    public void setSelectTagIds(List<String> selectTagIds) {
        mSelectTagIds.clear();
        if (selectTagIds != null) {
            mSelectTagIds.addAll(selectTagIds);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        mOnSelectChangeListener = onSelectChangeListener;
    }

    /** The kind of resource whose tags are picked (the caller's custom type). */
    public void setCustomType(String customType) {
        mCustomType = customType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] tags = mSelectTagIds.toArray(new String[0]);
        final boolean[] kept = new boolean[tags.length];
        java.util.Arrays.fill(kept, true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mCustomType)
                .setMultiChoiceItems(tags, kept, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        kept[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> selected = new ArrayList<>();
                        for (int i = 0; i < tags.length; i++) {
                            if (kept[i]) {
                                selected.add(tags[i]);
                            }
                        }
                        if (mOnSelectChangeListener != null) {
                            mOnSelectChangeListener.onSelectChangeListener(selected);
                        }
                    }
                })
                .create();
    }

    public interface OnSelectChangeListener {
        void onSelectChangeListener(List<String> selectTagIds);
    }
}
