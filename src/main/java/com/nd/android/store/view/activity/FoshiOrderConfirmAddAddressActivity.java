/*
 * Collects a delivery address for an order form. It is opened for a result with an optional
 * existing ReceiptAddressInfo, lets the user pick country, province, city and county through
 * SelectAddressActivity, takes a typed detail line, then returns the edited object. onCreate
 * builds the views before iniData fills them from the intent, so that order is needed. The area
 * picker's reply arrives in onActivityResult, which rewrites codes and names on the shared
 * mAddressInfo, and the toolbar menu action validates the form and sends the object back. The
 * caller's field position and address type come back unchanged in the result, so the caller can
 * tell which form field the address belongs to.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.KeyboardUtils2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.app.factory.tbdx.R;

/**
 * 佛事订单添加地址
 */
public class FoshiOrderConfirmAddAddressActivity extends NewStoreBaseActivity {
    /**
     * Extra key used both in the launch intent and in the result intent; its value is passed
     * through untouched.
     */
    public static final String ADDRESS_TYPE = "address_type";
    /**
     * Request code for the area picker; onActivityResult ignores replies that carry any other
     * code.
     */
    private static final int SELECT_ADDRESS_CODE = 10;
    private EditText mEtAddress;
    private TextView mTvArea;
    /**
     * Address being edited, taken from the intent or newly created; area selection and the submit
     * action both write into this same object, and it is the object returned to the caller.
     */
    private ReceiptAddressInfo mAddressInfo;
    /**
     * Position of the form field that asked for the address; it stays -1 when the launcher gave
     * none and is returned as is.
     */
    private int itemPosition = -1;
    private String mAddressType;

    public FoshiOrderConfirmAddAddressActivity() {
    }

    @SuppressWarnings("unused")
    public static void startForResult(Activity activity, int requestCode, int itemPosition, String addressType, ReceiptAddressInfo address) {
        Intent intent = new Intent(activity, FoshiOrderConfirmAddAddressActivity.class);
        intent.putExtra("order_form_field_position", itemPosition);
        intent.putExtra("KEY_ADDRESS_INFO", address);
        intent.putExtra(ADDRESS_TYPE, addressType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foshi_activity_order_confirm_add_address);
        iniView();
        iniData();
    }

