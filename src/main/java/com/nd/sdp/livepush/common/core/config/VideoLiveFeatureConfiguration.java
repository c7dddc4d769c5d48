/*
 * A plain string-keyed map of feature settings with no added behavior.
 */
package com.nd.sdp.livepush.common.core.config;

import java.util.HashMap;

public class VideoLiveFeatureConfiguration extends HashMap<String, Object> {

}
