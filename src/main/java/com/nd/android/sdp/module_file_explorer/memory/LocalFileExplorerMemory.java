package com.nd.android.sdp.module_file_explorer.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * The system's own file picker, for files the explorer cannot reach; its answer comes back to the
 * local file page (FILE_SELECT_CODE).
 */
public class LocalFileExplorerMemory implements IFMMemory {

    @Override
    public void onClick(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.file_explorer_local_file)),
                LocalFileExplorerActivity.FILE_SELECT_CODE);
    }

    @Override
    public int getIcon() {
        return R.drawable.file_explorer_exsd_memory;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.file_explorer_local_file);
    }
}
