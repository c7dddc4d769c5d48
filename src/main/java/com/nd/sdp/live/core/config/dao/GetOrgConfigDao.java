package com.nd.sdp.live.core.config.dao;

import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.play.entity.SlotTimes;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;
import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

import java.util.List;

/**
 * The organisation's live configuration; the last one read is kept in OrgConfig for the lists and
 * pages that show limits and slot times.
 */
public class GetOrgConfigDao extends MarsBaseDao<OrgConfigResp, MarsNetEntity> {

    /** The last configuration read: limits (-1 until one is read) and the start hours of slots 0, 1 and 2. */
    public static class OrgConfig {
        public static int LIVE_LIMIT = -1;
        public static int LIVE_WATCH_LIMIT = -1;
        public static int DEBUG_WATCH_LIMIT = -1;
        public static int ALL_BEGIN = 0;
        public static int AM_BEGIN = 0;
        public static int PM_BEGIN = 10;

        static void set(OrgConfigResp resp) {
            LIVE_LIMIT = resp.getLive_limit();
            LIVE_WATCH_LIMIT = resp.getLive_watch_limit();
            DEBUG_WATCH_LIMIT = resp.getDebug_watch_limit();
            List<SlotTimes> slots = resp.getLive_slot_times() != null ? resp.getLive_slot_times() : resp.returnDefaultSlotTimes();
            for (SlotTimes slot : slots) {
                if (slot.getOrder() == 0) {
                    ALL_BEGIN = slot.getStart();
                } else if (slot.getOrder() == 1) {
                    AM_BEGIN = slot.getStart();
                } else if (slot.getOrder() == 2) {
                    PM_BEGIN = slot.getStart();
                }
            }
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/guest/configs/" + SmartLiveSDPManager.instance.getOrgID();
    }

    @Override
    protected OrgConfigResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        OrgConfigResp resp = get();
        OrgConfig.set(resp);
        return resp;
    }
}
