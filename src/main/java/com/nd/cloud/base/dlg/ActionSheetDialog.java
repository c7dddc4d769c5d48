/*
 * Bottom sheet with a title, a list of strings and a cancel button, for picking one item. The
 * constructor stores the title, list and listener. onCreate inflates the layout and fills the list
 * with a plain ArrayAdapter over co_base_item_list. It then measures the content to size the
 * bottom-docked window before setting it as the content view. A row tap forwards the standard
 * item-click arguments to the caller and then dismisses; cancel only dismisses.
 */
package com.nd.cloud.base.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现功能：
 * 1、底部弹出列表选择框。
 */
public class ActionSheetDialog extends AlertDialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Never null: a null list becomes an empty one, so the sheet shows only the title and cancel.
     */
    private final List<String> mDataSource;
    private final String mTitle;

    private final AdapterView.OnItemClickListener mOnItemClickListener;

    public ActionSheetDialog(Context context, String title, List<String> dataSource,
                             AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.co_base_dialog);
        mTitle = title;
        mDataSource = null == dataSource ? new ArrayList<String>() : dataSource;
        mOnItemClickListener = onItemClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_action_sheet, null);
        v.setMinimumWidth(width);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ListView lvList = (ListView) v.findViewById(R.id.lv_list);

        btnCancel.setOnClickListener(this);
        tvTitle.setText(mTitle);
        lvList.setOnItemClickListener(this);
        // Each row is co_base_item_list, filled by ArrayAdapter with the matching string's text.
        lvList.setAdapter(new ArrayAdapter(getContext(), R.layout.co_base_item_list, mDataSource));

        // Measured at full screen width and at most three quarters of the screen height. The
        // result sets the window height: on a 1920-pixel-tall screen, 600 measured gives 600 and
        // 1800 gives 1440.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height * 3 / 4, View.MeasureSpec.AT_MOST));
        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = Math.min(height * 3 / 4, v.getMeasuredHeight());
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        dismiss();
    }
}
