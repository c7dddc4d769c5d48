package com.nd.android.cmtirt.service;

/**
 * 贴服务, as the service factory hands it out; nothing in the program calls it yet, so it has no
 * members.
 */
public interface ICmtIrtThreadService {
}
