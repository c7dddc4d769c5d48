/*
 * Gives three wheels, for province, city and county, each with its own district adapter. Each
 * getter reads a wheel's current position and maps it through that wheel's adapter to a
 * DistrictInfo.
 */
package com.nd.android.store.view.dialog;

import android.widget.LinearLayout;

import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.store.view.adapter.DistrictAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.social.wheelview.wheel.WheelView;

public class AddressWheelDialogView extends LinearLayout {

    private WheelView provinceWheel, cityWheel, countyWheel;

    private DistrictAdapter provinceAdapter, cityAdapter, countyAdapter;

    protected AddressWheelDialogView() {
        super(null);
    }

    /**
     * Height for five wheel rows plus 3 pixels: five times the item-height dimension, so 48px rows
     * give 5 × 48 + 3 = 243.
     */
    private int getAreaHeight() {
        return 5 * getResources().getDimensionPixelOffset(R.dimen.store_wheel_view_item_height) + 3;
    }

    public DistrictInfo getProvince() {
        return provinceAdapter.getDistrict(provinceWheel.getCurrentItem());
    }

    public DistrictInfo getCity() {
        return cityAdapter.getDistrict(cityWheel.getCurrentItem());
    }

    public DistrictInfo getCounty() {
        return countyAdapter.getDistrict(countyWheel.getCurrentItem());
    }

}
