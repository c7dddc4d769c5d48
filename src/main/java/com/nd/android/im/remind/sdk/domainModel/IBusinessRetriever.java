package com.nd.android.im.remind.sdk.domainModel;

/**
 * Hands another component's business to the remind SDK (RemindBusinessLazyLoader).
 */
public interface IBusinessRetriever {

    IAlarmBusiness getBusiness();
}
