/*
 * Converts a response string into an object of the given class through the REST client utilities,
 * returning null for an empty string or when the conversion throws ResourceException.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

public final class ResourceParser {

    public static <T> T parseObject(final String result,
                                    final Class<T> clazz) {
        T resource = null;

        if (!TextUtils.isEmpty(result)) {
            try {
                resource = ClientResourceUtils.stringToObj(result, clazz);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }

        return resource;
    }

}
