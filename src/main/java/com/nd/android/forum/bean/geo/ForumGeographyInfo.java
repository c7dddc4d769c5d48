package com.nd.android.forum.bean.geo;

import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * Read as the server sends it; no caller reads its fields.
 */
public class ForumGeographyInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;
}
