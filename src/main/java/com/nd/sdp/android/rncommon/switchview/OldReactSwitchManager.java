package com.nd.sdp.android.rncommon.switchview;

import com.facebook.react.views.switchview.ReactSwitchManager;

/**
 * The switch view of the React Native pages ("AndroidSwitch") on a React Native whose layout
 * engine still has YogaNodeAPI (CommonReactPackage picks it then): React Native's own manager.
 */
public class OldReactSwitchManager extends ReactSwitchManager {
}
