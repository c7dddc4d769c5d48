package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user's backpack messages (the service's entry; no caller reads its fields).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
}
