package com.nd.paysdk.model;

/** How a payment ended. */
public enum PayState {
    Success, Fail, Cancel
}
