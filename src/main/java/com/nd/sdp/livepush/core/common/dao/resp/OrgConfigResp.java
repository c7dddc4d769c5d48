/*
 * Organisation live configuration returned by the guest configs request, bound field by field to
 * snake_case JSON keys through @JsonProperty. Beside plain getters and setters, it derives two
 * flags: isForceWebGuest from pc_web_guest and isOrgRegister from live_limit.
 * returnDefaultSlotTimes replaces the stored slot list with three built-in entries and returns
 * that list. Numeric and boolean fields absent from the JSON keep the Java defaults of 0 or false,
 * so both derived flags read false in that case.
 */
package com.nd.sdp.livepush.core.common.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.SlotTimes;

import java.util.ArrayList;
import java.util.List;

public class OrgConfigResp extends MarsNetEntity {
    @JsonProperty("id")
    private long id;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("object_name")
    private String object_name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("pc_url")
    private String pc_url;
    @JsonProperty("ios_url")
    private String ios_url;
    @JsonProperty("android_url")
    private String android_url;
    @JsonProperty("pc_web_url")
    private String pc_web_url;
    @JsonProperty("mobile_web_url")
    private String mobile_web_url;
    @JsonProperty("status")
    private int status;
    @JsonProperty("pc_web_guest")
    private int pc_web_guest;  //PC web端是否走推流插件（Web Rtc插件）1：强制走 0：可选
    @JsonProperty("form_audit")
    private int form_audit; //是否通过表单审核  0未审核 1已审核
    @JsonProperty("live_limit")
    private int live_limit;
    @JsonProperty("live_slot_times")
    private List<SlotTimes> live_slot_times;

    @JsonProperty("live_watch_limit")
    private int live_watch_limit; //用户的机构直播观看限制，0不限制
    @JsonProperty("debug_watch_limit")
    private int debug_watch_limit; //调试模式时的观看限制

    @JsonProperty("default_replay_status")
    private boolean default_replay_status; //创建直播时默认回放状态

    public OrgConfigResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public boolean isForceWebGuest() {
        // Only exactly 1 forces the plugin, so 0, 2 or any other value reads false.
        return pc_web_guest == 1; //值为1
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPc_url() {
        return pc_url;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getPc_web_url() {
        return pc_web_url;
    }

    public void setPc_web_url(String pc_web_url) {
        this.pc_web_url = pc_web_url;
    }

    public String getMobile_web_url() {
        return mobile_web_url;
    }

    public void setMobile_web_url(String mobile_web_url) {
        this.mobile_web_url = mobile_web_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPc_web_guest() {
        return pc_web_guest;
    }

    public void setPc_web_guest(int pc_web_guest) {
        this.pc_web_guest = pc_web_guest;
    }

    public int getForm_audit() {
        return form_audit;
    }

    public void setForm_audit(int form_audit) {
        this.form_audit = form_audit;
    }

    public int getLive_limit() {
        return live_limit;
    }

    /**
     * True for any positive live_limit. A value of 0, a missing field or a negative value means
     * not registered.
     */
    public boolean isOrgRegister() {
        return live_limit > 0;
    }

    public void setLive_limit(int live_limit) {
        this.live_limit = live_limit;
    }

    /**
     * Returns the stored reference itself, not a copy, and it may be null.
     */
    public List<SlotTimes> getLive_slot_times() {
        return live_slot_times;
    }

    /**
     * Discards any slot list already held, including one set from JSON, and installs three
     * defaults: order 0 from start 0 to end 24, order 1 from 0 to 14, and order 2 from 10 to 24.
     * The returned list is the same instance now stored in the field, so later changes to it show
     * through getLive_slot_times.
     */
    public List<SlotTimes> returnDefaultSlotTimes() {
        live_slot_times = new ArrayList<>();
        SlotTimes slotTimes = new SlotTimes();
        slotTimes.setOrder(0);
        slotTimes.setStart(0);
        slotTimes.setEnd(24);

        live_slot_times.add(slotTimes);

        slotTimes = new SlotTimes();
        slotTimes.setOrder(1);
        slotTimes.setStart(0);
        slotTimes.setEnd(14);
        live_slot_times.add(slotTimes);


        slotTimes = new SlotTimes();
        slotTimes.setOrder(2);
        slotTimes.setStart(10);
        slotTimes.setEnd(24);
        live_slot_times.add(slotTimes);

        return live_slot_times;
    }

    /**
     * Stores the caller's list as is, so changes the caller makes afterwards are visible here.
     */
    public void setLive_slot_times(List<SlotTimes> live_slot_times) {
        this.live_slot_times = live_slot_times;
    }

    public int getLive_watch_limit() {
        return live_watch_limit;
    }

    public void setLive_watch_limit(int live_watch_limit) {
        this.live_watch_limit = live_watch_limit;
    }

    public int getDebug_watch_limit() {
        return debug_watch_limit;
    }

    public void setDebug_watch_limit(int debug_watch_limit) {
        this.debug_watch_limit = debug_watch_limit;
    }

    public boolean isDefault_replay_status() {
        return default_replay_status;
    }

    public void setDefault_replay_status(boolean default_replay_status) {
        this.default_replay_status = default_replay_status;
    }
}
