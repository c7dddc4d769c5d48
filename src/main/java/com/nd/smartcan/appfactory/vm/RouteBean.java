package com.nd.smartcan.appfactory.vm;

/**
 * One entry of the route table: a source page address and the address it is routed to.
 */
public class RouteBean {

    private final String mSourceUrl;

    private final String mDestinationUrl;

    public RouteBean(String sourceUrl, String destinationUrl) {
        mSourceUrl = sourceUrl;
        mDestinationUrl = destinationUrl;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getDestinationUrl() {
        return mDestinationUrl;
    }

    @Override
    public String toString() {
        return mSourceUrl + " -> " + mDestinationUrl;
    }
}
