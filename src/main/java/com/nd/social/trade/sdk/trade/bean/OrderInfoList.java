package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A page of the user's orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfoList implements Serializable {
}
