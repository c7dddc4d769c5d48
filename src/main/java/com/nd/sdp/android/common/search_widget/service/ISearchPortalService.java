package com.nd.sdp.android.common.search_widget.service;

import java.util.List;

/**
 * A search entrance of a module: its code and the providers it searches by default.
 */
public interface ISearchPortalService {
    String getPortalCode();

    List<String> getProvidersCodeList();
}
