package com.nd.sdp.android.ranking.common;

import java.util.HashMap;

/**
 * The values of a ranking request, bound by name into its address template (${name}).
 */
public class BaseParam extends HashMap<String, Object> {
}
