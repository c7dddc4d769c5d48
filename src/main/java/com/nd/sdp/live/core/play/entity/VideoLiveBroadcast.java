/*
 * Holds one live broadcast room as mapped from JSON by Jackson, with unknown keys ignored, and
 * turns its raw integer flags and time strings into answers the UI can use. broadcast_status
 * drives the state checks such as isLiving, isPause and isFinish, and if_video drives the video
 * checks. begin_time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSz and combined with
 * duration to build finish times and time ranges. After loading, callers attach PlayParams and a
 * seat hid, and getHid, getPlayPath and getCurrentWatchType read them. isEqual compares the
 * editable fields against an edit request to tell whether anything changed.
 */
package com.nd.sdp.live.core.play.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.mmyzone.dao.req.EditBroadcastInfoReq;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.content.CsManager;

import java.text.ParseException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class VideoLiveBroadcast extends MarsNetEntity {
    @JsonProperty("bid")
    private int bid;
    @JsonProperty("vorg_id")
    private String vorg_id;

    @JsonProperty("object_id")
    private String object_id;

	/**
	 * Only the first element is read, by getDefaultWatchType; when the list is null or empty,
	 * anchor_type or the default of 2 is used instead.
	 */
	@JsonProperty("watch_type")//限制访问类型
    private List<Integer> watch_type;

	@JsonProperty("name")
    private String name;

	@JsonProperty("presenter")
    private String presenter;

	@JsonProperty("level")
    private int level;

	@JsonProperty("num")
    private int num;

	@JsonProperty("summary")
    private String summary;

	@JsonProperty("preview")
    private String preview;

	@JsonProperty("sponsor")
    private List<SponsorBean> sponsor;

	@JsonProperty("begin_time")
    private String begin_time;

	/**
	 * Stored in minutes, since getFinishTime and getDurationString multiply it by 60,000 to get
	 * milliseconds.
	 */
	@JsonProperty("duration")
    private int duration;

	@JsonProperty("create_time")
    private String create_time;

	@JsonProperty("gid")
    private int gid;

	@JsonProperty("peak")
    private int peak;

	@JsonProperty("catalog_id")
    private int catalog_id;

	@JsonProperty("star")
    private int star;

	/**
	 * Read by isVideoOpen (1 or 3) and isVideoCanModify (0 or 1); setUsIfVideo never writes 3 or 4
	 * into it.
	 */
	@JsonProperty("if_video")
    private int if_video;

	@JsonProperty("if_guest")
    private int if_guest;

	@JsonProperty("if_watermark")
    private int if_watermark;

	@JsonProperty("owner_id")
    private String owner_id;
	@JsonProperty("anchor_type")
    private int anchor_type;
	@JsonProperty("slot_time")
    private int slot_time;
	@JsonProperty("watch_limit")
    private int watch_limit;

	@JsonProperty("banner_url")
    private String banner_url;

	@JsonProperty("banner_id")
    private String banner_id;

	@JsonProperty("official")
    private String official;

	@JsonProperty("official_url")
    private String official_url;

	/**
	 * Each state helper tests it against one fixed value: 1 for isLiving, 3 for isPause, 4 for
	 * isFinish, 5 for isActivate, 6 for isDebuging, and 0 or 2 for isUnShow.
	 */
	@JsonProperty("broadcast_status")
    private int broadcast_status;

	@JsonProperty("conv_id")
    private String conv_id;
    @JsonIgnoreProperties
    private String seat_hid;
	private boolean isSubscribe = false;
	/**
	 * Stays null until setPlayParams is called; while it is null, getPlayPath returns "", getHid
	 * returns null and getCurrentWatchType falls back to getDefaultWatchType.
	 */
	private PlayParams playParams = null;

    public VideoLiveBroadcast() {
    }


    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

	/**
	 * 获取推流时长
	 */
	public int getDuration() {
		// Converts stored minutes to seconds, so a duration of 90 is returned as 5400.
		return duration * 60;
	}

	public int getPeak() {
		return peak;
	}

	public String getFriendlyBeginTime() throws ParseException {
		return TimeUtils.getAppFriendlyDate(begin_time);
	}



	public String getBegin_time() {
		return begin_time;
	}

	public boolean isActivate() {
		return broadcast_status == 5;
	}

    public int getCatalog_id() {
        return catalog_id;
    }

    public int getIf_guest() {
		return if_guest;
	}

    @JsonIgnore
	public boolean isGuestCanWatch() {
		return if_guest == 1;
	}

    /**
     * Editing is blocked only while the status equals 1, the same value isLiving checks, so a
     * paused or finished room stays editable.
     */
    public boolean isInfoEditable() {
		return broadcast_status != 1;
	}

    public void setCatalog_id(int catalog_id) {
		this.catalog_id = catalog_id;
	}

    public void setIf_guest(int if_guest) {
		this.if_guest = if_guest;
	}

    /**
     * An incoming 3 or 4 is dropped and the previous if_video is kept; any other value goes
     * through setIf_video.
     */
    public void setUsIfVideo(int if_video) {
		//3 和 4 不写入
		if(if_video != 3 && if_video!= 4)
			setIf_video(if_video);
	}
    public void setIf_video(int if_video) {
		this.if_video = if_video;
	}

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    /**
     * A missing gid key leaves the int at 0, so such a record counts as invalid, and so does any
     * negative gid.
     */
    public boolean isValid() {
        return gid > 0;
    }

	public String getConv_id() {
		return conv_id;
	}


	public int getSlot_time() {
		return slot_time;
	}

	public void setSlot_time(int slot_time) {
		this.slot_time = slot_time;
	}

	public int getWatch_limit() {
		return watch_limit;
	}

	public void setWatch_limit(int watch_limit) {
		this.watch_limit = watch_limit;
	}

	public String getSeat_hid() {
		return seat_hid;
	}

	public void setSeat_hid(String seat_hid) {
		this.seat_hid = seat_hid;
	}

	public static class SponsorBean extends MarsNetEntity {

        @JsonProperty("id")
		private String id;
        @JsonProperty("url")
        private String url;


        public SponsorBean() {
        }

        public String getId() {
			return id;
		}

        public String getUrl() {
			return url;
		}

    }

	/**
	 * 判断直播是否已结束
	 */
	public boolean isFinish(long serverTime) {
		// Status 4 counts as finished right away, without parsing the time.
		if (broadcast_status==4) {
			return true;
		} else {
			try {
				//开始时间一天后视为已经结束
				long lastDate = TimeUtils.getMillis(begin_time,"yyyy-MM-dd'T'HH:mm:ss.SSSz")+1000*60*60*24;
				// The check is inclusive, so a serverTime exactly one day after the begin time
				// already counts as finished; if begin_time cannot be parsed, the catch falls
				// through and the method returns false.
				if (lastDate <=serverTime) {
					return true;
				}
			} catch (ParseException e) {

			}
		}
		return false;
	}

	public int getIf_video() {
		return if_video;
	}

	public int getIf_watermark() {
		return if_watermark;
	}

	public List<SponsorBean> getSponsor() {
		return sponsor;
	}

	public int getStar() {
		return star;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getSummary() {
		return summary == null ? "" : summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 获取当前直播间状态
	 */
	public int getBroadcast_status() {
		return broadcast_status;
	}

    /**
     * 获取Banner图路径
     */
    public String getBannerPath() {
        String result = "";
        // The URL is resolved twice from banner_id: once for the debug log and once for the
        // result. getBanner_url resolves it the same way.
        AppDebugUtils.logd(getClass().getSimpleName(), CsManager.getDownCsUrlByRangeDen(getBanner_id()));
        result = CsManager.getDownCsUrlByRangeDen(getBanner_id());
        return result;

    }

    public PlayParams getPlayMsg() {
        return this.playParams;
    }

    public String getHid(){
        // Both conditions must hold, so a non-empty seat_hid is still hidden until PlayParams have
        // been attached.
        if(getPlayMsg() != null && !StringUtils.isEmpty(seat_hid)){
            return seat_hid;
        }
        return null;
    }

    public int getCurrentWatchType(){
        if(this.playParams != null){
            // A negative value from PlayParams means none was chosen, and the room's default from
            // getDefaultWatchType is returned.
            if(playParams.getCurrentWatchType() >= 0){
               return  playParams.getCurrentWatchType();
            }
            getDefaultWatchType();
        }
        return getDefaultWatchType();
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    public boolean isLiving() {
		return broadcast_status == 1;
	}

	public boolean isDebuging() {
		return broadcast_status == 6;
	}

	public boolean isUnShow() {
		return broadcast_status == 0 || broadcast_status == 2;
	}

	public boolean isPause() {
		return broadcast_status == 3;
	}

    /**
     * 视频是否开启
     */
    public boolean isVideoOpen(){
            return (if_video == 1 || if_video == 3);
    }




    /**
     * 视频设置是否可以修改，0、1 时可修改
     */
    public boolean isVideoCanModify() {
        return (if_video == 0 || if_video == 1);
    }

    public boolean isEqualPlayParamsUrl(String url){
        // Gives false when PlayParams or their play URL are missing; a null url argument also
        // gives false, because equals is called on the stored URL.
        return (playParams != null && playParams.getPlayurl() != null) ? playParams.getPlayurl().equals(url) : false;
    }

    /**
     * 播放地址
     */
    public String getPlayPath(){
        // Gives "" rather than null when there are no PlayParams or isVaild rejects them, so
        // callers such as LiveStatusMonitor can test the result with isEmpty.
        return (getPlayMsg() != null && getPlayMsg().isVaild()) ? getPlayMsg().getPlayurl() : "";
    }

    public String getBanner_id() {
        return banner_id;
    }

    public int getDefaultWatchType() {
        // Fallback order: the first watch_type entry, then anchor_type if it is positive, then 2.
        // For example, watch_type [3,1] gives 3, and a null list with anchor_type 0 gives 2.
        int watchType = 2;
        if(this.watch_type == null || this.watch_type.size() <= 0){
            if(anchor_type > 0){
                watchType = anchor_type;
            }
        }else {
            watchType  = watch_type.get(0);
        }
        return watchType;
    }

	public boolean isEqual(EditBroadcastInfoReq editBroadcastInfoReq){
		// A null request counts as no change, so the result is true.
		if(editBroadcastInfoReq == null){
			return true;
        }
        // getBanner_id and getPresenter can return null, so they are compared with null checks;
        // summary and name are null-safe via their getters.
        return getSummary().equals(editBroadcastInfoReq.getSummary())
				&& StringUtils.equals(getBanner_id(), editBroadcastInfoReq.getBanner_id())
				&& getName().equals(editBroadcastInfoReq.getName())
				&& StringUtils.equals(getPresenter(), editBroadcastInfoReq.getPresenter())
				&& editBroadcastInfoReq.getCatalog_id() == getCatalog_id()
				&& editBroadcastInfoReq.getIf_guest() == getIf_guest()
				&& editBroadcastInfoReq.getIf_video() == getIf_video();
	}

    public String getBanner_url() {
        return CsManager.getDownCsUrlByRangeDen(getBanner_id());
    }

    public int getNum() {
        return num;
    }

    public int getGid() {
        return gid;
    }

    public String getPresenter() {
        return presenter;
    }


    public String getCreate_time() {
        return create_time;
    }

    public int getLevel() {
        return level;
    }

	public String getOfficial() {
		return official;
	}

	public String getOfficial_url() {
		return official_url;
	}

    public String getDurationString() throws ParseException {
		String str = "";
		// The end is begin_time plus duration minutes, with long arithmetic so a large duration
		// cannot overflow. For example, 23:30 plus 60 minutes ends on the next day.
		long endTime = TimeUtils.getMillis(begin_time,"yyyy-MM-dd'T'HH:mm:ss.SSSz")+duration*1000L*60L;
		long beginMillis = TimeUtils.getMillis(begin_time,"yyyy-MM-dd'T'HH:mm:ss.SSSz");
		String beginYMD = TimeUtils.millasToDate(beginMillis, "yyyy-MM-dd");
		String endYMD = TimeUtils.millasToDate(endTime, "yyyy-MM-dd");
		// When start and end fall on the same calendar day, only HH:mm is shown for the end, so
		// 10:00 plus 90 minutes renders the friendly begin date, then " ~ 11:30".
		if(beginYMD.equals(endYMD)) {
			str = TimeUtils.getFriendlyDate(beginMillis) + " ~ " + TimeUtils.millasToDate(endTime,"HH:mm");
		}else {
			// Every case where the days differ renders the end as M-d HH:mm, whether or not the
			// month or year also changed.
			beginYMD = TimeUtils.millasToDate(beginMillis, "yyyy-MM");
			endYMD = TimeUtils.millasToDate(endTime, "yyyy-MM");
			if (beginYMD.equals(endYMD)) {
				str = TimeUtils.getFriendlyDate(beginMillis) + " ~ " + TimeUtils.millasToDate(endTime, "M-d HH:mm");
			}else {
				beginYMD = TimeUtils.millasToDate(beginMillis, "yyyy");
				endYMD  = TimeUtils.millasToDate(endTime, "yyyy");
				if(beginYMD.equals(endYMD)){
					str = TimeUtils.getFriendlyDate(beginMillis) + " ~ " + TimeUtils.millasToDate(endTime, "M-d HH:mm");
				}else {
					str = TimeUtils.getFriendlyDate(beginMillis) + " ~ " + TimeUtils.millasToDate(endTime, "M-d HH:mm");
				}
			}
		}
		return str;
	}

	/**
	 * 直播开始时间
	 */
	public String getBeginTime() throws ParseException {
		return TimeUtils.getAppFriendlyDate(begin_time);
	}

	/**
	 * 直播结束时间
	 * begin_time + duration(分钟)
	 */
	public String getFinishTime() throws ParseException {
		// begin_time is parsed with the same pattern as isFinish, and a ParseException propagates
		// to the caller.
		long finishTime = TimeUtils.getMillis(begin_time,"yyyy-MM-dd'T'HH:mm:ss.SSSz")+duration * 1000L * 60L;
		return TimeUtils.getFriendlyDate(finishTime);
	}

		public String getVorgID() {
		return vorg_id;
	}

    public List<Integer> getWatch_type() {
        return watch_type;
    }
}
