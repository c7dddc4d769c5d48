package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * What the trade server answers to a ping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerInfo implements Serializable {
}
