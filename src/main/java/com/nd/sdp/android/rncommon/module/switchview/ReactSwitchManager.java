package com.nd.sdp.android.rncommon.module.switchview;

/**
 * The switch view of the React Native pages ("AndroidSwitch") on a React Native whose layout
 * engine has no YogaNodeAPI (CommonReactPackage picks it then): React Native's own manager.
 */
public class ReactSwitchManager extends com.facebook.react.views.switchview.ReactSwitchManager {
}
