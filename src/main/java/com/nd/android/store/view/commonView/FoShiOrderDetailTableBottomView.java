/*
 * Builds a stack of form rows for an order's detail table: setData creates one FoShiFormListItem
 * per OrderFormField, fills it from the shared value map and appends it to the container found in
 * the inflated layout. Every constructor chains to the three-argument one, which stores the
 * context before initView inflates the layout, so the container exists before setData runs.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.android.store.view.itemview.FoShiFormListItem;
import com.nd.android.storesdk.bean.order.OrderFormField;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.Map;

public class FoShiOrderDetailTableBottomView extends RelativeLayout {

    private Context mContext;
    private LinearLayout mTableItemContainer;

    public FoShiOrderDetailTableBottomView(Context context) {
        this(context, null);
    }

    public FoShiOrderDetailTableBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoShiOrderDetailTableBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.foshi_detail_table_view, this, true);

        mTableItemContainer = (LinearLayout) findViewById(R.id.ll_foshi_detail_order_info_container);

        LinearLayout topView = (LinearLayout) findViewById(R.id.ll_foshi_detail_table_top_view);
        // The top strip of the inflated layout is made transparent so the parent's background
        // shows through it.
        topView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
    }

    /**
     * 更新表格数据
     */
    public void setData(ArrayList<OrderFormField> formFields, Map<String, Object> values) {
        // Rows are appended without removing earlier ones, so a second call adds to the rows
        // already shown; an empty list adds nothing.
        for (int i = 0; i < formFields.size(); i++) {
            FoShiFormListItem formListItem = new FoShiFormListItem(mContext);
            formListItem.setDataWithValue(formFields.get(i), values);
            // Only the final row hides its divider: with three fields, index 2 gets GONE while
            // rows 0 and 1 keep theirs.
            if (i == formFields.size() - 1) {
                formListItem.setItemDividerShow(View.GONE);
            }
            mTableItemContainer.addView(formListItem);
        }
    }
}
