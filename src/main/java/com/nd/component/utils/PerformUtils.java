package com.nd.component.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.component.upload.StartTimeJsonBean;
import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Writes the recorded app starts' timings as JSON files.
 */
public final class PerformUtils {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_RECORD = 1;
    public static final int RESULT_FAILED = 2;

    private PerformUtils() {
    }

    /**
     * Writes one file per recorded start into rootPath/performance and adds each to files.
     *
     * @return RESULT_OK, RESULT_NO_RECORD when no start was recorded, RESULT_FAILED when a file
     * could not be written
     */
    public static int generateJsonFiles(String rootPath, List<File> files) {
        List<StartTimeUploadUtils.MainBean> starts = StartTimeUploadUtils.getValidData();
        if (starts.isEmpty()) {
            return RESULT_NO_RECORD;
        }
        File dir = new File(rootPath, "performance");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return RESULT_FAILED;
        }
        ApfEventBeanOrmDao dao = new ApfEventBeanOrmDao();
        ObjectMapper mapper = new ObjectMapper();
        try {
            for (StartTimeUploadUtils.MainBean start : starts) {
                StartTimeJsonBean bean = StartTimeUploadUtils.getStart(dao, start.getId());
                if (bean == null) {
                    continue;
                }
                File file = new File(dir, "start_" + bean.getTimeTag() + ".json");
                mapper.writerWithDefaultPrettyPrinter().writeValue(file, bean);
                files.add(file);
            }
        } catch (IOException e) {
            return RESULT_FAILED;
        }
        return RESULT_OK;
    }
}
