package com.nd.sdp.android.module.mutual.manager;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.sdp.android.module.mutual.MutualComponent;
import com.nd.sdp.android.module.mutual.manager.protocol.AuxoRecoGatewayProtocol;
import com.nd.sdp.android.module.mutual.manager.protocol.BizProtocol;
import com.nd.sdp.android.module.mutual.manager.protocol.RecommendCourseProtocol;
import com.nd.sdp.android.mutual.frame.service.BizClient;

/**
 * The study tab's servers, at the hosts of the com.nd.hy.elearning component's settings
 * (&lt;prefix&gt;_host, falling back to the e-learning configuration component's).
 */
public final class BaseManager {

    private static BizProtocol sBizApi;
    private static AuxoRecoGatewayProtocol sAuxoRecoGatewayApi;
    private static RecommendCourseProtocol sRecommendCourseApi;

    private BaseManager() {
    }

    private static <T> T create(String hostPrefix, Class<T> protocol) {
        String host = EleConfigPropertyUtils.getServerHost(MutualComponent.COMPONENT_ID, hostPrefix, "host");
        return BizClient.getBuilder().setEndpoint(host).build().create(protocol);
    }

    public static synchronized BizProtocol getBizApi() {
        if (sBizApi == null) {
            sBizApi = create("echannel", BizProtocol.class);
        }
        return sBizApi;
    }

    public static synchronized AuxoRecoGatewayProtocol getAuxoRecoGatewayApi() {
        if (sAuxoRecoGatewayApi == null) {
            sAuxoRecoGatewayApi = create("erecommend_gateway", AuxoRecoGatewayProtocol.class);
        }
        return sAuxoRecoGatewayApi;
    }

    public static synchronized RecommendCourseProtocol getRecommendCourseApi() {
        if (sRecommendCourseApi == null) {
            sRecommendCourseApi = create("erecommend", RecommendCourseProtocol.class);
        }
        return sRecommendCourseApi;
    }
}
