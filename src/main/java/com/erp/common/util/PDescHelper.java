package com.erp.common.util;

/**
 * The ERP's name for the cloud office's DES helper ({@link com.nd.cloud.base.util.PDescHelper}).
 */
public class PDescHelper extends com.nd.cloud.base.util.PDescHelper {
}
