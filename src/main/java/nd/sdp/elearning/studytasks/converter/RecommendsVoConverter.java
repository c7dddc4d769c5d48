/*
 * DBFlow type converter that stores a list of recommendation banner items in one string column.
 * Both directions go through ConvertUtils, and reading passes RecommendsBannerItemV2.class so the
 * parsed elements come back typed.
 */
package nd.sdp.elearning.studytasks.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

import nd.sdp.elearning.studytasks.module.RecommendsBannerItemV2;
import nd.sdp.elearning.studytasks.utils.ConvertUtils;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public class RecommendsVoConverter extends TypeConverter<String, List<RecommendsBannerItemV2>> {

    @Override
    public String getDBValue(List<RecommendsBannerItemV2> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<RecommendsBannerItemV2> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, RecommendsBannerItemV2.class);
    }
}
