package com.nd.component.upload;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * One app start's timings, as uploaded: the total and its system parts, each component's time and
 * the app and device it was measured on.
 */
public class StartTimeJsonBean {

    private long timeTag;
    private AppInfo appInfo;
    private TotalTimeCost totalTimeCost;
    private List<ComponentTimeCost> componentTimeCostList = new ArrayList<>();

    public long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public TotalTimeCost getTotalTimeCost() {
        return totalTimeCost;
    }

    public void setTotalTimeCost(TotalTimeCost totalTimeCost) {
        this.totalTimeCost = totalTimeCost;
    }

    public List<ComponentTimeCost> getComponentTimeCostList() {
        return componentTimeCostList;
    }

    public void setComponentTimeCostList(List<ComponentTimeCost> componentTimeCostList) {
        this.componentTimeCostList = componentTimeCostList;
    }

    /**
     * A named time with its description, in milliseconds.
     */
    public static class DetailTimeCost {
        private String name;
        private String desc;
        private long cost;

        public DetailTimeCost() {
        }

        public DetailTimeCost(String name, String desc, long cost) {
            this.name = name;
            this.desc = desc;
            this.cost = cost;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getCost() {
            return cost;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }
    }

    /**
     * The whole start's time and its system parts.
     */
    public static class TotalTimeCost extends DetailTimeCost {
        private final List<DetailTimeCost> sysTimeList = new ArrayList<>();

        public List<DetailTimeCost> getSysTimeList() {
            return sysTimeList;
        }
    }

    /**
     * One component's time during the start, with its own events.
     */
    public static class ComponentTimeCost extends DetailTimeCost {
        private final List<DetailTimeCost> detailTimes = new ArrayList<>();

        public List<DetailTimeCost> getDetailTimes() {
            return detailTimes;
        }

        public void addDetailTimeCost(DetailTimeCost cost) {
            detailTimes.add(cost);
        }
    }

    /**
     * A recorded event: its component and its begin and end times.
     */
    public static class EventDetail {
        public String eventName;
        public String componentId;
        public long beginTimeMillis;
        public long endTimeMillis;
    }

    /**
     * The device the start was measured on.
     */
    public static class AppInfo {
        private final long startTime;
        private final String model = Build.MODEL;
        private final int sdkInt = Build.VERSION.SDK_INT;

        public AppInfo(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getModel() {
            return model;
        }

        public int getSdkInt() {
            return sdkInt;
        }
    }
}
