package com.torsavio.smartbaseutils.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the beans sent to and read from the live servers; unknown fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarsNetEntity implements Serializable {
}
