package com.nd.smartcan.core.restful;

/**
 * How a ClientResource sends its fields: JSON text, or a multipart form when files are added.
 */
public enum ParamsType {
    JSON
}
