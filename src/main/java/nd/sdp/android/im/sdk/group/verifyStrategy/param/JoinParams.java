package nd.sdp.android.im.sdk.group.verifyStrategy.param;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A join policy's or condition's parameters as the group service sends and takes them (the
 * fields of its parameter by name, e.g. {"question": ...}) and as the pages edit them (IParam).
 */
public final class JoinParams {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JoinParams() {
    }

    /** The parameter of the given class made from the service's values; none without a class. */
    public static List<IParam> fromMap(Map<String, Object> values, Class<? extends IParam> paramClass) {
        List<IParam> params = new ArrayList<>();
        if (paramClass != null) {
            params.add(MAPPER.convertValue(values == null ? new HashMap<String, Object>() : values, paramClass));
        }
        return params;
    }

    /** The values of the parameters, as the service takes them. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(List<IParam> params) {
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            for (IParam param : params) {
                values.putAll(MAPPER.convertValue(param, Map.class));
            }
        }
        return values;
    }
}
