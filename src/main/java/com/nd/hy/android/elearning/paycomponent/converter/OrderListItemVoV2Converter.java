/*
 * DBFlow type converter that keeps a List<OrderListItemVoV2> in a single String column and
 * rebuilds it on read, with ConvertUtils doing the work in both directions.
 */
package com.nd.hy.android.elearning.paycomponent.converter;

import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.utils.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public class OrderListItemVoV2Converter extends TypeConverter<String ,List<OrderListItemVoV2>> {
    @Override
    public String getDBValue(List<OrderListItemVoV2> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<OrderListItemVoV2> getModelValue(String data) {
        // The element class is passed so that ConvertUtils can build typed OrderListItemVoV2
        // items.
        return ConvertUtils.getModelListValue(data, OrderListItemVoV2.class);
    }
}
