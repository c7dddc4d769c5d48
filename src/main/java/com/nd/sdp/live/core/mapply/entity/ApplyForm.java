/*
 * Holds one application form record that Jackson fills from snake_case JSON keys, skipping unknown
 * keys and leaving serverTime out of the mapping. Most members are plain getters. The status
 * predicates compare the integer status with the FormState codes. The time helpers parse
 * begin_time through TimeUtils with one shared pattern. isOutOfDateState is the only method that
 * writes to the object, caching the server clock it is given. The nested Review carries an audit
 * id and a summary.
 */
package com.nd.sdp.live.core.mapply.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ApplyForm extends MarsNetEntity {

    @JsonProperty("anchor_type")
    private int anchor_type;

    @JsonProperty("aid")
    private int aid;
    @JsonProperty("bid")
    private int bid;

    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("owner_id")
    private String owner_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("proposer_id")
    private String proposer_id;
    @JsonProperty("status")
    private int status;
    @JsonProperty("image")
    private List<String> image;
    @JsonProperty("create_time")
    private String create_time;
    @JsonProperty("review")
    private Review review;
    @JsonProperty("watch_limit")
    private int watch_limit;
    @JsonProperty("slot_time")
    private int slot_time;

    @JsonProperty("remind_type")
    private String remind_type;
    @JsonProperty("remind_time")
    private String remind_time;
    @JsonProperty("remind_users")
    private ArrayList<String> remind_users;


    /**
     * Never filled from JSON; it is written only by isOutOfDateState, which then compares it
     * against the parsed begin time.
     */
    @JsonIgnore
    private long serverTime;

    /**
     * Integer codes that status is checked against: 0 is the waiting state, 1 and 2 together count
     * as audited in isAduited, and 3 and 4 each have their own predicate.
     */
    public class FormState{
        public static final int S_SUBMIT = 0;
        public static final int S_PASS = 1;
        public static final int S_REFUSE = 2;
        public static final int S_ABANDONED = 3;
        public static final int S_OUT_OF_DATE = 4;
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

    public int getAid() {
        return aid;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getName() {
        return name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getSummary() {
        return summary;
    }

    public String getProposer_id() {
        return proposer_id;
    }

    public int getStatus() {
        return status;
    }

    public boolean isWattingState() {
        return status == FormState.S_SUBMIT;
    }

    /**
     * Returns true when the server clock is past begin_time or the status is already 4, and caches
     * the given clock in serverTime as a side effect.
     */
    public boolean isOutOfDateState(long serverMillis) {
        this.serverTime = serverMillis;
        long beginMillis;
        try {
            // The same pattern string is used by getLiveDuring and getLiveDuringMillis, so a
            // format change has to be made in all three places.
            beginMillis = TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        } catch (ParseException e) {
            // When begin_time cannot be parsed, the device clock stands in for the begin time, so
            // the result then depends only on whether the server clock is ahead of this device.
            beginMillis = System.currentTimeMillis();
            e.printStackTrace();
        }
        // Either condition is enough on its own. With status 4 the result is true even for a begin
        // time in the future, and with status 0 and a server clock 1000 ms past begin it is also
        // true.
        if (serverTime > beginMillis || status == FormState.S_OUT_OF_DATE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAduited() {
        return status == FormState.S_PASS || status == FormState.S_REFUSE;
    }

    public boolean isPassState() {
        return status == FormState.S_PASS;
    }

    public boolean isRefuseState() {
        return status == FormState.S_REFUSE;
    }

    public boolean isAbandonState() {
        return status == FormState.S_ABANDONED;
    }

    public int getDuration() {
        return duration;
    }
    /**
     * Both operands are cast to float so that, for example, 90 gives 1.5 instead of the integer
     * result 1.
     */
    public float getDuration4Hour() {
        return (float) duration /(float)60;
    }
    public int getBid() {
        return bid;
    }

    /**
     * Unlike isOutOfDateState, this and getLiveDuringMillis pass ParseException on to the caller
     * instead of falling back.
     */
    public String getLiveDuring() throws ParseException {
        return TimeUtils.getFriendlyDate(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
    }

    public long getLiveDuringMillis() throws ParseException {
        return TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
    }

    public List<String> getImage() {
        return image;
    }

    public Review getReview() {
        return review;
    }



    public int getAnchor_type() {
        return anchor_type;
    }

    public String getRemind_type() {
        return remind_type;
    }

    /**
     * Any failure to parse yields 0. "30" gives 30, but null or "abc" also give 0, so the caller
     * cannot tell them apart from an explicit "0".
     */
    public int getRemind_time() {
        int time = 0;
        try {
            time = Integer.parseInt(remind_time);
        } catch (Exception e){

        }
        return time;
    }

    public ArrayList<String> getRemind_users() {
        return remind_users;
    }

    /**
     * Review details attached to the form; getSummary maps a null summary to an empty string so
     * callers can display it directly.
     */
    public class Review extends MarsNetEntity {
        private String audit_id;
        private String summary;

        public Review() {
        }

        public String getSummary() {
            return summary == null ? "" : summary;
        }

        public String getAudit_id() {
            return audit_id;
        }
    }

}
