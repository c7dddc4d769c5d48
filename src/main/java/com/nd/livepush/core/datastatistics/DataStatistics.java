/*
 * Carries one sample of live-push statistics (upload speed, queued video frames and the two halves
 * of the uploaded byte total) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the four fields, and CREATOR rebuilds them through the Parcel
 * constructor, so both must handle the fields in the same order.
 */
package com.nd.livepush.core.datastatistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 数据统计
 */
public class DataStatistics implements Parcelable {

    public long speed; // 速度
    public int videoCache; //视频缓存

    /**
     * DataStatisticsManager fills this with half of the uploaded total and gives voiceDataCount
     * the same half, so the two are always equal.
     */
    public  long videoDataCount = 0; // 视频数据量(均分)
    public long  voiceDataCount = 0; // 音频数据量(均分)

    public static final Creator<DataStatistics> CREATOR = new Creator<DataStatistics>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DataStatistics createFromParcel(Parcel in) {
            return new DataStatistics(in);
        }

        @Override
        public DataStatistics[] newArray(int size) {
            return new DataStatistics[size];
        }
    };

    public DataStatistics() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes (long, int, long, long); swapping any two
     * would shift every later field.
     */
    protected DataStatistics(Parcel in) {
        speed = in.readLong();
        videoCache = in.readInt();
        videoDataCount = in.readLong();
        voiceDataCount = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(speed);
        dest.writeInt(videoCache);
        dest.writeLong(videoDataCount);
        dest.writeLong(voiceDataCount);
    }
}
