package com.nd.android.smartcan.vorg.dao;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The addresses of the virtual organization's resources, under its own id.
 */
final class VORGDaoHelper {

    /** The root of the current virtual organization's resources. */
    static final String BASE = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/";

    private VORGDaoHelper() {
    }

    /** Binds the current virtual organization's id (looked up if not known yet). */
    static void bindVOrgId(IDataLayer dataLayer) {
        try {
            dataLayer.bindParam("v_org_id", VORGManager.getInstance().getVOrganizationId());
        } catch (DaoException e) {
            Logger.w("VORGDao", "no virtual organization id: " + e.getMessage());
        }
    }

    static long vOrgId() throws DaoException {
        return VORGManager.getInstance().getVOrganizationId();
    }
}
