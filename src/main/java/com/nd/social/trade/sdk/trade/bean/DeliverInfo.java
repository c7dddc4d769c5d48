package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The delivery of an order, as the server answers the receipt of its goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliverInfo implements Serializable {
}
