package com.nd.module_cloudalbum.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline: photos grouped by day, with how many were loaded and how many there are.
 */
public class TimeLineItems {
    private ArrayList<TimeLineItem> items;
    private int total;
    private int curTotal;

    public ArrayList<TimeLineItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TimeLineItem> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurTotal() {
        return curTotal;
    }

    public void setCurTotal(int curTotal) {
        this.curTotal = curTotal;
    }

    /**
     * The photos of one day.
     */
    public static class TimeLineItem {
        private String date;
        private ArrayList<PhotoExt> photos;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<PhotoExt> getPhotos() {
            return photos;
        }

        public void setPhotos(ArrayList<PhotoExt> photos) {
            this.photos = photos;
        }
    }
}
