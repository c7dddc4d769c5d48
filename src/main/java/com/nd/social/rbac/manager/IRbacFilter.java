package com.nd.social.rbac.manager;

import com.nd.social.rbacsdk.bean.ResourceInfo;

/**
 * Picks the resources whose value (as getFilter reads it) is the compare value.
 */
public interface IRbacFilter {

    String getFilter(ResourceInfo mode);

    String getCompareValue();
}
