/*
 * Renders one order-form field as a row and switches it between three modes: read-only with the
 * placeholder, read-only with a submitted value, and editable. In editable mode, setDataCanClick
 * stores the field, which getText and onClick read later, so it must be called first. A "text"
 * field is typed into an EditText. A tap on a "date" or "address" row starts a picker activity,
 * and the caller feeds the result back through setDateData, setAddressData and setObject. getText
 * and getAddressJson then read the value from whichever view or object holds it.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.view.activity.FoShiDatePickerActivity;
import com.nd.android.store.view.activity.FoshiOrderConfirmAddAddressActivity;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.order.OrderFormField;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoShiFormListItem extends LinearLayout implements View.OnClickListener {
    private TextView mFieldNameTv;
    private EditText mFieldHintEv;
    private TextView mFiledValueTv;
    private ImageView mRightArrowIv;
    private RelativeLayout mRlConfirmItem;
    private OrderFormField mOrderFormField;
    private Context mContext;
    private String mDateFormat;
    private View mBreakLineView;
    /**
     * Row index passed to the picker activities.
     */
    private int position;
    /**
     * Value picked for this row; it is read only when it is a ReceiptAddressInfo.
     */
    private Object mObject;

    public FoShiFormListItem(Context context) {
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FoShiFormListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public FoShiFormListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before initView, which inflates through it; the shorter
        // constructors assign the same value again later.
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children are added to this row and the lookups
        // below find them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.foshi_form_item_view, this, true);
        mRlConfirmItem = (RelativeLayout) view.findViewById(R.id.rl_foshi_confirm_item);
        mFieldNameTv = (TextView) view.findViewById(R.id.tv_foshi_form_field_name);
        mFieldHintEv = (EditText) view.findViewById(R.id.et_foshi_form_field_value);
        mFiledValueTv = (TextView) view.findViewById(R.id.tv_foshi_form_field_value);
        mRightArrowIv = (ImageView) view.findViewById(R.id.tv_foshi_form_field_right_arrow);
        mBreakLineView = view.findViewById(R.id.view_foshi_form_field_break_line);

        initListener();
    }

    private void initListener() {
        mRlConfirmItem.setOnClickListener(this);
        mFieldHintEv.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value TextView acts as an overlay behind the EditText: it shows while
                // nothing is typed and hides once there is input.
                if (TextUtils.isEmpty(s)) {
                    mFiledValueTv.setVisibility(View.VISIBLE);
                } else {
                    mFiledValueTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Read-only mode: the row is disabled and the arrow hidden. The placeholder is written as real
     * text, not as a hint, and null or empty strings leave the layout's text unchanged.
     */
    public void setDataNotClick(OrderFormField orderFormField) {
        mRlConfirmItem.setEnabled(false);
        mRightArrowIv.setVisibility(GONE);
        if (orderFormField != null) {
            String fieldNamestr = orderFormField.getName();
            String hintValuestr = orderFormField.getPlaceholder();
            if (!TextUtils.isEmpty(fieldNamestr)) {
                mFieldNameTv.setText(fieldNamestr);
            }
            if (!TextUtils.isEmpty(hintValuestr)) {
                mFiledValueTv.setText(hintValuestr);
            }
        }
    }

    /**
     * Read-only mode that shows the submitted value for this field. The value is looked up in
     * extraArgsMap by getField(), and the placeholder is used when there is no map, the key is
     * absent, or an address fails to parse.
     */
    public void setDataWithValue(OrderFormField orderFormField, Map<String, Object> extraArgsMap) {
        mRlConfirmItem.setEnabled(false);
        mRightArrowIv.setVisibility(GONE);
        if (orderFormField != null) {
            String fieldNamestr = orderFormField.getName();
            String hintValuestr = orderFormField.getPlaceholder();
            if (!TextUtils.isEmpty(fieldNamestr)) {
                mFieldNameTv.setText(fieldNamestr);
            }
            String valueStr = hintValuestr;
            if (extraArgsMap != null) {
                String apiKeyStr = orderFormField.getField();
                String typeStr = orderFormField.getType();
                if ("address".equals(typeStr)) {
                    // Addresses get two lines because the formatted value below holds a line
                    // break.
                    mFiledValueTv.setMaxLines(2);
                } else {
                    mFiledValueTv.setMaxLines(1);
                }
                if (extraArgsMap.containsKey(apiKeyStr)) {
                    valueStr = extraArgsMap.get(apiKeyStr).toString();
                    if ("address".equals(typeStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(valueStr);
                            // Address values arrive as JSON and are parsed into a
                            // ReceiptAddressInfo. For example, country "CN", province "Fujian",
                            // city "Fuzhou", county "Gulou" and address "Road 1" give
                            // "CNFujianFuzhouGulou" and "Road 1" on the next line.
                            ReceiptAddressInfo receiptAddressInfo = JsonUtils.json2pojo(jsonObject.toString(), ReceiptAddressInfo.class);
                            valueStr = receiptAddressInfo.getCountryName() + receiptAddressInfo.getProvinceName() + receiptAddressInfo.getCityName()
                                    + receiptAddressInfo.getCountyName() + "\n" + receiptAddressInfo.getAddress();
                        } catch (IOException | JSONException e) {
                            Logger.e("FoShiFormListItem", e.getMessage());
                            // A parse failure falls back to the placeholder, so the row is never
                            // left blank.
                            valueStr = hintValuestr;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(valueStr)) {
                mFiledValueTv.setText(valueStr);
            }
        }
    }

    /**
     * 表单可以点击设置
     */
    public void setDataCanClick(OrderFormField orderFormField, int position) {
        // Keep this field for getText, getAddressJson, isAddress and onClick.
        this.mOrderFormField = orderFormField;
        this.position = position;
        switch (mOrderFormField.getType()) {
            case "text":
                // Only "text" changes the layout, by hiding the arrow and showing the EditText.
                // Every other type keeps the layout's default views and is handled on tap in
                // onClick.
                mRightArrowIv.setVisibility(GONE);
                mFieldHintEv.setVisibility(View.VISIBLE);
                break;
            case "textarea":
                break;
            case "radio":
                break;
            case "select":
                break;
            case "date":
                break;
            case "address":
                break;
            default:
                break;
        }

        String fieldNamestr = mOrderFormField.getName();
        if (!TextUtils.isEmpty(fieldNamestr)) {
            mFieldNameTv.setText(fieldNamestr);
        }
        String hintValuestr = mOrderFormField.getPlaceholder();
        if (!TextUtils.isEmpty(hintValuestr)) {
            // Unlike the read-only modes, the placeholder here is set as a hint, so getText on the
            // TextView returns only what was set as its text.
            mFiledValueTv.setHint(hintValuestr);
        }
    }

    public void setItemDividerShow(int visibility) {
        mBreakLineView.setVisibility(visibility);
    }

    /**
     * Requires setDataCanClick first. A date row returns the machine form built by setDateData,
     * which is null until a date is picked. Other rows read the EditText when it is visible and
     * otherwise the TextView.
     */
    public String getText() {
        String text;
        if (mOrderFormField.getType().equals("date")) {
            text = mDateFormat;
        } else {
            if (mFieldHintEv.getVisibility() == View.VISIBLE) {
                text = mFieldHintEv.getText().toString();
            } else {
                text = mFiledValueTv.getText().toString();
            }
        }
        return text;
    }

    public void setText(String text) {
        // Writes to whichever view is showing, so text rows fill the EditText and picker rows fill
        // the TextView.
        if (mFieldHintEv.getVisibility() == View.VISIBLE) {
            mFieldHintEv.setText(text);
        } else {
            mFiledValueTv.setText(text);
        }
    }

    public boolean isAddress() {
        return mOrderFormField != null && "address".equals(mOrderFormField.getType());
    }

    /**
     * Returns "" unless the field is an address and a ReceiptAddressInfo was supplied through
     * setObject. A serialization failure is logged and also yields "".
     */
    public String getAddressJson() {
        String addressJson = "";
        if (mOrderFormField == null) {
            return addressJson;
        } else {
            if ("address".equals(mOrderFormField.getType())) {
                ReceiptAddressInfo addressInfo = null;
                if (mObject instanceof ReceiptAddressInfo) {
                    addressInfo = (ReceiptAddressInfo) mObject;
                }
                if (addressInfo != null) {
                    try {
                        addressJson = JsonUtils.obj2json(addressInfo);
                    } catch (IOException e) {
                        Logger.e("FoShiFormListItem 转换地址出错", e.getMessage());
                    }
                }
                return addressJson;
            } else {
                return addressJson;
            }
        }
    }

    public void setDateData(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. For example, March is 2 and becomes 3.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        String nowMonthString = nowMonth + mContext.getString(R.string.store_foshi_order_show_month);
        // The displayed text joins year, month and day with localized unit strings.
        String endYearDate = year + mContext.getString(R.string.store_foshi_order_show_year) + nowMonthString
                + date + mContext.getString(R.string.store_foshi_order_show_day);
        // The form getText returns uses no zero padding: month 3 and day 5 give "-3-5" after the
        // year.
        mDateFormat = year + "-" + nowMonth + "-" + date;
        mFiledValueTv.setMaxLines(1);
        setText(endYearDate);
    }

    public void setAddressData(String text) {
        mFiledValueTv.setMaxLines(2);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_foshi_confirm_item) {
            // Only "date" and "address" react to a tap; the other types do nothing here.
            switch (mOrderFormField.getType()) {
                case "text":
                    break;
                case "textarea":
                    break;
                case "radio":
                    break;
                case "select":
                    break;
                case "date":
                    FoShiDatePickerActivity.startForResult(StyleUtils.contextThemeWrapperToActivity(mContext), 18, position);
                    break;
                case "address":
                    ReceiptAddressInfo addressInfo = null;
                    if (mObject instanceof ReceiptAddressInfo) {
                        addressInfo = (ReceiptAddressInfo) mObject;
                    }
                    // Passes the row position, the field key and the current address, which is
                    // null if none was set, so an existing address can be shown for editing.
                    FoshiOrderConfirmAddAddressActivity.startForResult(StyleUtils.contextThemeWrapperToActivity(mContext),
                            17, position, mOrderFormField.getField(), addressInfo);
                    break;
                default:
                    break;
            }

        }
    }

    public void setObject(Object object) {
        mObject = object;
    }
}
