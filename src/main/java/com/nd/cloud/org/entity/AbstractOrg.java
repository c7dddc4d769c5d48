package com.nd.cloud.org.entity;

/**
 * A row of the organisation: a department or a person (see the TreeItem types).
 */
public interface AbstractOrg {
    int getType();
}
