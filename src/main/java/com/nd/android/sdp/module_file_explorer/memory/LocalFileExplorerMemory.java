package com.nd.android.sdp.module_file_explorer.memory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * The last storage entry: a file chosen with the system's file picker, whose answer the storage
 * list turns into a path (LocalFileExplorerActivity.FILE_SELECT_CODE).
 */
public class LocalFileExplorerMemory implements IFMMemory {
    @Override
    public int getIcon() {
        return R.drawable.file_explorer_dropdown_icon_folder;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.file_explorer_other_files);
    }

    @Override
    public void onClick(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, LocalFileExplorerActivity.FILE_SELECT_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.display(context, R.string.file_explorer_no_file_dir);
        }
    }
}
