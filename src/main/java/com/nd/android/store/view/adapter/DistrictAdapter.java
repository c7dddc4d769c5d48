package com.nd.android.store.view.adapter;

import android.content.Context;

import com.nd.android.storesdk.bean.address.DistrictInfo;

/**
 * The districts of one level of the address wheel: the district at a wheel's position.
 */
public class DistrictAdapter extends DistrictAdapter2 {

    public DistrictAdapter(Context context) {
        super(context);
    }

    public DistrictInfo getDistrict(int position) {
        return getDistrictAt(position);
    }
}
