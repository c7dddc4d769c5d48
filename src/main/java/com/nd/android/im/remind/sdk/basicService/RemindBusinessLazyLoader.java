package com.nd.android.im.remind.sdk.basicService;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IBusinessRetriever;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

/**
 * Registers the businesses that other components hand over through their business retrievers
 * (services of IBusinessRetriever).
 */
public final class RemindBusinessLazyLoader {

    private RemindBusinessLazyLoader() {
    }

    public static void initBusinessFromOtherComponent() {
        for (IBusinessRetriever retriever : AnnotationServiceLoader.load(IBusinessRetriever.class)) {
            if (RemindManager.getInstance().getAlarmBusiness(retriever.getBusiness().getBizCode().hashCode()) == null) {
                RemindManager.getInstance().registerBussiness(retriever.getBusiness());
            }
        }
    }
}
