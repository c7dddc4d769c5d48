package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance that is thrown away on an account switch (a new one is made for the next
 * account).
 */
public interface Removable extends SingleInstantiatable {
}
