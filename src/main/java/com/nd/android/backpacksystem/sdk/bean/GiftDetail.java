package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A gift that an item brings (the service's entry; no caller reads its fields).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftDetail {
}
