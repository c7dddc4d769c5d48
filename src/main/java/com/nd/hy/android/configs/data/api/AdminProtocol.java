package com.nd.hy.android.configs.data.api;

/**
 * The e-learning admin server (the configuration asks it nothing yet).
 */
public interface AdminProtocol {
}
