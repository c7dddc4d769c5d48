package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The sign-in settings of an offline course's room.
 */
public class RoomConfig implements Serializable {

    @JsonProperty("room_sign_config_id")
    private String roomSignConfigId;

    public String getRoomSignConfigId() {
        return roomSignConfigId;
    }

    public void setRoomSignConfigId(String roomSignConfigId) {
        this.roomSignConfigId = roomSignConfigId;
    }
}
