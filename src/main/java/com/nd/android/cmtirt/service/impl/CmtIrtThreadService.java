package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.service.ICmtIrtThreadService;

/**
 * 贴服务 of the service factory (see ICmtIrtThreadService).
 */
public class CmtIrtThreadService implements ICmtIrtThreadService {
}
