/*
 * Sends a blocking GET to the configured base URL plus "/users/roles" and maps the body to
 * RoleListResponse; a ResourceException reaches the caller, FirstRoleRepository.
 */
package com.nd.module_cloudalbum.analyze.renrentong.http;

import com.nd.module_cloudalbum.analyze.renrentong.model.RoleListResponse;
import com.nd.module_cloudalbum.sdk.http.request.ClientResourceFactory;
import com.nd.smartcan.core.restful.ResourceException;

public class RoleApi {

    static RoleListResponse fetchRoles() throws ResourceException {
        return ClientResourceFactory.createResource(new StringBuffer(RenrentongHttpConfig.INSTANCE.getBaseUrl() + "/users/roles"))
                .get(RoleListResponse.class);
    }
}
