/*
 * Registers, through the service loader's @Service annotation, the portal coded
 * "im_sub_psp_portal" with the single provider code "im_sub_psp"; Collections.singletonList makes
 * that list immutable.
 */
package com.nd.module_im.search_v2.search_widget_provider.portal;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.search_widget.service.ISearchPortalService;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.Collections;
import java.util.List;

@Keep
@Service(ISearchPortalService.class)
public class SubPspSearchPortalService implements ISearchPortalService {
    @Override
    public String getPortalCode() {
        return "im_sub_psp_portal";
    }

    @Override
    public List<String> getProvidersCodeList() {
        return Collections.singletonList("im_sub_psp");
    }
}