    private void iniView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_deliver_address_title_add);
        mEtAddress = (EditText) findViewById(R.id.et_receier_detail_address);
        mTvArea = (TextView) findViewById(R.id.tv_add_address_choose);
        findViewById(R.id.ll_add_address_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().reportEvent(FoshiOrderConfirmAddAddressActivity.this, "social_shop_areaSelect_view");
                showSelectAreaDlg();
            }
        });
    }

    private void iniData() {
        // startForResult and successAndFinish use the same KEY_ADDRESS_INFO key, so an address
        // returned from here can be passed straight back in to edit it again.
        mAddressInfo = (ReceiptAddressInfo) getIntent().getSerializableExtra("KEY_ADDRESS_INFO");
        if (mAddressInfo == null) {
            mAddressInfo = new ReceiptAddressInfo(); // 新建一个
        }
        setAreaEditText(mAddressInfo.getCountryName(), mAddressInfo.getProvinceName(), mAddressInfo.getCityName(), mAddressInfo.getCountyName()); // 设置地址
        if (!TextUtils.isEmpty(mAddressInfo.getAddress())) {
            mEtAddress.setText(mAddressInfo.getAddress());
            // Puts the cursor after the existing text so typing continues the address.
            mEtAddress.setSelection(mAddressInfo.getAddress().length());
        }
        itemPosition = getIntent().getIntExtra("order_form_field_position", -1);
        // Without this extra, mAddressType stays null and a null value is put into the result.
        if (getIntent().hasExtra(ADDRESS_TYPE)) {
            mAddressType = getIntent().getStringExtra(ADDRESS_TYPE);
        }
    }

    /**
     * Rejects the form when all four area names are empty, or when the trimmed detail address has
     * fewer than 5 characters; one filled area level is enough to pass. For example, a detail of "
     * ab  " trims to 2 characters and shows the input hint. Each failing case shows a toast and
     * returns false.
     */
    private boolean checkAvailable() {
        boolean avaliable = false;
        if (TextUtils.isEmpty(mAddressInfo.getCountryName())
                && TextUtils.isEmpty(mAddressInfo.getProvinceName())
                && TextUtils.isEmpty(mAddressInfo.getCityName())
                && TextUtils.isEmpty(mAddressInfo.getCountyName())) {
            ToastUtil2.showToast(R.string.store_mall_please_set_address);
        } else if (TextUtils.isEmpty(mEtAddress.getText().toString().trim()) || mEtAddress.getText().toString().trim().length() < 5) {
            ToastUtil2.showToast(R.string.store_deliver_address_input_hint);
        } else {
            avaliable = true;
        }
        return avaliable;
    }

    private void showSelectAreaDlg() {
        SelectAddressActivity.startForResult(FoshiOrderConfirmAddAddressActivity.this, SELECT_ADDRESS_CODE);
    }

    /**
     * 国家省市区
     */
    private void setAreaEditText(String countryName, String provinceName, String cityName, String countyName) {
        // Empty or null names become "" so the text "null" never shows; the separating spaces stay
        // for every level, so a province "A" and city "B" alone display as " A B ".
        if (TextUtils.isEmpty(countryName)) {
            countryName = "";
        }
        if (TextUtils.isEmpty(provinceName)) {
            provinceName = "";
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = "";
        }
        if (TextUtils.isEmpty(countyName)) {
            countyName = "";
        }
        mTvArea.setText(countryName + " " + provinceName + " " + cityName + " " + countyName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a reply without an intent leaves the current area unchanged.
        if (requestCode == SELECT_ADDRESS_CODE && resultCode == RESULT_OK && data != null) {
            DistrictInfo country = (DistrictInfo) data.getSerializableExtra("SELECT_COUNTRY");
            DistrictInfo province = (DistrictInfo) data.getSerializableExtra("SELECT_PROVINCE");
            DistrictInfo city = (DistrictInfo) data.getSerializableExtra("SELECT_CITY");
            DistrictInfo county = (DistrictInfo) data.getSerializableExtra("SELECT_COUNTY");

            // All names are blanked first so levels absent from this selection do not keep old
            // names. Codes are reset to their defaults the same way.
            ReceiptAddressInfo blank = new ReceiptAddressInfo();
            mAddressInfo.setCountryCode(blank.getCountryCode());
            mAddressInfo.setProvinceCode(blank.getProvinceCode());
            mAddressInfo.setCityCode(blank.getCityCode());
            mAddressInfo.setCountyCode(blank.getCountyCode());
            mAddressInfo.setCountryName("");
            mAddressInfo.setProvinceName("");
            mAddressInfo.setCityName("");
            mAddressInfo.setCountyName("");
            // Each level is filled only when the picker returned it, so picking just a country
            // leaves the lower levels blank from the reset above.
            if (country != null) {
                mAddressInfo.setCountryCode(country.getId());
                mAddressInfo.setCountryName(country.getName());
            }
            if (province != null) {
                mAddressInfo.setProvinceCode(province.getId());
                mAddressInfo.setProvinceName(province.getName());
            }
            if (city != null) {
                mAddressInfo.setCityCode(city.getId());
                mAddressInfo.setCityName(city.getName());
            }
            if (county != null) {
                mAddressInfo.setCountyCode(county.getId());
                mAddressInfo.setCountyName(county.getName());
            }
            setAreaEditText(mAddressInfo.getCountryName(), mAddressInfo.getProvinceName(), mAddressInfo.getCityName(), mAddressInfo.getCountyName());
        }
    }

    private void addAddress() {
        if (checkAvailable()) {
            if (mAddressInfo == null) {
                mAddressInfo = new ReceiptAddressInfo();
            }
            // Stores the detail text untrimmed, although the length check counted it trimmed.
            mAddressInfo.setAddress(mEtAddress.getText().toString());
            successAndFinish(mAddressInfo); // 返回结果并finish
        }
    }

    /**
     * 返回结果并finish
     */
    private void successAndFinish(ReceiptAddressInfo addressInfo) {
        Intent intent = new Intent();
        intent.putExtra("KEY_ADDRESS_INFO", addressInfo);
        intent.putExtra("order_form_field_position", itemPosition);
        // Echoes the launch extras so the caller can route the returned address.
        intent.putExtra(ADDRESS_TYPE, mAddressType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.foshi_confirm_add_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.foshi_menu_add_address) {
            addAddress();
            // The keyboard is hidden even when validation fails and the screen stays open.
            KeyboardUtils2.hideKeyboardFromView(FoshiOrderConfirmAddAddressActivity.this, mEtAddress);
            handled = true;
        }

        // Other items return false so the framework can still handle them.
        return handled;
    }

    @Override
    protected void onDestroy() {
        mAddressInfo = null;
        super.onDestroy();
    }

}
