/*
 * Registers, through the service loader's @Service annotation, the enterprise psp search portal;
 * its single provider code is the same value as EntPspProvider.ENT_PSP_PROVIDER, and @Keep keeps
 * the class through code shrinking.
 */
package com.nd.module_im.search_v2.search_widget_provider.portal;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.search_widget.service.ISearchPortalService;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.Collections;
import java.util.List;

@Keep
@Service(ISearchPortalService.class)
public class EntPspSearchPortalService implements ISearchPortalService {
    @Override
    public String getPortalCode() {
        return "im_ent_psp_portal";
    }

    @Override
    public List<String> getProvidersCodeList() {
        return Collections.singletonList("im_ent_psp");
    }
}
