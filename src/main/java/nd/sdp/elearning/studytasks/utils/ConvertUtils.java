package nd.sdp.elearning.studytasks.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The JSON text a study-task column stores for a value the converters keep as one column, and the
 * value read back from it; empty text or a value that does not parse gives null.
 */
public class ConvertUtils {

    public static String getDBValue(Object model) {
        if (model == null) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getModelValue(String data, Class<T> clazz) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(data, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> getModelListValue(String data, Class<T> clazz) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(data, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
