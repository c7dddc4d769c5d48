/*
 * Shows a detail card with a front and a back container, an image, and paired text slots for
 * customer, name, address and a death year, month and day. The one- and two-argument constructors
 * chain to the three-argument one, which stores the context and then inflates and binds every
 * view, so all setters can be used once construction ends. Each "1" setter only writes text, while
 * each "2" setter also makes its view VISIBLE, so a second value appears only once a usable value
 * is passed. Empty strings and zero numbers are ignored, leaving whatever the view already showed.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.TimeUtil2;
import com.nd.app.factory.tbdx.R;

public class FoshiOrderDetailBottomView extends RelativeLayout {

    private ImageView ivBottomPic;
    private RelativeLayout rlDetailInfoPositiveContainer;
    private RelativeLayout rlDetailInfoBackContainer;
    private TextView tvCustomer1;
    private TextView tvCustomer2;
    private TextView tvName1;
    private TextView tvName2;
    private TextView tvAddress1;
    private TextView tvAddress2;
    private TextView tvYear1;
    private TextView tvYear2;
    private TextView tvMonth1;
    private TextView tvMonth2;
    private TextView tvDay1;
    private TextView tvDay2;
    private Context mContext;

    public FoshiOrderDetailBottomView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public FoshiOrderDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public FoshiOrderDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout under this view, so the findViewById
        // calls below search this view's own subtree.
        LayoutInflater.from(mContext).inflate(R.layout.foshi_order_detail_bottom_view, this, true);

        ivBottomPic = (ImageView) findViewById(R.id.iv_foshi_detail_order_bottom_pic);
        rlDetailInfoPositiveContainer = (RelativeLayout) findViewById(R.id.rl_foshi_detail_order_bottom_positive_container);
        rlDetailInfoBackContainer = (RelativeLayout) findViewById(R.id.rl_foshi_detail_order_bottom_back_container);
        tvCustomer1 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_yangshang1);
        tvCustomer2 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_yangshang2);
        tvName1 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_name1);
        tvName2 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_name2);
        tvAddress1 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_address1);
        tvAddress2 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_address2);
        tvYear1 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_dead_year1);
        tvYear2 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_dead_year2);
        tvMonth1 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_dead_month1);
        tvMonth2 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_dead_month2);
        tvDay1 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_dead_day1);
        tvDay2 = (TextView) findViewById(R.id.tv_foshi_detail_order_bottom_dead_day2);

        // 屏幕密度为 3.5 时矫正标签位置
        float density = getResources().getDisplayMetrics().density;
        // The absolute difference is never negative, so this block runs only when density equals
        // 3.5 exactly; any other density keeps the positions from the XML layout.
        if (Math.abs(3.5 - density) <= 0) {
            // Each new LayoutParams replaces the XML params wholesale, so any margin or rule not
            // set here is dropped for that view; sizes are given in dp and turned into pixels by
            // DensityUtil2.dip2px.
            LayoutParams customer1LayoutParams = new LayoutParams(DensityUtil2.dip2px(getContext(), 20.0F), LayoutParams.WRAP_CONTENT);
            customer1LayoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 83.0F);
            customer1LayoutParams.topMargin = DensityUtil2.dip2px(getContext(), 290.0F);
            tvCustomer1.setLayoutParams(customer1LayoutParams);

            LayoutParams customer2LayoutParams = new LayoutParams(DensityUtil2.dip2px(getContext(), 20.0F), LayoutParams.WRAP_CONTENT);
            customer2LayoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 83.0F);
            customer2LayoutParams.topMargin = DensityUtil2.dip2px(getContext(), 9.0F);
            // The second customer label is anchored below the first, so its 9 dp top margin is
            // measured from the first label's bottom edge.
            customer2LayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_foshi_detail_order_bottom_yangshang1);
            tvCustomer2.setLayoutParams(customer2LayoutParams);

            //deadYearContainer
            LayoutParams yearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(getContext(), 95.0F));
            yearParams.topMargin = DensityUtil2.dip2px(getContext(), 135.0F);
            yearParams.addRule(CENTER_HORIZONTAL);
            // The year, month and day containers form a horizontally centred column: month is
            // placed below year and day below month, each offset by its own top margin.
            LinearLayout yearContainer = (LinearLayout) findViewById(R.id.ll_foshi_detail_order_bottom_dead_year);
            yearContainer.setLayoutParams(yearParams);

            //deadMonthContainer
            LayoutParams monthParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(getContext(), 70.0F));
            monthParams.topMargin = DensityUtil2.dip2px(getContext(), 68.0F);
            monthParams.addRule(CENTER_HORIZONTAL);
            monthParams.addRule(RelativeLayout.BELOW, R.id.ll_foshi_detail_order_bottom_dead_year);
            LinearLayout monthContainer = (LinearLayout) findViewById(R.id.ll_foshi_detail_order_bottom_dead_month);
            monthContainer.setLayoutParams(monthParams);

            //deadDayContainer
            LayoutParams dayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(getContext(), 70.0F));
            dayParams.topMargin = DensityUtil2.dip2px(getContext(), 68.0F);
            dayParams.addRule(CENTER_HORIZONTAL);
            dayParams.addRule(RelativeLayout.BELOW, R.id.ll_foshi_detail_order_bottom_dead_month);
            LinearLayout dayContainer = (LinearLayout) findViewById(R.id.ll_foshi_detail_order_bottom_dead_day);
            dayContainer.setLayoutParams(dayParams);
        }

    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the front
     * container only.
     */
    public void setPositiveDetailInfoShow(int visibility) {
        rlDetailInfoPositiveContainer.setVisibility(visibility);
    }

    /**
     * Exposes the container itself so callers can change its background or children directly.
     */
    public RelativeLayout getPositiveBgContainer() {
        return rlDetailInfoPositiveContainer;
    }

    public RelativeLayout getBackBgContainer() {
        return rlDetailInfoBackContainer;
    }

    public void setBackDetailInfoShow(int visibility) {
        rlDetailInfoBackContainer.setVisibility(visibility);
    }

    public ImageView getBottomImage() {
        return ivBottomPic;
    }

    public void setCustomer1(String customer) {
        // Null or empty text leaves the label unchanged, so an earlier value is not cleared.
        if (!TextUtils.isEmpty(customer)) { tvCustomer1.setText(customer);}
    }

    public void setCustomer2(String customer) {
        // Only a non-empty value reveals the second label; passing null or empty neither hides nor
        // clears it.
        if (!TextUtils.isEmpty(customer)) {
            tvCustomer2.setVisibility(VISIBLE);
            tvCustomer2.setText(customer);
        }
    }

    public void setName1(String name) {
        if (!TextUtils.isEmpty(name)) {tvName1.setText(name);}
    }

    public void setName2(String name) {
        if (!TextUtils.isEmpty(name)) {
            tvName2.setVisibility(VISIBLE);
            tvName2.setText(name);
        }
    }

    public void setAddress1(String address) {
        if (!TextUtils.isEmpty(address)) {tvAddress1.setText(address);}
    }

    public void setAddress2(String address) {
        if (!TextUtils.isEmpty(address)) {
            tvAddress2.setVisibility(VISIBLE);
            tvAddress2.setText(address);
        }
    }

    public void setDeathYear1(int year) {
        // Zero is treated as no value and skipped; the converted text is checked too, so a number
        // the converter turns into empty text leaves the label as it was.
        if (year != 0) {
            // Years, months and days go through the same converter and differ only in its second
            // argument: 0 here, 1 for months, 2 for days.
            String yearStr = TimeUtil2.numberToChinese(year, 0);
            if (!TextUtils.isEmpty(yearStr)) {
                tvYear1.setText(yearStr);
            }
        }
    }

    public void setDeathYear2(int year) {
        if (year != 0) {
            String yearStr = TimeUtil2.numberToChinese(year, 0);
            if (!TextUtils.isEmpty(yearStr)) {
                // Visibility changes only after the converted text is known to be non-empty, so an
                // unconvertible year keeps the label in its previous state.
                tvYear2.setVisibility(VISIBLE);
                tvYear2.setText(yearStr);
            }
        }
    }

    public void setDeathMonth1(int month) {
        if (month != 0) {
            String monthStr = TimeUtil2.numberToChinese(month, 1);
            if (!TextUtils.isEmpty(monthStr)) {
                tvMonth1.setText(monthStr);
            }
        }
    }

    public void setDeathMonth2(int month) {
        if (month != 0) {
            String monthStr = TimeUtil2.numberToChinese(month, 1);
            if (!TextUtils.isEmpty(monthStr)) {
                tvMonth2.setVisibility(VISIBLE);
                tvMonth2.setText(monthStr);
            }
        }
    }

    public void setDeathDay1(int day) {
        if (day != 0) {
            String dayStr = TimeUtil2.numberToChinese(day, 2);
            if (!TextUtils.isEmpty(dayStr)) {
                tvDay1.setText(dayStr);
            }
        }
    }

    public void setDeathDay2(int day) {
        if (day != 0) {
            String dayStr = TimeUtil2.numberToChinese(day, 2);
            if (!TextUtils.isEmpty(dayStr)) {
                tvDay2.setVisibility(VISIBLE);
                tvDay2.setText(dayStr);
            }
        }
    }
}
