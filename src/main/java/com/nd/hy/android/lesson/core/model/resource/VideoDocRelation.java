/*
 * Pairs a start time in milliseconds with a document page number. It is one entry in the relation
 * list a VideoDocument keeps.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class VideoDocRelation implements Serializable {
    /**
     * 开始时间（毫秒）
     */
    long mDuration;
    /**
     * 文档页码
     */
    long mPageNum;

    /**
     * Both values are stored as given; nothing checks that the time or the page is non-negative.
     */
    public VideoDocRelation(long duration, long pageNum) {
        mDuration = duration;
        mPageNum = pageNum;
    }

    public VideoDocRelation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getPageNum() {
        return mPageNum;
    }

    public void setPageNum(long pageNum) {
        mPageNum = pageNum;
    }
}
