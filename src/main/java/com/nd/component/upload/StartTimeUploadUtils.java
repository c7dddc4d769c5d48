package com.nd.component.upload;

import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app starts whose timings were recorded completely, newest first.
 */
public final class StartTimeUploadUtils {

    private StartTimeUploadUtils() {
    }

    /**
     * One recorded start: its id (the record's ua, "appfactory_per@@" and the start time) and
     * what the list shows of it.
     */
    public static class MainBean {
        private final String id;
        private final String text;

        MainBean(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * @return the starts whose records give a whole start time
     */
    public static List<MainBean> getValidData() {
        ApfEventBeanOrmDao dao = new ApfEventBeanOrmDao();
        List<MainBean> result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (String ua : dao.queryUas()) {
            StartTimeJsonBean bean = getStart(dao, ua);
            if (bean != null && bean.getTotalTimeCost().getCost() > 0) {
                result.add(new MainBean(ua, format.format(new Date(bean.getTimeTag())) + "  "
                        + bean.getTotalTimeCost().getCost() + " ms"));
            }
        }
        return result;
    }

    /**
     * @return the timings of the start the ua names, null when it has no records or isn't a start
     */
    public static StartTimeJsonBean getStart(ApfEventBeanOrmDao dao, String ua) {
        if (ua == null || !ua.startsWith("appfactory_per@@")) {
            return null;
        }
        ApfEventBean key = new ApfEventBean();
        key.setUa(ua);
        try {
            return StartTimeJsonBeanGenerator.generateJsonBean(dao, key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
