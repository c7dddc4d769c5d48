package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A place in a flower ranking (the ranking service's entry; no caller reads its fields).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerRank {
}
