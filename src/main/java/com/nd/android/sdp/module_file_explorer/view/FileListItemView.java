package com.nd.android.sdp.module_file_explorer.view;

import android.content.Context;
import android.util.TypedValue;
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
 * A row of the explorer's list: the file's icon, name, and size (a folder: its number of files)
 * with its time, and whether it is picked.
 */
public class FileListItemView extends LinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvName;
    private final TextView mTvInfo;
    private final CheckBox mCbSelected;

    public FileListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mIvIcon = new ImageView(context);
        addView(mIvIcon, new LayoutParams(padding * 5, padding * 5));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        mTvName = new TextView(context);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(mTvName);
        mTvInfo = new TextView(context);
        texts.addView(mTvInfo);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCbSelected = new CheckBox(context);
        mCbSelected.setClickable(false);
        mCbSelected.setFocusable(false);
        addView(mCbSelected);
    }

    public void setData(FileExplorerInfo info) {
        if (info == null) {
            return;
        }
        mTvName.setText(info.fileName);
        String time = FileExplorerUtil.formatDateString(getContext(), info.ModifiedDate);
        if (info.IsDir) {
            mIvIcon.setImageResource(R.drawable.clouddisk_icon_folder);
            mTvInfo.setText("(" + info.Count + ")  " + time);
            mCbSelected.setVisibility(INVISIBLE);
        } else {
            mIvIcon.setImageResource(FileIconManager.INSTANCE.getIconByFileName(getContext(), info.fileName));
            mTvInfo.setText(FileExplorerUtil.convertStorage(info.fileSize) + "  " + time);
            mCbSelected.setVisibility(VISIBLE);
            mCbSelected.setChecked(info.Selected);
        }
    }
}
