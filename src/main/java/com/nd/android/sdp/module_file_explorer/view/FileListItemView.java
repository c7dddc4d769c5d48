package com.nd.android.sdp.module_file_explorer.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;

/**
 * A row of the file list: the file's icon, name and size (a folder's number of entries), and
 * whether it is chosen; the list itself handles the clicks.
 */
public class FileListItemView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mDetail;
    private final CheckBox mCheck;

    public FileListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(mIcon, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        mName = new TextView(context);
        mDetail = new TextView(context);
        texts.addView(mName);
        texts.addView(mDetail);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCheck = new CheckBox(context);
        mCheck.setClickable(false);
        mCheck.setFocusable(false);
        addView(mCheck);
    }

    public void setData(FileExplorerInfo info) {
        if (info == null) {
            return;
        }
        mName.setText(info.fileName);
        if (info.IsDir) {
            mIcon.setImageResource(R.drawable.clouddisk_icon_folder);
            mDetail.setText(String.valueOf(info.Count));
            mCheck.setVisibility(GONE);
        } else {
            mIcon.setImageResource(FileIconManager.INSTANCE.getIconByFileName(getContext(), info.fileName));
            FileIconManager.INSTANCE.setFileIcon(getContext(), info.filePath, null, mIcon);
            mDetail.setText(FileExplorerUtil.convertStorage(info.fileSize));
            mCheck.setVisibility(VISIBLE);
            mCheck.setChecked(info.Selected);
        }
    }
}
