package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One item of an order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChildOrder implements Serializable {
}
