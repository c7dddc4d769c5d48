package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Flowers a giver sent to the user that the user may send back (the rebate), kept on the device:
 * from whom, how many on the last day, the giver's birthday, whether they were sent back
 * (status 0: not yet) and whether that failed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "send_flower_data")
public class SendFlowerData {
    @DatabaseField(id = true)
    private String key;
    @JsonProperty("uid")
    @DatabaseField
    private String fromUid;
    @DatabaseField
    private String toUid;
    @JsonProperty("amount")
    @DatabaseField
    private int mount;
    @JsonProperty("birth")
    @DatabaseField
    private String birth;
    @JsonProperty("last_time")
    @DatabaseField
    private long lastTime;
    @DatabaseField
    private int status;
    @DatabaseField
    private int failed;
    @DatabaseField
    private int rebateTotalAmount;

    /** The row's key: the giver and the receiver. */
    public String key() {
        key = fromUid + "/" + toUid;
        return key;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public int getMount() {
        return mount;
    }

    public void setMount(int mount) {
        this.mount = mount;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFailed() {
        return failed;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public void setRebateTotalAmount(int rebateTotalAmount) {
        this.rebateTotalAmount = rebateTotalAmount;
    }
}
