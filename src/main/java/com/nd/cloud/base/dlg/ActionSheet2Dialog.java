/*
 * Bottom sheet showing a title, a list of strings and a cancel button, with optional per-row text
 * colors. The three constructors handle the title, list and listener the same way. They differ
 * only in storing int colors, ColorStateList colors or neither. show() sets the window animation
 * before the sheet appears. onCreate inflates the layout and binds an ArrayAdapter that gives each
 * row a transparent background and that row's color, then sizes the window to the content and
 * docks it at the bottom. A row tap is forwarded to the caller's listener before the sheet is
 * dismissed; cancel only dismisses.
 */
package com.nd.cloud.base.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class ActionSheet2Dialog extends AlertDialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Never null: any constructor replaces a null list with an empty one, so the adapter gets an
     * empty list instead of null.
     */
    private final List<String> mDataSource;
    private final String mTitle;
    /**
     * Optional plain colors indexed by row position. Each constructor sets at most one of this and
     * mTextColorStateList, and the state list is checked first.
     */
    private int[] mTextColors;

    private final AdapterView.OnItemClickListener mOnItemClickListener;

    private ColorStateList[] mTextColorStateList;

    public ActionSheet2Dialog(Context context, String title, List<String> dataSource,
                              AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.co_base_dialog);
        mTitle = title;
        mDataSource = null == dataSource ? new ArrayList<String>() : dataSource;
        mOnItemClickListener = onItemClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Variant whose rows use color ints; the entry at a row's position is applied to that row.
     */
    public ActionSheet2Dialog(Context context, String title, List<String> dataSource, int[] textColors,
                              AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.co_base_dialog);
        mTitle = title;
        mDataSource = null == dataSource ? new ArrayList<String>() : dataSource;
        mOnItemClickListener = onItemClickListener;
        mTextColors = textColors;
    }
    /**
     * Variant whose rows use ColorStateList entries, so a row's text color can follow pressed and
     * other view states.
     */
    public ActionSheet2Dialog(Context context, String title, List<String> dataSource, ColorStateList[] textColorStateList,
                              AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.co_base_dialog);
        mTitle = title;
        mDataSource = null == dataSource ? new ArrayList<String>() : dataSource;
        mOnItemClickListener = onItemClickListener;
        mTextColorStateList = textColorStateList;
    }
    @Override
    public void show() {
        // The animation is set before super.show() so it applies to this appearance. Without a
        // window, nothing is set.
        if (null != getWindow()) {
            getWindow().setWindowAnimations(R.style.co_base_dialog_anim);
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_action_sheet2, null);
        v.setMinimumWidth(width);
        Button btnCancel = (Button) v.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ListView lvList = (ListView) v.findViewById(R.id.lv_list);

        btnCancel.setOnClickListener(this);
        tvTitle.setText(mTitle);
        lvList.setOnItemClickListener(this);
        lvList.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.co_base_item_list, mDataSource) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // ArrayAdapter inflates co_base_item_list and fills in the string. The cast relies
                // on that layout's root being a TextView, which ArrayAdapter itself requires when
                // only a layout resource is given.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setBackgroundColor(Color.TRANSPARENT);
                // The ColorStateList array takes precedence over the int array. With neither set,
                // the layout's own text color stays.
                if(mTextColorStateList != null){
                    textView.setTextColor(mTextColorStateList[position]);
                }else if(mTextColors!=null){
                    textView.setTextColor(mTextColors[position]);
                }
                return textView;
            }
        });

        // The content is measured at full width with the height capped at three quarters of the
        // screen. The window height below is the smaller of the measured height and that cap.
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
