/*
 * DBFlow type converter that keeps a list of user learning tasks in one string column. It writes
 * with ConvertUtils.getDBValue and reads back with getModelListValue, using
 * UserLearningTaskVo.class as the element type.
 */
package nd.sdp.elearning.studytasks.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.utils.ConvertUtils;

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
