/*
 * Carries a task's name and its list of resource ids, which Jackson fills from the JSON keys
 * res_ids and name. The class is Serializable, so an instance can be passed whole. The nested
 * converter lets DBFlow store one instance as a single string column value.
 */
package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

import nd.sdp.elearning.studytasks.utils.ConvertUtils;

/**
 * Description : 任务列表实体使用
 * <p>
 */
public class SubTaskContent implements Serializable {

    private static final long serialVersionUID = -7290095742839664887L;

    @JsonProperty(value = "res_ids")
    private List<String> resId;

    @JsonProperty(value = "name")
    private String name;

    public SubTaskContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<String> getResId() {
        return resId;
    }

    public void setResId(List<String> resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * SubTaskContent数据在SQLite中的转换器.
     */
    public static class SubTaskContentConverter extends TypeConverter<String, SubTaskContent> {
        public SubTaskContentConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(SubTaskContent model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public SubTaskContent getModelValue(String data) {
            return ConvertUtils.getModelValue(data, SubTaskContent.class);
        }
    }
}
