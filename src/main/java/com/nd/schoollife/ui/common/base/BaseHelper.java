package com.nd.schoollife.ui.common.base;

/**
 * A helper whose work ends with its page: release() lets go of what it holds.
 */
public class BaseHelper extends RxSubscriptionBase {
}
