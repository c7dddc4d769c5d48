package com.nd.android.im.remind.sdk.basicService.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseCreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.CreateFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.CreateRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's alarms into the alarm objects of their status, and alarms into JSON and back.
 */
public final class DataConverter {

    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private DataConverter() {
    }

    /** A received alarm: running while created, finished once finished, else a plain one. */
    public static IReceiveAlarm genRecvAlarmObjectFromBean(AlarmBean pBean) {
        if (AlarmStatus.Created.getValue().equalsIgnoreCase(pBean.getStatus())) {
            return new ReceiveRunningAlarm(pBean);
        } else if (AlarmStatus.Finished.getValue().equalsIgnoreCase(pBean.getStatus())) {
            return new ReceiveFinishedAlarm(pBean);
        }
        return new BaseReceiveAlarm(pBean);
    }

    public static List<IReceiveAlarm> genRecvAlarmListFromBean(List<AlarmBean> pBeans) {
        List<IReceiveAlarm> list = new ArrayList<>();
        if (pBeans != null) {
            for (AlarmBean bean : pBeans) {
                list.add(genRecvAlarmObjectFromBean(bean));
            }
        }
        return list;
    }

    /** A sent alarm: running while created, finished once finished, else a plain one. */
    public static ICreateAlarm genCreateAlarmObjectFromBean(AlarmBean pBean) {
        if (AlarmStatus.Created.getValue().equalsIgnoreCase(pBean.getStatus())) {
            return new CreateRunningAlarm(pBean);
        } else if (AlarmStatus.Finished.getValue().equalsIgnoreCase(pBean.getStatus())) {
            return new CreateFinishedAlarm(pBean);
        }
        return new BaseCreateAlarm(pBean);
    }

    /** The sent alarms, null when there are none. */
    public static List<ICreateAlarm> getCreateAlarmListFromBean(List<AlarmBean> pBeans) {
        if (pBeans == null || pBeans.isEmpty()) {
            return null;
        }
        List<ICreateAlarm> list = new ArrayList<>();
        for (AlarmBean bean : pBeans) {
            list.add(genCreateAlarmObjectFromBean(bean));
        }
        return list;
    }

    public static String toJson(AlarmBean pBean) {
        try {
            return sMapper.writeValueAsString(pBean);
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
            return null;
        }
    }

    /** The alarm of a JSON text, null when it does not read. */
    public static AlarmBean getAlarmBeanFromJson(String pJson) {
        try {
            return sMapper.readValue(pJson, AlarmBean.class);
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
            return null;
        }
    }
}
