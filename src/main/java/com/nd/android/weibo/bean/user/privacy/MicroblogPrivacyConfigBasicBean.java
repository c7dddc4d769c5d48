package com.nd.android.weibo.bean.user.privacy;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 隐私设置的请求体: the part of the settings a request changes.
 */
public class MicroblogPrivacyConfigBasicBean extends MicroblogBaseType {
}
