package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * The resource an error report is about.
 */
public class ResourceMessage implements Serializable {

    public ResourceType type;
    public String title;
    public String id;
    public String url;
}
