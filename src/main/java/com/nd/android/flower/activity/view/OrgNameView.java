/*
 * Receives one batch of uid-to-organization names plus the pull flag.
 */
package com.nd.android.flower.activity.view;

import java.util.Map;

public interface OrgNameView {

    void showOrgNames(Map<Long, String> orgNames, boolean isPull);
}
