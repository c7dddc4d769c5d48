/*
 * Looks up a business component by its class and returns it typed as that class.
 */
package com.nd.android.coresdk.service;

import com.nd.android.coresdk.business.IBusiness;

public interface BusinessService {
    <T extends IBusiness> T getBusiness(Class<T> clazz);
}
