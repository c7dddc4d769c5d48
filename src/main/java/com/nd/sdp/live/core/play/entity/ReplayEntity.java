/*
 * Represents one replay as Jackson decodes it from JSON: ids, an oss and app value, a view count,
 * a nested mask object with banner, name, presenter, duration and record time, and a list of
 * RePlayAddress entries. Getters such as getReplayName, getDuration and getReplayPath read through
 * the mask and the first address, and return "" or 0 when those are missing. setSegment overwrites
 * the id, the address list and most mask fields from a ReplaySegment. The whole object, nested
 * mask and address list included, can be written to and rebuilt from an Android Parcel in one
 * fixed field order.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseEntity;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

@Keep
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class ReplayEntity extends BaseEntity {
    @JsonProperty("replay_id")
    private int replay_id;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("gid")
    private int gid;
    @JsonProperty("oss")
    private String oss;
    @JsonProperty("app_id")
    private String app_id;
    @JsonProperty("source_id")
    private String source_id;
    /**
     * Null when the JSON has no mask object. Every getter that reads it checks for null first, and
     * setSegment creates it when needed.
     */
    @JsonProperty("mask")
    private MaskBean mask;
    @JsonProperty("view_count")
    private long view_count;
    /**
     * May be null or empty; getReplayPath uses only the first entry.
     */
    @JsonProperty("addresses")
    private List<RePlayAddress> addresses;

    public ReplayEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ReplayEntity.MaskBean getMask() {
        return this.mask;
    }

    /**
     * Gives the same value as getName: the mask's name, or "" when there is no mask.
     */
    public String getReplayName() {
        return this.mask != null ? this.mask.getName() : "";
    }

    /**
     * Returns the URL of the first address, or "" when the list is null or empty; further
     * addresses are ignored.
     */
    public String getReplayPath() {
        return this.addresses != null && this.addresses.size() > 0 ? this.addresses.get(0).getUrl() : "";
    }

    public int getReplay_id() {
        return this.replay_id;
    }

    /**
     * Throws NullPointerException if segment is null. Replaces the address list with a single
     * address built from the segment: segment id 42 becomes address_id "42", with the segment's
     * title as name and its url as url. The mask's banner, duration, name and record time are
     * overwritten, but its presenter is kept.
     */
    public void setSegment(ReplaySegment segment) {
        this.replay_id = segment.getReplay_id();
        // Any caller still holding the list returned by getAddresses sees it emptied here, before
        // the field is pointed at a new list.
        if(this.addresses != null) {
            this.addresses.clear();
        }
        List<RePlayAddress> newAddress = new ArrayList<>();
        RePlayAddress ra = new RePlayAddress();
        ra.init(String.valueOf(segment.getSegment_id()), segment.getTitle(), segment.getUrl());
        newAddress.add(ra);
        this.addresses = newAddress;
        // Without this, the setters below would throw on a replay decoded without a mask.
        if(this.mask == null) {
            this.mask = new ReplayEntity.MaskBean();
        }

        this.mask.setBanner_url(segment.getBanner_url());
        this.mask.setDuration(segment.getDuration());
        this.mask.setName(segment.getTitle());
        this.mask.setRec_time(segment.getCreate_time());
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

    public String getObject_id() {
        return this.object_id;
    }

    public int getGid() {
        return this.gid;
    }

    public String getOss() {
        return this.oss;
    }

    public String getApp_id() {
        return this.app_id;
    }

    public String getSource_id() {
        return this.source_id;
    }

    /**
     * Returns the presenter from the mask, which setSegment leaves as it was; returns "" when
     * there is no mask.
     */
    public String getPresenter() {
        return this.mask != null?this.mask.getPresenter():"";
    }

    public long getView_count() {
        return this.view_count;
    }

    public List<RePlayAddress> getAddresses() {
        return this.addresses;
    }

    /**
     * Returns 0 when there is no mask, the same value as a mask whose duration was never set.
     */
    public int getDuration() {
        return this.mask != null?this.mask.getDuration():0;
    }

    public String getRecordTime() {
        return this.mask != null ? this.mask.getRec_time() : "";
    }

    public String getName() {
        return this.mask != null ? this.mask.getName() : "";
    }

    /**
     * Passes the mask's banner_url to CsManager.getDownCsUrlByRangeDen and returns the result;
     * returns "" when there is no mask.
     */
    public String getBannerPath() {
        return this.mask != null ? CsManager.getDownCsUrlByRangeDen(this.mask.getBanner_url()) : "";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is int, five strings with gid among them, the mask parcelable, a long, then the
     * typed list. The Parcel constructor mirrors it, so a new field must be added at the same
     * position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.replay_id);
        dest.writeString(this.object_id);
        dest.writeInt(this.gid);
        dest.writeString(this.oss);
        dest.writeString(this.app_id);
        dest.writeString(this.source_id);
        dest.writeParcelable(this.mask, flags);
        dest.writeLong(this.view_count);
        // writeTypedList records a null list as a count of -1, and createTypedArrayList turns that
        // back into null, so a missing address list stays null after a round trip.
        dest.writeTypedList(this.addresses);
    }

    protected ReplayEntity(Parcel in) {
        this.replay_id = in.readInt();
        this.object_id = in.readString();
        this.gid = in.readInt();
        this.oss = in.readString();
        this.app_id = in.readString();
        this.source_id = in.readString();
        // The class loader lets the Parcel find the nested class when it rebuilds the mask; a mask
        // written as null comes back null.
        this.mask = (ReplayEntity.MaskBean)in.readParcelable(ReplayEntity.MaskBean.class.getClassLoader());
        this.view_count = in.readLong();
        this.addresses = in.createTypedArrayList(RePlayAddress.CREATOR);
    }

    public static final Parcelable.Creator<ReplayEntity> CREATOR = new Parcelable.Creator<ReplayEntity>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ReplayEntity createFromParcel(Parcel source) {
            return new ReplayEntity(source);
        }

        public ReplayEntity[] newArray(int size) {
            return new ReplayEntity[size];
        }
    };

    @Keep
    public static class MaskBean extends BaseEntity {
        @JsonProperty("banner_url")
        private String banner_url;
        @JsonProperty("name")
        private String name;
        @JsonProperty("presenter")
        private String presenter;
        @JsonProperty("duration")
        private int duration;
        @JsonProperty("rec_time")
        private String rec_time;

        public MaskBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getBanner_url() {
            return this.banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPresenter() {
            return this.presenter;
        }

        public void setPresenter(String presenter) {
            this.presenter = presenter;
        }

        public int getDuration() {
            return this.duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getRec_time() {
            return this.rec_time;
        }

        public void setRec_time(String rec_time) {
            this.rec_time = rec_time;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes banner_url, name, presenter, duration and rec_time in that order; the Parcel
         * constructor below reads them back in the same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.banner_url);
            dest.writeString(this.name);
            dest.writeString(this.presenter);
            dest.writeInt(this.duration);
            dest.writeString(this.rec_time);
        }

        protected MaskBean(Parcel in) {
            this.banner_url = in.readString();
            this.name = in.readString();
            this.presenter = in.readString();
            this.duration = in.readInt();
            this.rec_time = in.readString();
        }

        public static final Parcelable.Creator<ReplayEntity.MaskBean> CREATOR = new Parcelable.Creator<ReplayEntity.MaskBean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public ReplayEntity.MaskBean createFromParcel(Parcel source) {
                return new ReplayEntity.MaskBean(source);
            }

            public ReplayEntity.MaskBean[] newArray(int size) {
                return new ReplayEntity.MaskBean[size];
            }
        };
    }
}
