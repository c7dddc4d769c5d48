package nd.sdp.elearning.studytasks.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.utils.ConvertUtils;

/**
 * DBFlow type converter that stores a list of UserLearningTaskVo as one text column, using the
 * same ConvertUtils format as the other list converters.
 */
@com.raizlabs.android.dbflow.annotation.TypeConverter
public class UserLearningTaskVoConverter extends TypeConverter<String, List<UserLearningTaskVo>> {
    @Override
    public String getDBValue(List<UserLearningTaskVo> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public List<UserLearningTaskVo> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, UserLearningTaskVo.class);
    }
}
