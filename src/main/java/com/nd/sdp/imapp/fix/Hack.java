package com.nd.sdp.imapp.fix;

/**
 * Referenced only as {@code Hack.class} behind {@code if (Boolean.FALSE)}; it holds nothing.
 */
public class Hack {
}
