package com.nd.smartcan.frame.js;

/**
 * A JS module whose instances pages create themselves, with a constructor argument.
 */
public interface IJsInstance extends IJsModule, IJsNewInstance {
}
