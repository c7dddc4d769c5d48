/*
 * Shows a bottom sheet with four sort options and a cancel row. Tapping an option reports one of
 * the four sort codes to the listener. Cancel dismisses the sheet, and swiping the sheet away also
 * dismisses it. The option rows themselves never dismiss the sheet, so the listener decides
 * whether to close it. Everything is built on the first show, through BaseDialog's lazy init.
 */
package com.nd.android.im.filecollection.ui.base.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 *SortDialog
 */

public class SortDialog extends BaseDialog {
    /**
     * Sort codes passed as sortType to OnSortListener.onClick; each option row sends exactly one
     * of these values.
     */
    public static final int TIME_ORDER_SORT = 1;
    public static final int TIME_REVERSE_ORDER_SORT = 2;
    public static final int NAME_ORDER_SORT = 3;
    public static final int NAME_REVERSE_ORDER_SORT = 4;

    private TextView mTvTimeOrder;
    private TextView mTvTimeReverseOrder;
    private TextView mTvNameOrder;
    private TextView mTvNameReverseOrder;
    private TextView mTvCancel;

    private OnSortListener mOnSortListener;

    public void setOnSortListener(OnSortListener onSortListener) {
        this.mOnSortListener = onSortListener;
    }

    public SortDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The sheet's rows come from the dialog_sort layout, and each TextView is looked up by its
        // id to attach a click handler.
        mDialog = new BottomSheetDialog(mContext);
        // Inflated with no parent, so the root view's layout attributes are not applied here; the
        // sheet's own container lays it out.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sort, null);
        mDialog.setContentView(contentView);

        mTvTimeOrder = (TextView) contentView.findViewById(R.id.tv_time_order);
        mTvTimeReverseOrder = (TextView) contentView.findViewById(R.id.tv_time_reverse_order);
        mTvNameOrder = (TextView) contentView.findViewById(R.id.tv_name_order);
        mTvNameReverseOrder = (TextView) contentView.findViewById(R.id.tv_name_reverse_order);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        // The listener is called without a null check, so setOnSortListener must be called before
        // any option row is tapped.
        mTvTimeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSortListener.onClick(v, TIME_ORDER_SORT);
            }
        });

        mTvTimeReverseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSortListener.onClick(v, TIME_REVERSE_ORDER_SORT);
            }
        });

        mTvNameOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSortListener.onClick(v, NAME_ORDER_SORT);
            }
        });

        mTvNameReverseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSortListener.onClick(v, NAME_REVERSE_ORDER_SORT);
            }
        });

        // Cancel only dismisses the sheet and sends no sort code to the listener.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Runs after setContentView, because the design_bottom_sheet container it looks up is
        // created when the content is set.
        setBehaviorCallback();
    }

    private void setBehaviorCallback() {
        // Finds the support library's sheet container by its design_bottom_sheet id so the
        // BottomSheetBehavior attached to it can be fetched.
        final View view = ((BottomSheetDialog) mDialog).getDelegate().findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away closes the dialog and resets the sheet for the next show
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            // Slide progress is ignored; only the final hidden state matters.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Receives the tapped row's view and the sort code for that row.
     */
    public interface OnSortListener {
        void onClick(View view, int sortType);
    }
}
