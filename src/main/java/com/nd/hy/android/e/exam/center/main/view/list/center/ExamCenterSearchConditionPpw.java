/*
 * Shows a popup half the window high where the user picks a sort order and a status type, and
 * which hosts a grid the caller fills. The constructor runs initAttr, initView and initListener in
 * that order, because each step uses views or state set by the one before. Picking a sort radio
 * button reports the order through OnOrderChangeListener. Picking a different type in
 * StatusTypeDialog reports it through OnStatusTypeChangeListener. Both then dismiss the popup.
 * currentStatusType is shared by the popup's label and the dialog, and updateStatusTypeSilence
 * keeps the two in step.
 */
package com.nd.hy.android.e.exam.center.main.view.list.center;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.StatusTypeDialog;

/**
 * Describe 搜索条件弹窗
 */
public class ExamCenterSearchConditionPpw extends PopupWindow {

    private LinearLayout mCondPopupLl;
    private RadioGroup mRgSortHead;
    /**
     * 0, 1 and 2 map to the comprehensive, new and hot radio buttons, both when preselected and
     * when read back.
     */
    private int mOrderBy;
    private Context mContext;
    private View contentView;
    private GridView mGvCondition;
    private OnOrderChangeListener onOrderChangeListener;
    private OnGridViewAfterCreate onGridViewAfterCreate;
    private OnStatusTypeChangeListener onStatusTypeChangeListener;
    private TextView mTvStatusType;
    private StatusTypeDialog mStatusTypeDialog;
    /**
     * When false the sort radio group is hidden, though its preselection still runs.
     */
    private boolean hasOrderBy = true;
    /**
     * Index into the hyeec_status_type string array used for the label.
     */
    private int currentStatusType = 2;

    public ExamCenterSearchConditionPpw(Context context, int orderBy, int statusType, OnGridViewAfterCreate onGridViewAfterCreate, boolean hasOrderBy) {
        super(context);
        this.mContext = context;
        this.mOrderBy = orderBy;
        this.currentStatusType = statusType;
        this.onGridViewAfterCreate = onGridViewAfterCreate;
        this.hasOrderBy = hasOrderBy;
        // initAttr inflates contentView, which initView searches, and initListener uses the views
        // initView found.
        initAttr();
        initView();
        initListener();
    }

    private void initAttr() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it; a transparent
        // one keeps the look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Shifting right by one halves the window height, e.g. 1920 becomes 960.
        setHeight(DimensUtils.getWindowHeight(mContext) >> 1);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.hyeec_ppw_search_condition, null);
        setContentView(contentView);
    }

    private void initView() {
        mCondPopupLl = (LinearLayout) contentView.findViewById(R.id.ele_condition_popup_window_ll);
        mGvCondition = (GridView) contentView.findViewById(R.id.hyeec_gv_condition);
        mRgSortHead = (RadioGroup) contentView.findViewById(R.id.rg_sort_search);
        mTvStatusType = (TextView) contentView.findViewById(R.id.tv_status_type);
        if (hasOrderBy) {
            mRgSortHead.setVisibility(View.VISIBLE);
        } else {
            mRgSortHead.setVisibility(View.GONE);
        }
        // This runs before initListener attaches the radio listener, so the preselection neither
        // reports an order nor dismisses. Values other than 0 to 2 leave no button checked.
        switch (mOrderBy) {
            case 0:
                mRgSortHead.check(R.id.ele_rb_sort_comprehensive);
                break;
            case 1:
                mRgSortHead.check(R.id.ele_rb_sort_new);
                break;
            case 2:
                mRgSortHead.check(R.id.ele_rb_sort_hot);
                break;
            default:
                break;
        }
        // The dialog does not exist yet here, so the null check in updateStatusTypeSilence skips
        // the dialog part and only the label is set.
        updateStatusTypeSilence(currentStatusType);
        mStatusTypeDialog = new StatusTypeDialog();
        mStatusTypeDialog.setCurrentStatusType(currentStatusType);
        mStatusTypeDialog.setOnTypeClickListener(new StatusTypeDialog.OnTypeClickListener() {
            @Override
            public void onClick(View view, int statusType) {
                // Choosing the type already shown does nothing, and the popup stays open.
                if (currentStatusType != statusType) {
                    updateStatusTypeSilence(statusType);
                    onStatusTypeChangeListener.onStatusTypeChange(statusType);
                    dismiss();
                }
            }
        });
    }

    /**
     * Updates the label, the dialog's selection and the dialog's visibility without calling any
     * listener. statusType must be a valid index into the string array.
     */
    public void updateStatusTypeSilence(int statusType) {
        currentStatusType = statusType;
        mTvStatusType.setText(mContext.getResources().getStringArray(R.array.hyeec_status_type)[currentStatusType]);
        if (null != mStatusTypeDialog) {
            mStatusTypeDialog.setCurrentStatusType(statusType);
            // Closes the dialog if it is showing, so a change made from outside is not left under
            // an open picker.
            if (mStatusTypeDialog.isVisible()) {
                mStatusTypeDialog.dismiss();
            }
        }
    }

    private void initListener() {
        // A tap on the outer container closes the popup.
        mCondPopupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvStatusType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be a FragmentActivity for this cast, since the dialog is shown
                // through its support fragment manager.
                mStatusTypeDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "StatusTypeDialog");
            }
        });

        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id keeps the previous mOrderBy, but it is still reported and the
                // popup still closes.
                if (checkedId == R.id.ele_rb_sort_comprehensive) {
                    mOrderBy = 0;
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    mOrderBy = 1;
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    mOrderBy = 2;
                }

                if (onOrderChangeListener != null) {
                    onOrderChangeListener.onOrderChange(mOrderBy);
                }
                dismiss();
            }
        });
        // Called once at the end of construction, so the caller can set up the grid before the
        // popup is shown.
        if (onGridViewAfterCreate != null) {
            onGridViewAfterCreate.onAfterCreate(mGvCondition);
        }
    }


    public interface OnOrderChangeListener {
        void onOrderChange(int orderBy);
    }

    public interface OnGridViewAfterCreate {
        void onAfterCreate(GridView gridView);
    }

    /**
     * May be set after construction, because the order is only reported on a user tap.
     */
    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
    }

    public interface OnStatusTypeChangeListener {
        void onStatusTypeChange(int type);
    }

    public void setOnStatusTypeChangeListener(OnStatusTypeChangeListener onStatusTypeChangeListener) {
        this.onStatusTypeChangeListener = onStatusTypeChangeListener;
    }

}
